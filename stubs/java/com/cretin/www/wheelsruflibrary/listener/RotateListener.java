// Stand-in for WheelSurfView's listener.RotateListener (com.cretin.www.wheelsruflibrary, not served
// here): before a turn (the go button was tapped), during it, and at its end with the 1-based slot.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);
}
