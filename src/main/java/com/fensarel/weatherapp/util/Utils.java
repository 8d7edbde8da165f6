/*
 * Static helpers that turn weather, time, wind, location and image data into labels, resource ids
 * and screen changes for the app's activities and fragments. Date helpers parse "yyyy-MM-dd" text
 * or epoch milliseconds and compare the result with the current day. Wind helpers split a degree
 * value into eight sectors. setGSBackgroundByCurrentWeather reads the global current weather,
 * buckets its code through setWeatherInfor and getBackgroudByWeatherCode, and passes the image to
 * a setGSBackground overload that blurs it with Glide. Static fields carry the largest known
 * screen size, the cached status bar height and the last accepted click time across calls, and the
 * static initializer needs LitePalApplication.getContext() to be ready before Utils is first used.
 */
package com.fensarel.weatherapp.util;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseActivity;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.litepal.LitePalApplication;

public class Utils {

    /**
     * Log tag used when saveImageToGallery lists the file names already in its folder.
     */
    private static final String TAG = "Utils";

    /**
     * 自定义地图样式文件的路径(位于应用缓存目录).
     */
    public static final String CUSTOM_MAP_STYLE_PATH = LitePalApplication.getContext().getCacheDir().getPath()
            + "/weatherapp/custom_config/style.data";

