package com.fensarel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Stand-in for the app's server: the weather it reports, worked out deterministically from the climate of each city
 * (climate.json: monthly normal highs and lows, rain days, rain totals, humidity and wind) and the date and hour, so
 * that forecasts, observations, warnings and air quality of one place and time always agree. Day-to-day weather comes
 * from a province-wide synoptic wave and per-day, per-region hashes; hourly values follow the daily cycle.
 */
public class Atmos {
    /** One day's weather at a city (times are Beijing days). */
    public static class Day {
        public long start;
        public double tmax, tmin, rain, hum, windDir, windSpeed, clouds;
        public int codeDay, codeNight;
        public boolean wet;
    }

    /** One hour's weather at a place. */
    public static class Hour {
        public long time;
        public double temp, hum, pre1h, windDir, windSpeed, windGust, pressure, seaPressure, visibility, clouds, dewPoint;
        public int code;
    }

    private final Data data;

    public Atmos(Data data) {
        this.data = data;
    }

    /** A deterministic number in [0,1) for a key. */
    public static double hash(Object... key) {
        long h = 1125899906842597L;
        for (Object k : key) {
            String s = String.valueOf(k);
            for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
            h = h * 0x9E3779B97F4A7C15L + 0x632BE59BD9B4E019L;
        }
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        return (h >>> 11) / (double) (1L << 53);
    }

    private JsonObject climateOf(String cityCode) {
        JsonObject c = data.climate.getAsJsonObject(Data.cityCode(cityCode));
        return c != null ? c : data.climate.getAsJsonObject("420100");
    }

    /** A monthly normal interpolated between mid-month values for the day. */
    private static double normal(JsonArray months, long dayStart) {
        Calendar cal = Calendar.getInstance(Json.BJ);
        cal.setTimeInMillis(dayStart);
        int m = cal.get(Calendar.MONTH);
        double pos = (cal.get(Calendar.DAY_OF_MONTH) - 15.5) / cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int other = pos >= 0 ? (m + 1) % 12 : (m + 11) % 12;
        return months.get(m).getAsDouble() * (1 - Math.abs(pos)) + months.get(other).getAsDouble() * Math.abs(pos);
    }

    private static int month(long ms) {
        Calendar cal = Calendar.getInstance(Json.BJ);
        cal.setTimeInMillis(ms);
        return cal.get(Calendar.MONTH);
    }

    /** Province-wide temperature anomaly of a day: a 9-day synoptic wave plus day-to-day noise. */
    private static double anomaly(long dayStart) {
        long n = dayStart / Json.DAY;
        return 3.0 * Math.sin(2 * Math.PI * n / 9.0) + (hash("anom", n) - 0.5) * 3.0;
    }

