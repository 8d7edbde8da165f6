package com.fensarel.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server: what the app has sent it, kept in memory for the life of the server -- registered
 * users (the password as the app sends it, already hashed by the app), feedback, uploaded albums and their images,
 * likes, audits, sign-ins and point flows, lottery draws, and warning relations of devices.
 */
public class Store {
    public static class User {
        public int id;
        public String username, email, password, nickname, mobile, qq, weibo, weixin, avatar, sex, originData;
        public int roleInfo;
        public double points;
        public Long latestSignIn;
        public final List<Map<String, Object>> flows = new ArrayList<>();
        public final List<Map<String, Object>> draws = new ArrayList<>();
    }

    public static class Image {
        public int id, albumId, customerId, valid;
        public String title, brief, address, wp, weixin, path, thumbnail, notPassReason, tags;
        public String[] paths, videos, videoThumbnails;
        public long time;
        public boolean best;
        public double temperature, winds, windd, lat, lon;
        public final Set<Integer> likes = new HashSet<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final Map<Integer, Image> images = new LinkedHashMap<>();
    public final List<Map<String, Object>> audits = new ArrayList<>();
    public final Map<String, Map<String, Object>> relations = new LinkedHashMap<>();
    /** The last time pushes were delivered to a receiver (JPush registration id / user id). */
    public final Map<String, Long> pushed = new LinkedHashMap<>();
    private int nextUser = 1001;
    private int nextImage = 1;
    private int nextAlbum = 1;

    public synchronized User newUser() {
        User u = new User();
        u.id = nextUser++;
        u.roleInfo = 0;
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User byUsername(String name) {
        for (User u : users.values()) {
            if (name != null && (name.equals(u.username) || name.equals(u.mobile) || name.equals(u.email))) return u;
        }
        return null;
    }

    public synchronized int newAlbumId() {
        return nextAlbum++;
    }

    public synchronized Image newImage(int albumId) {
        Image im = new Image();
        im.id = nextImage++;
        im.albumId = albumId;
        images.put(im.id, im);
        return im;
    }

    /** Adds a point flow and changes the balance. */
    public synchronized void addPoints(User u, String name, double change, long time) {
        u.points += change;
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("name", name);
        flow.put("changePoints", change);
        flow.put("createTime", time);
        u.flows.add(0, flow);
    }
}
