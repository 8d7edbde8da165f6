package com.fensarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: service products (documents; net/api/DocumentService and the files they name).
 * documents.json lists each product kind (catalog, name, format, issue hours, how many days between issues, the
 * issuing office, whether local offices issue it per city); the issues of a kind run back from now, newest first, and
 * are paged as asked. A product's file is served by this server: PDFs, images and audio from the placeholder files of
 * the data folder, texts written from the weather of the issue day. A request for a kind asks by catalog and name
 * (either may name the kind's catalog or its own name, as the app's screens pass them either way round).
 */
public class DocumentApi {
    static final int KEEP_DAYS = 60;

    private final Data data;
    private final Atmos atmos;
    private final List<JsonObject> kinds = new ArrayList<>();

    public DocumentApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        for (JsonElement e : Data.arr(data.documents, "kinds")) kinds.add(e.getAsJsonObject());
        server.route("GET", "serviceproduct/product", r -> response(match(r.str("catalog"), r.str("name")), "", r, r.integer("size", 30)));
        server.route("GET", "serviceproduct/localProduct", r -> {
            List<JsonObject> local = new ArrayList<>();
            for (JsonObject k : match(r.str("module"), r.str("name"))) if (k.has("local") && k.get("local").getAsBoolean()) local.add(k);
            return response(local, r.str("area"), r, r.integer("size", 30));
        });
        server.route("GET", "serviceproduct/file/{name}", this::file);
        server.route("GET", "nwapp/share/forecast/{name}", this::file);
        server.route("GET", "serviceproduct/farmProduct", this::farm);
        server.route("GET", "weixinmp/nativeService", this::nativeService);
        server.route("GET", "product/web", this::webPage);
        server.route("GET", "serviceproduct/getLatestWarn", r -> {
            for (Map<String, Object> p : issues(match("", "地质灾害图片"), "", r)) {
                return Json.obj("id", p.get("productId"), "name", p.get("name"), "catalog", p.get("catalog"), "format", p.get("format"),
                        "createTime", p.get("filetime"), "pushTime", p.get("filetime"), "fileName", p.get("filename"),
                        "unit", p.get("unit"), "uploadName", p.get("unit"), "likeName", p.get("name"));
            }
            return null;
        });
    }

    /** The kinds a catalog and name ask for: both on the kind; else by name; else by catalog. */
    List<JsonObject> match(String catalog, String name) {
        List<JsonObject> both = new ArrayList<>(), byName = new ArrayList<>(), byCatalog = new ArrayList<>();
        for (JsonObject k : kinds) {
            String kc = k.get("catalog").getAsString(), kn = k.get("name").getAsString();
            boolean c = catalog.isEmpty() || catalog.equals(kc) || catalog.equals(kn);
            boolean n = name.isEmpty() || name.equals(kc) || name.equals(kn);
            if (c && n) both.add(k);
            if (!name.isEmpty() && name.equals(kn)) byName.add(k);
            if (!catalog.isEmpty() && (catalog.equals(kn) || catalog.equals(kc))) byCatalog.add(k);
        }
        return !both.isEmpty() ? both : !byName.isEmpty() ? byName : byCatalog;
    }

    private Object response(List<JsonObject> matched, String area, Req r, int size) {
        List<Map<String, Object>> all = issues(matched, area, r);
        String frequency = matched.isEmpty() ? "" : matched.get(0).get("everyDays").getAsInt() == 1 ? "每日" : "每" + matched.get(0).get("everyDays").getAsInt() + "日";
        String unit = matched.isEmpty() ? "" : all.isEmpty() ? matched.get(0).get("unit").getAsString() : (String) all.get(0).get("unit");
        return Json.obj("msg", "ok", "data", Json.pageResult(all, r.integer("page", 1), size), "frequency", frequency, "unit", unit);
    }

    /** The issues of the kinds (for a local area, its city's issues), newest first. */
    List<Map<String, Object>> issues(List<JsonObject> matched, String area, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject k : matched) {
            int every = k.get("everyDays").getAsInt();
            boolean local = k.has("local") && k.get("local").getAsBoolean();
            Data.City city = local ? (area.isEmpty() ? data.byCode("420100") : data.byName(area)) : null;
            if (local && city == null) continue;
            int kindIndex = kinds.indexOf(k);
            for (long day = Json.dayOf(now); day > now - KEEP_DAYS * Json.DAY; day -= Json.DAY) {
                long n = (day + 8 * Json.HOUR) / Json.DAY;
                if (Math.floorMod(n + kindIndex, every) != 0) continue;
                for (JsonElement he : k.getAsJsonArray("issueHours")) {
                    long t = day + he.getAsInt() * Json.HOUR;
                    if (t > now) continue;
                    long id = (n % 100000) * 10000 + kindIndex * 100 + he.getAsInt() + (city == null ? 0 : 50);
                    String format = k.get("format").getAsString();
                    String unit = local ? city.city + "气象台" : k.get("unit").getAsString();
                    String base = (local ? city.city.replace("市", "") : "") + k.get("name").getAsString();
                    String fileName = base + "_" + Json.format(t, "yyyyMMddHH") + "." + format;
                    String rel = "product_" + id + (city == null ? "" : "_" + city.adcode) + "." + format;
                    out.add(Json.obj("productId", id, "catalog", k.get("catalog").getAsString(), "name", k.get("name").getAsString(),
                            "nametime", Json.format(t, "yyyy年MM月dd日HH时"), "filename", fileName, "dt", t,
                            "filetime", Json.format(t, "yyyy-MM-dd HH:mm:ss"), "tag", k.has("tag") ? k.get("tag").getAsString() : "",
                            "format", format.toUpperCase(), "url", r.base + "/api/serviceproduct/file/" + rel, "filepath", rel, "unit", unit));
                }
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("dt")).reversed());
        return out;
    }

    /** Decision products issued in [from, to] for the push list (bean/ProductPushResponse.ForecastProductEntityList). */
    List<Object> pushProducts(long from, long to, Req r) {
        List<Object> out = new ArrayList<>();
        List<JsonObject> pushed = new ArrayList<>();
        for (JsonObject k : kinds) if (k.has("push") && k.get("push").getAsBoolean()) pushed.add(k);
        for (Map<String, Object> p : issues(pushed, "", r)) {
            long dt = (Long) p.get("dt");
            if (dt < from || dt > to) continue;
            out.add(Json.obj("id", ((Long) p.get("productId")).intValue(), "datetime", Json.format(dt, "yyyy-MM-dd"),
                    "filename", p.get("filename"), "filepath", p.get("filepath"), "filetime", p.get("filetime")));
        }
        return out;
    }

    /** A product's file: product_ID[_ADCODE].FORMAT, or ...-风险提示.txt beside an image. */
    private Object file(Req r) throws Exception {
        String name = r.path("name");
        boolean risk = name.endsWith("-风险提示.txt");
        String stem = risk ? name.substring(0, name.length() - "-风险提示.txt".length()) : name.substring(0, Math.max(0, name.lastIndexOf('.')));
        String[] parts = stem.replace("product_", "").split("_");
        long id;
        try {
            id = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return new Server.Bytes(404, "text/plain", "no such product".getBytes(StandardCharsets.UTF_8));
        }
        int kindIndex = (int) (id % 10000 / 100);
        int hour = (int) (id % 100) >= 50 ? (int) (id % 100) - 50 : (int) (id % 100);
        long day = (id / 10000) * Json.DAY - 8 * Json.HOUR;
        if (kindIndex >= kinds.size()) return new Server.Bytes(404, "text/plain", "no such product".getBytes(StandardCharsets.UTF_8));
        JsonObject k = kinds.get(kindIndex);
        long t = day + hour * Json.HOUR;
        Data.City city = parts.length > 1 ? data.byCode(parts[1]) : null;
        if (risk) return new Server.Text(riskText(t));
        String format = k.get("format").getAsString();
        if (format.equals("txt")) return new Server.Text(text(k, t, city));
        File f = data.file(k.has("file") ? k.get("file").getAsString() : "docs/placeholder." + format);
        if (f == null) return new Server.Bytes(404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
        return new Server.Bytes(200, Req.contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    /** A text product: a forecast for the province's cities (or one city's counties) from the issue time. */
    String text(JsonObject k, long t, Data.City city) {
        StringBuilder sb = new StringBuilder();
        String unit = city != null ? city.city + "气象台" : k.get("unit").getAsString();
        sb.append(k.get("name").getAsString()).append("\n").append(unit).append(Json.format(t, "yyyy年MM月dd日HH时")).append("发布\n\n");
        List<Data.City> places = new ArrayList<>();
        if (city != null) {
            for (Data.City c : data.cities) if (Data.cityCode(c.adcode).equals(city.adcode)) places.add(c);
        } else places.addAll(data.prefectures());
        for (int i = 0; i < 3; i++) {
            long day = Json.dayOf(t) + i * Json.DAY;
            sb.append(Json.format(day, "M月d日")).append("：\n");
            for (Data.City c : places) {
                Atmos.Day d = atmos.day(c.adcode, day);
                sb.append(c.name()).append("  ").append(Atmos.weatherText(d.codeDay));
                if (d.codeNight != d.codeDay) sb.append("转").append(Atmos.weatherText(d.codeNight));
                sb.append("  ").append(Math.round(d.tmin)).append("～").append(Math.round(d.tmax)).append("℃");
                if (d.rain > 0) sb.append("  降水量").append(d.rain).append("毫米");
                sb.append("\n");
            }
            sb.append("\n");
        }
        if (k.has("note")) sb.append(k.get("note").getAsString()).append("\n");
        return sb.toString();
    }

    /** The risk note beside a geological-hazard image: cities whose rain of the day and the day before is heavy. */
    String riskText(long t) {
        StringBuilder sb = new StringBuilder("地质灾害气象风险提示（" + Json.format(t, "M月d日H时") + "）\n");
        int n = 0;
        for (Data.City c : data.prefectures()) {
            double rain = atmos.day(c.adcode, t).rain + atmos.day(c.adcode, t - Json.DAY).rain;
            if (rain >= 25) {
                sb.append(c.city).append("：前期降水").append(Atmos.round1(rain)).append("毫米，").append(rain >= 50 ? "地质灾害气象风险较高（橙色）" : "有一定风险（黄色）").append("\n");
                n++;
            }
        }
        if (n == 0) sb.append("全省地质灾害气象风险较低，请注意防范局地强降水引发的滑坡、崩塌。\n");
        return sb.toString();
    }

    /** A WEB product (doc/fragments/WebViewFragment): the page of the kinds carrying the tag, their latest issues linked. */
    private Object webPage(Req r) {
        List<JsonObject> tagged = new ArrayList<>();
        for (JsonObject k : kinds) if (k.has("tag") && k.get("tag").getAsString().equals(r.str("tag"))) tagged.add(k);
        if (tagged.isEmpty()) return new Server.Bytes(404, "text/html; charset=utf-8", "<html><body>没有该产品</body></html>".getBytes(StandardCharsets.UTF_8));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
        html.append(tagged.get(0).get("name").getAsString()).append("</title></head><body><h3>").append(tagged.get(0).get("name").getAsString())
                .append("</h3><p>").append(tagged.get(0).get("unit").getAsString()).append("</p><ul>");
        int n = 0;
        for (Map<String, Object> p : issues(tagged, "", r)) {
            if (n++ >= 10) break;
            html.append("<li><a href=\"").append(p.get("url")).append("\">").append(p.get("nametime")).append("</a></li>");
        }
        html.append("</ul></body></html>");
        return new Server.Bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** bean/LocalServiceEntity: a city's local agricultural and geological-hazard products (PDFs, opened by PdfActivity), newest first. */
    private Object nativeService(Req r) {
        Data.City city = data.byName(r.str("city"));
        if (city == null) return Json.restError("-1", "没有该城市的本地服务: " + r.str("city"));
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        String[][] sections = {{"农业气象", "本地预报", "农业气象"}, {"地质灾害", "本地预报", "地质灾害气象风险预警"}};
        for (String[] s : sections) {
            List<Object> files = new ArrayList<>();
            for (Map<String, Object> p : issues(match(s[1], s[2]), city.name(), r)) {
                if (files.size() >= 10) break;
                files.add(Json.obj("filename", p.get("filename"), "path", p.get("url"), "time", p.get("filetime")));
            }
            out.put(s[0], files);
        }
        return Json.rest(out);
    }

    /** bean/FarmProductResponse: the agricultural kinds, each with its latest issues as links. */
    private Object farm(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject k : kinds) {
            if (!"农业气象".equals(k.get("catalog").getAsString())) continue;
            List<Object> links = new ArrayList<>();
            List<JsonObject> one = new ArrayList<>();
            one.add(k);
            for (Map<String, Object> p : issues(one, "", r)) {
                if (links.size() >= 5) break;
                links.add(Json.obj("name", p.get("filename"), "type", p.get("format"), "link", p.get("url"), "time", p.get("filetime")));
            }
            out.add(Json.obj("name", k.get("name").getAsString(), "type", k.get("format").getAsString(), "link", links));
        }
        return Json.rest(out);
    }
}
