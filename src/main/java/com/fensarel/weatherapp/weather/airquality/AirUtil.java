/*
 * Turns air-quality readings, the overall AQI and single pollutants, into a severity level from 0
 * to 5, and from that level into display text, a color id and a drawable id. It works in two ways.
 * The numeric methods count how many ascending thresholds a value strictly exceeds. The String
 * methods parse the reading and test hard-coded ranges, each closed at its lower end, and return
 * an AirElementLevelBean holding the raw string, a pollutant label, a text, a drawable and a
 * color. The class shares only static final tables and needs no setup or call order, but every
 * level must stay within 0 to 5 to index the six-entry arrays.
 */
package com.fensarel.weatherapp.weather.airquality;

import android.content.Context;

import com.fensarel.weatherapp.R;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class AirUtil {

    // AQI等级评定
    private static final int[] AQI_LEVEL = { 50, 100, 150, 200, 300 };
    // PM2.5等级评定
    private static final int[] PM2P5_LEVEL = { 35, 75, 115, 150, 250 };
    // PM10等级评定
    private static final int[] PM10_LEVEL = { 50, 150, 250, 350, 420 };
    // SO2等级评定
    private static final int[] SO2_LEVEL = { 150, 500, 650, 800, 1600 };
    // NO2等级评定
    private static final int[] NO2_LEVEL = { 100, 200, 700, 1200, 2340 };
    // CO等级评定
    private static final int[] CO_LEVEL = { 5, 10, 35, 60, 90 };
    // O3等级评定
    private static final int[] O3_LEVEL = { 160, 200, 300, 400, 800 };
    /**
     * There are six labels, one for each level from 0 to 5; five thresholds per table allow
     * exactly six levels.
     */
    private static final String[] AQI_LEVEL_TEXTS = new String[] { "优", "良好", "轻度", "中度", "重度",
            "严重" };

    /**
     * getAqiLevelText indexes this array with getAqiLevel, so it must keep six entries or level 5
     * will fall outside the array.
     */
    private static final String[] AQI_POLLUTE_TEXTS = new String[] { "优", "良好", "轻度污染", "中度污染",
            "重度污染", "严重污染" };

    /**
     * getAirLevelColor indexes this array directly, so a level outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] AQI_COLOR_RESOURCES = new int[] { R.color.aqi_color_0,
            R.color.aqi_color_1, R.color.aqi_color_2, R.color.aqi_color_3, R.color.aqi_color_4,
            R.color.aqi_color_5, };

    /**
     * The drawables are in the same level order as the colors, so entry n pairs aqi_bg_round_n
     * with aqi_color_n.
     */
    private static final int[] AQI_COLOR_DRAWABLE = new int[] { R.drawable.aqi_bg_round_0,
            R.drawable.aqi_bg_round_1, R.drawable.aqi_bg_round_2, R.drawable.aqi_bg_round_3,
            R.drawable.aqi_bg_round_4, R.drawable.aqi_bg_round_5 };

    @SuppressWarnings({ "unused"})
    public static int getAirLevelCircleResource(Context context, int level) {
        // The drawable is looked up by name at run time, so level 3 looks for aqi_bg_circle_3.
        // Resources.getIdentifier returns 0 when no such drawable exists, so any int is accepted
        // without an exception.
        return context.getResources().getIdentifier("aqi_bg_circle_" + level, "drawable",
                context.getPackageName());
    }

    public static int getAirLevelColor(int level) {
        return AQI_COLOR_RESOURCES[level];
    }

    @SuppressWarnings({ "unused"})
    public static int getAirLevelRoundResource(Context context, int level) {
        // For levels 0 to 5 this name lookup finds the same drawables that AQI_COLOR_DRAWABLE
        // lists, just without the array bound check.
        return context.getResources().getIdentifier("aqi_bg_round_" + level, "drawable",
                context.getPackageName());
    }

    public static int getAqiLevel(double aqi) {
        int level = 0;
        for (int i = 0; i < AQI_LEVEL.length; i++) {
            // The loop counts the thresholds the value strictly exceeds. AQI 100 passes 50 but not
            // 100, giving 1; 101 gives 2; anything above 300 gives 5; negative values and NaN give
            // 0.
            if (aqi > AQI_LEVEL[i]) {
                level++;
                continue;
            } else {
                // The thresholds rise, so once one is not exceeded no later one can be, and
                // stopping here does not change the count.
                break;
            }
        }
        return level;
    }

    public static int getAqiLevelColorDrawable(double aqi) {
        // getAqiLevel only returns 0 to 5, so any double, NaN included, gives a valid index into
        // the six drawables.
        int level = getAqiLevel(aqi);
        return AQI_COLOR_DRAWABLE[level];
    }

    public static int getAqiLevelColorResource(double aqi) {
        int level = getAqiLevel(aqi);
        return AQI_COLOR_RESOURCES[level];
    }

    public static String getAqiLevelText(double aqi) {
        int level = getAqiLevel(aqi);
        return AQI_POLLUTE_TEXTS[level];
    }

    /**
     * Each range includes its lower bound and excludes its upper bound, so 5 gives "良". The
     * text, drawable and color all use the same level index 0 to 5.
     */
    public static AirElementLevelBean getCOLevel(String stringCO) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so each String method here needs a numeric string.
        float co = Float.parseFloat(stringCO);
        // Because the ranges are closed below, a reading of 10 lands in 轻度 (level 2) here but
        // gives level 1 from getCoLevel, so the two paths can disagree at each boundary.
        if (co >= 0 && co < 5) {
            return new AirElementLevelBean(stringCO, "CO", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (co >= 5 && co < 10) {
            return new AirElementLevelBean(stringCO, "CO", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (co >= 10 && co < 35) {
            return new AirElementLevelBean(stringCO, "CO", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (co >= 35 && co < 60) {
            return new AirElementLevelBean(stringCO, "CO", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (co >= 60 && co < 90) {
            return new AirElementLevelBean(stringCO, "CO", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (co >= 90 && co < 150) {
            return new AirElementLevelBean(stringCO, "CO", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            // Negative values, values of 150 or more, and NaN end up here. The result has empty
            // text and 0 for both resource ids, so callers must check before using the ids.
            return new AirElementLevelBean(stringCO, "CO", "", 0, 0);
        }
    }

    public static int getCoLevel(double co) {
        // This uses CO_LEVEL, whose thresholds match the range edges in getCOLevel, but the
        // comparison is strict. A value of 5 gives level 0 here and 良 there.
        return getLevelIndex(CO_LEVEL, co);
    }

    /**
     * The pollutant helpers share this scan. LEVEL must be in ascending order, because the loop
     * stops at the first threshold not exceeded, and its length of five sets the top level at 5.
     */
    private static int getLevelIndex(final int[] LEVEL, double value) {
        int level = 0;
        for (int i = 0; i < LEVEL.length; i++) {
            // The comparison is strict, so a value equal to a threshold stays in the lower level,
            // and NaN or any value at or below the first threshold gives 0.
            if (value > LEVEL[i]) {
                level++;
                continue;
            } else {
                break;
            }
        }
        return level;
    }

    public static AirElementLevelBean getNOLevel(String stringNO) {
        // This parses the string the same way getCOLevel does, with the same exceptions for null
        // or non-numeric text.
        float no = Float.parseFloat(stringNO);
        if (no >= 0 && no < 100) {
            return new AirElementLevelBean(stringNO, "NO₂", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (no >= 100 && no < 200) {
            return new AirElementLevelBean(stringNO, "NO₂", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (no >= 200 && no < 700) {
            return new AirElementLevelBean(stringNO, "NO₂", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (no >= 700 && no < 1200) {
            return new AirElementLevelBean(stringNO, "NO₂", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (no >= 1200 && no < 2340) {
            return new AirElementLevelBean(stringNO, "NO₂", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (no >= 2340 && no < 3840) {
            return new AirElementLevelBean(stringNO, "NO₂", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            return new AirElementLevelBean(stringNO, "NO₂", "", 0, 0);
        }
    }

    /**
     * The comparison is strict here, so 200 gives level 1, while getNOLevel("200") returns 轻度.
     */
    public static int getNo2Level(double no2) {
        return getLevelIndex(NO2_LEVEL, no2);
    }

    /**
     * This double overload returns only the level index, while the String overload below builds
     * the full bean.
     */
    public static int getO3Level(double o3) {
        return getLevelIndex(O3_LEVEL, o3);
    }

    public static AirElementLevelBean getO3Level(String stringO3) {
        float o3 = Float.parseFloat(stringO3);
        if (o3 >= 0 && o3 < 160) {
            return new AirElementLevelBean(stringO3, "O₃", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (o3 >= 160 && o3 < 200) {
            return new AirElementLevelBean(stringO3, "O₃", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (o3 >= 200 && o3 < 300) {
            return new AirElementLevelBean(stringO3, "O₃", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (o3 >= 300 && o3 < 400) {
            return new AirElementLevelBean(stringO3, "O₃", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (o3 >= 400 && o3 < 800) {
            return new AirElementLevelBean(stringO3, "O₃", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (o3 >= 800 && o3 < 1200) {
            return new AirElementLevelBean(stringO3, "O₃", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            return new AirElementLevelBean(stringO3, "O₃", "", 0, 0);
        }
    }

    public static AirElementLevelBean getPMBLevel(String stringPMB) {
        float pmb = Float.parseFloat(stringPMB);
        // The ranges use the same edges as PM10_LEVEL, with lower bounds included. Readings of 600
        // or more fall through to the else branch.
        if (pmb >= 0 && pmb < 50) {
            return new AirElementLevelBean(stringPMB, "PM10", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (pmb >= 50 && pmb < 150) {
            return new AirElementLevelBean(stringPMB, "PM10", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (pmb >= 150 && pmb < 250) {
            return new AirElementLevelBean(stringPMB, "PM10", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (pmb >= 250 && pmb < 350) {
            return new AirElementLevelBean(stringPMB, "PM10", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (pmb >= 350 && pmb < 420) {
            return new AirElementLevelBean(stringPMB, "PM10", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (pmb >= 420 && pmb < 600) {
            return new AirElementLevelBean(stringPMB, "PM10", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            return new AirElementLevelBean(stringPMB, "PM10", "", 0, 0);
        }
    }

    public static AirElementLevelBean getPMSLevel(String stringPMS) {
        float pms = Float.parseFloat(stringPMS);
        if (pms >= 0 && pms < 35) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (pms >= 35 && pms < 75) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (pms >= 75 && pms < 115) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (pms >= 115 && pms < 150) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (pms >= 150 && pms < 250) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (pms >= 250) {
            return new AirElementLevelBean(stringPMS, "PM2.5", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            return new AirElementLevelBean(stringPMS, "PM2.5", "", 0, 0);
        }
    }

    public static int getPm10Level(double pm10) {
        return getLevelIndex(PM10_LEVEL, pm10);
    }

    /**
     * getLevelIndex widens the int to double, so this overload returns the same level as the
     * double version for the same value.
     */
    public static int getPm10Level(int pm10) {
        return getLevelIndex(PM10_LEVEL, pm10);
    }

    public static int getPm2p5Level(double pm2p5) {
        return getLevelIndex(PM2P5_LEVEL, pm2p5);
    }

    /**
     * Like the PM10 overload, this widens to double. For example, 75 gives level 1, since 75
     * passes 35 but not 75.
     */
    public static int getPm2p5Level(int pm2p5) {
        return getLevelIndex(PM2P5_LEVEL, pm2p5);
    }

    public static AirElementLevelBean getSOLevel(String stringSO) {
        float so = Float.parseFloat(stringSO);
        if (so >= 0 && so < 150) {
            return new AirElementLevelBean(stringSO, "SO₂", "优", R.drawable.aqi_bg_round_0,
                    R.color.aqi_color_0);
        } else if (so >= 150 && so < 500) {
            return new AirElementLevelBean(stringSO, "SO₂", "良", R.drawable.aqi_bg_round_1,
                    R.color.aqi_color_1);
        } else if (so >= 500 && so < 650) {
            return new AirElementLevelBean(stringSO, "SO₂", "轻度", R.drawable.aqi_bg_round_2,
                    R.color.aqi_color_2);
        } else if (so >= 650 && so < 800) {
            return new AirElementLevelBean(stringSO, "SO₂", "中度", R.drawable.aqi_bg_round_3,
                    R.color.aqi_color_3);
        } else if (so >= 800 && so < 1600) {
            return new AirElementLevelBean(stringSO, "SO₂", "重度", R.drawable.aqi_bg_round_4,
                    R.color.aqi_color_4);
        } else if (so >= 1600 && so < 2620) {
            return new AirElementLevelBean(stringSO, "SO₂", "严重", R.drawable.aqi_bg_round_5,
                    R.color.aqi_color_5);
        } else {
            return new AirElementLevelBean(stringSO, "SO₂", "", 0, 0);
        }
    }

    /**
     * The comparison is strict here, so 500 gives level 1, while getSOLevel("500") returns 轻度 at
     * level 2.
     */
    public static int getSo2Level(double so2) {
        return getLevelIndex(SO2_LEVEL, so2);
    }
}
