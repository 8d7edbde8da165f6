// Part of the AMap search and location stand-ins (not an SDK class; AMap answers these from its servers). The answers
// come from the app's own data in src/main/assets: city.db (table city: province, city, county, lat, lon, adcode),
// city_admincode_map.json ({city: admin code}) and autostation_cities.json ({"bound": [[{lat, lon}, ...], ...]}, the
// province outline). Read once per process.
package com.amap.api.services.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the assets once in the constructor into a flat list of county, city and province places
 * plus the outline rings, and every query after that scans only this list, so each query costs a
 * pass over all places. A city's centre and code come from its city-level row when there is one,
 * otherwise from the mean of its counties and the first county code cut to four digits plus 00. A
 * province's centre is the mean of its city centres.
 */
public final class LocalCityData {
    public static final String PROVINCE = "province", CITY = "city", DISTRICT = "district";

    /** A province, city or county with its full names, admin code and centre. */
    public static final class Place {
        public final String level, name, province, city, district, adcode;
        public final double lat, lon;

        Place(String level, String name, String province, String city, String district, String adcode, double lat, double lon) {
            this.level = level;
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.lat = lat;
            this.lon = lon;
        }

        public String address() {
            return province + city + district;
        }
    }

    private static LocalCityData instance;
    private final List<Place> places = new ArrayList<>();
    private final List<double[][]> outline = new ArrayList<>();

    public static synchronized LocalCityData get(Context context) {
        if (instance == null) instance = new LocalCityData(context.getApplicationContext());
        return instance;
    }

    private LocalCityData(Context context) {
        Map<String, String> cityCodes = new LinkedHashMap<>();
        try {
            JSONObject map = new JSONObject(readAsset(context, "city_admincode_map.json"));
            for (Iterator<String> it = map.keys(); it.hasNext(); ) {
                String k = it.next();
                cityCodes.put(shortName(k), map.optString(k));
            }
        } catch (Exception ignored) {
            // No map held: codes come from city.db alone.
        }
        try {
            JSONArray rings = new JSONObject(readAsset(context, "autostation_cities.json")).getJSONArray("bound");
            for (int i = 0; i < rings.length(); i++) {
                JSONArray ring = rings.getJSONArray(i);
                double[][] pts = new double[ring.length()][];
                for (int j = 0; j < ring.length(); j++) {
                    JSONObject p = ring.getJSONObject(j);
                    pts[j] = new double[]{p.getDouble("lat"), p.getDouble("lon")};
                }
                if (pts.length > 2) outline.add(pts);
            }
        } catch (Exception ignored) {
            // No outline held: provinces get a box around their cities.
        }
        readCityDb(context, cityCodes);
    }

    private void readCityDb(Context context, Map<String, String> cityCodes) {
        File copy = new File(context.getCacheDir(), "amap-standin-city.db");
        Map<String, List<String[]>> byCity = new LinkedHashMap<>();
        try {
            byte[] bytes = readAssetBytes(context, "city.db");
            if (copy.length() != bytes.length) {
                OutputStream out = new FileOutputStream(copy);
                out.write(bytes);
                out.close();
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = db.rawQuery("select * from city", null);
            while (c.moveToNext()) {
                String[] row = {col(c, "province"), col(c, "city"), col(c, "county"), col(c, "lat"), col(c, "lon"), col(c, "adcode")};
                if (row[1].isEmpty()) continue;
                List<String[]> rows = byCity.get(row[1]);
                if (rows == null) byCity.put(row[1], rows = new ArrayList<>());
                rows.add(row);
            }
            c.close();
            db.close();
        } catch (Exception ignored) {
            // No city.db: nothing is known.
        }
        Map<String, List<Place>> citiesByProvince = new LinkedHashMap<>();
        for (Map.Entry<String, List<String[]>> e : byCity.entrySet()) {
            String[] cityRow = null;
            double latSum = 0, lonSum = 0;
            int n = 0;
            String province = "", cityName = full(e.getKey(), CITY);
            String countyCode = "";
            for (String[] r : e.getValue()) {
                province = full(r[0], PROVINCE);
                boolean cityLevel = r[2].isEmpty() || r[2].equals(r[1]);
                if (cityLevel && cityRow == null) cityRow = r;
                double lat = number(r[3]), lon = number(r[4]);
                if (Double.isNaN(lat) || Double.isNaN(lon)) continue;
                latSum += lat;
                lonSum += lon;
                n++;
                if (!cityLevel) {
                    places.add(new Place(DISTRICT, full(r[2], DISTRICT), province, cityName, full(r[2], DISTRICT), r[5], lat, lon));
                    if (countyCode.isEmpty()) countyCode = r[5];
                }
            }
            if (n == 0) continue;
            double lat = latSum / n, lon = lonSum / n;
            String code = cityCodes.containsKey(shortName(e.getKey())) ? cityCodes.get(shortName(e.getKey())) : "";
            if (cityRow != null) {
                if (!Double.isNaN(number(cityRow[3])) && !Double.isNaN(number(cityRow[4]))) {
                    lat = number(cityRow[3]);
                    lon = number(cityRow[4]);
                }
                if (code.isEmpty()) code = cityRow[5];
            }
            if (code.isEmpty() && countyCode.length() >= 4) code = countyCode.substring(0, 4) + "00";
            Place city = new Place(CITY, cityName, province, cityName, "", code, lat, lon);
            places.add(city);
            List<Place> list = citiesByProvince.get(province);
            if (list == null) citiesByProvince.put(province, list = new ArrayList<>());
            list.add(city);
        }
        for (Map.Entry<String, List<Place>> e : citiesByProvince.entrySet()) {
            double lat = 0, lon = 0;
            String code = "";
            for (Place c : e.getValue()) {
                lat += c.lat;
                lon += c.lon;
                if (code.isEmpty() && c.adcode != null && c.adcode.length() >= 2) code = c.adcode.substring(0, 2) + "0000";
            }
            int n = e.getValue().size();
            places.add(new Place(PROVINCE, e.getKey(), e.getKey(), "", "", code, lat / n, lon / n));
        }
    }

    /** Places whose name is the keyword, with or without its suffix (省, 市, 区, 县, ...); provinces first. */
    public List<Place> find(String keyword) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String k = keyword.trim();
        for (String level : new String[]{PROVINCE, CITY, DISTRICT}) {
            for (Place p : places) {
                if (p.level.equals(level) && (p.name.equals(k) || shortName(p.name).equals(shortName(k)))) found.add(p);
            }
        }
        return found;
    }

