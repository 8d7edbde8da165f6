// Stand-in for MZCretin's WheelSurfView (com.cretin.www.wheelsruflibrary.view.WheelSurfView, not
// served here): a prize wheel of mTypeNum slots drawn from the Builder's colours, texts and icons
// (inside the optional ring image), with a go button in the middle. Tapping go calls rotateBefore.
// The texts are drawn clockwise from the top; startRotate(n) counts positions counter-clockwise, as the
// library does (position 1 = the first text, 2 = the last, ...), turns the wheel until position n is
// under the pointer and then calls rotateEnd(n, its text).
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

public class WheelSurfView extends RelativeLayout {

    private final PanView panView;
    private final ImageView goImg;
    private RotateListener rotateListener;
    private Builder config;
    private boolean rotating;

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panView = new PanView(context);
        addView(panView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The go button is drawn here as a red circle with a text label; the library shows an
        // image, which setmGoImgRes can change.
        goImg = new ImageView(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(getHeight() / 4f);
                canvas.drawText("抽奖", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        };
        GradientDrawable goBg = new GradientDrawable();
        goBg.setShape(GradientDrawable.OVAL);
        goBg.setColor(Color.parseColor("#FB685E"));
        goImg.setBackground(goBg);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(goImg, lp);
        goImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rotating && rotateListener != null) rotateListener.rotateBefore(goImg);
            }
        });
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setConfig(Builder builder) {
        this.config = builder;
        panView.invalidate();
    }

    /** Turns the wheel until position pos (1-based, counter-clockwise from the first text) is at the top, then reports it. */
    public void startRotate(final int pos) {
        if (config == null || rotating || config.mTypeNum <= 0) return;
        final int num = config.mTypeNum;
        float angle = 360f / num;
        float current = panView.getRotation() % 360f;
        // position pos is text slot (num - (pos-1)) % num, drawn clockwise from the top; bring its middle up
        final int slot = (num - (pos - 1) % num) % num;
        float target = 360f - (slot * angle + angle / 2f);
        float end = panView.getRotation() - current + config.mMinTimes * 360f + target;
        rotating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(panView.getRotation(), end);
        animator.setDuration((long) config.mVarTime * config.mMinTimes);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panView.setRotation((Float) animation.getAnimatedValue());
                if (rotateListener != null) rotateListener.rotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (rotateListener != null) {
                    String des = config.mDeses != null && slot < config.mDeses.length && pos >= 1
                            ? config.mDeses[slot] : "";
                    rotateListener.rotateEnd(pos, des);
                }
            }
        });
        animator.start();
    }

    /** Each icon turned by its slot's angle, so that it faces out of the wheel like its slot. */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        int num = source.size();
        for (int i = 0; i < num; i++) {
            Bitmap b = source.get(i);
            Matrix m = new Matrix();
            m.postRotate(360f / num * i + 360f / num / 2f);
            result.add(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
        }
        return result;
    }

    /** The wheel face: one coloured sector per slot with its text and icon. */
    private class PanView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap ring;
        private int ringRes;

        PanView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null || config.mTypeNum <= 0) return;
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            float radius = size / 2f;
            if (config.mHuanImgRes != 0) {
                if (ring == null || ringRes != config.mHuanImgRes) {
                    ring = BitmapFactory.decodeResource(getResources(), config.mHuanImgRes);
                    ringRes = config.mHuanImgRes;
                }
                if (ring != null) {
                    canvas.drawBitmap(ring, null, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), paint);
                    radius = radius * 0.88f;
                }
            }
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            int num = config.mTypeNum;
            float angle = 360f / num;
            for (int i = 0; i < num; i++) {
                float start = -90f + i * angle;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(config.mColors != null && config.mColors.length > 0
                        ? config.mColors[i % config.mColors.length] : (i % 2 == 0 ? Color.WHITE : Color.LTGRAY));
                canvas.drawArc(oval, start, angle, true, paint);
                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    Path path = new Path();
                    RectF textOval = new RectF(oval);
                    textOval.inset(radius * 0.12f, radius * 0.12f);
                    path.addArc(textOval, start, angle);
                    paint.setColor(config.mTextColor);
                    paint.setTextSize(radius / 10f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawTextOnPath(config.mDeses[i], path, 0, 0, paint);
                }
                if (config.mIcons != null && i < config.mIcons.size() && config.mIcons.get(i) != null) {
                    double mid = Math.toRadians(start + angle / 2f);
                    float ix = cx + (float) (Math.cos(mid) * radius * 0.55f);
                    float iy = cy + (float) (Math.sin(mid) * radius * 0.55f);
                    float half = radius / 8f;
                    canvas.drawBitmap(config.mIcons.get(i), null, new RectF(ix - half, iy - half, ix + half, iy + half), paint);
                }
            }
        }
    }

    /** The wheel's look; build() checks it and returns it. */
    public static class Builder {
        int mType = 1;
        int mTypeNum = 6;
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mHuanImgRes;
        int mTextColor = Color.BLACK;
        /**
         * The number of turns and the time per turn are fixed here, so every spin lasts 3 × 750 =
         * 2250 ms; the library's Builder lets both be set.
         */
        final int mMinTimes = 3;
        final int mVarTime = 75 * 10;

        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder setmColors(Integer[] mColors) {
            this.mColors = mColors;
            return this;
        }

        public Builder setmDeses(String[] mDeses) {
            this.mDeses = mDeses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        public Builder setmHuanImgRes(int mHuanImgRes) {
            this.mHuanImgRes = mHuanImgRes;
            return this;
        }

        public Builder setmTextColor(int mTextColor) {
            this.mTextColor = mTextColor;
            return this;
        }

        public Builder build() {
            if (mType == 1 && (mColors == null || mDeses == null || mIcons == null)) {
                throw new RuntimeException("type 1 needs colours, texts and icons");
            }
            return this;
        }
    }
}
