/*
 * Single callback carrying a rotation value and the pivot coordinates px and py.
 */
package com.fensarel.weatherapp.photo.photodetail.myphotoview;

/**
 * OnRotateListener
 * 图片旋转监听器
 */
interface OnRotateListener {
    public void onRotate(float rotation, float px, float py);
}
