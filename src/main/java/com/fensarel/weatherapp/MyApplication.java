/*
 * Application class that installs MultiDex, sets up the asset database manager at every start, and
 * serves four data sets read lazily from JSON files in assets: auto-station boundary data, the
 * China city list, a city-to-admin-code map and the product list. Each static getter checks its
 * static cache field, parses the asset on the first call through Gson or RetrofitUtil, and returns
 * the cached object after that. Assets are reached through getContext() from the LitePal base
 * class, so the getters work only once the application exists.
 */
package com.fensarel.weatherapp;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.fensarel.weatherapp.bean.ChinaCity;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.customized.autostation.BoundaryData;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    /**
     * Static caches shared by the getters below. Each stays null until its asset has been parsed,
     * and stays null after a failed read, so the next call tries again.
     */
    private static List<ChinaCity> chinaCityList;
    private static Map<String, String> cityAdmincodeMap;
    private static BoundaryData boundarCityData;
    private static List<CustomerProductModel> productList;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // city.db is opened by the home page too, so the manager is set up for every start, not
        // only by WelcomeActivity.
        AssetsDatabaseManager.initManager(this);
    }

    public static BoundaryData getAutoStationCity() {
        if (boundarCityData == null) {
            // try-with-resources closes the reader even when parsing throws. An IOException only
            // prints the trace and leaves the cache null, so this call returns null.
            try (InputStreamReader inputReader = new InputStreamReader(getContext().getAssets().open("autostation_cities.json"))) {
                BoundaryData boundaryData = RetrofitUtil.convert(inputReader, BoundaryData.class);
                boundarCityData = boundaryData;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return boundarCityData;
    }

    public static List<ChinaCity> getChinaCityList() {
        if (chinaCityList == null) {
            try {
                InputStream inputStream = getContext().getAssets().open("china_city_data.json");
                // The file is decoded explicitly as UTF-8, not with the platform default charset.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ChinaCity> type at
                // runtime, so Gson builds ChinaCity elements rather than generic maps.
                chinaCityList = gson.fromJson(inputStreamReader, new TypeToken<List<ChinaCity>>() {
                }.getType());
                inputStreamReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return chinaCityList;
    }

    public static String getCityAdmincode(String city) {
        if (cityAdmincodeMap == null) {
            try {
                InputStream inputStream = getContext().getAssets().open("city_admincode_map.json");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

                Map<String, String> admCodeMap = RetrofitUtil.convert(inputStreamReader, new TypeToken<Map<String, String>>() {
                }.getType());
                cityAdmincodeMap = admCodeMap;
                inputStreamReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returns at once on a read failure, so the lookup below is never reached while
                // the cache is still null.
                return null;
            }
        }
        // Looks up the exact city name; a name missing from the file yields null.
        return cityAdmincodeMap.get(city);
    }

    public static List<CustomerProductModel> getProductList() {
        if (productList == null) {
            try {
                InputStream inputStream = getContext().getAssets().open("products.json");
                // Unlike the two readers above, this one uses the platform default charset.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                // convertList parses the JSON array into a list of CustomerProductModel elements.
                productList = RetrofitUtil.convertList(inputStreamReader, CustomerProductModel.class);
                inputStream.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return productList;
    }
}
