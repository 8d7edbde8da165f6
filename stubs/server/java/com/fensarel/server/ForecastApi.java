package com.fensarel.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: forecasts for a point (net/api/ForecastService and CurrentService.getOnHourGrid),
 * from the weather of the nearest city or county, with times running from now: 3-hourly (72 h), 3-hourly grid (72 h),
 * daily grid (10 days), the one-hour grid, 2-hour rain nowcast in 5-minute steps, its tip text, dress advice and the
 * time of the latest forecast file.
 */
public class ForecastApi {
    private static final String[][] DRESS = {
            {"炎热", "天气炎热，宜穿短衫、短裙、短裤、薄型T恤衫等清凉夏季服装。"},
            {"热", "天气热，宜穿短衫、短裙、短套装、T恤等夏季服装。"},
            {"舒适", "天气舒适，宜穿单层棉麻面料的短套装、T恤衫、薄牛仔衫裤、休闲服等。"},
            {"较舒适", "建议着薄外套、开衫牛仔衫裤等服装，年老体弱者应适当添加衣物。"},
            {"较冷", "建议着厚外套加毛衣等服装，年老体弱者宜着大衣、呢外套加羊毛衫。"},
            {"冷", "天气冷，建议着棉服、羽绒服、皮夹克加羊毛衫等冬季服装。"},
            {"寒冷", "天气寒冷，建议着厚羽绒服、毛皮大衣加厚毛衣等隆冬服装，注意防寒保暖。"},
            {"严寒", "天气严寒，外出请穿厚羽绒服、戴帽子手套围巾，尽量减少户外停留。"}};

    private final Data data;
    private final Atmos atmos;

