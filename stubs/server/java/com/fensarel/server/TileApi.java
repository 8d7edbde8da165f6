package com.fensarel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: image products in time (net/api/TileService, the forest-fire and outdoor indices and
 * the geological-hazard notes of ForecastService/GeologyService). tiles.json gives each series its interval, delay
 * and placeholder frames (PNG files under files/); the frames run back from the latest one due now and are paged as
 * asked; the radar mosaic's times are UTC, the others Beijing time. Geological-hazard notes are written from the rain
 * of the day and the day before.
 */
public class TileApi {
    private final Data data;
    private final Atmos atmos;

    public TileApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "tile/sate/img", r -> {
            JsonObject s = data.tiles.getAsJsonObject("sate");
            List<Map<String, Object>> all = new ArrayList<>();
            for (long t : times(s, 48)) {
                String file = frame(s, t);
                all.add(Json.obj("dt", t, "dtStr", Json.format(t, "yyyy-MM-dd HH:mm"), "channel", s.get("channel").getAsString(),
                        "sate", s.get("sate").getAsString(), "imageUrl", r.fileUrl(file), "fileName", Json.format(t, "yyyyMMddHHmm") + ".png"));
            }
            return Json.pageResult(all, r.integer("page", 1), r.integer("size", 10));
        });
        server.route("GET", "tile_nw/radar/img", r -> {
            JsonObject s = data.tiles.getAsJsonObject("radar");
            String element = r.has("element") ? r.str("element") : "CR";
            List<Map<String, Object>> all = new ArrayList<>();
            boolean known = false;
            for (com.google.gson.JsonElement e : s.getAsJsonArray("elements")) known |= e.getAsString().equals(element);
            if (known) {
                for (long t : times(s, 60)) {
                    all.add(Json.obj("dt", Json.utcClock(t), "dtStr", Json.formatUtc(t, "yyyy-MM-dd HH:mm"), "element", element, "height", r.str("height"),
                            "imageUrl", r.fileUrl(frame(s, t)), "fileName", element + "_" + r.str("region") + "_" + Json.formatUtc(t, "yyyyMMddHHmm") + ".png"));
                }
            }
            return Json.pageResult(all, r.integer("page", 1), r.integer("size", 10));
        });
        server.route("GET", "tile/radar/img", r -> {
            JsonObject s = data.tiles.getAsJsonObject("nowcast");
            long start = times(data.tiles.getAsJsonObject("radar"), 1).get(0);
            long step = s.get("minutes").getAsLong() * 60_000L;
            List<Object> images = new ArrayList<>();
            for (int i = 1; i <= s.get("count").getAsInt(); i++) {
                long t = start + i * step;
                images.add(Json.obj("forecast_dt", t, "url", r.fileUrl(frame(s, t))));
            }
            return Json.obj("start_dt", start, "lon_min", MonitorApi.MIN_LON, "lon_max", MonitorApi.MAX_LON,
                    "lat_min", MonitorApi.MIN_LAT, "lat_max", MonitorApi.MAX_LAT, "images", images);
        });
        server.route("GET", "geological/getForestFire", r -> {
            JsonObject s = data.tiles.getAsJsonObject("forestFire");
            List<Long> times = times(s, 60);
            if (!r.has("dateRange")) return Json.rest(forest(s, times.get(0), r));
            long[] range = range(r.str("dateRange"));
            List<Object> out = new ArrayList<>();
            for (long t : times) if (t >= range[0] && t <= range[1]) out.add(0, forest(s, t, r));
            return Json.rest(out);
        });
        server.route("GET", "geological/getForestIndex", r -> {
            JsonObject all = data.tiles.getAsJsonObject("outdoorIndex");
            JsonObject s = null;   // the app asks by the product's full name, e.g. "旅游气象指数预报"
            for (String k : all.keySet()) if (r.str("imageType").startsWith(k)) s = all.getAsJsonObject(k);
            List<Object> out = new ArrayList<>();
            if (s != null) for (long t : times(s, 7)) out.add(0, forest(s, t, r));
            return Json.rest(out);
        });
        server.route("GET", "geological/getGeological/latest", r -> Json.resultMap(geology(Json.dayOf(System.currentTimeMillis()), r)));
        server.route("GET", "geological/getGeological/now", r -> {
            List<Object> out = new ArrayList<>();
            long today = Json.dayOf(System.currentTimeMillis());
            for (int i = 0; i < 3; i++) out.add(geology(today - i * Json.DAY, r));
            return Json.resultMap(out);
        });
    }

    /** Frame times of a series, newest first: every `minutes`, the latest one `delay` minutes old. */
    static List<Long> times(JsonObject s, int count) {
        long step = s.get("minutes").getAsLong() * 60_000L;
        long latest = System.currentTimeMillis() - s.get("delay").getAsLong() * 60_000L;
        long offset = s.has("offsetMinutes") ? s.get("offsetMinutes").getAsLong() * 60_000L : 0;
        latest = latest - Math.floorMod(latest - offset + 8 * Json.HOUR, step);
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < count; i++) out.add(latest - i * step);
        return out;
    }

    /** The placeholder frame of a series for a time (the frames take turns). */
    static String frame(JsonObject s, long t) {
        JsonArray frames = s.getAsJsonArray("frames");
        long step = s.get("minutes").getAsLong() * 60_000L;
        return frames.get((int) Math.floorMod(t / step, (long) frames.size())).getAsString();
    }

    /** "yyyyMMddHH-yyyyMMddHH" (Beijing time). */
    static long[] range(String s) {
        String[] p = s.split("-");
        long a = Json.parse(p[0], "yyyyMMddHH"), b = p.length > 1 ? Json.parse(p[1], "yyyyMMddHH") : -1;
        return new long[]{a < 0 ? 0 : a, b < 0 ? Long.MAX_VALUE : b};
    }

    private Map<String, Object> forest(JsonObject s, long t, Req r) {
        String file = frame(s, t);
        return Json.obj("id", (int) (t / 60_000L % 100_000_000L), "datetime", t, "imagepath", r.fileUrl(file),
                "filename", s.get("name").getAsString() + "_" + Json.format(t, "yyyyMMddHH") + ".png", "imagetype", s.get("name").getAsString());
    }

    /** bean/geology/GeologyData of a day: issued at 17:00, in force for 24 hours, naming the cities at risk. */
    private Map<String, Object> geology(long day, Req r) {
        long start = day + 17 * Json.HOUR;
        if (start > System.currentTimeMillis()) start -= Json.DAY;
        StringBuilder sb = new StringBuilder();
        int level = 0;
        for (Data.City c : data.prefectures()) {
            double rain = atmos.day(c.adcode, start).rain + atmos.day(c.adcode, start - Json.DAY).rain + atmos.day(c.adcode, start + Json.DAY).rain;
            if (rain >= 25) {
                sb.append(sb.length() == 0 ? "" : "、").append(c.city);
                level = Math.max(level, rain >= 60 ? 2 : 1);
            }
        }
        String cont = sb.length() == 0
                ? Json.format(start, "M月d日") + "20时至次日20时，全省地质灾害气象风险较低，请注意防范局地强降雨引发的地质灾害。"
                : Json.format(start, "M月d日") + "20时至次日20时，" + sb + "部分地区发生地质灾害的气象风险" + (level == 2 ? "较高（橙色预警）" : "较高（黄色预警）") + "，请注意防范滑坡、崩塌、泥石流等地质灾害。";
        JsonObject g = data.tiles.getAsJsonObject("geology");
        return Json.obj("starttime", start, "endtime", start + Json.DAY, "cont", cont,
                "imagepath", r.fileUrl(frame(g, start)), "station", g.get("station").getAsString());
    }
}
