package com.fensarel.weatherapp.myview.chart24hweather;

/** One point of the hourly chart: temperature (°C), precipitation (mm), weather icon and time label. */
public class PerHourData {

    private double temperature;
    private double precipitation;
    private int iconRes;
    private String label;

    public PerHourData(double temperature, double precipitation, int iconRes, String label) {
        this.temperature = temperature;
        this.precipitation = precipitation;
        this.iconRes = iconRes;
        this.label = label;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getPrecipitation() {
        return precipitation;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
