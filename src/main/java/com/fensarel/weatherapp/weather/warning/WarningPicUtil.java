/*
 * Maps a warning type string to a mipmap image resource id. The input is first normalised to end
 * in "信号". Then an exact string switch picks one of fourteen hazards, each at four colour levels:
 * blue, yellow, orange and red. Any other string returns 0. WarningAdapter and
 * WarningDetailActivity both call it, so rows and details show the same icon.
 */
package com.fensarel.weatherapp.weather.warning;

import com.fensarel.weatherapp.R;

public class WarningPicUtil {
        /**
         * warningtype must not be null, since endsWith is called on it before anything else.
         */
        public static int getWarningPic(String warningtype) {
        // Makes the short and full spellings match, so "暴雨蓝色预警" becomes "暴雨蓝色预警信号" and hits the
        // same case.
        if (!warningtype.endsWith("信号")) {
            warningtype += "信号";
        }
        // Stays 0 when no case matches, for example with an unknown hazard or a colour outside the
        // four levels.
        int result=0;
        // A switch on String compares with equals, so the text must match a case exactly, with no
        // extra spaces.
        switch (warningtype) {
            // Hail, blue to red. Every hazard below also has four cases in the same colour order.
            case "冰雹蓝色预警信号":
                result = R.mipmap._0000_dw101;
                break;
            case "冰雹黄色预警信号":
                result = R.mipmap._0001_dw102;
                break;
            case "冰雹橙色预警信号":
                result = R.mipmap._0002_dw103;
                break;
            case "冰雹红色预警信号":
                result = R.mipmap._0003_dw104;
                break;
            // Typhoon cases are not grouped together; its four levels sit between the frost, fog,
            // haze and road icing groups.
            case "台风蓝色预警信号":
                result = R.mipmap._0004_dw11;
                break;
            // Frost, blue to red.
            case "霜冻蓝色预警信号":
                result = R.mipmap._0005_dw111;
                break;
            case "霜冻黄色预警信号":
                result = R.mipmap._0006_dw112;
                break;
            case "霜冻橙色预警信号":
                result = R.mipmap._0007_dw113;
                break;
            case "霜冻红色预警信号":
                result = R.mipmap._0008_dw114;
                break;
            case "台风黄色预警信号":
                result = R.mipmap._0009_dw12;
                break;
            // Fog, blue to red.
            case "大雾蓝色预警信号":
                result = R.mipmap._0010_dw121;
                break;
            case "大雾黄色预警信号":
                result = R.mipmap._0011_dw122;
                break;
            case "大雾橙色预警信号":
                result = R.mipmap._0012_dw123;
                break;
            case "大雾红色预警信号":
                result = R.mipmap._0013_dw124;
                break;
            case "台风橙色预警信号":
                result = R.mipmap._0014_dw13;
                break;
            // Haze, blue to red; its type string is one character shorter than the others before
            // the colour.
            case "霾蓝色预警信号":
                result = R.mipmap._0015_dw131;
                break;
            case "霾黄色预警信号":
                result = R.mipmap._0016_dw132;
                break;
            case "霾橙色预警信号":
                result = R.mipmap._0017_dw133;
                break;
            case "霾红色预警信号":
                result = R.mipmap._0018_dw134;
                break;
            case "台风红色预警信号":
                result = R.mipmap._0019_dw14;
                break;
            // Road icing, blue to red.
            case "道路结冰蓝色预警信号":
                result = R.mipmap._0020_dw141;
                break;
            case "道路结冰黄色预警信号":
                result = R.mipmap._0021_dw142;
                break;
            case "道路结冰橙色预警信号":
                result = R.mipmap._0022_dw143;
                break;
            case "道路结冰红色预警信号":
                result = R.mipmap._0023_dw144;
                break;
            // Rainstorm, blue to red.
            case "暴雨蓝色预警信号":
                result = R.mipmap._0024_dw21;
                break;
            case "暴雨黄色预警信号":
                result = R.mipmap._0025_dw22;
                break;
            case "暴雨橙色预警信号":
                result = R.mipmap._0026_dw23;
                break;
            case "暴雨红色预警信号":
                result = R.mipmap._0027_dw24;
                break;
            // Snowstorm, blue to red.
            case "暴雪蓝色预警信号":
                result = R.mipmap._0028_dw31;
                break;
            case "暴雪黄色预警信号":
                result = R.mipmap._0029_dw32;
                break;
            case "暴雪橙色预警信号":
                result = R.mipmap._0030_dw33;
                break;
            case "暴雪红色预警信号":
                result = R.mipmap._0031_dw34;
                break;
            // Cold wave, blue to red.
            case "寒潮蓝色预警信号":
                result = R.mipmap._0032_dw41;
                break;
            case "寒潮黄色预警信号":
                result = R.mipmap._0033_dw42;
                break;
            case "寒潮橙色预警信号":
                result = R.mipmap._0034_dw43;
                break;
            case "寒潮红色预警信号":
                result = R.mipmap._0035_dw44;
                break;
            // Gale, blue to red.
            case "大风蓝色预警信号":
                result = R.mipmap._0036_dw51;
                break;
            case "大风黄色预警信号":
                result = R.mipmap._0037_dw52;
                break;
            case "大风橙色预警信号":
                result = R.mipmap._0038_dw53;
                break;
            case "大风红色预警信号":
                result = R.mipmap._0039_dw54;
                break;
            // Sandstorm, blue to red.
            case "沙尘暴蓝色预警信号":
                result = R.mipmap._0040_dw61;
                break;
            case "沙尘暴黄色预警信号":
                result = R.mipmap._0041_dw62;
                break;
            case "沙尘暴橙色预警信号":
                result = R.mipmap._0042_dw63;
                break;
            case "沙尘暴红色预警信号":
                result = R.mipmap._0043_dw64;
                break;
            // High temperature, blue to red.
            case "高温蓝色预警信号":
                result = R.mipmap._0044_dw71;
                break;
            case "高温黄色预警信号":
                result = R.mipmap._0045_dw72;
                break;
            case "高温橙色预警信号":
                result = R.mipmap._0046_dw73;
                break;
            case "高温红色预警信号":
                result = R.mipmap._0047_dw74;
                break;
            // Drought, blue to red.
            case "干旱蓝色预警信号":
                result = R.mipmap._0048_dw81;
                break;
            case "干旱黄色预警信号":
                result = R.mipmap._0049_dw82;
                break;
            case "干旱橙色预警信号":
                result = R.mipmap._0050_dw83;
                break;
            case "干旱红色预警信号":
                result = R.mipmap._0051_dw84;
                break;
            // Lightning, blue to red.
            case "雷电蓝色预警信号":
                result = R.mipmap._0052_dw91;
                break;
            case "雷电黄色预警信号":
                result = R.mipmap._0053_dw92;
                break;
            case "雷电橙色预警信号":
                result = R.mipmap._0054_dw93;
                break;
            case "雷电红色预警信号":
                result = R.mipmap._0055_dw94;
                break;
        }
        // Callers pass this straight to setImageResource without checking for 0.
        return result;
    }
}
