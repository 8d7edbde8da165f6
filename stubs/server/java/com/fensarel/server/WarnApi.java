package com.fensarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: weather warnings (net/api/WarnService, ForecastService.getWarnData, and
 * UserService.updateRelation under warn/). Warnings are issued by the rules of warnings.json (type, measure, level
 * thresholds, texts and defence guides) from the weather {@link Atmos} gives each city for each day: a city's
 * observatory (pid 82) issues one, the county nearest the city seat relays it (pid 83), and the provincial
 * observatory (pid 81) issues one when three or more cities have the same type that day. A warning is in force for
 * its valid hours from the issue time. History runs back 90 days.
 */
public class WarnApi {
    static final int HISTORY_DAYS = 90;

    /** One issued warning. */
    static class Warn {
        int id;
        String type, level, admincode, area, station, pid, content, guide;
        long start, end;
        double lat, lon;
        Data.City city;

        String warntype() {
            return type + level + "预警";
        }
    }

    private final Data data;
    private final Atmos atmos;
    private final Map<Long, List<Warn>> byDay = new LinkedHashMap<>();
    private DocumentApi documents;

    public WarnApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "warn/getLatestWarn", r -> {
            long now = Json.now();
            List<Object> out = new ArrayList<>();
            for (Warn w : inForce(now)) if (matches(w, r.str("admincode"), r.str("city"))) out.add(forecast(w));
            return out;
        });
        server.route("GET", "warn/getAPPWarn", r -> {
            List<Object> out = new ArrayList<>();
            for (Warn w : history(r.str("time"))) {
                if (w.warntype().contains(r.str("type")) && (!r.has("admincode") || matches(w, r.str("admincode"), null))) out.add(forecast(w));
            }
            return Json.page(out, r.integer("page", 0), r.integer("size", 10));
        });
        server.route("GET", "warn/getPCCWarn", r -> {
            List<Object> out = new ArrayList<>();
            for (Warn w : history(r.str("time"))) if (w.warntype().contains(r.str("type"))) out.add(forecast(w));
            return out;
        });
        server.route("GET", "warn/getWarnByID/{id}", r -> {
            int id = Integer.parseInt(r.path("id"));
            for (Warn w : history("")) if (w.id == id) return forecast(w);
            return null;
        });
        server.route("GET", "warn/getWarnData", this::metro);
        server.route("GET", "warn/productPush", r -> {
            // a push goes to a receiver once: what was issued since its last delivery (at most the last day)
            long now = Json.now(), from = now - Json.DAY;
            synchronized (data.store) {
                Long last = data.store.pushed.put(r.str("auroraId"), now);
                if (last != null) from = Math.max(from, last);
            }
            return push(r.str("adminCodes"), from, now, true, r);
        });
        server.route("GET", "warn/selectPushRecord", r -> {
            long start = Json.parse(r.str("startTime"), "yyyy-MM-dd");
            long end = Json.parse(r.str("endTime"), "yyyy-MM-dd");
            if (start < 0) start = Json.now() - 30 * Json.DAY;
            end = end < 0 ? Json.now() : Math.min(Json.now(), end + Json.DAY);
            String codes = "420100";
            synchronized (data.store) {
                for (Map<String, Object> rel : data.store.relations.values()) {
                    if (r.str("auroraId").equals(rel.get("auroraId")) && rel.get("adminCodes") != null) codes = (String) rel.get("adminCodes");
                }
            }
            return push(codes, start, end, false, r);
        });
        server.route("POST", "warn/updateRelation", r -> {
            if (!r.has("telephoneIdentity")) return Json.restError("-1", "缺少设备标识");
            Map<String, Object> rel = Json.obj("telephoneIdentity", r.str("telephoneIdentity"), "username", r.str("username"),
                    "auroraId", r.str("auroraId"), "adminCodes", r.str("adminCodes"), "time", Json.now());
            synchronized (data.store) {
                data.store.relations.put(r.str("telephoneIdentity"), rel);
            }
            return Json.rest(null);
        });
    }

    void setDocuments(DocumentApi documents) {
        this.documents = documents;
    }

    /** The warnings issued on the Beijing day starting at dayStart. */
    synchronized List<Warn> issued(long dayStart) {
        List<Warn> cached = byDay.get(dayStart);
        if (cached != null) return cached;
        List<Warn> out = new ArrayList<>();
        long n = dayStart / Json.DAY;
        int ruleIndex = 0;
        for (JsonElement re : Data.arr(data.warnings, "rules")) {
            JsonObject rule = re.getAsJsonObject();
            List<Warn> cityWarns = new ArrayList<>();
            String topLevel = null;
            int top = -1;
            for (Data.City c : data.prefectures()) {
                Atmos.Day d = atmos.day(c.adcode, dayStart);
                double v = measure(rule.get("measure").getAsString(), c, d);
                int level = -1;
                for (int i = 0; i < rule.getAsJsonArray("levels").size(); i++) {
                    if (v >= rule.getAsJsonArray("levels").get(i).getAsJsonObject().get("min").getAsDouble()) level = i;
                }
                if (level < 0) continue;
                String levelName = rule.getAsJsonArray("levels").get(level).getAsJsonObject().get("level").getAsString();
                long start = dayStart + (rule.get("issueHour").getAsInt() * 60 + (long) (Atmos.hash("issue", c.adcode, n) * 120)) * 60_000L;
                Warn w = warn(rule, levelName, c, c.adcode, c.city + "气象台", "82", start, v);
                w.id = (int) ((n % 100000) * 1000 + ruleIndex * 100 + cityIndex(c) * 2);
                cityWarns.add(w);
                Data.City county = nearestCounty(c);
                if (county != null) {
                    Warn cw = warn(rule, levelName, county, county.adcode, county.county + "气象台", "83", start + 30 * 60_000L, v);
                    cw.id = w.id + 1;
                    cityWarns.add(cw);
                }
                if (level > top) {
                    top = level;
                    topLevel = levelName;
                }
            }
            out.addAll(cityWarns);
            if (cityWarns.stream().filter(w -> "82".equals(w.pid)).count() >= 3) {
                Data.City wuhan = data.byCode("420100");
                long start = dayStart + rule.get("issueHour").getAsInt() * Json.HOUR - 30 * 60_000L;
                Warn pw = warn(rule, topLevel, wuhan, "420000", "湖北省气象台", "81", start, Double.NaN);
                pw.area = "我省";
                pw.content = fill(rule.get("content").getAsString(), pw, "全省大部");
                pw.id = (int) ((n % 100000) * 1000 + ruleIndex * 100 + 99);
                out.add(pw);
            }
            ruleIndex++;
        }
        out.sort(Comparator.comparingLong(w -> w.start));
        byDay.put(dayStart, out);
        return out;
    }

    private int cityIndex(Data.City c) {
        return data.prefectures().indexOf(c);
    }

    private Data.City nearestCounty(Data.City c) {
        Data.City best = null;
        double bestD = Double.MAX_VALUE;
        for (Data.City k : data.cities) {
            if (k.county == null || k.county.isEmpty() || !Data.cityCode(k.adcode).equals(c.adcode)) continue;
            double d = Data.distance(c.lat, c.lon, k.lat, k.lon);
            if (d < bestD) {
                bestD = d;
                best = k;
            }
        }
        return best;
    }

    private double measure(String m, Data.City c, Atmos.Day d) {
        switch (m) {
            case "rain": return d.rain;
            case "tmax": return d.tmax;
            case "coldDrop": return atmos.day(c.adcode, d.start - Json.DAY).tmin - d.tmin;
            case "frost": return -d.tmin;
            case "fog": return d.codeDay == 18 ? 1 : 0;
            case "wind": return d.windSpeed * 1.6;
            case "thunder": return d.codeDay == 4 ? 1 + d.rain / 50 : 0;
            case "snow": return d.codeDay == 14 || d.codeDay == 15 ? d.rain : 0;
            default: return Double.NEGATIVE_INFINITY;
        }
    }

    private Warn warn(JsonObject rule, String level, Data.City place, String admincode, String station, String pid, long start, double v) {
        Warn w = new Warn();
        w.type = rule.get("type").getAsString();
        w.level = level;
        w.admincode = admincode;
        w.city = place;
        w.area = place.name();
        w.station = station;
        w.pid = pid;
        w.start = start;
        w.end = start + rule.get("validHours").getAsLong() * Json.HOUR;
        w.lat = place.lat;
        w.lon = place.lon;
        w.guide = rule.get("guide").getAsString();
        w.content = fill(rule.get("content").getAsString(), w, Double.isNaN(v) ? "" : String.valueOf(Math.round(v)));
        return w;
    }

    private static String fill(String template, Warn w, String value) {
        return template.replace("{station}", w.station).replace("{time}", Json.format(w.start, "M月d日H时m分"))
                .replace("{area}", w.area).replace("{level}", w.level).replace("{value}", value);
    }

    List<Warn> inForce(long now) {
        List<Warn> out = new ArrayList<>();
        long today = Json.dayOf(now);
        for (int i = 3; i >= 0; i--) for (Warn w : issued(today - i * Json.DAY)) if (w.start <= now && now < w.end) out.add(w);
        return out;
    }

    /** Warnings issued within "yyyyMMddHHmmss-yyyyMMddHHmmss" (Beijing time), or within the history when empty; newest first. */
    List<Warn> history(String range) {
        long now = Json.now();
        long from = now - HISTORY_DAYS * Json.DAY, to = now;
        if (range != null && range.contains("-")) {
            long a = Json.parse(range.substring(0, range.indexOf('-')), "yyyyMMddHHmmss");
            long b = Json.parse(range.substring(range.indexOf('-') + 1), "yyyyMMddHHmmss");
            if (a >= 0) from = Math.max(from, a);
            if (b >= 0) to = Math.min(to, b);
        }
        List<Warn> out = new ArrayList<>();
        for (long d = Json.dayOf(from); d <= to; d += Json.DAY) {
            for (Warn w : issued(d)) if (w.start >= from && w.start <= to) out.add(w);
        }
        out.sort(Comparator.comparingLong((Warn w) -> w.start).reversed());
        return out;
    }

    /** A warning concerns an area given by admin code(s) (city codes take their counties, 42xxxx codes the province's) or city name. */
    boolean matches(Warn w, String admincodes, String cityName) {
        if ((admincodes == null || admincodes.isEmpty()) && (cityName == null || cityName.isEmpty())) return true;
        if (admincodes != null && !admincodes.isEmpty()) {
            for (String code : admincodes.split(",")) {
                code = code.trim();
                if (code.isEmpty()) continue;
                if (w.admincode.equals("420000") && code.startsWith("42")) return true;
                if (w.admincode.equals(code) || Data.cityCode(w.admincode).equals(code) || Data.cityCode(code).equals(w.admincode)) return true;
            }
            return false;
        }
        Data.City c = data.byName(cityName);
        return c != null && (w.admincode.equals("420000") || Data.cityCode(w.admincode).equals(c.cityCode()));
    }

    /** bean/warn/WarningForecast; its warntype is the signal's full name ("大雾黄色预警信号"), as the app's screens read it. */
    Map<String, Object> forecast(Warn w) {
        return Json.obj("warnid", w.id, "admincode", w.admincode, "area", w.area, "title", w.station + "发布" + w.warntype() + "信号",
                "warntype", w.warntype() + "信号", "content", w.content, "guide", w.guide, "pid", w.pid, "weatherstation", w.station,
                "starttime", w.start, "forecasttime", w.end);
    }

    /** bean/MetroWarnReponse for warnings issued between startTime and endTime (yyyyMMddHHmmss), filtered by class, type and rank. */
    private Object metro(Req r) {
        List<Object> out = new ArrayList<>();
        String range = r.has("startTime") || r.has("endTime") ? r.str("startTime") + "-" + r.str("endTime") : "";
        String rank = r.str("administrateRank");
        for (Warn w : history(range)) {
            // "全部" (the spinners' first entry) asks for every class or type
            if (r.has("warnClass") && !"全部".equals(r.str("warnClass")) && !w.level.contains(r.str("warnClass"))) continue;
            if (r.has("warnType") && !"全部".equals(r.str("warnType")) && !w.type.contains(r.str("warnType"))) continue;
            if (!rank.isEmpty() && !rank.equals(w.pid)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sid", String.valueOf(w.id));
            m.put("pid", w.pid);
            m.put("warntype", w.type);
            m.put("warnclass", w.level);
            m.put("content", w.content);
            m.put("effect_area", w.area);
            m.put("ptime", Json.format(w.start, "yyyy-MM-dd HH:mm:ss"));
            m.put("stime", Json.format(w.start, "yyyy-MM-dd HH:mm:ss"));
            m.put("ftime", Json.format(w.end, "yyyy-MM-dd HH:mm:ss"));
            m.put("pdepart", w.station);
            m.put("name_sign", w.warntype() + "信号");
            m.put("name_key", w.type);
            m.put("name_fst", w.station);
            m.put("name_chief", "值班首席");
            m.put("staids", w.admincode);
            m.put("stationNum", w.admincode);
            m.put("stationName", w.area);
            m.put("latitude", w.lat);
            m.put("longitude", w.lon);
            m.put("hour_future", (int) ((w.end - w.start) / Json.HOUR));
            m.put("hour_past", 0);
            m.put("issue", 1);
            m.put("value_future", w.content);
            out.add(m);
        }
        return out;
    }

    /** bean/ProductPushResponse: warnings for the codes and the decision products issued in [from, to]. */
    private Object push(String adminCodes, long from, long to, boolean inForceOnly, Req r) {
        List<Object> warns = new ArrayList<>();
        List<Warn> list = inForceOnly ? inForce(to) : history(Json.format(from, "yyyyMMddHHmmss") + "-" + Json.format(to, "yyyyMMddHHmmss"));
        for (Warn w : list) if (matches(w, adminCodes, null) && w.start >= from) warns.add(forecast(w));
        List<Object> products = documents == null ? new ArrayList<>() : documents.pushProducts(from, to, r);
        return Json.obj("warningForecastList", warns, "forecastProductEntityList", products);
    }
}
