package com.fensarel.weatherapp.photo.photodetail.myphotoview;

import android.graphics.RectF;

/**
 * Where a PhotoView shows its picture on the screen, taken by PhotoView.getInfo(). Another
 * PhotoView animates from it (animaFrom) and back to it (animaTo), so the picture seems to move
 * between the two views.
 */
public class Info {
    /**
     * Bounds of the drawn picture in screen coordinates.
     */
    final RectF mImgRect = new RectF();

    Info(RectF imgRect) {
        mImgRect.set(imgRect);
    }
}
