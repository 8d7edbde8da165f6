/*
 * A ViewFlipper that holds one single-line white text view per notice string, with a 3-second flip
 * interval and custom in/out animations. addNotice rebuilds the children and keeps the list,
 * tagging each view with its index. onClick uses that tag to look up the string and pass index and
 * text to the registered listener. A notice containing " --" gets a warning icon chosen from the
 * text before that separator.
 */
package com.fensarel.weatherapp.weather.headlinenews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.List;

public class NoticeView extends ViewFlipper implements View.OnClickListener {
    /**
     * The list passed to the last addNotice call; onClick reads it by tag index, so it matches the
     * current children.
     */
    private List<String> list;
    private OnNoticeClickListener listener;
    private Context mContext;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both constructors run init, so every instance gets the interval,
        // padding and animations.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setFlipInterval(3000);
        // The values are raw pixels, not dp.
        setPadding(20, 5, 5, 5);
        Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.notice_in);
        Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.notice_out);
        setInAnimation(animationIn);
        setOutAnimation(animationOut);
    }

    public void addNotice(List<String> noticeList) {
        this.list = noticeList;
        // Clears the old views so repeated calls replace the notices instead of appending to them.
        removeAllViews();
        for (int i = 0; i < noticeList.size(); i++) {
            String notice = noticeList.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(notice);
            tv.setSingleLine();
            if (notice.contains(" --")) {
                String[] noticeArr = notice.split(" --");
                // Only the text before the first " --" is used to pick the icon; a result of 0
                // leaves the notice without one.
                int resId = WarningPicUtil.getWarningPic(noticeArr[0]);
                if (resId != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(resId);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set here to
                    // 80x80 pixels.
                    drawable.setBounds(0, 0, 80, 80);
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setCompoundDrawablePadding(5);
                }
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The position stored here is what onClick reads back to find the string.
            tv.setTag(i);
            tv.setOnClickListener(this);
            this.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        String content = list.get(index);
        // Without a listener, taps are ignored.
        if (listener != null) {
            listener.onNoticeClick(index, content);
        }
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int index, String content);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

}
