/*
 * Builds at class load a fixed registry of the station elements that can be displayed, keyed by
 * short strings such as "pre", "temp", "prs", "hum" and "vis". Each entry ties a getter on
 * SurfData, which yields that element's record, to labelled sub-element getters that are then
 * invoked on that record, with one list for hourly and one for minute views, plus optional text
 * criteria and a color card layout. A second map does the same for single values of
 * SurfAnyTimeData. Callers only look entries up by key. The wind list needs a speed and a
 * direction getter per entry and is built on the first call to getWindSubElements.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.cluster.PreTextCriteria;
import com.fensarel.weatherapp.customized.autostation.cluster.VisTextCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动站要显示的要素
 */

public class MeteoElementUtil {
    /**
     * Null until the first call to getWindSubElements, which fills it and then returns the same
     * list on every later call.
     */
    private static List<MeteoWindSubElement> windElements;

    private static List<MeteoSubElement> subAreaRainHourElement;

    /**
     * Filled only by the static block below; lookups go by these keys, not by display labels.
     */
    private static Map<String, SingleMeteoElement> elementMap = new HashMap<>();
    /**
     * Keys here are the lookup strings, which are not always the names handed to the element: the
     * key "humMax" maps to an element named "maxHum".
     */
    private static Map<String, AnyTimeMeteoElement> anyTimeMeteoElementMap = new HashMap<>();

