/*
 * A checkable payment option view that inflates item_pay into itself, fills the icon and name from
 * a PayBean, and keeps its checked state as the selected flag of the check-mark image.
 */
package com.fensarel.weatherapp.personage.point;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;

/**
 * Payment option with an icon, a name and a check mark
 */
public class PayChoiceView extends FrameLayout implements Checkable {
    private ImageView ivPayIcon;
    private TextView tvPayName;
    private ImageView btnCheck;

    public PayChoiceView(Context context, PayBean payBean) {
        super(context);
        View.inflate(context, R.layout.item_pay, this);
        ivPayIcon = findViewById(R.id.ic_pay);
        tvPayName = findViewById(R.id.tv_pay_name);
        btnCheck = findViewById(R.id.iv_check);
        ivPayIcon.setImageResource(payBean.getIconId());
        tvPayName.setText(payBean.getName());
    }

    @Override
    public boolean isChecked() {
        // Checked state lives only in btnCheck's selected flag, so it is whatever the image
        // currently shows.
        return btnCheck.isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        btnCheck.setSelected(checked);
    }

    @Override
    public void toggle() {
        // Flips the selected flag, which also switches the check mark through the image's selected
        // state.
        btnCheck.setSelected(!btnCheck.isSelected());
    }
}
