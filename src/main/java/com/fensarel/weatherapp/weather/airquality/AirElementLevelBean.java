/*
 * Holds one pollutant reading for the air quality screen: the value and pollutant name as text, a
 * quality label, and two Android resource ids, one used as a level background and one as a text
 * colour.
 */
package com.fensarel.weatherapp.weather.airquality;

public class AirElementLevelBean {
    private String value;//元素值
    private String element;//污染类型
    /**
     * An empty string makes the detail dialog show a data-error text in place of the value and
     * label.
     */
    private String airQuality;//空气质量等级
    /**
     * The activity treats 0 as "no level" and hides the level badge instead of applying it as a
     * background.
     */
    private int airLevelBg;//空气质量等级背景
    private int airLevelColor;//空气质量等级颜色

    public AirElementLevelBean(String value, String element, String airQuality, int airLevelBg, int airLevelColor){
        this.value = value;
        this.element = element;
        this.airQuality = airQuality;
        this.airLevelBg = airLevelBg;
        this.airLevelColor = airLevelColor;
    }

    public int getAirLevelBg() {
        return airLevelBg;
    }

    public int getAirLevelColor() {
        return airLevelColor;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getElement() {
        return element;
    }

    public String getValue() {
        return value;
    }

    public void setAirLevelBg(int airLevelBg) {
        this.airLevelBg = airLevelBg;
    }

    public void setAirLevelColor(int airLevelColor) {
        this.airLevelColor = airLevelColor;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
