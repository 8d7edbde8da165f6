/*
 * Pairs one forecast time, forecast_dt as a long, with the url of its image; ForecastTiles holds a
 * list of these.
 */
package com.fensarel.weatherapp.bean.tile;

import java.io.Serializable;

public class ForecastItem implements Serializable {

    private long forecast_dt;
    private String url;

    public long getForecast_dt() {
        return forecast_dt;
    }

    public String getUrl() {
        return url;
    }

    public void setForecast_dt(long forecast_dt) {
        this.forecast_dt = forecast_dt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
