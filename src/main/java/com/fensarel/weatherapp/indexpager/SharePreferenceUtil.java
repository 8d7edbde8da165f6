/*
 * Reads and writes boolean flags in one private preferences file, which each call reopens through
 * the given Context; FIRST_OPEN is the key checked for the first-launch policy prompt.
 */
package com.fensarel.weatherapp.indexpager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述 SharePreference工具类
 **/

public class SharePreferenceUtil {

    public static final String FIRST_OPEN="first_open_in";
    private static final String spFilename="welcomePage";

    /**
     * 从sp文件中读出键值
     */
    public static boolean getBoolean(Context context,String key,Boolean defaultValue){
        SharedPreferences sp=context.getSharedPreferences(spFilename,Context.MODE_PRIVATE);

        return sp.getBoolean(key,defaultValue);
    }

    /**
     * 从sp文件中的键写入值
     */

    public static void putBoolean(Context context,String key,Boolean value){

        SharedPreferences sp = context.getSharedPreferences(spFilename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putBoolean(key, value);

        // commit writes synchronously and blocks until the file is saved, so a getBoolean right
        // after sees the value.
        edit.commit();
    }
}