    /**
     * 比较日期是否是昨天(精确到天).
     *
     * @param time 日期字符串(yyyy-MM-dd).
     * @return 是否是昨天.
     */
    public static boolean IsYesterday(String time) {
        // Now is the reference; the parsed date is moved forward one day, and if that lands on
        // today's year and day of year, the date was yesterday. Example: parsed day of year 99
        // becomes 100, today is day 100, so it returns true. Because add rolls into the next year,
        // the last day of the previous year becomes day 1 of this year and still matches.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int dayNum = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);

            if (dayNum == 0) {  //昨天
                return true;
            }
        }
        return false;
    }

    /**
     * 处理自定义样式的样式文件.
     *
     * @param map 地图对象.
     */
    public static void applyCustomMapStyle(AMap map) {
        applyCustomMapStyle(map, CUSTOM_MAP_STYLE_PATH);
    }

    /**
     * 处理自定义样式的样式文件.
     *
     * @param map        地图对象.
     * @param customPath 自定义样式文件的路径.
     */
    public static void applyCustomMapStyle(AMap map, String customPath) {
        // A missing file leaves the map's style untouched; the path is set before custom styling
        // is switched on.
        if ((new File(customPath).exists())) {
            map.setCustomMapStylePath(customPath);
            map.setMapCustomEnable(true);
        }
    }

    //标签处理(图片状态处理
    public static void applyImageState(TextView image_state, int state) {
        // Only -1, 0 and 1 are handled; any other state leaves the label's text and background as
        // they were.
        switch (state) {
            case -1: {
                image_state.setText(R.string.image_invalid);
                image_state.setBackgroundResource(R.drawable.tag_bg_red);
                break;
            }
            case 0: {
                image_state.setText(R.string.image_auditing);
                image_state.setBackgroundResource(R.drawable.tag_bg_orange);
                break;
            }
            case 1: {
                image_state.setText(R.string.image_passed);
                image_state.setBackgroundResource(R.drawable.tag_bg_green);
                break;
            }
        }
    }

    /**
     * Wgs84 坐标系 → AMap 坐标系
     *
     * @param context context
     * @param sourceLatLng wgs84 坐标系的经纬度
     * @return AMap 坐标系的经纬度
     */
    public static LatLng convertLatLng(Context context, LatLng sourceLatLng) {
        // Converts from GPS coordinates with the AMap location converter; any exception during
        // conversion is printed and the input point is returned unchanged.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng 待转换坐标点
        try {
            converter.coord(new DPoint(sourceLatLng.latitude, sourceLatLng.longitude));
            DPoint dPoint = converter.convert();
            return new LatLng(dPoint.getLatitude(), dPoint.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceLatLng;
    }

    /**
     * 将指定的assets文件复制到SDCARD文件夹下.
     *
     * @param forceOverwrite 是否强制覆盖.
     * @param assetFile      基于assets的文件路径.
     * @param destFile       目标文件绝对路径.
     */
    public static void copyFromAssetsToSdcard(boolean forceOverwrite, String assetFile, String destFile) {
        // 权限检查结果不为0时才执行复制
        if (ContextCompat.checkSelfPermission(LitePalApplication.getContext(), "WRITE_EXTERNAL_STORAGE") != 0) {
            // Without forceOverwrite an existing destination is kept and the asset is not read.
            File file = new File(destFile);
            if (!forceOverwrite && file.exists()) return;
            //获取输入流
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // The asset path is relative to the assets root; an I/O failure here or while
                // writing is printed and ends the copy.
                inputStream = LitePalApplication.getContext().getResources().getAssets().open(assetFile);
                //获取SD目录
                File toFile = new File(destFile);
                //转化文件系统
                toFile.getParentFile().mkdirs();
                //获取文件流
                fos = new FileOutputStream(toFile);
                //分配磁盘空间
                byte[] b = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((read = inputStream.read(b, 0, b.length)) >= 0) {
                    fos.write(b, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                //关闭流
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closed in its own try, separate from the output stream, so a failed close above
                // does not keep this one open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //从地址中提取城市名
    public static String formatCity(String value) {
        // start begins at 0 and end at the full length; each branch either returns a fixed name or
        // null, or overwrites city with the text between two markers.
        String city = "";
        int start = 0;
        int end = value.length();

        // The order of these checks decides the branch. "自治州" is tested before "自治区", "地区", the
        // special regions, "省" and "市", so an address containing it never reaches the province
        // branch. Example: "中国云南省大理白族自治州大理市" takes the text after "自治州" up to "市", giving
        // "大理".
        if (value.contains("自治州")) {
            // Inside an autonomous prefecture the end marker is tried in the order 市, 县, 地区; the
            // start is just past the three-character "自治州", and the first occurrence of the end
            // marker is used.
            if (value.contains("市")) {
                start = value.indexOf("自治州") + 3;
                end = value.indexOf("市");
                city = value.substring(start, end);
            } else if (value.contains("县")) {
                start = value.indexOf("自治州") + 3;
                end = value.indexOf("县");
                city = value.substring(start, end);
            } else if (value.contains("地区")) {
                start = value.indexOf("自治州") + 3;
                end = value.indexOf("地区");
                city = value.substring(start, end);
            } else {
                return null;
            }

        } else if (value.contains("自治区")) {
            // For an autonomous region, "地区" together with "县" gives the text between them; the
            // later cases start after the first "区", which is the last character of "自治区" when no
            // "区" comes earlier. Example: "中国西藏自治区拉萨市" has no "地区", so the text after "自治区" up to
            // "市" gives "拉萨".
            if (value.contains("地区") && value.contains("县")) {
                start = value.indexOf("地区") + 2;
                end = value.indexOf("县");
                city = value.substring(start, end);
            } else if (value.contains("地区")) {
                start = value.indexOf("区") + 1;
                end = value.indexOf("地区");
                city = value.substring(start, end);
            } else if (value.contains("市")) {
                start = value.indexOf("区") + 1;
                end = value.indexOf("市");
                city = value.substring(start, end);
            } else if (value.contains("县")) {
                start = value.indexOf("区") + 1;
                end = value.indexOf("县");
                city = value.substring(start, end);
            } else {
                return null;
            }
        } else if (value.contains("地区")) {
            // A plain "地区" needs a "县"; the text between the two is returned, otherwise null.
            if (value.contains("县")) {
                start = value.indexOf("地区") + 2;
                end = value.indexOf("县");
                city = value.substring(start, end);
            } else {
                return null;
            }
        } else if (value.contains("香港")) {
            // Hong Kong, Macau and Taiwan return fixed names chosen by sub-area keywords instead
            // of slicing the text; Taiwan with none of its three keywords gives null.
            if (value.contains("九龙")) {
                return "九龙";
            } else if (value.contains("新界")) {
                return "新界";
            } else
                return "香港";
        } else if (value.contains("澳门")) {
            if (value.contains("氹仔")) {
                return "氹仔岛";
            } else if (value.contains("路环")) {
                return "路环岛";
            } else
                return "澳门";
        } else if (value.contains("台湾")) {
            if (value.contains("台北"))
                return "台北";
            else if (value.contains("高雄"))
                return "高雄";
            else if (value.contains("台中"))
                return "台中";
            else return null;
        }
        // 中国辽宁省沈阳市市辖区沈阳市
        // 中国北京市北京市市辖区市辖区
        else if (value.contains("省")) {
            // With both "市" and "县", the text between the last "市" and the first "县" is returned.
            // Example: "中国河北省保定市涞水县" gives "涞水", the county rather than the city.
            if (value.contains("市") && value.contains("县")) {
                start = value.lastIndexOf("市");
                end = value.indexOf("县");
                city = value.substring(start + 1, end);
            } else if (value.contains("县") && !value.contains("市")) {
                // With "县" but no "市", the text between "省" and "县" is returned.
                start = value.indexOf("省");
                end = value.indexOf("县");
                city = value.substring(start + 1, end);
            } else if (!value.contains("市")) {
                return null;
            } else {

                // With only "市" left, a single "市" ends the name that starts after "省"; with
                // several, the name ends at the first one. Example: in "中国辽宁省沈阳市市辖区沈阳市" the first
                // "市" follows "沈阳", giving "沈阳".
                int start1 = value.indexOf("市");
                int end1 = value.lastIndexOf("市");
                if (start1 == end1) {
                    city = value.substring(value.indexOf("省") + 1, end1);
                } else {
                    city = value.substring(value.indexOf("省") + 1, start1);
                }
            }
        } else if (value.contains("市")) {
            // Addresses without "省" land here; with "中国" the name runs from after the first "国" to
            // the first "市". Example: "中国北京市北京市市辖区市辖区" gives "北京".
            if (value.contains("中国")) {
                start = value.indexOf("国") + 1;
                end = value.indexOf("市");
                city = value.substring(start, end);
            } else {
                // Without "中国", start is still 0, so the name is everything before the first "市".
                end = value.indexOf("市");
                city = value.substring(start, end);
            }
        } else
            return null;

        // The result is an empty string when a start marker is directly followed by its end
        // marker; null means no pattern applied.
        return city;
    }

    /**
     * Formats in the device's default time zone; SimpleDateFormat is not thread-safe, and each
     * call builds its own, so calls share no formatter.
     */
    public static String formatTime(long timeType) {
        Date date = new Date(timeType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Same as the long overload after Long.parseLong, which throws NumberFormatException for
     * non-numeric text.
     */
    public static String formatTime(String timeType) {
        long dateLong = Long.parseLong(timeType);
        Date date = new Date(dateLong);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Characters 11 to 13 of "yyyy-MM-dd HH:mm:ss" are the two-digit hour, so a time of 09:30
     * returns "09".
     */
    public static String formatTime2(String timeType) {
        long dateLong = Long.parseLong(timeType);
        Date date = new Date(dateLong);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);

        return s.substring(11, 13);
    }

    /**
     * Takes a raw weather code, not a bucket: setWeatherInfor first reduces it to 0 to 5, and the
     * switch maps that to a background image. Example: code 7 becomes bucket 1 and returns the
     * rain image. setWeatherInfor returns only 0 to 5, so the default case is not reached.
     */
    public static int getBackgroudByWeatherCode(int weatherCode) {
        switch (setWeatherInfor(weatherCode)) {
            case 0: {
                return R.mipmap.weather_bg_sunshine;
            }
            case 1: {
                return R.mipmap.weather_bg_rain;
            }
            case 2: {
                return R.mipmap.weather_bg_snow;
            }
            case 3: {
                return R.mipmap.weather_bg_cloudy;
            }
            case 4: {
                return R.mipmap.weather_bg_overcast;
            }
            case 5: {
                return R.mipmap.weather_bg_fog;
            }
            default:
                return 0;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK counts 1 for Sunday through 7 for Saturday, and each value picks its
     * short weekday label; weekDayWithToday uses it.
     */
    private static String getDate(Date date) {
        String value = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1: {
                value = "周日";
                break;
            }
            case 2: {
                value = "周一";
                break;
            }
            case 3: {
                value = "周二";
                break;
            }
            case 4: {
                value = "周三";
                break;
            }
            case 5: {
                value = "周四";
                break;
            }
            case 6: {
                value = "周五";
                break;
            }
            case 7: {
                value = "周六";
                break;
            }
        }
        return value;
    }

    //获取照片时间
    public static String getPhotoDate(long date) {
        String sb = "";
        Date currentDater = new Date();    //当前时间
        // Elapsed milliseconds from the photo time to now; integer division on the next line turns
        // them into whole minutes.
        long distance_seconds = currentDater.getTime() - date;

        long mm_distance = distance_seconds / (60 * 1000);
        // A photo time in the future gives a negative difference and an empty label. Less than a
        // minute ahead truncates to 0 instead and reads as "刚刚", because Java division truncates
        // toward zero.
        if (mm_distance < 0) {
            sb = "";
            return sb;
        } else if (mm_distance < 1) {
            return "刚刚";
        } else if (mm_distance >= 1 && mm_distance < 60) {                              //一分钟前，60分钟前
            sb += mm_distance;
            sb += "分钟前";
            return sb;
        } else if (mm_distance >= 60 && mm_distance < 24 * 60) {                        //一小时后、24小时前
            // Each bucket divides the minutes by its unit and truncates. Example: 90 minutes gives
            // 90 / 60 = 1, "1小时前"; 14400 minutes gives 14400 / 10080 = 1, "1周前".
            sb += (mm_distance / 60);
            sb += "小时前";
            return sb;
        } else if (mm_distance >= (1 * 24 * 60) && mm_distance < (7 * 24 * 60)) {       //1天前，7天前
            sb += (mm_distance / (24 * 60));
            sb += "天前";
            return sb;
        } else if (mm_distance >= (7 * 24 * 60) && mm_distance < (31 * 24 * 60)) {      //一周前，一个月前
            sb += (mm_distance / (7 * 24 * 60));
            sb += "周前";
            return sb;
        } else if (mm_distance >= (31 * 24 * 60) && mm_distance < (365 * 24 * 60)) {    //一月前，一年前
            // Months are counted as 31 days and years as 365 days.
            sb += (mm_distance / (31 * 24 * 60));
            sb += "月前";
            return sb;
        } else if (mm_distance >= (365 * 24 * 60)) {                                    //一年前
            sb += (mm_distance / (365 * 24 * 60));
            sb += "年前";
            return sb;
        }
        // The branches above cover every minute count, so this return is not reached.
        return "";
    }

    /**
     * 获取ACache存储的String数据, 等效于SharedPreferences.
     *
     * @param context 上下文.
     * @param key     标识名.
     * @return 序列字符串数据.
     */
    public static String getSaveData(Context context, String key) {
        return ACache.get(context).getAsString(key);
    }

    /**
     * 已知的最大屏幕像素尺寸.
     */
    private static final Point screenSize = new Point();

    /**
     * 获取屏幕像素尺寸, 只保留获取到的最大值.
     *
     * @param activity 当前活动.
     * @return 屏幕实际像素大小.
     */
    public static Point getScreenSize(Activity activity) {
        // With no activity the cached size is returned as it stands, which is 0×0 until a
        // measurement succeeds. Every caller gets the same Point object, so changing it changes
        // the shared cache.
        if (activity == null) {
            return screenSize;
        }

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                int w = metrics.widthPixels;
                int h = metrics.heightPixels;

                // A reading with a zero dimension is ignored. A new reading replaces the stored
                // pair when either dimension is larger. Example: with 720×1280 stored, a reading
                // of 1080×1920 replaces it, and a later 720×1280 leaves it.
                if (w * h > 0 && (w > screenSize.x || h > screenSize.y)) {
                    screenSize.set(w, h);
                }
            }
        }

        return screenSize;
    }

    //状态栏高度
    private static int statusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        // The top of the visible display frame is taken as the height and cached in the static
        // field; when it reads 0 the reflective lookup below runs.
        if (statusBarHeight <= 0) {
            Rect r = new Rect();
            // The cast requires an Activity; any other Context throws ClassCastException.
            Window window = ((Activity) context).getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }

        if (statusBarHeight <= 0) {
            try {
                // The lookup reads the platform's internal dimen class by reflection: the field
                // value is the resource id of status_bar_height, which is then resolved to pixels.
                // Any failure is printed and leaves the height at 0.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();

                int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(height);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once positive, the value is kept for the life of the process, and neither lookup runs
        // again.
        return statusBarHeight;
    }

    /**
     * Parses "yyyy-MM-dd" and indexes the Sunday-first array with DAY_OF_WEEK minus 1.
     */
    public static String getWeekNum(String today) {
        String[] dateStr = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        return dateStr[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Halves the speed and rounds to the nearest integer, with halves going up. Example: 5 becomes
     * 2.5 and rounds to 3.
     */
    public static int getWindBarLevel(float windSpeed) {
        int barLevel = Math.round(windSpeed / 2f);

        return barLevel;
    }

    /**
     * Only the exact values 0, 90, 180, 270 and 360 give a cardinal label; anything strictly
     * between two of them gives the diagonal, e.g. 89.9 gives "东北风". Negative values, values above
     * 360 and NaN match no branch and keep the initial "北风".
     */
    public static String getWindDirection(double windDegress) {
        String windDirection = "北风";
        if (windDegress == 0 || windDegress == 360) {
            windDirection = "北风";
        } else if (windDegress > 0 && windDegress < 90) {
            windDirection = "东北风";
        } else if (windDegress == 90) {
            windDirection = "东风";
        } else if (windDegress > 90 && windDegress < 180) {
            windDirection = "东南风";
        } else if (windDegress == 180) {
            windDirection = "南风";
        } else if (windDegress > 180 && windDegress < 270) {
            windDirection = "西南风";
        } else if (windDegress == 270) {
            windDirection = "西风";
        } else if (windDegress > 270 && windDegress < 360) {
            windDirection = "西北风";
        }
        return windDirection;
    }

    /**
     * Double.parseDouble throws NumberFormatException on text that is not a number and
     * NullPointerException on null.
     */
    public static String getWindDirection(String windDegreeStr) {
        double windDegree = Double.parseDouble(windDegreeStr);
        String windDirection = getWindDirection(windDegree);

        return windDirection;
    }


    /**
     * Same eight-sector split as getWindDirection, returning an icon id; values outside 0 to 360
     * get the same icon as 180, not the one for 0.
     */
    public static int getWindDirectionPic(float windDegress) {
        int picPath = 0;
        if (windDegress == 0 || windDegress == 360) {
            picPath = R.mipmap.skwind4;
        } else if (windDegress > 0 && windDegress < 90) {
            picPath = R.mipmap.skwind5;
        } else if (windDegress == 90) {
            picPath = R.mipmap.skwind6;
        } else if (windDegress > 90 && windDegress < 180) {
            picPath = R.mipmap.skwind7;
        } else if (windDegress == 180) {
            picPath = R.mipmap.skwind0;
        } else if (windDegress > 180 && windDegress < 270) {
            picPath = R.mipmap.skwind1;
        } else if (windDegress == 270) {
            picPath = R.mipmap.skwind2;
        } else if (windDegress > 270 && windDegress < 360) {
            picPath = R.mipmap.skwind3;
        } else
            picPath = R.mipmap.skwind0;
        return picPath;
    }

    /**
     * Same split with the realwind icon set; out-of-range values again share the icon used for
     * 180.
     */
    public static int getWindDirectionPic1(float windDegress) {
        int picPath = 0;
        if (windDegress == 0 || windDegress == 360) {
            picPath = R.mipmap.realwind4;
        } else if (windDegress > 0 && windDegress < 90) {
            picPath = R.mipmap.realwind5;
        } else if (windDegress == 90) {
            picPath = R.mipmap.realwind6;
        } else if (windDegress > 90 && windDegress < 180) {
            picPath = R.mipmap.realwind7;
        } else if (windDegress == 180) {
            picPath = R.mipmap.realwind0;
        } else if (windDegress > 180 && windDegress < 270) {
            picPath = R.mipmap.realwind1;
        } else if (windDegress == 270) {
            picPath = R.mipmap.realwind2;
        } else if (windDegress > 270 && windDegress < 360) {
            picPath = R.mipmap.realwind3;
        } else
            picPath = R.mipmap.realwind0;

        return picPath;
    }

    /**
     * Same split with the wind_ arrow set; out-of-range values share wind_t, the icon used for
     * 180.
     */
    public static int getWindDirectionRes(float windDegress) {
        int picPath = 0;
        if (windDegress == 0 || windDegress == 360) {
            picPath = R.mipmap.wind_b;
        } else if (windDegress > 0 && windDegress < 90) {
            picPath = R.mipmap.wind_lb;
        } else if (windDegress == 90) {
            picPath = R.mipmap.wind_l;
        } else if (windDegress > 90 && windDegress < 180) {
            picPath = R.mipmap.wind_lt;
        } else if (windDegress == 180) {
            picPath = R.mipmap.wind_t;
        } else if (windDegress > 180 && windDegress < 270) {
            picPath = R.mipmap.wind_tr;
        } else if (windDegress == 270) {
            picPath = R.mipmap.wind_r;
        } else if (windDegress > 270 && windDegress < 360) {
            picPath = R.mipmap.wind_rb;
        } else
            picPath = R.mipmap.wind_t;

        return picPath;
    }

    /**
     * Same split with drawable resources; out-of-range values share the icon used for 180.
     */
    public static int getWindDirectionResource(float windDegress) {
        int picPath = 0;
        if (windDegress == 0 || windDegress == 360) {
            picPath = R.drawable.wind_north;
        } else if (windDegress > 0 && windDegress < 90) {
            picPath = R.drawable.wind_north_east;
        } else if (windDegress == 90) {
            picPath = R.drawable.wind_east;
        } else if (windDegress > 90 && windDegress < 180) {
            picPath = R.drawable.wind_south_east;
        } else if (windDegress == 180) {
            picPath = R.drawable.wind_south;
        } else if (windDegress > 180 && windDegress < 270) {
            picPath = R.drawable.wind_south_west;
        } else if (windDegress == 270) {
            picPath = R.drawable.wind_west;
        } else if (windDegress > 270 && windDegress < 360) {
            picPath = R.drawable.wind_north_west;
        } else
            picPath = R.drawable.wind_south;
        return picPath;
    }

    /**
     * Time of the last accepted click. Every caller in the process shares it, so a tap on one view
     * can be rejected because of a recent tap on another.
     */
    private static long mLastClickTime = 0;
    /**
     * Window in milliseconds within which a second click counts as a repeat.
     */
    private static final int SPACE_TIME = 500;

    public static boolean isFastDoubleClick() {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the interval. A
        // rejected click does not update the stored time. Example: with a click accepted at 1000
        // ms, taps at 1400 and 1600 give true and then false, and 1600 becomes the new reference.
        long time = SystemClock.elapsedRealtime(); //如果 两次点击的间隔不大于 规定的间隔时间)
        // 就 返回true, 否则记录点击时间
        if (time - mLastClickTime <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    //判断网络
    public static boolean isNetworkAvailable(Context context) {
        // The service is looked up through the application context; the result is true only when
        // an active network exists, reports connected, and has state CONNECTED.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是今天(精确到天).
     *
     * @param time 日期字符串(yyyy-MM-dd).
     * @return 是否是今天.
     */
    public static boolean isToday(String time) {
        // The parsed date's year and day of year are compared with now without shifting, so any
        // time on the current date matches.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        //取时间
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {  //今天
                return true;
            }
        }
        return false;
    }

    public static boolean isTommorrow(String beijingtime) {

        // The parsed date is moved back one day and compared with today. Because add rolls across
        // the year start, the first day of next year matches on the last day of this one.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        //取时间
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(beijingtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, -1);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {  //明天
                return true;
            }
        }
        return false;

    }

    /**
     * 保留三位小数.
     *
     * @param value 要格式化的数值.
     * @return 四舍五入后保留三位小数的结果.
     */
    public static double keep3Decimals(double value) {
        // new BigDecimal(double) keeps the exact binary value, and rounding half up to three
        // places works on that value; example: 1.23456 gives 1.235.
        BigDecimal bigDecimal = new BigDecimal(value);
        double f = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f;
    }

    // 毫秒数加八小时转化为北京时间
    public static String millSecondToBJTime(String timeType) {
        long millSec = Long.parseLong(timeType);
        // The offset is added to the instant, but SimpleDateFormat still formats in the device
        // default time zone, so the text shows the instant eight hours later in that zone;
        // characters 11 to 13 are the hour.
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);

        return s.substring(11, 13);
    }

    public static String millSecondToBJTime1(String timeType) {
        long millSec = Long.parseLong(timeType);
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);

        // Characters 0 to 10 are the date part "yyyy-MM-dd".
        return s.substring(0, 10);
    }

    public static String millSecondToBJTime2(String timeType) {
        long millSec = Long.parseLong(timeType);
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String millSecondToBJTime2(long timeType) {
        long millSec = timeType;
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String millSecondToBJTime3(String timeType) {
        long millSec = Long.parseLong(timeType);
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);

        // Characters 5 to 10 are "MM-dd".
        return s.substring(5, 10);
    }

    public static String millSecondToBJTime4(String timeType) {
        long millSec = Long.parseLong(timeType);
        long beijingTime = millSec + 8 * 60 * 60 * 1000;  //获得东八区北京时间
        Date date = new Date(beijingTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);

        // Characters 5 to 16 are "MM-dd HH:mm".
        return s.substring(5, 16);
    }

    /**
     * 保存数据(key为标识名).
     *
     * @param context          上下文.
     * @param key              标识名.
     * @param serializedResult 序列字符串对象.
     * @see #getSaveData(Context, String) #getSaveData()
     */
    public static void saveData(Context context, String key, String serializedResult) {
        ACache.get(context).put(key, serializedResult);
    }

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "eWeather";
        // The folder sits under the external storage root; mkdir creates only this last level.
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds becomes the name, so successive saves get new files
        // unless two happen in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean success = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compresses to JPEG at quality 60. compress's result becomes the return value, while
            // the toast and gallery scan below still run when it is false.
            success = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();

            fos.close();
            Toast.makeText(context, "图片已保存至" + file.getPath(), Toast.LENGTH_SHORT)
                    .show();

            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // A media-scanner broadcast for the file URI makes the gallery index the new image.
            Intent mediaScannerIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(mediaScannerIntent);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening, flushing or closing returns false with no toast or
            // broadcast.
            return false;
        }
        return success;
    }

    //判断图片是否存在
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "eWeather";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String defaultFileName = System.currentTimeMillis() + ".jpg";
        // Lists the folder, and when a file with the requested name exists it reports success at
        // once, so an existing image is never rewritten.
        String[] ss = appDir.list();
        for (String temp : ss
        ) {
            Log.d(TAG, "saveImageToGallery: " + temp);
            if (fileName.equals(temp)) {
                ToastUtil.showToast(fileName + "图片已存在");
                return true;
            }
        }
        // The caller's name is used as given, so it must carry its own extension.
        File file = new File(appDir, fileName);
        boolean success = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            success = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();

            fos.close();
            ToastUtil.showToast("图片已保存至" + file.getPath());

            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            Intent mediaScannerIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(mediaScannerIntent);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return success;
    }

    /**
     * Loads the resource through Glide and blurs it with radius 20 using Glide's shared bitmap
     * pool; when it is ready, the result becomes the group's background. The request is bound to
     * the activity's lifecycle.
     */
    public static void setGSBackground(Activity context, int resId, ViewGroup group) {
        DrawableTypeRequest<Integer> intergerRequestBuilder = Glide
                .with(context)
                .load(resId);
        intergerRequestBuilder.bitmapTransform(new BlurTransformation(context, Glide.get(context).getBitmapPool(), 20));
        intergerRequestBuilder.into(new ViewTarget<View, GlideDrawable>(group) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                view.setBackgroundDrawable(resource.getCurrent()); //加入对api低版本的支持
            }
        });
    }

    /**
     * Same blurred load, but the SimpleTarget has no view; the drawable goes to
     * BaseActivity.setBackGround when ready.
     */
    public static void setGSBackground(BaseActivity context, int resId) {
        DrawableTypeRequest<Integer> intergerRequestBuilder = Glide.with(context).load(resId);
        intergerRequestBuilder.bitmapTransform(new BlurTransformation(context, Glide.get(context).getBitmapPool(), 20));              //高斯模糊
        intergerRequestBuilder.into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                context.setBackGround(resource.getCurrent());
            }
        });
    }

    /**
     * Glide is bound to the fragment's activity rather than the fragment, and the result goes to
     * fragment.setBackground; getActivity() must return an activity at call time.
     */
    public static void setGSBackground(final BaseFragment fragment, int resId) {
        DrawableTypeRequest<Integer> intergerRequestBuilder = Glide.with(fragment.getActivity()).load(resId);
        intergerRequestBuilder.bitmapTransform(new BlurTransformation(fragment.getActivity(), Glide.get(fragment.getActivity()).getBitmapPool(), 20));
        intergerRequestBuilder.into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                fragment.setBackground(resource.getCurrent());
            }
        });
    }

    /**
     * Same load for a toolbar activity, passing the drawable to its setBackGround.
     */
    public static void setGSBackground(final BaseToolBarActivity context, int resId) {
        DrawableTypeRequest<Integer> intergerRequestBuilder = Glide.with(context).load(resId);
        intergerRequestBuilder.bitmapTransform(new BlurTransformation(context, Glide.get(context).getBitmapPool(), 20));
        intergerRequestBuilder.into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                context.setBackGround(resource.getCurrent());
            }
        });
    }


    /**
     * 根据天气来设置背景.
     *
     * @param context 当前活动.
     */
    public static void setGSBackgroundByCurrentWeather(final BaseActivity context) {
        // Without a current weather object the code stays 0, which buckets to the sunshine image;
        // a code string that is not a number makes Integer.parseInt throw.
        int weatherCode = 0;

        CurrentWeatherVis currentWeather = AppGlobal.getInstance().getCurrentWeather();
        if ((currentWeather != null) && (currentWeather.getWeather() != null)) {
            weatherCode = Integer.parseInt(currentWeather.getWeather().getWeatherCode());
        }

        setGSBackground(context, Utils.getBackgroudByWeatherCode(weatherCode));
    }

    public static void setGSBackgroundByCurrentWeather(final BaseToolBarActivity context) {
        // Same lookup as the BaseActivity overload; afterwards the toolbar background is set to
        // transparent.
        int weatherCode = 0;

        CurrentWeatherVis currentWeather = AppGlobal.getInstance().getCurrentWeather();
        if ((currentWeather != null) && (currentWeather.getWeather() != null)) {
            weatherCode = Integer.parseInt(currentWeather.getWeather().getWeatherCode());
        }

        setGSBackground(context, Utils.getBackgroudByWeatherCode(weatherCode));
        //透明主工具条样式
        context.setToolBarBgColor(Color.TRANSPARENT);
    }

    /**
     * 透明状态栏.
     *
     * @param activity 当前活动.
     */
    public static void setStatusBarTranslucent(final Activity activity) {
        // The translucent flag exists from KITKAT on; older versions leave the window unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarTranslucent(final ViewGroup rootView, final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When the height is unknown the method returns with no changes, so the bar is never
            // made translucent without matching top padding. setPadding sets the left, right and
            // bottom padding to 0.
            int statusBarHeight = getStatusBarHeight(activity);
            if (statusBarHeight <= 0) {
                return;
            }

            rootView.setPadding(0, statusBarHeight, 0, 0);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setWeatherBackground(Activity context, int weatherCode, ViewGroup rootView) {
        // Takes a bucket from 0 to 5, like the one setWeatherInfor returns, and any other value
        // gets the sunshine image. Example: passing 7 shows sunshine, while
        // getBackgroudByWeatherCode(7) gives rain.
        Utils.setStatusBarTranslucent(context);

        if (weatherCode == 0) {
            //晴
            Utils.setGSBackground(context, R.mipmap.weather_bg_sunshine, rootView);
        } else if (weatherCode == 1) {
            //雨
            Utils.setGSBackground(context, R.mipmap.weather_bg_rain, rootView);
        } else if (weatherCode == 2) {
            //下雪
            Utils.setGSBackground(context, R.mipmap.weather_bg_snow, rootView);
        } else if (weatherCode == 3) {
            //多云
            Utils.setGSBackground(context, R.mipmap.weather_bg_cloudy, rootView);
        } else if (weatherCode == 4) {
            //阴天
            Utils.setGSBackground(context, R.mipmap.weather_bg_overcast, rootView);
        } else if (weatherCode == 5) {
            //下雾
            Utils.setGSBackground(context, R.mipmap.weather_bg_fog, rootView);
        } else {
            //晴
            Utils.setGSBackground(context, R.mipmap.weather_bg_sunshine, rootView);
        }
    }

    /**
     * Groups raw weather codes into six buckets: 0 clear, 3 cloudy, 4 overcast, 1 rain, 2 snow, 5
     * fog. && binds tighter than ||, so each condition reads as two ranges; codes such as 19, 20,
     * 29 or negatives fall through to 0. Example: 22 lies in 21 to 25 and gives 1.
     */
    public static int setWeatherInfor(int weatherId) {
        int rsId = 0;
        if (weatherId == 0) {
            rsId = 0;                                    //晴

        } else if (weatherId == 1) {
            rsId = 3;                                    //多云

        } else if (weatherId == 2) {
            rsId = 4;                                    //阴
        } else if (weatherId >= 3 && weatherId <= 12 || weatherId >= 21 && weatherId <= 25) {
            rsId = 1;                                    //雨
        } else if (weatherId >= 13 && weatherId <= 17 || weatherId >= 26 && weatherId <= 28) {
            rsId = 2;                                   //雪
        } else if (weatherId == 18) {
            rsId = 5;                                   //雾
        }
        return rsId;
    }

    /**
     * 保留n位小数，四舍五入
     */
    public static double splitAndRound(double number, int n) {
        // Scales by 10^n, rounds to a long and scales back. Example: 3.14159 with n = 2 gives
        // 314.159, rounds to 314 and returns 3.14.
        double s = Math.pow(10, n);
        double f = Math.round(number * s) / s;
        return f;
    }

    //主页三日预测格式转换
    public static String weekDayWith3Day(Date date) {
        // Both calendars are cut to midnight, so only the calendar day is compared.
        Calendar weatherCal = Calendar.getInstance();
        weatherCal.setTime(date);
        weatherCal.set(Calendar.HOUR_OF_DAY, 0);
        weatherCal.set(Calendar.MINUTE, 0);
        weatherCal.set(Calendar.SECOND, 0);
        weatherCal.set(Calendar.MILLISECOND, 0);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date());
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        if (weatherCal.compareTo(nowCal) == 0) {
            return "今天";
        }
        // If the forecast day moved back one day equals today, it is tomorrow.
        weatherCal.add(Calendar.DAY_OF_MONTH, -1);

        if (weatherCal.compareTo(nowCal) == 0) {
            return "明天";
        }

        // The date is reloaded because the previous step shifted it. If it moved forward one day
        // equals today, it was yesterday; any other day gives an empty string.
        weatherCal.setTime(date);
        weatherCal.set(Calendar.HOUR_OF_DAY, 0);
        weatherCal.set(Calendar.MINUTE, 0);
        weatherCal.set(Calendar.SECOND, 0);
        weatherCal.set(Calendar.MILLISECOND, 0);
        weatherCal.add(Calendar.DAY_OF_MONTH, 1);
        if (weatherCal.compareTo(nowCal) == 0) {
            return "昨天";
        }
        return "";
    }


    public static String weekDayWithToday(Date date) {
        // The weekday label is computed first and returned unless the date, cut to midnight,
        // equals today.
        String weekDay = getDate(date);
        Calendar weatherCal = Calendar.getInstance();
        weatherCal.setTime(date);
        weatherCal.set(Calendar.HOUR_OF_DAY, 0);
        weatherCal.set(Calendar.MINUTE, 0);
        weatherCal.set(Calendar.SECOND, 0);
        weatherCal.set(Calendar.MILLISECOND, 0);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date());
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        if (weatherCal.compareTo(nowCal) == 0) {
            return "今天";
        } else
            return weekDay;
    }

    public static String windSpeedToLavel(double windSpeed) {
        // Speeds above 999 are treated as having no level. Otherwise the level is round((speed +
        // 1) / 2): 5 gives 3, so "3级", and 0 gives round(0.5) = 1.
        if (windSpeed > 999) return "-级";
        long gradelabel = Math.round((windSpeed + 1) / 2);
        return gradelabel + "级";
    }

    public static String windSpeedToLavel(String speedstr) {
        // parseDouble throws NumberFormatException on text that is not a number.
        double speed = Double.parseDouble(speedstr);
        return windSpeedToLavel(speed);
    }

}
