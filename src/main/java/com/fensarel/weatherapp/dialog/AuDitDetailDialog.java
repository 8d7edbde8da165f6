/*
 * Shows a fixed detail layout as a centered dialog whose only button closes it. onCreateView
 * inflates the layout and wires the button, and onStart resizes the window once the dialog exists.
 */
package com.fensarel.weatherapp.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.weatherapp.R;

public class AuDitDetailDialog extends DialogFragment {


    /**
     * Root of the inflated layout. onCreateView sets it before initView looks up the button inside
     * it.
     */
    private View inflate;

    private void initView() {
        TextView submit = inflate.findViewById(R.id.dialog_audit_detail_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.dialog_audit_detail, container, false);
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
        // On a display 1080 px wide, 1080 × 0.8 = 864.0, which is truncated to 864 px. The
        // setAttributes call below is what applies the new width, height and gravity.
        lp.width = (int) width;
        dialogWindow.setAttributes(lp);
    }
}
