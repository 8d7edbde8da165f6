/*
 * Registers GET routes on the Server when constructed, and each handler answers with a Json map
 * built from Atmos's hourly values and the cities and stations in Data. A point query resolves to
 * the nearest city, and weather_vis also resolves to the nearest station; both then go through
 * current(), which recomputes every earlier hour to sum pre1h over 1, 3, 6, 12 and 24 hours.
 * Station lists come from stationsOf, which matches admin codes by prefix ("420100" gives "4201",
 * "420000" gives "42", and codes starting "4290" match whole) and falls back to the nearest
 * station when nothing matches; live() renders each station's hour.
 */
package com.fensarel.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: current weather (net/api/CurrentService and LiveService). A point's weather is the
 * grid at its nearest city or county; station lists are the automatic stations of the province, a city (by name or
 * admin code) or one station (by name), observed hour by hour. Station times are UTC (as in MonitorApi), the grid's
 * Beijing time.
 */
public class CurrentApi {
    private final Data data;
    private final Atmos atmos;

    public CurrentApi(Server server, Data data) {
        this.data = data;
        this.atmos = new Atmos(data);
        server.route("GET", "current/weatherGrid", r -> messageVis(r, false));
        server.route("GET", "current/weather_vis", r -> messageVis(r, true));
        server.route("GET", "current/weather", this::weatherOfCity);
        server.route("GET", "current/getSunRiseSunSet", r -> {
            double[] sun = Atmos.sun(r.num("lat", 30.593), r.num("lon", 114.305), System.currentTimeMillis());
            return Json.obj("msg", "ok", "result", Json.obj("sunrise", Atmos.hhmm(sun[0]), "sunset", Atmos.hhmm(sun[1])));
        });
        server.route("GET", "current/live24h", this::live24h);
        server.route("GET", "current/live24h/{province}", r -> {
            // timeParam is the hour on the UTC clock, as the answers give it (Json.utcClock)
            long t = r.has("timeParam") ? Json.hourOf((long) r.num("timeParam", 0)) + 8 * Json.HOUR : Atmos.latestHour();
            return Json.resultMap(lives(stationsOf(r.path("province"), null), t));
        });
        server.route("GET", "current/live24hByName/{name}", r -> {
            Data.Station s = stationByName(r.path("name"));
            List<Map<String, Object>> out = new ArrayList<>();
            long now = Atmos.latestHour();
            if (s != null) for (int i = 23; i >= 0; i--) out.add(live(s, now - i * Json.HOUR));
            return Json.resultMap(out);
        });
    }

    private Object messageVis(Req r, boolean byStation) {
        double lat = r.num("lat", 30.593), lon = r.num("lon", 114.305);
        Data.City c = data.nearestCity(lat, lon);
        Map<String, Object> coord = Json.obj("lat", lat, "lon", lon);
        Map<String, Object> result = current(c, lat, lon, byStation ? data.nearestStation(lat, lon) : null);
        return Json.obj("msg", "ok", "coord", coord, "result", result);
    }

    private Object weatherOfCity(Req r) {
        Data.City c = data.byName(r.str("city"));
        if (c == null) return Json.obj("msg", "no such city: " + r.str("city"), "result", null);
        return Json.obj("msg", "ok", "result", current(c, c.lat, c.lon, null));
    }

