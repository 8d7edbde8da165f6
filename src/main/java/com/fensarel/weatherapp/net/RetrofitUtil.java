/*
 * Builds Retrofit proxies and Gson conversions around one shared Gson that parses two extra date
 * types. Every proxy's client connects directly and carries the toServer interceptor, so the
 * weatherapp.server property can redirect traffic at runtime. serverUrl applies the same rewrite
 * to plain URLs, and isNetworkAvailable checks connectivity through the LitePal context.
 */
package com.fensarel.weatherapp.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.fensarel.weatherapp.util.DateUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class RetrofitUtil {
    /**
     * Built once in the static block and shared by every convert method and converter factory, so
     * all parsing uses the same date rules.
     */
    private static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Timestamp.class, new JsonDeserializer<Timestamp>() {
            @Override
            public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // Expects epoch milliseconds as a JSON primitive; an object or array makes
                // getAsJsonPrimitive throw.
                return new Timestamp(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // Reads the value as text in yyyy-MM-dd form and uses the long from
                // DateUtils.parseLongDate as the millis of the java.sql.Date.
                return new Date(DateUtils.parseLongDate(json.getAsString(),"yyyy-MM-dd"));
            }
        });
        gson = gsonBuilder.create();
    }


    /**
     * 使用gson对string数据格式数据进行转化
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T convert(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * 使用gson对string数据格式数据进行转化
     *
     * @param json
     * @param typeOfT
     * @param <T>
     * @return
     */
    public static <T> T convert(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * 使用gson对Reader数据进行转化
     */
    public static <T> T convert(Reader json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * 使用gson对Reader数据进行转化List<T>类型
     */
    public static <T> List<T> convertList(Reader json, Class<T> clazz) {
        // Describes ArrayList<clazz> at runtime, which the erased generic cannot supply; with a
        // raw List, Gson would fill it with its own map objects instead of clazz instances.
        Type typeOfT = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{
                        clazz
                };
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return ArrayList.class;
            }
        }; 
        return gson.fromJson(json, typeOfT);
    }



    /**
     * 创建REST服务调用代理类
     */
    public static <T> T getJimuService(final Class<T> service) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://203.0.113.10:8082/api/");
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder builderClient = toServer(new OkHttpClient.Builder());
        // NO_PROXY makes the client connect directly even when the device has a proxy configured.
        builderClient.proxy(Proxy.NO_PROXY);
        builder.client(builderClient.build());
        // Each call builds new Retrofit and OkHttpClient instances; nothing is cached here.
        return builder.build().create(service);
    }

    /**
     * 创建REST服务调用代理类
     */
    public static <T> T getService(final Class<T> service) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://api.weather.example/api/");
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder builderClient = toServer(new OkHttpClient.Builder());
        builderClient.proxy(Proxy.NO_PROXY);
        builder.client(builderClient.build());
        return builder.build().create(service);
    }

    /**
     * With the system property weatherapp.server set (e.g. http://127.0.0.1:8765/), every request of the client goes to
     * that scheme, host and port with its path kept; unset, the code's own URLs stand.
     */
    private static OkHttpClient.Builder toServer(OkHttpClient.Builder client) {
        return client.addInterceptor(chain -> {
            // Read on every request, so setting or clearing the property changes clients already
            // built. An empty or unparseable value parses to null and leaves the request as it is.
            // A value with no port takes its scheme's default, for example 80 for http; query and
            // path stay untouched.
            HttpUrl server = HttpUrl.parse(System.getProperty("weatherapp.server", ""));
            return chain.proceed(server == null ? chain.request() : chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
        });
    }

    /**
     * The address a page outside Retrofit (a WebView) is loaded from: the same server as toServer gives.
     */
    public static String serverUrl(String url) {
        HttpUrl server = HttpUrl.parse(System.getProperty("weatherapp.server", ""));
        HttpUrl page = HttpUrl.parse(url);
        // Returns the input unchanged when the property is unset or unparseable, or when url is
        // not http or https, since HttpUrl.parse yields null for those.
        return server == null || page == null ? url : page.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    /**
     * 判断网络状态
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) LitePalApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no default network, giving false; a network still
        // connecting already counts as available.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
