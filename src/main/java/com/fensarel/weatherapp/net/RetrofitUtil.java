package com.fensarel.weatherapp.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.g.b.f_2;
import c.g.b.g_2;
import c.g.b.j_2;
import c.g.b.k;
import c.g.b.l;

import com.fensarel.weatherapp.util.DateUtils;

import h.x;

import j.s;
import j.x.a.a_2;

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
    private static f_2 gson;

    static {
        g_2 gsonBuilder = new g_2();
        gsonBuilder.c(Timestamp.class, new k<Timestamp>() {
            @Override
            public Timestamp deserialize(l json, Type typeOfT, j_2 context) {
                return new Timestamp(json.c().m());
            }
        });
        gsonBuilder.c(Date.class, new k<Date>() {
            @Override
            public Date deserialize(l json, Type typeOfT, j_2 context) {
                return new Date(DateUtils.parseLongDate(json.d(),"yyyy-MM-dd"));
            }
        });
        gson = gsonBuilder.b();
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
        return gson.i(json, classOfT);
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
        return gson.j(json, typeOfT);
    }

    /**
     * 使用gson对Reader数据进行转化
     */
    public static <T> T convert(Reader json, Type typeOfT) {
        return gson.h(json, typeOfT);
    }

    /**
     * 使用gson对Reader数据进行转化List<T>类型
     */
    public static <T> List<T> convertList(Reader json, Class<T> clazz) {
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
        return gson.h(json, typeOfT);
    }



    /**
     * 创建REST服务调用代理类
     */
    public static <T> T getJimuService(final Class<T> service) {
        s.b_2 builder = new s.b_2();
        builder.b("http://203.0.113.10:8082/api/");
        builder.a(a_2.f(gson));
        x.b_2 builderClient = new x.b_2();
        builderClient.b(Proxy.NO_PROXY);
        builder.f(builderClient.a());
        return builder.d().b(service);
    }

    /**
     * 创建REST服务调用代理类
     */
    public static <T> T getService(final Class<T> service) {
        s.b_2 builder = new s.b_2();
        builder.b("http://api.weather.example/api/");
        builder.a(a_2.f(gson));
        x.b_2 builderClient = new x.b_2();
        builderClient.b(Proxy.NO_PROXY);
        builder.f(builderClient.a());
        return builder.d().b(service);
    }

    /**
     * 判断网络状态
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) LitePalApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
