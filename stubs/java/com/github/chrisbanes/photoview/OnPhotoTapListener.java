// Stand-in for PhotoView 2.x's OnPhotoTapListener (com.github.chrisbanes.photoview, not served here):
// a tap on the photo, at x and y as fractions (0..1) of the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
