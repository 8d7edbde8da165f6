package com.fensarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: air quality (net/api/AqiService). Hourly pollutant concentrations of each city come
 * from its annual means in aqi.json, the season, the hour and the day's rain; the AQI, its level and the primary
 * pollutant follow the national IAQI breakpoints (HJ 633-2012).
 */
public class AqiApi {
    private static final double[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    private static final double[][] BP = {
            {0, 35, 75, 115, 150, 250, 350, 500},      // pm2.5 24h
            {0, 50, 150, 250, 350, 420, 500, 600},     // pm10 24h
            {0, 50, 150, 475, 800, 1600, 2100, 2620},  // so2 24h
            {0, 40, 80, 180, 280, 565, 750, 940},      // no2 24h
            {0, 160, 200, 300, 400, 800, 1000, 1200},  // o3 1h
            {0, 2, 4, 14, 24, 36, 48, 60}};            // co 24h (mg/m3)
    private static final String[] NAMES = {"PM2.5", "PM10", "SO2", "NO2", "O3", "CO"};
    private static final String[] KEYS = {"pm2p5", "pm10", "so2", "no2", "o3", "co"};

    private final Data data;
    private final Atmos atmos;

    public AqiApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "aqi/aqi", r -> {
            Data.City c = data.nearestCity(r.num("lat", 30.593), r.num("lon", 114.305));
            return Json.resultMap(aqiData(c.cityCode(), Atmos.latestHour()));
        });
        server.route("GET", "aqi/getPast24hAqi", r -> {
            Data.City c = data.nearestCity(r.num("lat", 30.593), r.num("lon", 114.305));
            List<Object> out = new ArrayList<>();
            long now = Atmos.latestHour();
            for (int i = 23; i >= 0; i--) out.add(aqiData(c.cityCode(), now - i * Json.HOUR));
            return out;
        });
        server.route("GET", "aqi/getAqiSort", this::sort);
        server.route("GET", "aqi/getLatestTime", r -> {
            List<String> urls = new ArrayList<>();
            for (JsonElement e : Data.arr(data.tiles, "aqiPictures")) urls.add(r.fileUrl(e.getAsString()));
            return urls;
        });
    }

    /** The six concentrations of a city for an hour: pm2.5, pm10, so2, no2, o3 (ug/m3), co (mg/m3). */
    double[] concentrations(String cityCode, long t) {
        JsonObject base = data.aqi.getAsJsonObject(cityCode);
        if (base == null) base = data.aqi.getAsJsonObject("420100");
        Calendar cal = Calendar.getInstance(Json.BJ);
        cal.setTimeInMillis(t);
        double season = Math.cos(2 * Math.PI * (cal.get(Calendar.DAY_OF_YEAR) - 15) / 365.0); // 1 in winter, -1 in summer
        double fh = (t - Json.dayOf(t)) / (double) Json.HOUR;
        Atmos.Day d = atmos.day(cityCode, t);
        double wash = d.wet ? 0.6 : 1.0;
        double stagnant = 1.3 - Math.min(0.6, d.windSpeed / 10);
        double rush = 1 + 0.15 * Math.cos(2 * Math.PI * (fh - 8) / 12);
        double noise = 0.85 + 0.3 * Atmos.hash("aqi", cityCode, t / Json.HOUR);
        double pmFactor = (1 + 0.5 * season) * wash * stagnant * rush * noise;
        double o3Factor = (1 - 0.45 * season) * (0.4 + 0.9 * Math.max(0, Math.sin(Math.PI * (fh - 7) / 14))) * (d.wet ? 0.7 : 1.1);
        double[] v = new double[6];
        v[0] = Math.round(base.get("pm25").getAsDouble() * pmFactor);
        v[1] = Math.round(base.get("pm10").getAsDouble() * pmFactor);
        v[2] = Math.round(base.get("so2").getAsDouble() * (1 + 0.3 * season) * noise);
        v[3] = Math.round(base.get("no2").getAsDouble() * (1 + 0.25 * season) * rush * noise);
        v[4] = Math.round(base.get("o3").getAsDouble() * o3Factor);
        v[5] = Atmos.round1(base.get("co").getAsDouble() * (1 + 0.3 * season) * noise);
        return v;
    }

    static double iaqi(int pollutant, double c) {
        double[] bp = BP[pollutant];
        for (int i = 1; i < bp.length; i++) {
            if (c <= bp[i]) return Math.ceil((IAQI[i] - IAQI[i - 1]) / (bp[i] - bp[i - 1]) * (c - bp[i - 1]) + IAQI[i - 1]);
        }
        return 500;
    }

    static String level(double aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    /** The AQI and the primary pollutant ("" while AQI is 50 or less). */
    static Object[] aqi(double[] v) {
        double max = 0;
        int which = 0;
        for (int i = 0; i < 6; i++) {
            double q = iaqi(i, v[i]);
            if (q > max) {
                max = q;
                which = i;
            }
        }
        return new Object[]{max, max > 50 ? NAMES[which] : ""};
    }

    private Map<String, Object> aqiData(String cityCode, long t) {
        double[] v = concentrations(cityCode, t);
        double aqi = (Double) aqi(v)[0];
        String sid = data.aqi.has(cityCode) ? data.aqi.getAsJsonObject(cityCode).get("sid").getAsString() : cityCode;
        return Json.obj("sid", sid, "datetime", t, "pm2P5", v[0], "pm10", v[1], "o3", v[4], "no2", v[3], "so2", v[2], "co", v[5],
                "aqi", aqi, "aq", level(aqi));
    }

    /** Cities of the province ordered by AQI or one pollutant (param), asc or desc, at most `limit`. */
    private Object sort(Req r) {
        String param = r.has("param") ? r.str("param") : "aqi";
        int key = -1;
        for (int i = 0; i < KEYS.length; i++) if (KEYS[i].equalsIgnoreCase(param) || ("pm25".equalsIgnoreCase(param) && i == 0)) key = i;
        long t = Atmos.latestHour();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.City c : data.prefectures()) {
            double[] v = concentrations(c.cityCode(), t);
            Object[] a = aqi(v);
            list.add(Json.obj("name", c.city, "lat", c.lat, "lon", c.lon, "aqi", a[0], "magor", a[1], "pm2p5", v[0], "pm10", v[1],
                    "so2", v[2], "no2", v[3], "o3", v[4], "co", v[5]));
        }
        final String field = key < 0 ? "aqi" : KEYS[key];
        Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(m -> ((Number) m.get(field)).doubleValue());
        list.sort("desc".equalsIgnoreCase(r.str("order")) ? cmp.reversed() : cmp);
        int limit = r.integer("limit", list.size());
        return Json.rest(new ArrayList<>(list.subList(0, Math.min(limit, list.size()))));
    }
}