    /** bean/current/CurrentWeatherVis of a place now (from its station when one is given). */
    Map<String, Object> current(Data.City c, double lat, double lon, Data.Station station) {
        long t = Atmos.latestHour();
        Atmos.Hour h = station != null ? atmos.station(station, t) : atmos.hour(c.adcode, t);
        double[] rain = new double[5];
        int[] spans = {1, 3, 6, 12, 24};
        for (int i = 0; i < spans.length; i++) {
            double sum = 0;
            for (int k = 0; k < spans[i]; k++) {
                sum += station != null ? atmos.station(station, t - k * Json.HOUR).pre1h : atmos.hour(c.adcode, t - k * Json.HOUR).pre1h;
            }
            rain[i] = Atmos.round1(sum);
        }
        // a station's time is UTC (Json.utcClock); the grid's is Beijing time
        return Json.obj("dt", station != null ? Json.utcClock(t) : t,
                "dtstr", station != null ? Json.formatUtc(t, "yyyy-MM-dd HH:mm:ss") : Json.format(t, "yyyy-MM-dd HH:mm:ss"),
                "id", station != null ? station.sid : c.adcode, "name", station != null ? station.name : c.name(),
                "coord", Json.obj("lat", lat, "lon", lon),
                "local", local(c),
                "weather", Json.obj("weatherCode", String.valueOf(h.code), "weatherMsg", Atmos.weatherText(h.code)),
                "main", Json.obj("temperature", h.temp, "humidity", h.hum, "pressure", h.pressure, "visibility", h.visibility),
                "wind", Json.obj("direction", h.windDir, "speed", h.windSpeed),
                "rain", Json.obj("pre1h", rain[0], "pre3h", rain[1], "pre6h", rain[2], "pre12h", rain[3], "pre24h", rain[4]),
                "clouds", Json.obj("all", h.clouds));
    }

    static Map<String, Object> local(Data.City c) {
        return Json.obj("province", "湖北省", "city", c.city, "county", c.county == null ? "" : c.county, "adcode", c.adcode);
    }

    private Object live24h(Req r) {
        List<Data.Station> list = stationsOf(r.str("province"), r.str("admincode"));
        return Json.resultMap(lives(list, Atmos.latestHour()));
    }

    /** The stations of the province (湖北 / 湖北省 / empty), of a city or county by name, or of an admin code. */
    List<Data.Station> stationsOf(String area, String admincode) {
        List<Data.Station> out = new ArrayList<>();
        if (admincode != null && !admincode.isEmpty()) {
            String prefix = admincode.endsWith("00") ? admincode.substring(0, 4) : admincode;
            if (admincode.startsWith("4290")) prefix = admincode;
            if (admincode.equals("420000")) prefix = "42";
            for (Data.Station s : data.stations) if (s.admincode.startsWith(prefix)) out.add(s);
            if (out.isEmpty()) {
                Data.City c = data.byCode(admincode);
                if (c != null) out.add(data.nearestStation(c.lat, c.lon));
            }
            return out;
        }
        if (area == null || area.isEmpty() || area.startsWith("湖北")) return new ArrayList<>(data.stations);
        Data.City c = data.byName(area);
        if (c == null) return out;
        for (Data.Station s : data.stations) {
            if (c.county == null || c.county.isEmpty() ? s.city.equals(c.city) : s.admincode.equals(c.adcode)) out.add(s);
        }
        if (out.isEmpty()) out.add(data.nearestStation(c.lat, c.lon));
        return out;
    }

    Data.Station stationByName(String name) {
        for (Data.Station s : data.stations) if (s.name.equals(name) || s.sid.equals(name)) return s;
        Data.City c = data.byName(name);
        return c == null ? null : data.nearestStation(c.lat, c.lon);
    }

    List<Map<String, Object>> lives(List<Data.Station> list, long t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Data.Station s : list) out.add(live(s, t));
        return out;
    }

    /** bean/current/Live24h (and bean/live/CurrentLive) of a station for an hour (its time in UTC). */
    Map<String, Object> live(Data.Station s, long t) {
        Atmos.Hour h = atmos.station(s, t);
        return Json.obj("sid", s.sid, "name", s.name, "city", s.city, "search", s.city + s.name,
                "lat", s.lat, "lon", s.lon, "temp", h.temp, "humidity", h.hum, "pressure", h.pressure,
                "visibility", h.visibility, "pre1h", h.pre1h, "pre24", atmos.rainSum(s, t, 24),
                "wind", h.windDir, "winds", h.windSpeed, "time", Json.utcClock(t));
    }
}
