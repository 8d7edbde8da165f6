// Stand-in for the AMap 3D map SDK's Polygon (not served here): a polygon the code added (nothing draws it).
package com.amap.api.maps.model;

public final class Polygon {
}