    public ForecastApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "forecast/hour", r -> message(r, 3, 24));
        server.route("GET", "forecast/hourGrid", r -> message(r, 3, 24));
        server.route("GET", "forecast/dailyGrid", this::daily);
        server.route("GET", "forecast/oneHourGrid", this::oneHourGrid);
        server.route("GET", "forecast/radar", this::radar);
        server.route("GET", "forecast/radar/tip", r -> new Server.Text(tip(r)));
        server.route("GET", "forecast/dressAdvice", this::dress);
        server.route("GET", "forecast/latestFile", r -> {
            String file = r.str("file");
            long now = System.currentTimeMillis();
            long issued;
            if ("dailyGrid".equals(file)) issued = latestIssue(now, 12, 8);       // 08:00 and 20:00
            else if ("hourGrid".equals(file)) issued = latestIssue(now, 3, 2);   // every 3 hours from 02:00
            else issued = Json.hourOf(now);
            return Json.rest(Json.format(issued, "yyyy-MM-dd HH:mm:ss"));
        });
    }

    /** The latest issue time at or before now, issues every `step` hours from `first` o'clock Beijing time. */
    static long latestIssue(long now, int step, int first) {
        long t = Json.hourOf(now);
        while (true) {
            int hour = (int) (((t - Json.dayOf(t)) / Json.HOUR));
            if (Math.floorMod(hour - first, step) == 0) return t;
            t -= Json.HOUR;
        }
    }

    private Map<String, Object> head(Req r, Data.City c) {
        return Json.obj("msg", "ok", "id", c.adcode, "name", c.name(),
                "coord", Json.obj("lat", r.num("lat", c.lat), "lon", r.num("lon", c.lon)), "local", CurrentApi.local(c));
    }

    private Data.City city(Req r) {
        return data.nearestCity(r.num("lat", 30.593), r.num("lon", 114.305));
    }

    /** bean/forecast/Message: `count` steps of `step` hours from the period (00, 03, ... 21 o'clock) that holds now. */
    private Object message(Req r, int step, int count) {
        Data.City c = city(r);
        Map<String, Object> out = head(r, c);
        List<Object> list = new ArrayList<>();
        long t0 = Json.hourOf(System.currentTimeMillis());
        t0 -= Math.floorMod((t0 - Json.dayOf(t0)) / Json.HOUR, step) * Json.HOUR;
        for (int i = 0; i < count; i++) {
            long t = t0 + i * step * Json.HOUR;
            Atmos.Hour h = atmos.hour(c.adcode, t);
            Atmos.Day d = atmos.day(c.adcode, t);
            double pre = 0;
            for (int k = 0; k < step; k++) pre += atmos.rainInHour(c.adcode, t + (k + 1) * Json.HOUR);
            list.add(Json.obj("dt", t, "dtstr", Json.format(t, "yyyy-MM-dd HH:mm:ss"),
                    "main", Json.obj("temperature", h.temp, "temp_max", Atmos.round1(d.tmax), "temp_min", Atmos.round1(d.tmin), "humidity", h.hum),
                    "rain", Json.obj("pre", Atmos.round1(pre)),
                    "weather", Json.obj("weatherCode", h.code, "weatherMsg", Atmos.weatherText(h.code)),
                    "wind", Json.obj("direction", h.windDir, "speed", h.windSpeed)));
        }
        out.put("list", list);
        return out;
    }

    /** bean/forecast/MessageDay: 10 days from today. */
    private Object daily(Req r) {
        Data.City c = city(r);
        Map<String, Object> out = head(r, c);
        List<Object> list = new ArrayList<>();
        long today = Json.dayOf(System.currentTimeMillis());
        for (int i = 0; i < 10; i++) {
            Atmos.Day d = atmos.day(c.adcode, today + i * Json.DAY);
            list.add(Json.obj("dt", d.start, "dtstr", Json.format(d.start, "yyyy-MM-dd HH:mm:ss"),
                    "rain", Json.obj("pre", d.rain), "clouds", Json.obj("all", d.clouds),
                    "main", Json.obj("temperature", Atmos.round1((d.tmax + d.tmin) / 2), "temp_max", Atmos.round1(d.tmax),
                            "temp_min", Atmos.round1(d.tmin), "humidity", Math.round(d.hum)),
                    "wind", Json.obj("direction", d.windDir, "speed", d.windSpeed),
                    "weatherDay", Json.obj("weatherDayCode", d.codeDay, "weatherNightCode", d.codeNight)));
        }
        out.put("list", list);
        return out;
    }

    /** bean/current/HourGridMessage: the next 24 hours, hour as "HH" (Beijing time). */
    private Object oneHourGrid(Req r) {
        Data.City c = city(r);
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long t0 = Json.hourOf(now) + Json.HOUR;
        for (int i = 0; i < 24; i++) {
            long t = t0 + i * Json.HOUR;
            Atmos.Hour h = atmos.hour(c.adcode, t);
            list.add(Json.obj("dt", t, "dtstr", Json.format(t, "yyyy-MM-dd HH:mm:ss"), "hour", Json.format(t, "HH"),
                    "temperature", String.valueOf(Math.round(h.temp)), "weatherCode", h.code));
        }
        return Json.obj("msg", "ok", "coord", Json.obj("lat", r.num("lat", c.lat), "lon", r.num("lon", c.lon)), "list", list,
                "updateTime", Json.format(Json.hourOf(now), "yyyy-MM-dd HH:mm:ss"));
    }

    /** 5-minute rain over the next 2 hours, spread from the hourly rain of the nearest city. */
    private List<Map<String, Object>> nowcast(Data.City c) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long t0 = now - Math.floorMod(now, 5 * 60_000L) + 5 * 60_000L;
        for (int i = 0; i < 24; i++) {
            long t = t0 + i * 5 * 60_000L;
            double hourly = atmos.rainInHour(c.adcode, Json.hourOf(t) + Json.HOUR);
            double share = hourly == 0 ? 0 : hourly / 12 * (0.5 + Atmos.hash("5min", c.adcode, t / 300_000L));
            list.add(Json.obj("dtstr", Json.format(t, "yyyy-MM-dd HH:mm:ss"), "dt", t, "pre5min", Atmos.round1(share * 10) / 10.0));
        }
        return list;
    }

    private Object radar(Req r) {
        Data.City c = city(r);
        return Json.obj("msg", "ok", "coord", Json.obj("lat", r.num("lat", c.lat), "lon", r.num("lon", c.lon)), "list", nowcast(c));
    }

    private String tip(Req r) {
        Data.City c = city(r);
        List<Map<String, Object>> list = nowcast(c);
        int first = -1, last = -1;
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            double p = ((Number) list.get(i).get("pre5min")).doubleValue();
            if (p > 0) {
                if (first < 0) first = i;
                last = i;
                sum += p;
            }
        }
        String place = c.name();
        if (first < 0) return place + "未来两小时不会下雨，放心出门吧";
        String kind = sum >= 10 ? "大雨" : sum >= 2.5 ? "中雨" : "小雨";
        if (first == 0) return place + "正在下" + kind + "，预计" + ((last + 1) * 5) + "分钟后停止";
        return place + (first * 5) + "分钟后将有" + kind + "，出门记得带伞";
    }

    private Object dress(Req r) {
        Data.City c = city(r);
        List<Object> out = new ArrayList<>();
        long today = Json.dayOf(System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            Atmos.Day d = atmos.day(c.adcode, today + i * Json.DAY);
            double feel = (d.tmax + d.tmin) / 2 - (d.windSpeed > 5 ? 2 : 0) - (d.wet ? 1 : 0);
            int level = feel >= 30 ? 1 : feel >= 26 ? 2 : feel >= 21 ? 3 : feel >= 16 ? 4 : feel >= 11 ? 5 : feel >= 6 ? 6 : feel >= 0 ? 7 : 8;
            out.add(Json.obj("advice", DRESS[level - 1][1], "dtstr", Json.format(d.start, "yyyy-MM-dd"), "index", level,
                    "state", DRESS[level - 1][0]));
        }
        return out;
    }
}
