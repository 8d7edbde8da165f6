package com.fensarel.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: automatic station monitoring (net/api/MonitorService). Stations of stations.json are
 * chosen by area ("hb" = the province, or a city / county admin code or name) and station type ("1" national, "2"
 * regional, several joined by commas); each station's observation for an hour is worked out by {@link Atmos}; a
 * station that has no report for the hour (or an hour still to come) is listed as lacking. Times are UTC
 * "yyyy-MM-dd HH:mm:ss" as the app sends and reads them. Colour maps are drawn from the stations' values (inverse
 * distance weighting) as PNG images over the province's extent.
 */
public class MonitorApi {
    static final double MIN_LON = 108.3, MAX_LON = 116.2, MIN_LAT = 29.0, MAX_LAT = 33.3;

    private final Data data;
    private final Atmos atmos;

    public MonitorApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "current_nw/auto/getSingleData", this::single);
        server.route("GET", "current_nw/auto/getAnyTimeData", this::anyTime);
        server.route("GET", "current_nw/auto/getPeriodTimeData", this::period);
        server.route("GET", "current_nw/colorMap/getSingleData", r -> colorMap(r, false));
        server.route("GET", "current_nw/colorMap/getAnyTimeData", r -> colorMap(r, true));
    }

    /** Parses the app's station times (UTC); -1 when none fits. */
    static long time(String s) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyyMMddHHmmss", "yyyyMMddHH"};
        for (String p : patterns) {
            long t = Json.parseUtc(s, p);
            if (t >= 0) return t;
        }
        return s != null && s.matches("\\d{12,}") ? Long.parseLong(s) : -1;
    }

    static String utc(long t) {
        return Json.formatUtc(t, "yyyy-MM-dd HH:mm:ss");
    }

    List<Data.Station> stations(String area, String adminCode, String stationType) {
        List<Data.Station> out = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (String t : stationType.split(",")) if (!t.trim().isEmpty()) types.add(t.trim());
        String code = adminCode != null && !adminCode.isEmpty() ? adminCode : area == null ? "" : area;
        boolean all = code.isEmpty() || "hb".equalsIgnoreCase(code) || "420000".equals(code) || code.startsWith("湖北");
        Data.Station one = data.station(code);
        Data.City c = all || one != null ? null : code.matches("\\d{6}") ? data.byCode(code) : data.byName(code);
        for (Data.Station s : data.stations) {
            if (!types.isEmpty() && !types.contains(s.type)) continue;
            if (one != null && !s.sid.equals(one.sid)) continue;
            if (c != null) {
                boolean isCity = c.county == null || c.county.isEmpty();
                if (isCity ? !Data.cityCode(s.admincode).equals(c.adcode) : !s.admincode.equals(c.adcode)) continue;
            }
            if (!all && one == null && c == null) continue;
            out.add(s);
        }
        return out;
    }

    /** Whether a station reported for the hour (a few percent of reports are missing, none from the future). */
    boolean reported(Data.Station s, long hour) {
        return hour <= Atmos.latestHour() && Atmos.hash("lack", s.sid, hour / Json.HOUR) >= 0.04;
    }

    static Map<String, Object> staInfo(Data.Station s) {
        return Json.obj("sid", s.sid, "name", s.name, "province", "湖北省", "city", s.city, "county", s.county,
                "admincode", s.admincode, "lat", s.lat, "lon", s.lon, "type", s.type, "level", "1".equals(s.type) ? "国家站" : "区域站",
                "geohash", "");
    }

    /** The element group a request names: pre, temp, prs, hum, vis, wind or other ("" = all). */
    static String group(String element) {
        String e = element == null ? "" : element.toLowerCase();
        if (e.startsWith("pre") || e.startsWith("rain")) return "pre";
        if (e.startsWith("temp")) return "temp";
        if (e.startsWith("prs") || e.startsWith("press")) return "prs";
        if (e.contains("hum")) return "hum";
        if (e.startsWith("vis")) return "vis";
        if (e.startsWith("wind")) return "wind";
        if (e.isEmpty() || e.equals("all")) return "";
        return "other";
    }

    Map<String, Object> pre(Data.Station s, long t) {
        double p1 = atmos.station(s, t).pre1h;
        return Json.obj("sid", s.sid, "datetime", utc(t), "pre", p1, "pre1H", p1, "pre3H", atmos.rainSum(s, t, 3),
                "pre6H", atmos.rainSum(s, t, 6), "pre12H", atmos.rainSum(s, t, 12), "pre24H", atmos.rainSum(s, t, 24));
    }

    Map<String, Object> temp(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t), before = atmos.station(s, t - Json.HOUR), yesterday = atmos.station(s, t - Json.DAY);
        double max = -99, min = 99;
        for (int i = 0; i < 24; i++) {
            double v = atmos.station(s, t - i * Json.HOUR).temp;
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        return Json.obj("sid", s.sid, "datetime", utc(t), "temperature", h.temp,
                "tempMax", Atmos.round1(Math.max(h.temp, before.temp) + 0.2), "tempMin", Atmos.round1(Math.min(h.temp, before.temp) - 0.2),
                "tempChange24H", Atmos.round1(h.temp - yesterday.temp), "tempMax24H", Atmos.round1(max + 0.2), "tempMin24H", Atmos.round1(min - 0.2));
    }

    Map<String, Object> prs(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t), before = atmos.station(s, t - Json.HOUR);
        return Json.obj("sid", s.sid, "datetime", utc(t), "pressure", h.pressure, "prsSea", h.seaPressure,
                "prsMax", Atmos.round1(Math.max(h.pressure, before.pressure) + 0.1), "prsMin", Atmos.round1(Math.min(h.pressure, before.pressure) - 0.1),
                "prsChange3H", Atmos.round1(h.pressure - atmos.station(s, t - 3 * Json.HOUR).pressure),
                "prsChange24H", Atmos.round1(h.pressure - atmos.station(s, t - Json.DAY).pressure));
    }

    Map<String, Object> hum(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t), before = atmos.station(s, t - Json.HOUR);
        return Json.obj("sid", s.sid, "datetime", utc(t), "humidity", h.hum, "humMin", Math.min(h.hum, before.hum) - 1, "dpt", h.dewPoint);
    }

    Map<String, Object> vis(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t), before = atmos.station(s, t - Json.HOUR);
        return Json.obj("sid", s.sid, "datetime", utc(t), "visibility", h.visibility, "visMin", Math.min(h.visibility, before.visibility),
                "vis1Mi", h.visibility, "vis10Mi", Atmos.round1((h.visibility + before.visibility) / 2));
    }

    Map<String, Object> wind(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t);
        double maxS = 0, maxD = 0, instS = 0, instD = 0;
        for (int i = 0; i < 3; i++) {
            Atmos.Hour k = atmos.station(s, t - i * Json.HOUR);
            if (k.windSpeed > maxS) { maxS = k.windSpeed; maxD = k.windDir; }
            if (k.windGust > instS) { instS = k.windGust; instD = k.windDir; }
        }
        return Json.obj("sid", s.sid, "datetime", utc(t), "windDInst", h.windDir, "windSInst", Atmos.round1(h.windSpeed * 1.1),
                "windD2Mi", h.windDir, "windS2Mi", h.windSpeed, "windD10Mi", h.windDir, "windS10Mi", Atmos.round1(h.windSpeed * 0.95),
                "windDInstMax", instD, "windSInstMax", instS, "windDSMax", maxD, "windSMax", maxS);
    }

    Map<String, Object> other(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t);
        boolean snow = h.code == 14 || h.code == 15;
        return Json.obj("sid", s.sid, "datetime", utc(t), "cloHeightLom", h.clouds > 60 ? 800.0 : 2500.0, "cloudCov", h.clouds,
                "cloudCovLow", Atmos.round1(h.clouds * 0.6), "cloudCovTotal", h.clouds, "snowDepth", snow ? 1.0 : 0.0,
                "evpBig", Atmos.round1(Math.max(0, (h.temp - 5) * (100 - h.hum) / 400)), "qcloCov", 0, "qcloCovLm", 0, "qcloCovLow", 0,
                "qcloHeightLom", 0, "qsnowDepth", 0, "qwepNow", 0, "qevpBig", 0, "weatherCode", String.valueOf(h.code));
    }

    /** bean SurfData of a station for an hour, with the element group's record (all groups for ""). */
    Map<String, Object> surfData(Data.Station s, long t, String group) {
        Map<String, Object> m = staInfo(s);
        m.put("alt", s.alt);
        m.put("pre", null); // only an any-time answer carries an accumulated "pre" (the window asked for)
        if (group.isEmpty() || group.equals("pre")) m.put("surfPreData", pre(s, t));
        if (group.isEmpty() || group.equals("temp")) m.put("surfTempData", temp(s, t));
        if (group.isEmpty() || group.equals("prs")) m.put("surfPrsData", prs(s, t));
        if (group.isEmpty() || group.equals("hum")) m.put("surfHumData", hum(s, t));
        if (group.isEmpty() || group.equals("vis")) m.put("surfVisData", vis(s, t));
        if (group.isEmpty() || group.equals("wind")) m.put("surfWindData", wind(s, t));
        return m;
    }

    private Object single(Req r) {
        long t = time(r.str("dateTime"));
        if (t < 0) t = Atmos.latestHour();
        t = Json.hourOf(t);
        String group = group(r.str("elementType"));
        List<Object> arrive = new ArrayList<>(), lack = new ArrayList<>();
        for (Data.Station s : stations(r.str("areaType"), null, r.str("stationType"))) {
            if (reported(s, t)) arrive.add(surfData(s, t, group));
            else lack.add(staInfo(s));
        }
        return Json.obj("lackSta", lack, "arriveList", arrive);
    }

    /**
     * Values of a station over its hourly records start..end (both included; the end hour alone if start is later), the
     * ones getPeriodTimeData lists: rain summed, extremes of the hours' extremes, and the end hour's records.
     */
    Map<String, Object> anyTimeItem(Data.Station s, long start, long end, String group) {
        Map<String, Object> m = surfData(s, end, group);
        double pre = 0, tMax = -99, tMin = 99, hMax = 0, hMin = 100, evp = 0;
        boolean snow = false;
        for (long t = Math.min(start, end); t <= end; t += Json.HOUR) {
            if (!reported(s, t)) continue;
            Atmos.Hour h = atmos.station(s, t);
            Map<String, Object> temp = temp(s, t);
            pre += h.pre1h;
            tMax = Math.max(tMax, (double) temp.get("tempMax"));
            tMin = Math.min(tMin, (double) temp.get("tempMin"));
            hMax = Math.max(hMax, h.hum);
            hMin = Math.min(hMin, (double) hum(s, t).get("humMin"));
            evp += Math.max(0, (h.temp - 5) * (100 - h.hum) / 400);
            snow |= h.code == 14 || h.code == 15;
        }
        m.put("pre", Atmos.round1(pre));
        m.put("tempMax", Atmos.round1(tMax));
        m.put("tempMin", Atmos.round1(tMin));
        m.put("maxHum", hMax);
        m.put("minHum", hMin);
        m.put("snowDepth", snow ? 1.0 : 0.0);
        m.put("evpBig", Atmos.round1(evp));
        m.put("area", s.county);
        if (m.containsKey("surfPreData")) {
            @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) m.get("surfPreData");
            p.put("pre", Atmos.round1(pre));
        }
        return m;
    }

    private Object anyTime(Req r) {
        long end = time(r.str("endTime")), start = time(r.str("startTime"));
        if (end < 0) end = Atmos.latestHour();
        if (start < 0) start = end - Json.DAY;
        end = Json.hourOf(end);
        start = Json.hourOf(start);
        String group = group(r.str("elementType"));
        List<Object> arrive = new ArrayList<>(), lack = new ArrayList<>();
        for (Data.Station s : stations(r.str("areaType"), r.str("adminCode"), r.str("stationType"))) {
            if (reported(s, end)) arrive.add(anyTimeItem(s, start, end, group));
            else lack.add(staInfo(s));
        }
        return Json.obj("lackSta", lack, "arriveList", arrive);
    }

    /** bean SurfDataBean: the hourly records of one station between startTime and endTime (UTC). */
    private Object period(Req r) {
        Data.Station s = data.station(r.str("staid"));
        long end = time(r.str("endTime")), start = time(r.str("startTime"));
        if (end < 0) end = Atmos.latestHour();
        if (start < 0 || start > end) start = end - Json.DAY;
        end = Math.min(Json.hourOf(end), Atmos.latestHour());
        start = Json.hourOf(start);
        long step = "minute".equals(r.str("hourType")) ? Json.HOUR : Json.HOUR;
        String group = group(r.str("elementType"));
        List<Object> preL = new ArrayList<>(), tempL = new ArrayList<>(), prsL = new ArrayList<>(), humL = new ArrayList<>(),
                visL = new ArrayList<>(), windL = new ArrayList<>(), otherL = new ArrayList<>();
        if (s != null) {
            for (long t = start; t <= end && (end - start) / Json.HOUR <= 24 * 31; t += step) {
                if (!reported(s, t)) continue;
                if (group.isEmpty() || group.equals("pre")) preL.add(pre(s, t));
                if (group.isEmpty() || group.equals("temp")) tempL.add(temp(s, t));
                if (group.isEmpty() || group.equals("prs")) prsL.add(prs(s, t));
                if (group.isEmpty() || group.equals("hum")) humL.add(hum(s, t));
                if (group.isEmpty() || group.equals("vis")) visL.add(vis(s, t));
                if (group.isEmpty() || group.equals("wind")) windL.add(wind(s, t));
                if (group.isEmpty() || group.equals("other")) otherL.add(other(s, t));
            }
        }
        return Json.obj("surfPreData", preL, "surfTempData", tempL, "surfPrsData", prsL, "surfHumData", humL,
                "surfVisData", visL, "surfWindData", windL, "surfOtherData", otherL);
    }

    /** One number of a station for the colour map of an element (sub-element method name optional). */
    private double value(Data.Station s, long start, long end, String element, String method, boolean range) {
        String g = group(element);
        if (range) {
            Map<String, Object> m = anyTimeItem(s, start, end, g);
            String key = element.equals("tempMax") || element.equals("tempMin") || element.equals("maxHum") || element.equals("minHum")
                    ? element : g.equals("pre") ? "pre" : null;
            if (key != null) return ((Number) m.get(key)).doubleValue();
        }
        Atmos.Hour h = atmos.station(s, end);
        if (method != null && method.startsWith("get") && method.length() > 3) {
            // the sub-element's getter names its field in the element's record (getPre3H -> pre3H, getTempMax -> tempMax)
            String key = Character.toLowerCase(method.charAt(3)) + method.substring(4);
            Map<String, Object> rec = g.equals("pre") ? pre(s, end) : g.equals("prs") ? prs(s, end) : g.equals("hum") ? hum(s, end)
                    : g.equals("vis") ? vis(s, end) : g.equals("wind") ? wind(s, end) : temp(s, end);
            if (rec.get(key) instanceof Number) return ((Number) rec.get(key)).doubleValue();
        }
        switch (g) {
            case "pre": return h.pre1h;
            case "prs": return h.pressure;
            case "hum": return h.hum;
            case "vis": return h.visibility;
            case "wind": return h.windSpeed;
            default: return h.temp;
        }
    }

    private Object colorMap(Req r, boolean range) throws Exception {
        long end = range ? time(r.str("endTime")) : time(r.str("dateTime"));
        if (end < 0) end = Atmos.latestHour();
        end = Json.hourOf(end);
        long start = range ? time(r.str("startTime")) : end;
        if (start < 0) start = end - Json.DAY;
        String element = r.str("elementType");
        List<double[]> points = new ArrayList<>();
        for (Data.Station s : stations(r.str("areaType"), null, r.str("stationType"))) {
            if (reported(s, end)) points.add(new double[]{s.lon, s.lat, value(s, Json.hourOf(start), end, element, r.str("elementMethod"), range)});
        }
        int w = 160, h = 90;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (double[] p : points) { lo = Math.min(lo, p[2]); hi = Math.max(hi, p[2]); }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double lon = MIN_LON + (MAX_LON - MIN_LON) * (x + 0.5) / w, lat = MAX_LAT - (MAX_LAT - MIN_LAT) * (y + 0.5) / h;
                double num = 0, den = 0;
                for (double[] p : points) {
                    double d2 = (p[0] - lon) * (p[0] - lon) + (p[1] - lat) * (p[1] - lat) + 1e-6;
                    num += p[2] / d2;
                    den += 1 / d2;
                }
                double v = den == 0 ? 0 : num / den;
                double f = hi > lo ? (v - lo) / (hi - lo) : 0.5;
                boolean dry = group(element).equals("pre") && v < 0.05;
                img.setRGB(x, y, dry ? 0 : color(f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        String rel = data.saveUpload("colormap_" + group(element) + "_" + utc(end).replaceAll("\\D", "") + ".png", out.toByteArray());
        return Json.obj("url", r.fileUrl(rel), "minLon", MIN_LON, "maxLon", MAX_LON, "minLat", MIN_LAT, "maxLat", MAX_LAT);
    }

    /** Blue (low) to red (high), half transparent. */
    private static int color(double f) {
        f = Math.max(0, Math.min(1, f));
        int red = (int) (255 * Math.min(1, 2 * f)), blue = (int) (255 * Math.min(1, 2 * (1 - f))), green = (int) (255 * (1 - Math.abs(2 * f - 1)));
        return (0x99 << 24) | (red << 16) | (green << 8) | blue;
    }
}
