package com.fensarel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's server: the envelopes the app's net layer reads (ResultMap, RestResult, Spring's Page,
 * PageHelper's PageResult), paging of lists, and time formats (Beijing time unless named UTC).
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final TimeZone BJ = TimeZone.getTimeZone("Asia/Shanghai");
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    public static final long HOUR = 3600_000L;
    public static final long DAY = 24 * HOUR;

    private Json() {
    }

    /** An ordered JSON object from key/value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** net/ResultMap: msg "ok" and the result. */
    public static Map<String, Object> resultMap(Object result) {
        return obj("msg", "ok", "result", result);
    }

    /** net/RestResult (and the beans of its shape): resultCode "0" on success. */
    public static Map<String, Object> rest(Object data) {
        return obj("resultCode", "0", "resultMsg", "invoke success.", "success", true, "resultData", data);
    }

    public static Map<String, Object> restError(String code, String msg) {
        return obj("resultCode", code, "resultMsg", msg, "success", false, "resultData", null);
    }

    /** bean/Page (Spring Data): page numbers from 0. */
    public static Map<String, Object> page(List<?> all, int page, int size) {
        if (size <= 0) size = Math.max(1, all.size());
        if (page < 0) page = 0;
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        int totalPages = (all.size() + size - 1) / size;
        return obj("content", new ArrayList<>(all.subList(from, to)), "number", page, "size", size,
                "totalPages", totalPages, "totalElements", all.size(), "last", page >= totalPages - 1);
    }

    /** bean/base/PageResult (PageHelper): page numbers from 1 (0 counts as 1). */
    public static Map<String, Object> pageResult(List<?> all, int pageNum, int size) {
        if (size <= 0) size = Math.max(1, all.size());
        if (pageNum < 1) pageNum = 1;
        int from = Math.min(all.size(), (pageNum - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("list", new ArrayList<>(all.subList(from, to)), "total", all.size(), "pageNum", pageNum,
                "size", size, "hasNextPage", to < all.size());
    }

    public static String format(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(BJ);
        return f.format(new Date(ms));
    }

    public static String formatUtc(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(UTC);
        return f.format(new Date(ms));
    }

    /** Parses a time in Beijing time; -1 when it does not parse. */
    public static long parse(String s, String pattern) {
        return parse(s, pattern, BJ);
    }

    public static long parseUtc(String s, String pattern) {
        return parse(s, pattern, UTC);
    }

    private static long parse(String s, String pattern, TimeZone zone) {
        if (s == null || s.isEmpty()) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setTimeZone(zone);
            f.setLenient(false);
            return f.parse(s.trim()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * An instant as the station and radar answers carry it in epoch ms: the UTC clock's reading taken as Beijing time,
     * 8 hours before the instant (the app adds the 8 hours where it shows it).
     */
    public static long utcClock(long ms) {
        return ms - 8 * HOUR;
    }

    /** The start of the hour containing ms. */
    public static long hourOf(long ms) {
        return ms - Math.floorMod(ms, HOUR);
    }

    /** The moment the warnings are taken at: now, or the epoch ms of the system property weatherapp.server.time when a run names one. */
    public static long now() {
        Long t = Long.getLong("weatherapp.server.time");
        return t != null ? t : System.currentTimeMillis();
    }

    /** Midnight (Beijing time) of the day containing ms. */
    public static long dayOf(long ms) {
        return ms - Math.floorMod(ms + 8 * HOUR, DAY);
    }
}