    /** The weather of a city's day. */
    public Day day(String cityCode, long anyTime) {
        long start = Json.dayOf(anyTime);
        long n = start / Json.DAY;
        JsonObject c = climateOf(cityCode);
        String region = Data.cityCode(cityCode);
        int m = month(start);
        Day d = new Day();
        d.start = start;
        double a = anomaly(start) + (hash("city", region, n) - 0.5);
        d.tmax = normal(c.getAsJsonArray("tmax"), start) + a;
        d.tmin = normal(c.getAsJsonArray("tmin"), start) + a * 0.8;
        double rainDays = normal(c.getAsJsonArray("rainDays"), start);
        double rainMm = normal(c.getAsJsonArray("rainMm"), start);
        // wet days are more likely while the synoptic wave is falling (a front passing)
        double wave = Math.cos(2 * Math.PI * n / 9.0);
        double pWet = Math.min(0.9, rainDays / 30.0 * (1 + 0.5 * wave));
        d.wet = hash("wet", region, n) < pWet;
        d.hum = normal(c.getAsJsonArray("hum"), start);
        double u = hash("cloud", region, n);
        if (d.wet) {
            d.rain = Math.round(rainMm / Math.max(1, rainDays) * -Math.log(1 - hash("amount", region, n) * 0.98) * 10) / 10.0;
            d.tmax -= Math.min(6, 2 + d.rain / 10);
            d.tmin += 1;
            d.hum = Math.min(98, d.hum + 12);
            d.clouds = 90;
            boolean summer = m >= 5 && m <= 7;
            if (d.tmax < 3) d.codeDay = d.rain > 5 ? 15 : 14;
            else if (d.tmax < 6 && d.tmin <= 0) d.codeDay = 6;
            else if (d.rain >= 50) d.codeDay = 10;
            else if (d.rain >= 25) d.codeDay = 9;
            else if (summer && hash("thunder", region, n) < 0.5) d.codeDay = d.rain >= 10 ? 4 : 3;
            else if (d.rain >= 10) d.codeDay = 8;
            else d.codeDay = 7;
            d.codeNight = hash("night", region, n) < 0.6 ? d.codeDay : 2;
        } else {
            d.rain = 0;
            d.codeDay = u < 0.35 ? 0 : u < 0.75 ? 1 : 2;
            d.clouds = u < 0.35 ? 10 : u < 0.75 ? 50 : 85;
            boolean winter = m <= 1 || m >= 10;
            if (winter && d.hum > 70 && hash("fog", region, n) < 0.08) d.codeDay = 18;
            double un = hash("cloudNight", region, n);
            d.codeNight = un < 0.45 ? 0 : un < 0.8 ? 1 : 2;
            if (d.codeDay == 0) d.hum -= 8;
        }
        d.windDir = Math.floor(hash("wdir", region, n) * 8) * 45;
        JsonArray wind = c.getAsJsonArray("wind");
        d.windSpeed = Math.round(normal(wind, start) * (0.5 + hash("wspd", region, n) + (d.wet ? 0.4 : 0)) * 10) / 10.0;
        return d;
    }

    private static double cosInterp(double a, double b, double p) {
        return a + (b - a) * (1 - Math.cos(Math.PI * p)) / 2;
    }

    /** The temperature of a city at a time: lows at 06:00, highs at 14:00 Beijing time. */
    public double temperature(String cityCode, long ms) {
        long dayStart = Json.dayOf(ms);
        double fh = (ms - dayStart) / (double) Json.HOUR;
        Day d = day(cityCode, ms);
        if (fh < 6) return cosInterp(day(cityCode, dayStart - Json.DAY).tmax, d.tmin, (fh + 10) / 16);
        if (fh < 14) return cosInterp(d.tmin, d.tmax, (fh - 6) / 8);
        return cosInterp(d.tmax, day(cityCode, dayStart + Json.DAY).tmin, (fh - 14) / 16);
    }

    /** Rain in the hour ending at hourEnd, shared out over the day's wet hours. */
    public double rainInHour(String cityCode, long hourEnd) {
        Day d = day(cityCode, hourEnd - 1);
        if (!d.wet) return 0;
        String region = Data.cityCode(cityCode);
        long n = d.start / Json.DAY;
        double sum = 0, mine = 0;
        int hourIndex = (int) ((hourEnd - 1 - d.start) / Json.HOUR);
        for (int h = 0; h < 24; h++) {
            double w = hash("wetHour", region, n, h);
            w = w < 0.45 ? w : 0;
            sum += w;
            if (h == hourIndex) mine = w;
        }
        return sum == 0 ? 0 : Math.round(d.rain * mine / sum * 10) / 10.0;
    }

