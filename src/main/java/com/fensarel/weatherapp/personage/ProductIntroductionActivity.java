package com.fensarel.weatherapp.personage;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.util.ScreenUtil;

/**
 * 产品介绍
 *
 */

public class ProductIntroductionActivity extends BaseToolBarActivity {

    /**
     * Passes the layout and the title string to the toolbar base class.
     */
    public ProductIntroductionActivity() {
        super(R.layout.activity_product_introduction, R.string.title_activity_product_introduction);
    }

    /**
     * Fits the view to the screen width and keeps the bitmap's aspect ratio. For example, a
     * 720x1280 bitmap on a 1080-pixel-wide screen gets a height of 1280 * 1080 / 720 = 1920.
     */
    private void loadBitmap(Bitmap resource, ImageView imageView) {

        int width = resource.getWidth();
        int height = resource.getHeight();

        int screenWidth = ScreenUtil.getScreenWidth(ProductIntroductionActivity.this);

        // Multiplying before dividing keeps the integer result exact in cases like the example
        // above; dividing first would lose the fraction.
        int actualHeight = height * screenWidth / width;
        // The params are changed in place and never passed to setLayoutParams, so the new size
        // shows up on the next layout pass.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = actualHeight;
        params.width = ScreenUtil.getScreenWidth(ProductIntroductionActivity.this);
        imageView.setImageBitmap(resource);
    }

    @Override
    protected void initView() {
        super.initView();

        // The views are final so that the anonymous callbacks below can refer to them.
        final ImageView introIv1 = (ImageView) findViewById(R.id.iv_introduction_1);
        final ImageView introIv2 = (ImageView) findViewById(R.id.iv_introduction_2);
        final ImageView introIv3 = (ImageView) findViewById(R.id.iv_introduction_3);
        final ImageView introIv4 = (ImageView) findViewById(R.id.iv_introduction_4);
        final ImageView introIv5 = (ImageView) findViewById(R.id.iv_introduction_5);
        final ImageView introIv6 = (ImageView) findViewById(R.id.iv_introduction_6);

        // Each of the six drawables arrives as a Bitmap in a callback, so its view can be sized
        // before the image is set. Any new image needs its own view and its own callback.
        Glide.with(this)
                .load(R.drawable.intro1)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv1);
            }
        });

        Glide.with(this)
                .load(R.drawable.intro2)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv2);
            }
        });

        Glide.with(this)
                .load(R.drawable.intro3)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv3);
            }
        });


        Glide.with(this)
                .load(R.drawable.intro4)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv4);
            }
        });


        Glide.with(this)
                .load(R.drawable.intro5)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv5);
            }
        });


        Glide.with(this)
                .load(R.drawable.intro6)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            /**
             * The method that will be called when the resource load has finished.
             *
             * @param resource the loaded {@link Bitmap}.
             * @param glideAnimation an animation used to display the loaded resource if necessary
             */
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadBitmap(resource, introIv6);
            }
        });



    }

}
