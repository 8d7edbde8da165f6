// Stand-in for PromptDialog (me.leefeng.promptlibrary.PromptDialog, not served here): shows a prompt
// box over the activity's content (a spinner and text for showLoading) until dismiss().
// getDefaultBuilder() sets its look; unless touchAble, the screen behind does not take touches while it shows.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private final Activity activity;
    private final Builder builder = new Builder();
    private FrameLayout overlay;
    private TextView textView;
    private boolean showing;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showLoading(String text) {
        if (overlay == null) build();
        textView.setText(text);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        GradientDrawable box = new GradientDrawable();
        box.setColor(builder.backColor);
        box.setCornerRadius(dp(builder.round));
        ((View) textView.getParent()).setBackground(box);
        if (!showing) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) return;
            if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
        overlay.bringToFront();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    private void build() {
        overlay = new FrameLayout(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return !builder.touchAble;
            }
        };
        overlay.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(120));
        box.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(dp(36), dp(36)));
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(8), 0, 0);
        box.addView(textView);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * This removes the prompt at once, exactly as dismissImmediately does. The library's
     * PromptDialog animates the prompt out on dismiss, and only dismissImmediately skips that
     * animation.
     */
    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        if (showing && overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        showing = false;
    }
}