    static {
        // All lookups share one try, so if any getter name is not found, the NoSuchMethodException
        // skips every later list and put, and the maps keep only the entries added before it.
        try {
            // Class.getMethod finds a public method by name with no parameters, so each referenced
            // getter must stay public and parameterless; a rename still compiles and fails only
            // here, at runtime.
            List<MeteoSubElement> subPreElements = new ArrayList<>();
            subPreElements.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H")));
            subPreElements.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H")));
            subPreElements.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H")));
            subPreElements.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H")));
            subPreElements.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H")));

            // Same five windows as the hourly list; it is passed as the minute list of "pre".
            List<MeteoSubElement> subAreaRainElements = new ArrayList<>();
            subAreaRainElements.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H")));
            subAreaRainElements.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H")));
            subAreaRainElements.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H")));
            subAreaRainElements.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H")));
            subAreaRainElements.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H")));

            List<MeteoSubElement> subTempHourElements = new ArrayList<>();
            subTempHourElements.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature")));
            subTempHourElements.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax")));
            subTempHourElements.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin")));
            subTempHourElements.add(new MeteoSubElement("24小时变温", SurfTempData.class.getMethod("getTempChange24H")));
            subTempHourElements.add(new MeteoSubElement("过去24小时最高气温", SurfTempData.class.getMethod("getTempMax24H")));
            subTempHourElements.add(new MeteoSubElement("过去24小时最低气温", SurfTempData.class.getMethod("getTempMin24H")));

            // Minute temperature keeps only the first three hourly entries, dropping the 24-hour
            // change and the 24-hour extremes.
            List<MeteoSubElement> subTempMinuteElements = new ArrayList<>();
            subTempMinuteElements.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature")));
            subTempMinuteElements.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax")));
            subTempMinuteElements.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin")));

            List<MeteoSubElement> subPrsHourElements = new ArrayList<>();
            subPrsHourElements.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure")));
            subPrsHourElements.add(new MeteoSubElement("海平面气压", SurfPrsData.class.getMethod("getPrsSea")));
            subPrsHourElements.add(new MeteoSubElement("最高气压", SurfPrsData.class.getMethod("getPrsMax")));
            subPrsHourElements.add(new MeteoSubElement("最低气压", SurfPrsData.class.getMethod("getPrsMin")));
            subPrsHourElements.add(new MeteoSubElement("3小时变压", SurfPrsData.class.getMethod("getPrsChange3H")));
            subPrsHourElements.add(new MeteoSubElement("24小时变压", SurfPrsData.class.getMethod("getPrsChange24H")));

            // Minute pressure offers station pressure alone.
            List<MeteoSubElement> subPrsMinuteElements = new ArrayList<>();
            subPrsMinuteElements.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure")));

            List<MeteoSubElement> subHumHourElements = new ArrayList<>();
            subHumHourElements.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity")));
            subHumHourElements.add(new MeteoSubElement("最小相对湿度", SurfHumData.class.getMethod("getHumMin")));
            subHumHourElements.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt")));

            List<MeteoSubElement> subHumMinutElements = new ArrayList<>();
            subHumMinutElements.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity")));
            subHumMinutElements.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt")));

            List<MeteoSubElement> subVisHourElements = new ArrayList<>();
            subVisHourElements.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin")));
            subVisHourElements.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi")));
            subVisHourElements.add(new MeteoSubElement("10分钟平均水平能见度", SurfVisData.class.getMethod("getVis10Mi")));

            List<MeteoSubElement> subVisMinuteElements = new ArrayList<>();
            subVisMinuteElements.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin")));
            subVisMinuteElements.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi")));
            subVisMinuteElements.add(new MeteoSubElement("10分钟平均水平能见度", SurfVisData.class.getMethod("getVis10Mi")));

            // The SurfData getter yields the record that the sub-element getters are invoked on:
            // for "pre", getSurfPreData returns a SurfPreData, on which getPre1H and the other
            // window getters run.
            elementMap.put("pre", new SingleMeteoElement("pre", SurfData.class.getMethod("getSurfPreData"),
                    subPreElements, subAreaRainElements, new PreTextCriteria(), R.layout.colorcard_pre));
            elementMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"),
                    subTempHourElements, subTempMinuteElements, null, R.layout.colorcard_temp));
            // Pressure has no text criteria and passes 0 instead of a color card layout id.
            elementMap.put("prs", new SingleMeteoElement("prs", SurfData.class.getMethod("getSurfPrsData"),
                    subPrsHourElements, subPrsMinuteElements, null, 0));
            elementMap.put("hum", new SingleMeteoElement("hum", SurfData.class.getMethod("getSurfHumData"),
                    subHumHourElements, subHumMinutElements, null, R.layout.colorcard_hum));
            elementMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"),
                    subVisHourElements, subVisMinuteElements, new VisTextCriteria(), R.layout.colorcard_vis));

            // "pre" uses the constructor with a single name; the other four also pass "temp" or
            // "hum" and share the color card layout of that element.
            anyTimeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre",
                    SurfAnyTimeData.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));
            anyTimeMeteoElementMap.put("tempMax", new AnyTimeMeteoElement("tempMax", "temp",
                    SurfAnyTimeData.class.getMethod("getTempMax"), null, R.layout.colorcard_temp));
            anyTimeMeteoElementMap.put("tempMin", new AnyTimeMeteoElement("tempMin", "temp",
                    SurfAnyTimeData.class.getMethod("getTempMin"), null, R.layout.colorcard_temp));
            // Looked up as "humMax", although the element itself is named "maxHum"; the same split
            // holds for "humMin" and "minHum".
            anyTimeMeteoElementMap.put("humMax", new AnyTimeMeteoElement("maxHum", "hum",
                    SurfAnyTimeData.class.getMethod("getMaxHum"), null, R.layout.colorcard_hum));
            anyTimeMeteoElementMap.put("humMin", new AnyTimeMeteoElement("minHum", "hum",
                    SurfAnyTimeData.class.getMethod("getMinHum"), null, R.layout.colorcard_hum));
        } catch (NoSuchMethodException e) {
            // The exception is only printed, so the class still loads and missing keys simply
            // return null.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown key, or for a key the static block never reached.
     */
    public static SingleMeteoElement getSingleMeteoElement(String eleName){
        return elementMap.get(eleName);
    }

    /**
     * Same null result as above for unknown or unreached keys.
     */
    public static AnyTimeMeteoElement getAnyTimeMeteoElement(String eleName){
        return anyTimeMeteoElementMap.get(eleName);
    }

    /**
     * The list is assigned before it is filled, so if a getter lookup fails, the partial list is
     * kept and later calls return it without retrying.
     */
    public static List<MeteoWindSubElement> getWindSubElements() {
        if (windElements == null) {
            windElements = new ArrayList<>();
            try {
                // Each entry pairs a speed getter with a direction getter on SurfWindData, so both
                // can be read from the same wind record; for example, the maximum entry pairs
                // getWindSMax with getWindDSMax.
                windElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS2Mi"),
                        SurfWindData.class.getMethod("getWindD2Mi")));
                windElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS10Mi"),
                        SurfWindData.class.getMethod("getWindD10Mi")));
                windElements.add(new MeteoWindSubElement("最大风向风速",
                        SurfWindData.class.getMethod("getWindSMax"),
                        SurfWindData.class.getMethod("getWindDSMax")));
                windElements.add(new MeteoWindSubElement("瞬时风向风速",
                        SurfWindData.class.getMethod("getWindSInst"),
                        SurfWindData.class.getMethod("getWindDInst")));
                windElements.add(new MeteoWindSubElement("极大风向风速",
                        SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windElements;
    }
}
