/*
 * Lets the user pick a date and a 24-hour time, and reports the choice as epoch milliseconds.
 * setTime stores a starting value in the arguments. onCreateView binds the pickers and seeds them
 * from that value or from the current time, and initView then wires the cancel and confirm
 * buttons, which read the pickers when tapped.
 */
package com.fensarel.weatherapp.customized.autostation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.R;

import java.util.Calendar;

/**
 * 说明：时间选择
 */
public class AutoStationTimeDialog extends DialogFragment {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private ImageView cancelTime;
    private ImageView confirmTime;
    private OnConfirmListener confirmListener;

    /**
     * Must run after onCreateView has assigned the picker and button fields, because the listeners
     * read them.
     */
    protected void initView(View rootView) {
        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // Month is zero-based in both DatePicker and Calendar, so it passes through
                // unchanged. Seconds and milliseconds are not reset and keep the values from the
                // current time.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                // Without a listener the tap does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm(calendar.getTimeInMillis());
                    dismiss();
                }
            }
        });

    }

    /**
     * 回调接口
     */
    public interface OnConfirmListener {
        /**
         * dateTime is computed in the device's default time zone.
         */
        void onConfirm(long dateTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_autostation_datepicker, container);
        // Removes the dialog's title bar; this request has to come before the dialog's content is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = rootView.findViewById(R.id.date_picker);
        timePicker = rootView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        cancelTime = rootView.findViewById(R.id.cancel_time);
        confirmTime = rootView.findViewById(R.id.confirm_time);
        long dateTimeMillis = System.currentTimeMillis();
        Bundle args = getArguments();
        if (args != null) {
            dateTimeMillis = args.getLong("dateTime");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        initView(rootView);
        return rootView;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Call before the dialog is shown; onCreateView reads the value back under the dateTime key.
     */
    public void setTime(long dateTimeMillis) {
        Bundle args = new Bundle();
        args.putLong("dateTime", dateTimeMillis);
        setArguments(args);
    }
}
