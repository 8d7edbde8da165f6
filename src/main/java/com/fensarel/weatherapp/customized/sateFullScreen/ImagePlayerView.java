/*
 * Downloads a list of image URLs with Glide into an array of bitmaps, one slot per URL, and shows
 * a horizontal progress dialog that counts the filled slots. It then plays those bitmaps as frames
 * on this TextureView's canvas. setUrls resets all state and starts loading. Once the last slot is
 * filled, an inner PlayerAssistor subclass is built from the shared option and listener. Every
 * playback call on the view is forwarded to that assistor and does nothing while it is null. The
 * surface texture callbacks start playback when the surface becomes available and release requests
 * and bitmaps when it is destroyed.
 */
package com.fensarel.weatherapp.customized.sateFullScreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.fensarel.weatherapp.customized.PlayerUtil.Player;
import com.fensarel.weatherapp.customized.PlayerUtil.PlayerAssistor;

public class ImagePlayerView extends TextureView implements TextureView.SurfaceTextureListener, Player {
    private static final String TAG = ImagePlayerView.class.getName();
    /**
     * One Glide target per URL index, kept so that setUrls, the dialog's cancel handler and
     * surface destruction can clear pending requests.
     */
    private SimpleTarget[] targets;
    /**
     * Read each time a frame is drawn, so a change applies from the next frame on.
     */
    private ScaleType scaleType = ScaleType.FitXY;
    // Example color:
    private int mExampleColor = Color.RED;
    // Example paint to draw text.
    private TextPaint mTextPaint;

    // Example drawable.
    private Drawable mExampleDrawable;
    // Example dimension.
    private float mExampleDimension = 0;
    private String[] urls;
    /**
     * Parallel to urls; a null slot means that image has not arrived yet. Set to null on cancel or
     * surface destruction, after which playFrame draws nothing.
     */
    private Bitmap[] cachedBitmaps;
    private Paint paint = new Paint();
    // Example string.
    private String mExampleString;
    private float mTextWidth;
    private float mTextHeight;
    private ProgressDialog dialog;
    private DialogListener dialogListener;
    private PlayerAssistor playerAssistor;
    /**
     * Kept here so that each ImagePlayerAssistor built after a reload receives the same listener.
     */
    private PlayerAssistor.PlayerListener playerListener;
    /**
     * Filled from XML attributes in init; setUrls adds the frame count. It is handed to every new
     * assistor.
     */
    private PlayerAssistor.Option option;

    public ImagePlayerView(Context context) {
        super(context);
        init(null, 0);
    }

    public ImagePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ImagePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Maps the whole bitmap to a rectangle on the view. With Center, a 400x300 bitmap in a
     * 1080x1920 view lands at (340,810)-(740,1110); a bitmap larger than the view gets negative
     * offsets and is cropped. FitXY stretches it to the full view.
     */
    private Rect calDestRect(Bitmap src) {
        Rect rect = new Rect();
        int left, top;
        switch (scaleType) {
            case Center:
                left = (getWidth() - src.getWidth()) / 2;
                top = (getHeight() - src.getHeight()) / 2;
                rect.set(left, top, src.getWidth() + left, src.getHeight() + top);
                break;
            case FitXY:
                rect.set(0, 0, getWidth(), getHeight());
                break;
            case AutoFit:
                left = 0;
                top = 0;
                // AutoFit first tries fitting the full height: right temporarily holds the side
                // margin. In a 1000x500 view, a 400x400 bitmap scales to width 500, so the margin
                // is (1000-500)/2=250.
                int right = (int) ((getWidth() - (double) src.getWidth() * getHeight() / src.getHeight()) / 2);
                int bottom = getHeight();
                // A negative margin means the bitmap is relatively wider than the view, so it fits
                // the width instead. In a 500x1000 view, a 400x400 bitmap gives a margin of -250,
                // so the rect becomes (0,250)-(500,750).
                if(right < 0){
                    right = getWidth();
                    top = (int) ((getHeight() - (double) src.getHeight() * getWidth() / src.getWidth()) / 2);
                    bottom = (int) ((double) src.getHeight() * getWidth() / src.getWidth() + top);
                }else{
                    // Height fits: the rect spans from the margin to the margin plus the scaled
                    // width, e.g. 250 to 750.
                    left = right;
                    right = (int) ((double) src.getWidth() * getHeight() / src.getHeight() + right);
                }
                rect.set(left, top, right, bottom);
                break;
            default:
                rect.set(0, 0, src.getWidth(), src.getHeight());
                break;
        }
        return rect;
    }

