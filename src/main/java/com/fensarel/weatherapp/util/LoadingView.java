/*
 * A modal dialog with a spinning image, a line of text and a cancel button that dismisses it. The
 * rotation is built once in the constructor and restarted on each showLoading, so the same
 * instance can be shown again and again.
 */
package com.fensarel.weatherapp.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;

/**
 * LoadingView是一个弹出框效果的View视图，可以开放给项目中调用以提醒用户正在加载等待
 */
public class LoadingView extends Dialog {
    private final Animation animation;
    private final ImageView progressImageView;
    private final TextView textView;

    public LoadingView(Context context) {
        super(context, R.style.Loading);
        setContentView(R.layout.dialog_toast_view);
        progressImageView = (ImageView) findViewById(R.id.iv_image);
        textView = (TextView) findViewById(R.id.tv_loading);
        View btnCancel = findViewById(R.id.btn_cancel);

        // Cancel only dismisses the dialog; nothing else is notified here.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        animation = new RotateAnimation(
                //起始角度
                0F,
                //旋转角度
                360F,
                //决定X轴如何指定旋转轴
                // RELATIVE_TO_SELF使用相对自身的比例来表示旋转轴的坐标
                Animation.RELATIVE_TO_SELF,
                //旋转轴的X坐标
                0.5F,
                //决定Y轴如何指定旋转轴（这里使用的是相对位置）
                Animation.RELATIVE_TO_SELF,
                //旋转轴的Y坐标
                0.5F);

        //一个时间长短
        animation.setDuration(1500);
        // 动画的加速器
        animation.setInterpolator(new LinearInterpolator());
        // 动画播放的模式
        // RESTART 重新启动
        animation.setRepeatMode(Animation.RESTART);
        // 动画重复几次
        animation.setRepeatCount(Animation.INFINITE);
        // 动画完成之后的模式
        //动画结束后保持动画最后的状态
        animation.setFillAfter(true);
        // Started here as well as in showLoading, so a plain show() also spins.
        progressImageView.startAnimation(animation);

        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(params);
        }
    }

    public void showLoading() {
        // Resets the text to the default string, replacing any text left by an earlier
        // showLoading(text).
        textView.setText(R.string.loading);
        progressImageView.startAnimation(animation);
        show();
    }

    public void showLoading(String text) {
        // Null or empty text does nothing: the dialog is not shown and the earlier text stays.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            progressImageView.startAnimation(animation);
            show();
        }
    }
}