    /** The weather of a city (or a station of it, with its altitude and key) for the hour starting at a time. */
    public Hour hour(String cityCode, long ms, double alt, String key) {
        long t = Json.hourOf(ms);
        Day d = day(cityCode, t);
        Hour h = new Hour();
        h.time = t;
        double fh = (t - d.start) / (double) Json.HOUR;
        double noise = key == null ? 0 : (hash("t", key, t / Json.HOUR) - 0.5) * 1.2;
        h.temp = round1(temperature(cityCode, t) - Math.max(0, alt - 30) * 0.0065 + noise);
        h.pre1h = rainInHour(cityCode, t + Json.HOUR);
        if (key != null && h.pre1h > 0) h.pre1h = round1(h.pre1h * (0.6 + 0.8 * hash("p", key, t / Json.HOUR)));
        double hum = d.hum + 12 * Math.cos(2 * Math.PI * (fh - 5) / 24) + (key == null ? 0 : (hash("h", key, t / Json.HOUR) - 0.5) * 6);
        if (h.pre1h > 0) hum = Math.max(hum, 92);
        h.hum = Math.round(Math.max(20, Math.min(100, hum)));
        double diurnal = 0.7 + 0.5 * Math.max(0, Math.sin(Math.PI * (fh - 8) / 12));
        h.windSpeed = round1(d.windSpeed * diurnal * (0.8 + 0.4 * hash("ws", key, t / Json.HOUR)));
        h.windDir = (d.windDir + (hash("wd", key, t / Json.HOUR) - 0.5) * 40 + 360) % 360;
        h.windDir = Math.round(h.windDir);
        h.windGust = round1(h.windSpeed * (1.4 + 0.4 * hash("wg", key, t / Json.HOUR)));
        Calendar cal = Calendar.getInstance(Json.BJ);
        cal.setTimeInMillis(t);
        int doy = cal.get(Calendar.DAY_OF_YEAR);
        h.seaPressure = round1(1016 + 9 * Math.cos(2 * Math.PI * (doy - 15) / 365.0) - anomaly(d.start) * 1.2
                - 1.2 * Math.sin(2 * Math.PI * (fh - 4) / 12) + (hash("pr", key, t / Json.HOUR) - 0.5));
        h.pressure = round1(h.seaPressure * Math.exp(-alt / 8400));
        double vis = 30 - (h.hum - 40) * 0.35;
        if (h.pre1h > 0) vis = Math.min(vis, 8 - Math.min(6, h.pre1h));
        if (d.codeDay == 18 && fh >= 3 && fh < 10) vis = 0.3 + hash("fogv", key, t / Json.HOUR) * 0.8;
        h.visibility = Math.round(Math.max(0.1, vis) * 1000); // metres, as the app reads it
        h.clouds = d.clouds;
        boolean isDay = fh >= 8 && fh < 20;
        h.code = isDay ? d.codeDay : d.codeNight;
        if (d.wet && h.pre1h == 0 && h.code != 2 && h.code != 18) h.code = 2;
        if (!d.wet && h.code == 18 && (fh < 3 || fh >= 10)) h.code = 2;
        double gamma = Math.log(h.hum / 100.0) + 17.62 * h.temp / (243.12 + h.temp);
        h.dewPoint = round1(243.12 * gamma / (17.62 - gamma));
        return h;
    }

    public Hour hour(String cityCode, long ms) {
        return hour(cityCode, ms, 30, null);
    }

    /** The observation of a station for the hour starting at a time. */
    public Hour station(Data.Station s, long ms) {
        return hour(s.admincode, ms, s.alt, s.sid);
    }

    /** The station's rain over the given number of hours before the hour starting at ms (that hour included). */
    public double rainSum(Data.Station s, long ms, int hours) {
        double sum = 0;
        for (int i = 0; i < hours; i++) sum += station(s, ms - i * Json.HOUR).pre1h;
        return round1(sum);
    }

    /** The hour of the latest observation (the current hour). */
    public static long latestHour() {
        return Json.hourOf(System.currentTimeMillis());
    }

    /** Sunrise and sunset (Beijing time, hours of the day) at a point on the day containing ms. */
    public static double[] sun(double lat, double lon, long ms) {
        Calendar cal = Calendar.getInstance(Json.BJ);
        cal.setTimeInMillis(ms);
        int n = cal.get(Calendar.DAY_OF_YEAR);
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + n) / 365.0);
        double phi = Math.toRadians(lat);
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double w = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW))));
        double b = 2 * Math.PI * (n - 81) / 364.0;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 + (120 - lon) / 15 - eot / 60;
        return new double[]{noon - w / 15, noon + w / 15};
    }

    public static String hhmm(double hours) {
        int min = (int) Math.round(hours * 60);
        return String.format("%02d:%02d", min / 60, min % 60);
    }

    public static String weatherText(int code) {
        switch (code) {
            case 0: return "晴";
            case 1: return "多云";
            case 2: return "阴";
            case 3: return "阵雨";
            case 4: return "雷阵雨";
            case 6: return "雨夹雪";
            case 7: return "小雨";
            case 8: return "中雨";
            case 9: return "大雨";
            case 10: return "暴雨";
            case 14: return "小雪";
            case 15: return "中雪";
            case 18: return "雾";
            default: return "-";
        }
    }

    public static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
