package com.fensarel.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the photo album (net/api/AlbumService, ImageService, PhotoService). The photos of
 * media.json are the published ones at start; albums the app uploads (multipart: fields and files, videos and video
 * thumbnails) are kept with their files and wait for audit (valid 0); staff (roleInfo != 0) pass (1) or reject (-1)
 * them with a reason; likes are one per user and photo.
 */
public class AlbumApi {
    private final Data data;
    private final Store store;

    public AlbumApi(Server server, Data data) {
        this.data = data;
        this.store = data.store;
        seed();
        server.route("GET", "album/images/all", r -> Json.page(posts(r), 0, 0));
        server.route("GET", "album/images/listByConsumerId", r -> Json.page(images(r.integer("valid", 999), r.str("consumerId"), null, r), 0, 0));
        server.route("GET", "album/images", r -> Json.page(images(r.integer("valid", 1), null, null, r), r.integer("page", 0), r.integer("size", 20)));
        server.route("GET", "album/images/tag", r -> Json.page(images(r.integer("valid", 1), null, r.str("tag"), r), r.integer("page", 0), r.integer("size", 0)));
        server.route("GET", "album/images/bestImage", r -> {
            List<Map<String, Object>> best = images(1, null, "推荐", r);
            return best.isEmpty() ? null : best.get(0);
        });
        server.route("GET", "album/images/app/pro", this::like);
        server.route("GET", "album/audit/auditImage", this::audit);
        server.route("GET", "album/albums/getAlbumCount", r -> {
            int image = 0, video = 0;
            synchronized (store) {
                for (Store.Image im : store.images.values()) {
                    if (!String.valueOf(im.customerId).equals(r.str("customerId")) || im.time < Json.dayOf(Json.now())) continue;   // today's (Beijing day)
                    if (im.videos != null && im.videos.length > 0) video++;
                    else image++;
                }
            }
            return Json.obj("image", image, "video", video);
        });
        server.route("GET", "album/albums/{idcustomer}", this::albums);
        server.route("POST", "album/albums/new", this::upload);
        server.route("GET", "album/tags", r -> {
            List<Object> tags = new ArrayList<>();
            int id = 1;
            for (JsonElement e : Data.arr(data.media, "tags")) {
                JsonObject t = e.getAsJsonObject();
                tags.add(Json.obj("id", id++, "tag", t.get("tag").getAsString(), "star", t.get("star").getAsInt()));
            }
            return Json.page(tags, r.integer("page", 0), r.integer("size", 0));
        });
        server.route("GET", "album/activity", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : Data.arr(data.media, "activities")) {
                JsonObject a = e.getAsJsonObject();
                out.add(Json.obj("name", a.get("name").getAsString(), "image", r.fileUrl(a.get("image").getAsString()),
                        "link", r.fileUrl(a.get("page").getAsString())));
            }
            return out;
        });
    }

    /** The published photos of media.json, dated back from now one a day (staff account of app.json is their publisher). */
    private void seed() {
        long now = System.currentTimeMillis();
        int publisher = store.byUsername(Data.arr(data.app, "staff").get(0).getAsJsonObject().get("username").getAsString()).id;
        int i = 0;
        for (JsonElement e : Data.arr(data.media, "photos")) {
            JsonObject p = e.getAsJsonObject();
            Store.Image im = store.newImage(store.newAlbumId());
            im.customerId = publisher;
            im.valid = 1;
            im.title = p.get("title").getAsString();
            im.brief = p.get("brief").getAsString();
            im.address = p.get("address").getAsString();
            im.wp = p.get("wp").getAsString();
            im.weixin = "app";
            im.path = p.get("image").getAsString();
            im.thumbnail = im.path;
            im.tags = p.get("tags").getAsString();
            im.best = p.get("best").getAsBoolean();
            im.temperature = p.get("temperature").getAsDouble();
            im.winds = p.get("winds").getAsDouble();
            im.windd = p.get("windd").getAsDouble();
            im.time = Json.dayOf(now) - (++i) * Json.DAY + 10 * Json.HOUR;
            for (int k = 0; k < p.get("likes").getAsInt(); k++) im.likes.add(-k - 1);
            if (p.has("videos")) {   // a published post with its pictures and a video
                im.paths = new Gson().fromJson(p.get("paths"), String[].class);
                im.videos = new Gson().fromJson(p.get("videos"), String[].class);
                im.videoThumbnails = new Gson().fromJson(p.get("videoThumbnails"), String[].class);
            }
        }
    }

    /** Images with a state (999 = any), of a customer, with a tag (推荐 = the best ones), newest first. */
    private List<Map<String, Object>> images(int valid, String customerId, String tag, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Image im : store.images.values()) {
                if (valid != 999 && im.valid != valid) continue;
                if (customerId != null && !customerId.equals(String.valueOf(im.customerId))) continue;
                if (tag != null && !tag.isEmpty() && !(tag.equals("推荐") ? im.best : Arrays.asList(tags(im)).contains(tag))) continue;
                out.add(image(im, r));
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        return out;
    }

    /**
     * The review lists: one entry per post (album), its first image with all the post's videos; a state as asked, or
     * with none (the review records) the reviewed posts, passed or refused.
     */
    private List<Map<String, Object>> posts(Req r) {
        Map<Object, Map<String, Object>> posts = new LinkedHashMap<>();
        for (Map<String, Object> m : images(r.has("valid") ? r.integer("valid", 999) : 999, null, null, r)) {
            if (!r.has("valid") && (int) m.get("valid") == 0) continue;
            Map<String, Object> post = posts.putIfAbsent(m.get("albumId"), m);
            if (post == null) continue;
            for (String key : new String[]{"videos", "videoThumbnails"}) {
                List<String> all = new ArrayList<>(Arrays.asList((String[]) post.get(key)));
                all.addAll(Arrays.asList((String[]) m.get(key)));
                post.put(key, all.toArray(new String[0]));
            }
        }
        return new ArrayList<>(posts.values());
    }

    private static String[] tags(Store.Image im) {
        return im.tags == null || im.tags.isEmpty() ? new String[0] : im.tags.split("[,，]");
    }

    private String url(String rel, Req r) {
        return rel == null ? null : rel.startsWith("http") ? rel : r.fileUrl(rel);
    }

    private String[] urls(String[] rels, Req r) {
        if (rels == null) return new String[0];
        String[] out = new String[rels.length];
        for (int i = 0; i < rels.length; i++) out[i] = url(rels[i], r);
        return out;
    }

    /** bean/ImageResponse */
    private Map<String, Object> image(Store.Image im, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", im.id);
        m.put("albumId", im.albumId);
        m.put("title", im.title);
        m.put("brief", im.brief);
        m.put("address", im.address);
        m.put("wp", im.wp);
        m.put("weixin", im.weixin);
        m.put("openid", String.valueOf(im.customerId));
        m.put("path", url(im.path, r));
        m.put("thumbnail", url(im.thumbnail, r));
        m.put("notPassReason", im.notPassReason);
        m.put("time", im.time);
        m.put("valid", im.valid);
        m.put("pro", im.likes.size());
        m.put("best", im.best);
        m.put("temperature", im.temperature);
        m.put("winds", im.winds);
        m.put("windd", im.windd);
        m.put("paths", urls(im.paths, r));
        m.put("videos", urls(im.videos, r));
        m.put("videoThumbnails", urls(im.videoThumbnails, r));
        m.put("tags", tags(im));
        return m;
    }

    /** A like of a photo by a user: pro = already liked (nothing changes); a user id of 0 or less only reads the count. */
    private Object like(Req r) {
        synchronized (store) {
            Store.Image im = store.images.get(r.integer("id", -1));
            if (im == null) return Json.obj("pronum", 0, "pro", false);
            int user = r.integer("userid", 0);
            if (user <= 0) return Json.obj("pronum", im.likes.size(), "pro", false);
            boolean already = !im.likes.add(user);
            return Json.obj("pronum", im.likes.size(), "pro", already);
        }
    }

    /** Staff pass (valid 1, bset > 0 marks it best) or reject (valid -1, with the reason) every image of an album. */
    private Object audit(Req r) {
        synchronized (store) {
            Store.User admin = store.user(r.integer("administratorId", -1));
            if (admin == null || admin.roleInfo == 0) return Json.obj("resultCode", "-1", "resultData", "无审核权限");
            int album = r.integer("albumId", -1), valid = r.integer("valid", 0);
            if (valid != 1 && valid != -1) return Json.obj("resultCode", "-1", "resultData", "审核状态无效");
            int n = 0;
            for (Store.Image im : store.images.values()) {
                if (im.albumId != album) continue;
                im.valid = valid;
                im.notPassReason = valid == -1 ? r.str("reason") : null;
                im.best = valid == 1 && r.integer("bset", 0) > 0;
                n++;
            }
            if (n == 0) return Json.obj("resultCode", "-1", "resultData", "相册不存在");
            store.audits.add(Json.obj("albumId", album, "administratorId", admin.id, "valid", valid, "reason", r.str("reason"),
                    "bset", r.str("bset"), "time", System.currentTimeMillis()));
            return Json.obj("resultCode", "0", "resultData", valid == 1 ? "审核通过" : "审核未通过");
        }
    }

    /** bean/AlbumResponse pages: a customer's albums (one per upload), newest first. */
    private Object albums(Req r) {
        Map<Integer, List<Store.Image>> byAlbum = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.Image im : store.images.values()) {
                if (String.valueOf(im.customerId).equals(r.path("idcustomer"))) byAlbum.computeIfAbsent(im.albumId, k -> new ArrayList<>()).add(im);
            }
        }
        List<Object> out = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(byAlbum.keySet());
        ids.sort(Comparator.reverseOrder());
        for (int id : ids) {
            Store.Image first = byAlbum.get(id).get(0);
            List<Object> imgs = new ArrayList<>();
            for (Store.Image im : byAlbum.get(id)) imgs.add(image(im, r));
            out.add(Json.obj("title", first.title, "address", first.address, "weixin", first.weixin, "wp", first.wp,
                    "temperature", first.temperature, "winds", first.winds, "windd", first.windd, "images", imgs));
        }
        return Json.page(out, r.integer("page", 0), r.integer("size", 10));
    }

    /** A new album from the app: its fields and files; every photo or video becomes an image waiting for audit. */
    private Object upload(Req r) throws Exception {
        int customer = r.integer("customerid", -1);
        synchronized (store) {
            if (store.user(customer) == null) return Json.restError("-1", "用户不存在");
        }
        List<String> files = new ArrayList<>(), videos = new ArrayList<>(), thumbs = new ArrayList<>();
        for (Req.Part p : r.parts) {
            if (p.fileName == null) continue;
            String rel = data.saveUpload(p.fileName, p.bytes);
            if ("videos".equals(p.name)) videos.add(rel);
            else if ("videoThumbnails".equals(p.name)) thumbs.add(rel);
            else files.add(rel);
        }
        if (files.isEmpty() && videos.isEmpty()) return Json.restError("-1", "没有上传文件");
        synchronized (store) {
            int album = store.newAlbumId();
            long now = System.currentTimeMillis();
            List<String> items = new ArrayList<>(files);
            items.addAll(videos);
            for (int i = 0; i < items.size(); i++) {
                Store.Image im = store.newImage(album);
                im.customerId = customer;
                im.valid = 0;
                im.title = r.str("title");
                im.brief = r.str("brief");
                im.address = r.str("address");
                im.wp = r.str("wp");
                im.weixin = r.has("weixin") ? r.str("weixin") : "app";
                im.tags = r.str("tags");
                im.temperature = r.num("temperature", 0);
                im.winds = r.num("winds", 0);
                im.windd = r.num("windd", 0);
                im.lat = r.num("lat", 0);
                im.lon = r.num("lon", 0);
                im.time = now;
                boolean video = i >= files.size();
                int vi = i - files.size();
                im.path = items.get(i);
                im.thumbnail = video ? (vi < thumbs.size() ? thumbs.get(vi) : null) : items.get(i);
                im.paths = files.toArray(new String[0]);
                if (video) {
                    im.videos = new String[]{items.get(i)};
                    im.videoThumbnails = vi < thumbs.size() ? new String[]{thumbs.get(vi)} : new String[0];
                }
            }
            return Json.rest(Json.obj("albumId", album, "count", items.size()));
        }
    }
}