    /** The nearest county (or city without counties) to the point, or null if nothing is held. */
    public Place nearest(double lat, double lon) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : places) {
            if (p.level.equals(PROVINCE)) continue;
            if (p.level.equals(CITY) && hasDistricts(p)) continue;
            double dLat = p.lat - lat, dLon = (p.lon - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    private boolean hasDistricts(Place city) {
        for (Place p : places) {
            if (p.level.equals(DISTRICT) && p.city.equals(city.city)) return true;
        }
        return false;
    }

    /** Whether the point lies in the held area: inside the province outline, or (without one) within ~60 km of a place. */
    public boolean covers(double lat, double lon) {
        if (!outline.isEmpty()) {
            for (double[][] ring : outline) {
                if (inside(ring, lat, lon)) return true;
            }
            return false;
        }
        Place p = nearest(lat, lon);
        return p != null && Math.hypot(p.lat - lat, (p.lon - lon) * Math.cos(Math.toRadians(lat))) < 0.55;
    }

    /** AMap's boundary strings ("lng,lat;lng,lat;..."): the outline for a province, else a box around the centre. */
    public String[] boundary(Place p) {
        if (p.level.equals(PROVINCE) && !outline.isEmpty()) {
            String[] rings = new String[outline.size()];
            for (int i = 0; i < rings.length; i++) {
                StringBuilder sb = new StringBuilder();
                for (double[] pt : outline.get(i)) {
                    if (sb.length() > 0) sb.append(';');
                    sb.append(pt[1]).append(',').append(pt[0]);
                }
                rings[i] = sb.toString();
            }
            return rings;
        }
        // AMap's district search returns a district's real boundary rings. Here a city gets a
        // square 0.5 degrees wide and a county 0.2 degrees, and a province without an outline gets
        // one 4 degrees wide. For a city centred at 30.6 N, 114.3 E, the ring runs from
        // 114.05,30.35 round to 114.05,30.85 and closes on its first corner.
        double r = p.level.equals(PROVINCE) ? 2.0 : p.level.equals(CITY) ? 0.25 : 0.1;
        return new String[]{(p.lon - r) + "," + (p.lat - r) + ";" + (p.lon + r) + "," + (p.lat - r) + ";"
                + (p.lon + r) + "," + (p.lat + r) + ";" + (p.lon - r) + "," + (p.lat + r) + ";" + (p.lon - r) + "," + (p.lat - r)};
    }

    private static boolean inside(double[][] ring, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            double yi = ring[i][0], xi = ring[i][1], yj = ring[j][0], xj = ring[j][1];
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    /** Last, 州 alone: a 自治州's usual short name (恩施州). */
    private static final String[] SUFFIXES = {"土家族苗族自治州", "自治州", "林区", "地区", "省", "市", "区", "县", "州"};

    static String shortName(String name) {
        String n = name == null ? "" : name.trim();
        for (String s : SUFFIXES) {
            if (n.length() > s.length() + 1 && n.endsWith(s)) return n.substring(0, n.length() - s.length());
        }
        return n;
    }

    /** The full name AMap answers with: 湖北 -> 湖北省, 武汉 -> 武汉市 (names with a suffix, and counties, stay as held). */
    static String full(String name, String level) {
        String n = name == null ? "" : name.trim();
        if (n.isEmpty() || !shortName(n).equals(n) || level.equals(DISTRICT)) return n;
        return level.equals(PROVINCE) ? n + "省" : n + "市";
    }

    private static String col(Cursor c, String name) {
        int i = c.getColumnIndex(name);
        String v = i < 0 ? null : c.getString(i);
        return v == null ? "" : v.trim();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        return new String(readAssetBytes(context, name), "UTF-8");
    }

    private static byte[] readAssetBytes(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
