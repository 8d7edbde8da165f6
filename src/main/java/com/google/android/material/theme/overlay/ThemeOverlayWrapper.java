/*
 * Builds the context a view should inflate with, from its layout attributes. It looks up a
 * materialThemeOverlay, which may come from the view's default style. When there is one, it wraps
 * the context in a ContextThemeWrapper that uses it. The view's own theme attribute is then
 * reapplied with force, so a theme set in the layout overrides the overlay.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.fensarel.weatherapp.R;

public class ThemeOverlayWrapper {
    /**
     * Index 0 reads android:theme and index 1 reads the app's own theme attribute. The indexes in
     * obtainThemeId() depend on this order.
     */
    private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    private static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    /**
     * Returns android:theme when it is set; otherwise returns the app theme attribute, or 0 if
     * neither is set. For example, android:theme 0 and app theme X gives X.
     */
    private static int obtainThemeId(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = array.getResourceId(0, 0);
        int appThemeId = array.getResourceId(1, 0);
        array.recycle();
        return androidThemeId == 0 ? appThemeId : androidThemeId;
    }

    /**
     * Resolves the overlay through the default style attribute and resource as well as the XML
     * attributes, and returns 0 when no overlay is found.
     */
    private static int obtainOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayId = array.getResourceId(0, 0);
        array.recycle();
        return overlayId;
    }

    // Wraps the context with the overlay theme, unless it is already wrapped with that theme.
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ContextThemeWrapper contextThemeWrapper;
        Context result;
        int overlayId = obtainOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // A context that is already a wrapper with this exact theme id is not wrapped again, which
        // avoids stacking the same overlay twice.
        boolean shouldWrap = !(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != overlayId;
        if (overlayId != 0 && shouldWrap) {
            contextThemeWrapper = new ContextThemeWrapper(context, overlayId);
            int themeId = obtainThemeId(context, attrs);
            if (themeId != 0) {
                // Passing true forces the layout theme's values to replace the overlay's values
                // for any attribute both define.
                contextThemeWrapper.getTheme().applyStyle(themeId, true);
            }
            result = contextThemeWrapper;
        } else {
            // With no overlay (0), or with the context already wrapped in it, the original context
            // is returned unchanged.
            result = context;
        }
        return result;
    }
}