    /**
     * Runs from every constructor; when attrs is null the attribute defaults below apply. Ends by
     * registering this view as its own SurfaceTextureListener, so the texture callbacks further
     * down are invoked.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        option = new PlayerAssistor.Option();
        // Attributes are read by index within the ImagePlayerView styleable: 4 is auto start
        // (default false), 6 is loop (default true), 5 is delay (default 100).
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, com.fensarel.weatherapp.R.styleable.ImagePlayerView, defStyle, 0);

        mExampleString = a.getString(3);
        mExampleColor = a.getColor(0, mExampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mExampleDimension = a.getDimension(1, mExampleDimension);

        if (a.hasValue(2)) {
            mExampleDrawable = a.getDrawable(2);
            // Lets the drawable ask this view to redraw itself.
            mExampleDrawable.setCallback(this);
        }
        //自动播放
        option.setAutoStart(a.getBoolean(4, false));
        //循环播放
        option.setLoop(a.getBoolean(6, true));
        //播放延时
        option.setDelay(a.getInteger(5, 100));
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
        setSurfaceTextureListener(this);
    }

    /**
     * Must run after the text size, color or string changes. The width is 0 when the string is
     * null, and the height is the font's bottom metric.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mExampleString != null ? mTextPaint.measureText(mExampleString) : 0;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom;
    }


    /**
     * Requires urls, cachedBitmaps and targets to be allocated with the same length, which setUrls
     * does just before calling this. The dialog's maximum is the URL count.
     */
    private void loadImages() {
        dialog = new ProgressDialog(getContext());

        //设置进度条风格，风格为长形，有刻度的
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置ProgressDialog 提示信息
        dialog.setMessage("数据加载中...");
        //设置ProgressDialog 进度条最大值
        dialog.setMax(urls.length);

        // Cancelling clears every pending request and drops the bitmaps. The assistor is never
        // built for this load, so playback controls stay inactive until the next setUrls.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (SimpleTarget target : targets) {
                    Glide.clear(target);
                }
                cachedBitmaps = null;
                // 清除图像缓存
                destroyDrawingCache();
                if (dialogListener != null) {
                    dialogListener.onCanceledByUser();
                }
            }
        });
        dialog.show();
        for (int i = 0; i < urls.length; i++) {
            // After setUrls every slot is null, so each URL gets a request here.
            if (cachedBitmaps[i] == null) {
                // Copied into a final local so each callback writes into its own slot.
                final int finalI = i;
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Callbacks can arrive in any order, so progress is the number of filled
                        // slots, not the index. With 5 URLs and slots 0, 3 and 4 filled, progress
                        // is 3.
                        cachedBitmaps[finalI] = resource;
                        dialog.setProgress(getCachedCount(cachedBitmaps, urls.length));
                        // Only the callback that fills the last empty slot sees every slot filled.
                        // It builds the assistor with the current option and listener. If
                        // construction throws, the trace is printed and the assistor stays null.
                        if (isLoadAll()) {
                            dialog.dismiss();
                            try {
                                playerAssistor = new ImagePlayerAssistor(option, playerListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    private int getCachedCount(Bitmap[] cachedBitmaps, int length) {
                        int count = 0;
                        for (int i = 0; i < urls.length; i++) {
                            if (cachedBitmaps[i] != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    private boolean isLoadAll() {
                        for (int i = 0; i < urls.length; i++) {
                            if (cachedBitmaps[i] == null) {
                                return false;
                            }
                        }
                        return true;
                    }
                };

                // DiskCacheStrategy.ALL stores both the source and the transformed image on disk,
                // so a reload of the same URLs can skip the network.
                Glide.with(getContext())
                        .load(urls[i])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target);
                // Stored after the request starts so it can be cleared later.
                targets[i] = (SimpleTarget) target;
            }
        }


    }

    /**
     * first() and the other Player methods below only forward to the assistor, so they have no
     * effect until every image has loaded.
     */
    @Override
    public void first() {
        if (playerAssistor != null) {
            playerAssistor.first();
        }
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return mExampleColor;
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return mExampleDimension;
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return mExampleString;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Reports false before the assistor exists, even if the XML attribute enabled auto start.
     */
    public boolean isAutoStart() {
        return playerAssistor != null ? playerAssistor.getSettings().isAutoStart() : false;
    }

    @Override
    public boolean isPlaying() {
        return playerAssistor != null ? playerAssistor.isPlaying() : false;
    }

    @Override
    public void last() {
        if (playerAssistor != null) {
            playerAssistor.last();
        }
    }

    @Override
    public void next() {
        if (playerAssistor != null) {
            playerAssistor.next();
        }
    }

    /**
     * This starts playback through play(), which does nothing until every URL has loaded and the
     * player exists; the player's autoStart option decides the first start after that.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // surfaceTexture已创建好，准备像素缓存区。
        play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Stops playback, closes the dialog, cancels requests and drops the bitmaps. Returning true
     * tells TextureView that nothing more will be drawn to this surface texture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stop();
        if (dialog != null) {
            dialog.dismiss();
        }
        // 释放资源
        if (targets != null) for (SimpleTarget target : targets) {
            Glide.clear(target);
        }
        cachedBitmaps = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void pause() {
        if (playerAssistor != null) {
            playerAssistor.pause();
        }
    }

    @Override
    public void play() {
        if (playerAssistor != null) {
            playerAssistor.play();
        }
    }

    @Override
    public void prev() {
        if (playerAssistor != null) {
            playerAssistor.prev();
        }
    }

    /**
     * This setter, and setDelay and setLoop below, act only on an existing assistor. Before
     * loading completes, the value is discarded.
     */
    public void setAutoStart(boolean autoStart) {
        if (playerAssistor != null) {
            playerAssistor.getSettings().setAutoStart(autoStart);
        }
    }

    public void setDelay(long delay) {
        if (playerAssistor != null) {
            playerAssistor.getSettings().setDelay(delay);
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Sets the view's example color attribute value. In the example view, this color
     * is the font color.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Sets the view's example dimension attribute value. In the example view, this dimension
     * is the font size.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        mExampleDimension = exampleDimension;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        mExampleString = exampleString;
        invalidateTextPaintAndMeasurements();
    }

    public void setLoop(boolean loop) {
        if (playerAssistor != null) {
            playerAssistor.getSettings().setLoop(loop);
        }
    }


    /**
     * Stored for assistors built later and also applied to the current one, if any.
     */
    public void setPlayerListener(PlayerAssistor.PlayerListener playerListener) {
        this.playerListener = playerListener;
        if (playerAssistor != null) {
            playerAssistor.setListener(playerListener);
        }
    }

    /**
     * Does not trigger a redraw; the new type is used when the next frame is drawn.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * urls must be non-null. The old requests, dialog and playback are torn down before the arrays
     * are replaced, and the assistor is dropped so controls are inert during the reload. An empty
     * array shows a dialog with maximum 0, starts no request and never builds an assistor.
     */
    public void setUrls(String[] urls) {
        if (targets != null) for (SimpleTarget target : targets) {
            Glide.clear(target);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        stop();
        playerAssistor = null;
        this.urls = urls;
        cachedBitmaps = new Bitmap[urls.length];
        targets = new SimpleTarget[urls.length];
        // Tells the assistor built after loading how many frames there are.
        option.setLength(urls.length);
        loadImages();
    }

    @Override
    public void slide(int frame) {
        if (playerAssistor != null) {
            playerAssistor.slide(frame);
        }
    }

    @Override
    public void stop() {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
    }

    public void canceledByUser() {
    }

    /**
     * Called from the progress dialog's cancel handler after requests are cleared and bitmaps
     * dropped.
     */
    public interface DialogListener {
        void onCanceledByUser();
    }

    /**
     * Placement modes applied by calDestRect.
     */
    enum ScaleType {
        Center,
        AutoFit,
        FitXY
    }

    /**
     * An inner class, so it reads the view's urls, bitmaps, paint and scale type directly.
     */
    private class ImagePlayerAssistor extends PlayerAssistor {

        ImagePlayerAssistor(Option settings, PlayerListener listener) throws Exception {
            super(settings, listener);
        }

        /**
         * Draws the whole bitmap into the rectangle from calDestRect. It skips drawing when
         * lockCanvas returned null because no surface is available.
         */
        private void drawBitmap(Canvas surface, Bitmap src) {
            if (surface != null) {
                // 源图像
                Rect src_rect = new Rect(0, 0, src.getWidth(), src.getHeight());
                // 目标区域
                Rect dest_rect = calDestRect(src);

                surface.drawBitmap(src, src_rect, dest_rect, paint);
            }
        }

        /**
         * The loop matches only the index equal to frame, so an out-of-range frame draws nothing.
         * A frame whose bitmap is missing is skipped without notifying the listener.
         */
        @Override
        public void playFrame(int frame) {
            if (urls != null) {
                for (int i = 0; i < urls.length; i++) {
                    if (i == frame) {
                        if (cachedBitmaps != null && cachedBitmaps[i] != null) {
                            Canvas surface = lockCanvas();
                            drawBitmap(surface, cachedBitmaps[i]);
                            unlockCanvasAndPost(surface);
                            // The listener hears about the frame only after the canvas has been
                            // posted.
                            if (playerListener != null) {
                                playerListener.onFrame(i);
                            }
                        }
                    }
                }
            }else{
                Log.d(TAG, "Urls can't be null!");
            }
        }

    }
}
