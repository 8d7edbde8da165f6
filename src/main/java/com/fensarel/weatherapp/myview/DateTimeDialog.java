/*
 * Builds a dialog holding a date picker above a 24-hour time picker, both inside a scroll view and
 * both seeded from one Calendar. On the positive button the picker fields are read back into a
 * fresh Calendar, and its epoch milliseconds go to the confirm listener if one is set; the
 * negative button only dismisses. The listener is a plain field rather than an argument, so only
 * the instance it was set on calls it.
 */
package com.fensarel.weatherapp.myview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks a date and a time of day. The starting value comes from the argument "dateTime" (epoch
 * milliseconds; now when absent); 确定 hands the picked moment, to the minute, to the confirm
 * listener.
 */
public class DateTimeDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(long dateTime);
    }

    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getInstance starts at the current moment in the default time zone, and the argument
        // replaces that moment only when the key is present.
        final Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null && args.containsKey("dateTime")) {
            calendar.setTimeInMillis(args.getLong("dateTime"));
        }
        final DatePicker datePicker = new DatePicker(requireContext());
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged;
        // with a null listener, date changes are read only on confirm.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY runs from 0 to 23, which matches the 24-hour view set above.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        // The scroll view lets both stacked pickers be reached when together they are taller than
        // the dialog.
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(content);
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择时间")
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // clear() zeroes every field, milliseconds included, and set() below
                        // leaves milliseconds untouched; without it, a pick of 08:30 would carry
                        // the milliseconds of the moment the button was pressed instead of
                        // 08:30:00.000.
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        // With no listener the pick is dropped and the dialog still closes.
                        if (confirmListener != null) {
                            confirmListener.onConfirm(picked.getTimeInMillis());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
