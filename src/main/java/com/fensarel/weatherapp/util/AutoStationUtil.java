/*
 * Static helpers for the auto-station map screens. They hold a fixed table of four-float
 * coordinate boxes and string-flag predicates for callers to branch on. They also convert a
 * "lng,lat;lng,lat" string into AMap LatLng points, build padded LatLngBounds, map a colour string
 * to a z-index, and pack a SurfAnyTimeData with selection strings into a Bundle to show an hour or
 * minute dialog fragment. The only state is lonlatMap, filled once by the static initializer;
 * every other method depends only on its arguments. Predicates put the literal first, so a null
 * flag gives false, while getColorMapBound, getPolylineFromString and getZindex throw
 * NullPointerException on null.
 */
package com.fensarel.weatherapp.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.weatherapp.customized.autostation.SurfAnyTimeData;
import com.fensarel.weatherapp.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.weatherapp.dialog.AutoStationAnytimeElementMinuteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStationUtil {

    /**
     * 获取国省界对应得经纬度
     */
    public static Map<String, float[]> lonlatMap;
    /**
     * In each entry the first float is smaller than the third and the second is smaller than the
     * fourth, the same left, bottom, right, top order that getColorMapBound takes. The map and its
     * arrays are public and mutable, so every caller shares one table.
     */
    static
    {
        lonlatMap = new HashMap<String, float[]>();

        lonlatMap.put("hb",new float[]{26.996548f,107.00403f,34.99932f,117.00566f});
        lonlatMap.put("Z9270",new float[]{28.448612f,111.98753f,32.57891f,116.788284f});
        lonlatMap.put("Z9717",new float[]{28.65859f,108.95728f,32.788975f,113.76198f});
        lonlatMap.put("Z9718",new float[]{28.218412f,106.86982f,32.348675f,111.65278f});
        lonlatMap.put("Z9719",new float[]{30.531466f,108.29841f,34.661938f,113.20934f});
        lonlatMap.put("Z9722",new float[]{29.649263f,110.96514f,33.77948f,115.82544f});
        lonlatMap.put("Z9060",new float[]{29.54312f,107.9192f,33.673473f,112.76805f});
        lonlatMap.put("Z9716",new float[]{28.28361f,109.760735f,32.413754f,114.54431f});
        lonlatMap.put("Z9710",new float[]{30.132383f,109.777855f,34.26255f,114.66746f});
        lonlatMap.put("Z9713",new float[]{29.326162f,112.97161f,33.456406f,117.81857f});
    }
    /**
     * 获取正确的AdCode编码
     * @param adCode
     * @return
     */
    public static String getAdCode(String adCode) {

        // The regex 0*$ strips only trailing zeros: "420100" becomes "4201", "420010" becomes
        // "42001", and "000" becomes the empty string. Null or empty input returns "" instead of
        // throwing.
        if(!TextUtils.isEmpty(adCode)) {

            return adCode.replaceAll("0*$","");
        } else {
            return "";
        }
    }

    /**
     * 查看是否是国家站
     * @param flag
     * @return
     */
    public static boolean isCountryStation(String flag) {

        if("1".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 查看是否是逐小时要素
     * @param flag
     * @return
     */
    public static boolean isHourType(String flag) {

        if("hour".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 返回颜色映射范围值
     * @param flag
     * @return
     */
    public static LatLngBounds getColorMapBound(String flag,float left,float bottom,float right,float top) {

        float leftDis = 0.0f;
        float bottomDis = 0.0f;
        float rightDis = 0.0f;
        float topDis = 0.0f;
        // Switching on a String calls hashCode, so a null flag throws NullPointerException. Any
        // flag other than the three cases leaves every offset at zero, and the bounds are then
        // exactly the given corners.
        switch (flag) {
            case "hb":
                leftDis = -0.45000002f;
                bottomDis = -0.6f;
                rightDis = -0.15f;
                topDis = 0.55f;
                break;
            case "hz":
                leftDis = -0.6f;
                bottomDis = 0.2f;
                rightDis = 0.35f;
                topDis = 0.1f;
                break;
            case "cjly":
                leftDis = -4.1f;
                bottomDis = -1.5500001f;
                rightDis = 3.55f;
                topDis = 1.75f;
                break;
        }
        //改变地图范围
        return new LatLngBounds(new LatLng(left + leftDis,bottom + bottomDis), //西南
                new LatLng(right + rightDis,top + topDis)); //东北
    }


    /**
     * 字符串坐标转列表
     * @param latlonList
     * @return
     */
    public static List<LatLng> getPolylineFromString(String latlonList) {
        List<LatLng> pointList = new ArrayList<LatLng>();

        // Points are separated by ";" with longitude before latitude, so "114.3,30.6;114.4,30.7"
        // yields LatLng(30.6, 114.3) then LatLng(30.7, 114.4). split drops trailing semicolons. An
        // empty string or a point without a comma throws ArrayIndexOutOfBoundsException, and
        // non-numeric text throws NumberFormatException.
        String[] lonlatArr = latlonList.split(";");
        LatLng latLng;
        String[] lonlatTemp;
        double latTemp;
        double lngTemp;
        for(int j=0;j<lonlatArr.length;j++) {
            lonlatTemp = lonlatArr[j].split(",");
            // The pair is swapped here because LatLng takes latitude first.
            latTemp = Double.parseDouble(lonlatTemp[1]);
            lngTemp = Double.parseDouble(lonlatTemp[0]);
            latLng = new LatLng(latTemp,lngTemp);
            pointList.add(latLng);
        }
        return pointList;
    }

    /**
     * 显示逐小时要素面板
     * @param activity
     * @param data
     * @param flag
     * @param code
     */
    public static void showAnytimeElementHourDialog(Activity activity, SurfAnyTimeData data,
                                                    String flag, String code, String name,
                                                    String id) {

        // The dialog reads these keys back. "type" is flag and code joined by "_", name goes under
        // "startTime" and id under "endTime". activity must be an AppCompatActivity, or the cast throws
        // ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData",data);
        bundle.putString("type",flag+"_"+code);
        bundle.putString("hourType", flag);
        bundle.putString("startTime", name);
        bundle.putString("endTime", id);
        AutoStationAnytimeElementHourDialog anytimeElementContentDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementContentDialog.setArguments(bundle);
        anytimeElementContentDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),"anytimeElementContentDialog");
    }

    /**
     * 显示逐小时要素面板
     * @param activity
     * @param data
     * @param flag
     * @param code
     */
    public static void showAnytimeElementHourDialog(Activity activity, SurfAnyTimeData data,
                                                    String flag, String code, String name,
                                                    String id,String typeName) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData",data);
        bundle.putString("type",flag+"_"+code);
        bundle.putString("hourType", flag);
        bundle.putString("startTime", name);
        bundle.putString("endTime", id);
        // This is the only addition over the six-argument overload: typeName is stored under
        // "typeName". Everything else, including the AppCompatActivity cast, is the same.
        bundle.putString("typeName",typeName);
        AutoStationAnytimeElementHourDialog anytimeElementContentDialog = new AutoStationAnytimeElementHourDialog();
        anytimeElementContentDialog.setArguments(bundle);
        anytimeElementContentDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),"anytimeElementContentDialog");
    }

    /**
     * 显示分钟要素面板
     * @param activity
     * @param data
     * @param flag
     * @param code
     */
    public static void showAnytimeElementMinuteDialog(Activity activity, SurfAnyTimeData data,
                                                      String flag, String code, String name,
                                                      String id) {
        // Uses the same Bundle keys as the hour dialogs, flag under "hourType" included, but shows
        // an AutoStationAnytimeElementMinuteDialog. All three launchers use the same fragment tag.
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData",data);
        bundle.putString("type",flag+"_"+code);
        bundle.putString("hourType", flag);
        bundle.putString("startTime", name);
        bundle.putString("endTime", id);
        AutoStationAnytimeElementMinuteDialog anytimeElementContentDialog = new AutoStationAnytimeElementMinuteDialog();
        anytimeElementContentDialog.setArguments(bundle);
        anytimeElementContentDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),"anytimeElementContentDialog");
    }

    /**
     * 查看是否是一分钟模式
     * @param flag
     * @return
     */
    public static boolean isOneMinute(String flag) {

        if("oneMinute".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 获取控制显示力度
     * @param color
     * @return
     */
    public static int getZindex(String color) {
        // Substrings are tested in this order and the first match wins. Matching is
        // case-sensitive: "#3dba3d" gives 10 but "#3DBA3D" falls through to 0. White and
        // unrecognised colours both give 0.
        if(color.indexOf("ffffff") != -1) {
            return 0;
        } else if(color.indexOf("a6f28f") != -1) {
            return 5;
        }else if(color.indexOf("3dba3d") != -1) {
            return 10;
        }else if(color.indexOf("61b8ff") != -1) {
            return 15;
        }else if(color.indexOf("0000e1") != -1) {
            return 20;
        }else if(color.indexOf("fa00fa") != -1) {
            return 25;
        }else if(color.indexOf("800040") != -1) {
            return 30;
        }else {
            return 0;
        }
    }

    /**
     * 查看是否是cjly
     * @param flag
     * @return
     */
    public static boolean isCjly(String flag) {
        if("cjly".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 其他的要素
     * @param flag
     * @return
     */
    public static boolean isOtherElement(String flag) {
        // True only for the exact literals "other" and "otherSnow"; case variants return false.
        if("other".equals(flag) || "otherSnow".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 区域站
     * @param flag
     * @return
     */
    public static boolean isArea(String flag) {
        // Matches only the exact string "1,2"; "2,1" or "1, 2" return false.
        if("1,2".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * hb站
     * @param flag
     * @return
     */
    public static boolean isHb(String flag) {
        if("hb".equals(flag)) {
            return true;
        }else {
            return false;
        }
    }

}
