/*
 * Collects a reason in a dialog and passes it to a callback registered by the caller. On submit
 * the text is trimmed; empty input shows a toast and keeps the dialog open, otherwise
 * OnClickListener.onClick receives the reason and the dialog is dismissed. onStart centers the
 * window and sizes it to 80% of the screen width.
 */
package com.fensarel.weatherapp.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.ToastUtil;

/**
 * <pre>
 *    @desc   : 审核未通过
 * </pre>
 */
public class NotPassDialog extends DialogFragment {


    private View inflate;
    /**
     * Optional callback set through setOnClickListener. If it is null, the reason is dropped but
     * the dialog still closes.
     */
    private OnClickListener onClickListener;

    private void initView() {
        TextView submit = inflate.findViewById(R.id.dialog_not_pass_submit);
        EditText reason = inflate.findViewById(R.id.dialog_not_pass_reason);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace trims to "" and counts as empty, so "  " triggers
                // the toast, while " late " is passed on as "late".
                String s = reason.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("请输入审核未通过原因");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onClick(s);
                }

                dismiss();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.dialog_not_pass, container, false);
        initView();
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // 80% of the screen width
        @SuppressWarnings("deprecation")
        double width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8;
        // On a display 720 px wide this gives 576 px.
        lp.width = (int) width;
        dialogWindow.setAttributes(lp);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the trimmed, non-empty reason.
     */
    public interface OnClickListener {
        void onClick(String reason);
    }
}
