/*
 * Static helpers that read and write one private SharedPreferences file named by fileName, with
 * public key constants for login, user, session and location data. Every write goes through
 * commit(), which saves to disk before returning, so these calls block the calling thread. When a
 * key is absent, getters return the caller's default, and the named string getters return "".
 */
package com.fensarel.weatherapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static final int mode = Context.MODE_PRIVATE;

    /**
     * Every helper reads fileName on each call, so reassigning it moves all later reads and writes
     * to another file.
     */
    public static String fileName = "local";//存储文件的名称
    public static String Authorization = "Authorization";
    public static String isLogin = "isLogin";
    public static String model = "model";
    public static String extraModel = "extraModel";
    public static String deptype = "deptype";
    public static String userId = "userId";
    public static String staInfo = "staInfo";
    public static String nickname = "nickname";
    /**
     * password and pwd are separate keys: setPassword and getPassword use one, while setPwd,
     * getPwd and removePwd use the other.
     */
    public static String password = "password";
    public static String cookie = "cookie";
    /**
     * Keys are the string values, not the field names: userName is stored as "username", myLat as
     * "lat", myLon as "lon" and myUuid as "uuid".
     */
    public static String userName = "username";
    public static String pwd = "pwd";
    public static String myLat = "lat";
    public static String myLon = "lon";
    public static String myUuid = "uuid";
    public static String customer = "customer";


    /**
     * Writes an empty string instead of removing the key, so afterwards getPwd returns "" just as
     * it does when nothing was saved.
     */
    public static void removePwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(pwd, "");
        editor.commit();
    }

    /**
     * Only sets the flag to true; clearUserInfo sets it back to false.
     */
    public static void setIsLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);
        sharedPreferences.edit().putBoolean(isLogin, true).commit();
    }

    /**
     * Blanks password, nickname, model, deptype, userId and staInfo and sets isLogin to false in
     * one commit; pwd, username, cookie, Authorization, extraModel, customer, lat, lon and uuid
     * keep their values.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(password, "");
        editor.putString(nickname, "");
        editor.putBoolean(isLogin, false);
        editor.putString(model, "");
        editor.putString(deptype, "");
        editor.putString(userId, "");
        editor.putString(staInfo, "");
        editor.commit();
    }


    public static boolean isLogin(Context context) {
        return context.getSharedPreferences(fileName, mode).getBoolean(isLogin, false);
    }


    /**
     * A generic setter for any key, including keys not declared above; the value replaces any
     * earlier value under that key.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The default is returned only when the key is absent; a key stored under another type makes
     * SharedPreferences throw ClassCastException, so each key must keep one type.
     */
    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getBoolean(key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        context.getSharedPreferences(fileName, mode).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int value) {
        return context.getSharedPreferences(fileName, mode).getInt(key, value);
    }

    public static String getDeptype(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(deptype, "");
    }

    public static void setDeptype(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(deptype, value).commit();
    }

    public static void saveFloat(Context context, String key, float value) {
        context.getSharedPreferences(fileName, mode).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float value) {
        return context.getSharedPreferences(fileName, mode).getFloat(key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        context.getSharedPreferences(fileName, mode).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long value) {
        return context.getSharedPreferences(fileName, mode).getLong(key, value);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String value) {
        return context.getSharedPreferences(fileName, mode).getString(key, value);
    }

    /**
     * Stored under the "Authorization" key; getToken returns "" when none was saved.
     */
    public static void saveToken(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(Authorization, value).commit();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(Authorization, "");
    }

    public static void saveModel(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(model, value).commit();
    }

    public static void saveExtraModel(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(extraModel, value).commit();
    }

    public static void saveCustomer(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(customer, value).commit();
    }

    public static String getExtraModel(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(extraModel, "");
    }

    public static String getCustomer(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(customer, "");
    }

    public static String getModel(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(model, "");
    }

    public static void setUserId(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(userId, value).commit();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(userId, "");
    }

    public static void saveUserStaInfo(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(staInfo, value).commit();
    }

    public static String getUserStaInfo(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(staInfo, "");
    }

    public static void setNickname(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(nickname, value).commit();
    }

    public static String getNickname(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(nickname, "");
    }

    public static void setPassword(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(password, value).commit();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(password, "");
    }


    /**
     * The cookie survives clearUserInfo; only saveCookie changes it.
     */
    public static void saveCookie(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(cookie, value).commit();
    }

    public static String getCookie(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(cookie, "");
    }


    public static void setUserName(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(userName, value).commit();
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(userName, "");
    }

    public static void setPwd(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(pwd, value).commit();
    }

    public static String getPwd(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(pwd, "");
    }

    /**
     * Both coordinates go into one commit; read them back with getFloat using the myLat and myLon
     * keys.
     */
    public static void saveLatLon(Context context, float lat, float lon) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(myLat, lat);
        editor.putFloat(myLon, lon);
        editor.commit();
    }


    public static void saveUuid(Context context, String uuid) {
        context.getSharedPreferences(fileName, mode).edit().putString(myUuid, uuid).commit();
    }

    /**
     * Returns "" until saveUuid has run, so callers must treat an empty string as no id yet.
     */
    public static String getMyUuid(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(myUuid, "");
    }


}
