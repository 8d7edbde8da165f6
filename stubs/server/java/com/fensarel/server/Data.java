package com.fensarel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server: the data it holds. The plain JSON files of the data folder (cities and counties of
 * Hubei, automatic stations, climate per city, air quality per city, warning rules, documents, tiles, media, the app
 * catalogue) are read once; what the app sends (users, feedback, uploads, sign-ins, draws, likes, audits, relations)
 * is kept in memory in {@link Store}; uploaded files go to a temporary folder and are served like the data's files.
 */
public class Data {
    /** A city or county of the province (cities.json). */
    public static class City {
        public String city;
        public String county;
        public String adcode;
        public double lat;
        public double lon;

        /** The county's name, or the city's for a prefecture-level entry. */
        public String name() {
            return county == null || county.isEmpty() ? city : county;
        }

        /** The admin code of the prefecture-level unit this entry belongs to. */
        public String cityCode() {
            return Data.cityCode(adcode);
        }
    }

    /** An automatic weather station (stations.json). */
    public static class Station {
        public String sid;
        public String name;
        public String city;
        public String county;
        public String admincode;
        public double lat;
        public double lon;
        public double alt;
        /** "1" national station, "2" regional station. */
        public String type;
    }

    public final File dir;
    public final List<City> cities = new ArrayList<>();
    public final List<Station> stations = new ArrayList<>();
    public final JsonObject climate;
    public final JsonObject aqi;
    public final JsonObject warnings;
    public final JsonObject documents;
    public final JsonObject tiles;
    public final JsonObject media;
    public final JsonObject app;
    public final Store store = new Store();
    private final File uploads;
    private final Map<String, File> uploaded = new ConcurrentHashMap<>();

    public Data(File dir) throws IOException {
        this.dir = dir;
        for (JsonElement e : read("cities.json").getAsJsonArray()) cities.add(Json.GSON.fromJson(e, City.class));
        for (JsonElement e : read("stations.json").getAsJsonArray()) stations.add(Json.GSON.fromJson(e, Station.class));
        climate = read("climate.json").getAsJsonObject();
        aqi = read("aqi.json").getAsJsonObject();
        warnings = read("warnings.json").getAsJsonObject();
        documents = read("documents.json").getAsJsonObject();
        tiles = read("tiles.json").getAsJsonObject();
        media = read("media.json").getAsJsonObject();
        app = read("app.json").getAsJsonObject();
        uploads = Files.createTempDirectory("weatherapp-uploads").toFile();
        uploads.deleteOnExit();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** A file under the data folder's files/ (or an uploaded one under uploads/), or null. */
    public File file(String rel) {
        if (rel.contains("..")) return null;
        if (rel.startsWith("uploads/")) return uploaded.get(rel.substring("uploads/".length()));
        File f = new File(new File(dir, "files"), rel);
        return f.isFile() ? f : null;
    }

    /** Keeps an uploaded file; returns its path below files/ (uploads/NAME). */
    public synchronized String saveUpload(String fileName, byte[] bytes) throws IOException {
        String safe = (fileName == null ? "file" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (uploaded.size() + 1) + "_" + safe;
        File f = new File(uploads, name);
        Files.write(f.toPath(), bytes);
        f.deleteOnExit();
        uploaded.put(name, f);
        return "uploads/" + name;
    }

    public static String cityCode(String adcode) {
        if (adcode == null || adcode.length() < 4) return adcode;
        if (adcode.startsWith("4290")) return adcode;
        return adcode.substring(0, 4) + "00";
    }

    /** Great-circle distance in km. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * r / 2) * Math.sin((lat2 - lat1) * r / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin((lon2 - lon1) * r / 2) * Math.sin((lon2 - lon1) * r / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The city or county nearest to a point. */
    public City nearestCity(double lat, double lon) {
        return Collections.min(cities, Comparator.comparingDouble(c -> distance(lat, lon, c.lat, c.lon)));
    }

    /** The prefecture-level entry for an admin code (a county's code gives its city). */
    public City cityByCode(String adcode) {
        String code = cityCode(adcode);
        for (City c : cities) if (c.adcode.equals(code)) return c;
        return null;
    }

    public City byCode(String adcode) {
        for (City c : cities) if (c.adcode.equals(adcode)) return c;
        return null;
    }

    /** A city or county by name, with or without its suffix (武汉 / 武汉市, 江夏 / 江夏区). */
    public City byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (City c : cities) if (c.name().equals(name)) return c;
        for (City c : cities) if (c.name().startsWith(name) || name.startsWith(c.name())) return c;
        for (City c : cities) if (c.name().length() >= 2 && name.contains(c.name().substring(0, 2))) return c;
        return null;
    }

    public Station station(String sid) {
        for (Station s : stations) if (s.sid.equals(sid)) return s;
        return null;
    }

    public Station nearestStation(double lat, double lon) {
        return Collections.min(stations, Comparator.comparingDouble(s -> distance(lat, lon, s.lat, s.lon)));
    }

    public List<City> prefectures() {
        List<City> out = new ArrayList<>();
        for (City c : cities) if (c.county == null || c.county.isEmpty()) out.add(c);
        return out;
    }

    public static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
