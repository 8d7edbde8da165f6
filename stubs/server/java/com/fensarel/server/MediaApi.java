package com.fensarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: media and information (net/api/VideoService, WeChatNewsService, WeiboService,
 * ScenicInfoService, LocalService and UpdateService) from media.json and app.json: video programmes whose live state
 * follows their daily schedule, news feeds dated back from today at the feed's pace and cut to the days asked, the
 * weibo page of the nearest city's observatory, scenic spots nearest a point or inside a box, a city's local service
 * files, and the app's latest release.
 */
public class MediaApi {
    private final Data data;

    public MediaApi(Server server, Data data) {
        this.data = data;
        server.route("GET", "album/menus", this::videos);
        server.route("GET", "weixinmp/getChinaweather", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : feed("chinaweather", r.integer("days", 3), r)) {
                out.add(Json.obj("title", n.get("title"), "link", n.get("url"), "date", n.get("dt")));
            }
            return Json.rest(out);
        });
        server.route("GET", "weixinmp/getWeixinmp", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : feed("weixinmp", r.integer("days", 7), r)) {
                out.add(Json.obj("title", n.get("title"), "url", n.get("url"), "thumbUrl", n.get("thumbUrl"),
                        "date", Json.format((Long) n.get("dt"), "yyyy-MM-dd")));
            }
            return Json.obj("msg", "ok", "main", out);
        });
        server.route("GET", "weixinmp/getWeibo", r -> {
            Data.City c = data.nearestCity(r.num("lat", 30.593), r.num("lon", 114.305));
            JsonObject weibo = data.media.getAsJsonObject("weibo");
            JsonElement page = weibo.get(c.cityCode());
            return Json.rest(r.fileUrl(page != null ? page.getAsString() : weibo.get("420000").getAsString()));
        });
        server.route("GET", "scenery/getScenicPic", r -> {
            double lat = r.num("lat", 30.593), lon = r.num("lon", 114.305);
            List<Map<String, Object>> all = scenic(r);
            all.sort(Comparator.comparingDouble(m -> Data.distance(lat, lon, Double.parseDouble((String) m.get("lat")), Double.parseDouble((String) m.get("lon")))));
            int limit = r.integer("limit", all.size());
            return Json.obj("msg", "ok", "result", new ArrayList<>(all.subList(0, Math.min(Math.max(0, limit), all.size()))));
        });
        server.route("GET", "scenery/nationwideScenic", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : scenic(r)) {
                double lat = Double.parseDouble((String) m.get("lat")), lon = Double.parseDouble((String) m.get("lon"));
                if (lat >= r.num("lat_min", -90) && lat <= r.num("lat_max", 90) && lon >= r.num("lon_min", -180) && lon <= r.num("lon_max", 180)) out.add(m);
            }
            return Json.obj("msg", "ok", "result", out);
        });
        server.route("GET", "update/checkUpdate", r -> {
            JsonObject u = data.app.getAsJsonObject("update");
            return Json.obj("versionCode", u.get("versionCode").getAsInt(), "version", u.get("version").getAsString(),
                    "versionDesc", u.get("versionDesc").getAsString(), "url", r.fileUrl(u.get("file").getAsString()),
                    "md5", u.get("md5").getAsString(), "size", u.get("size").getAsString(), "ignored", false);
        });
    }

    /** Video programmes: 正在直播 while today's slot runs, else 历史直播, the latest slot that is over (today's or yesterday's). */
    private Object videos(Req r) {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : Data.arr(data.media, "videos")) {
            JsonObject v = e.getAsJsonObject();
            long start = Json.dayOf(now) + (long) (v.get("startHour").getAsDouble() * Json.HOUR);
            if (now < start) start -= Json.DAY;
            long end = start + v.get("minutes").getAsLong() * 60_000L;
            String state = now < end ? "正在直播" : "历史直播";
            out.add(Json.obj("state", state, "name", v.get("name").getAsString() + (state.equals("历史直播") ? Json.format(start, "（M月d日）") : ""),
                    "image", r.fileUrl(v.get("image").getAsString()), "link", r.fileUrl(v.get("page").getAsString())));
        }
        return out;
    }

    /** A news feed: its items dated back from today at perDay items a day, within the last `days` days, newest first. */
    private List<Map<String, Object>> feed(String name, int days, Req r) {
        JsonObject f = data.media.getAsJsonObject(name);
        int perDay = f.get("perDay").getAsInt();
        long today = Json.dayOf(System.currentTimeMillis());
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : f.getAsJsonArray("items")) {
            JsonObject n = e.getAsJsonObject();
            long dt = today - (i / perDay) * Json.DAY + (long) (n.get("hour").getAsDouble() * Json.HOUR);
            if (dt > System.currentTimeMillis()) dt -= Json.DAY;
            i++;
            if (dt < today - (days - 1L) * Json.DAY) continue;
            out.add(Json.obj("title", n.get("title").getAsString(), "url", r.fileUrl(n.get("page").getAsString()),
                    "thumbUrl", n.has("thumb") ? r.fileUrl(n.get("thumb").getAsString()) : "", "dt", dt));
        }
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("dt")).reversed());
        return out;
    }

    private List<Map<String, Object>> scenic(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : Data.arr(data.media, "scenic")) {
            JsonObject s = e.getAsJsonObject();
            List<String> imgs = new ArrayList<>();
            for (JsonElement im : s.getAsJsonArray("images")) imgs.add(r.fileUrl(im.getAsString()));
            out.add(Json.obj("name", s.get("name").getAsString(), "descri", s.get("descri").getAsString(),
                    "imgpath", imgs.toArray(new String[0]), "lat", s.get("lat").getAsString(), "lon", s.get("lon").getAsString()));
        }
        return out;
    }
}
