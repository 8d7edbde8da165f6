/*
 * Turns numeric weather codes and temperatures into what the app shows and speaks. cvtSpeakText
 * builds a two-day Chinese broadcast sentence and formats each temperature through
 * cvtTempSpeakText. cvtWeatherCode2Icon maps a code to a mipmap drawable and picks day or night
 * art for a few codes; its timestamp overload first works out day or night through isDay.
 * cvtWeatherCode2Text maps the same codes to a Chinese label. Every method is static and none
 * keeps state.
 */
package com.fensarel.weatherapp.util;

import android.text.TextUtils;

import com.fensarel.weatherapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Codes 0 to 31 and 53 are known to both the icon switch and the text switch, and -1 and -2 mark
 * sunrise and sunset. Every other code falls to a default.
 */
public class WeatherUtils {
    /**
     * Builds the sentence in a fixed order: the intro, today's weather or the not-available
     * phrase, today's range, then the same for tomorrow. The last clause ends with a full stop
     * instead of a comma. Example: today "晴" with 20.4f and 28.6f and tomorrow "" with -1.2f and
     * 3.0f gives today 晴 from 20 to 29, tomorrow not available, and the below-zero word plus 1 to
     * 3.
     */
    public static String cvtSpeakText(String todayWeather,float todayTempMin
    ,float todayTempMax,String tomorrowWeatherText ,float tomorrowTempMin
                                      ,float tomorrowTempMax){
        StringBuilder sb = new StringBuilder("e天气为您播报实时天气，");
        // TextUtils.isEmpty is true for null as well as for an empty string, so either one gives
        // the not-available phrase. The temperature range is still appended after that phrase.
        if(TextUtils.isEmpty(todayWeather)){
            sb.append("今日天气暂无，");
        }else{
            sb.append("今天，").append(todayWeather).append("，");
        }
        // Each bound goes through cvtTempSpeakText, so a negative value is spoken with the
        // below-zero word instead of a minus sign. Min and max are used in the order given.
        sb.append("气温，").append(cvtTempSpeakText(todayTempMin)).append("到")
                .append(cvtTempSpeakText(todayTempMax)).append("℃，");

        if(TextUtils.isEmpty(tomorrowWeatherText)){
            sb.append("明日天气暂无，");
        }else{
            sb.append("明天，").append(tomorrowWeatherText).append("，");
        }


        sb.append("气温，").append(cvtTempSpeakText(tomorrowTempMin)).append("到")
                .append(cvtTempSpeakText(tomorrowTempMax)).append("℃。");

        return sb.toString();
    }
    /**
     * Rounds to a whole number with %.0f, which rounds half up, so 12.5f gives "13". A negative
     * value is negated and given the below-zero prefix, so -3.6f gives the prefix plus "4". A
     * small negative such as -0.3f still takes the negative branch and comes out as the prefix
     * plus "0".
     */
    public static String cvtTempSpeakText(float temp){
        String str;
        if(temp>=0){
            str = String.format("%.0f", temp);
        }else{
            str = String.format("零下%.0f", -temp);
        }
        return str;
    }
    /**
     * Treats ts as epoch milliseconds, works out day or night through isDay, then hands off to the
     * boolean overload.
     */
    public static int cvtWeatherCode2Icon(int code,long ts){
        boolean isDay = isDay(ts);
        return cvtWeatherCode2Icon(code,isDay);
    }
    /**
     * Only codes 0, 1, 3 and 13 have separate night drawables (wpn_*). Every other code returns
     * the same drawable whatever isDay is.
     */
    public static int cvtWeatherCode2Icon(int code,boolean isDay){
        int resId;

        switch (code){
            case 0:// 晴>> 晴
                if(isDay)
                    resId = R.mipmap.wp_m00;
                else
                    resId = R.mipmap.wpn_m00;
                break;
            case 1:// 多云>> 多云
                if(isDay)
                    resId = R.mipmap.wp_m01;
                else
                    resId = R.mipmap.wpn_m01;
                break;
            case 2:// 阴>> 阴
                resId = R.mipmap.wp_m02;
                break;
            case 3:// 阵雨>> 阵雨
                if(isDay)
                    resId = R.mipmap.wp_m03;
                else
                    resId = R.mipmap.wpn_m03;
                break;
            case 4:// 雷阵雨>> 雷阵雨
                resId = R.mipmap.wp_m04;
                break;
            case 5:// 雷阵雨伴有冰雹>> 雷阵雨伴有冰雹
                resId = R.mipmap.wp_m05;
                break;
            case 6:// 雨夹雪>> 雨夹雪
                resId = R.mipmap.wp_m06;
                break;
            case 7:// 小雨>> 小雨
                resId = R.mipmap.wp_m07;
                break;
            case 8:// 中雨>> 中雨
                resId = R.mipmap.wp_m08;
                break;
            case 9:// 大雨>> 大雨
                resId = R.mipmap.wp_m09;
                break;
            case 10:// 暴雨>> 暴雨
                resId = R.mipmap.wp_m10;
                break;
            case 11:// 大暴雨>> 大暴雨
                resId = R.mipmap.wp_m11;
                break;
            case 12:// 特大暴雨>> 特大暴雨
                resId = R.mipmap.wp_m12;
                break;
            case 13:// 阵雪>> 阵雪
                if(isDay)
                    resId = R.mipmap.wp_m13;
                else
                    resId = R.mipmap.wpn_m13;
                break;
            case 14:// 小雪>> 小雪
                resId = R.mipmap.wp_m14;
                break;
            case 15:// 中雪>> 中雪
                resId = R.mipmap.wp_m15;
                break;
            case 16:// 大雪>> 大雪
                resId = R.mipmap.wp_m16;
                break;
            case 17:// 暴雪>> 暴雪
                resId = R.mipmap.wp_m17;
                break;
            case 18:// 雾>> 雾
                resId = R.mipmap.wp_m18;
                break;
            case 19:// 冻雨>> 冻雨
                resId = R.mipmap.wp_m19;
                break;
            case 20:// 沙尘暴>> 沙尘暴
                resId = R.mipmap.wp_m20;
                break;
            // Range codes 21 to 28 reuse the icon of the heavier end of their range. For example,
            // 21 returns wp_m08, which is the icon for code 8, and 26 returns wp_m15, the icon for
            // code 15.
            case 21:// 小雨-中雨>> 小雨-中雨
                resId = R.mipmap.wp_m08;
                break;
            case 22:// 中雨-大雨>> 中雨-大雨
                resId = R.mipmap.wp_m09;
                break;
            case 23:// 大雨-暴雨>> 大雨-暴雨
                resId = R.mipmap.wp_m10;
                break;
            case 24:// 暴雨-大暴雨>> 暴雨-大暴雨
                resId = R.mipmap.wp_m11;
                break;
            case 25:// 大暴雨-特大暴雨>> 大暴雨-特大暴雨
                resId = R.mipmap.wp_m12;
                break;
            case 26:// 小雪-中雪>> 小雪-中雪
                resId = R.mipmap.wp_m15;
                break;
            case 27:// 中雪-大雪>> 中雪-大雪
                resId = R.mipmap.wp_m16;
                break;
            case 28:// 大雪-暴雪>> 大雪-暴雪
                resId = R.mipmap.wp_m17;
                break;
            case 29:// 浮尘>> 浮尘
                resId = R.mipmap.wp_m29;
                break;
            case 30:// 扬沙>> 扬沙
                resId = R.mipmap.wp_m30;
                break;
            case 31:// 强沙尘暴>> 强沙尘暴
                resId = R.mipmap.wp_m31;
                break;
            case 53:// 霾
                resId = R.mipmap.wp_m53;
                break;
            // Negative codes lie outside the weather range. They get their own drawables, with no
            // day or night choice.
            case -1:// 日出
                resId = R.mipmap.sunrise;
                break;
            case -2:// 日落
                resId = R.mipmap.sunset;
                break;
            // Any code not listed, including 32 to 52 and anything below -2, falls back to wp_na.
            default:
                resId = R.mipmap.wp_na;
                break;
        }
        return resId;
    }
    /**
     * Uses the same set of codes as the icon switch. The starting "无" is overwritten on every
     * path, and the default branch assigns it again for unknown codes.
     */
    public static String cvtWeatherCode2Text(int code){
        String weather = "无";
        switch (code){
            case 0:// 晴
                weather="晴";
                break;
            case 1:// 多云
                weather="多云";
                break;
            case 2:// 阴
                weather="阴";
                break;
            case 3:// 阵雨
                weather="阵雨";
                break;
            case 4:// 雷阵雨
                weather="雷阵雨";
                break;
            case 5:// 雷阵雨伴有冰雹
                weather="雷阵雨伴有冰雹";
                break;
            case 6:// 雨夹雪
                weather="雨夹雪";
                break;
            case 7:// 小雨
                weather="小雨";
                break;
            case 8:// 中雨
                weather="中雨";
                break;
            case 9:// 大雨
                weather="大雨";
                break;
            case 10:// 暴雨
                weather="暴雨";
                break;
            case 11:// 大暴雨
                weather="大暴雨";
                break;
            case 12:// 特大暴雨
                weather="特大暴雨";
                break;
            case 13:// 阵雪
                weather="阵雪";
                break;
            case 14:// 小雪
                weather="小雪";
                break;
            case 15:// 中雪
                weather="中雪";
                break;
            case 16:// 大雪
                weather="大雪";
                break;
            case 17:// 暴雪
                weather="暴雪";
                break;
            case 18:// 雾
                weather="雾";
                break;
            case 19:// 冻雨
                weather="冻雨";
                break;
            case 20:// 沙尘暴
                weather="沙尘暴";
                break;
            case 21:// 小雨-中雨
                weather="小雨-中雨";
                break;
            case 22:// 中雨-大雨
                weather="中雨-大雨";
                break;
            case 23:// 大雨-暴雨
                weather="大雨-暴雨";
                break;
            case 24:// 暴雨-大暴雨
                weather="暴雨-大暴雨";
                break;
            case 25:// 大暴雨-特大暴雨
                weather="大暴雨-特大暴雨";
                break;
            case 26:// 小雪-中雪
                weather="小雪-中雪";
                break;
            case 27:// 中雪-大雪
                weather="中雪-大雪";
                break;
            case 28:// 大雪-暴雪
                weather="大雪-暴雪";
                break;
            case 29:// 浮尘
                weather="浮尘";
                break;
            case 30:// 扬沙
                weather="扬沙";
                break;
            case 31:// 强沙尘暴
                weather="强沙尘暴";
                break;
            case 53:// 霾
                weather="霾";
                break;
            // The sunrise and sunset markers give an empty string rather than the "无" fallback, so
            // a caller that shows the label displays nothing for them.
            case -1:// 日出
                weather="";
                break;
            case -2:// 日落
                weather="";
                break;
            default:
                weather="无";
                break;
        }
        return weather;
    }

    /**
     * Reads the hour of fx in the device's default time zone. Hours 6 to 21 inclusive count as
     * day, so 06:00 up to 21:59 is day. A time of 22:30 gives hour 22 and is night, and so is
     * 05:59.
     */
    private static boolean isDay(long fx){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(fx));

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour>=6 && hour<=21;
    }
}
