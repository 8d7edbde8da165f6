// Stand-in for the AMap 3D map SDK's Polyline (not served here): a line the code added (nothing draws it).
package com.amap.api.maps.model;

public final class Polyline {
}
