// Stand-in for the AMap 3D map SDK's AMapOptions constants (not served here): logo and zoom-button positions.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
}
