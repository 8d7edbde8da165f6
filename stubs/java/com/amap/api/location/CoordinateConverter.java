// Stand-in for the AMap location SDK's CoordinateConverter (not served here): GPS (WGS-84) to AMap (GCJ-02)
// coordinates with the published GCJ-02 offset formula (Krasovsky ellipsoid); points outside China are not offset,
// and AMap coordinates pass through unchanged.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    /**
     * This stub knows only these two source types. The library's enum also has others, such as
     * BAIDU and GOOGLE, which cannot be set here.
     */
    public enum CoordType {AMAP, GPS}

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private CoordType from = CoordType.AMAP;
    private DPoint source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        if (point == null) throw new Exception("coordinate is null");
        this.source = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (source == null) throw new Exception("no coordinate to convert");
        double lat = source.getLatitude(), lon = source.getLongitude();
        if (from != CoordType.GPS || lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new DPoint(lat, lon);
        double dLat = transformLat(lon - 105.0, lat - 35.0), dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new DPoint(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double transformLon(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
