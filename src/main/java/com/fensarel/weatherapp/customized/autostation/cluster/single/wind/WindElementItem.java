/*
 * Carries one station's wind speed and direction alongside the SurfData held by the base item.
 * WindClusterOverlay compares the speed with its warning threshold and uses the direction as the
 * icon's rotation in degrees.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single.wind;

import com.fensarel.weatherapp.customized.autostation.SurfData;
import com.fensarel.weatherapp.customized.autostation.cluster.single.ElementItem;

/**
 * 底图-风向风速-点类型
 */
public class WindElementItem extends ElementItem {
    private float windSpeed;//风速
    private float windDirection;//风向

    public WindElementItem(SurfData entity, float windSpeed, float windDirection) {
        super(entity);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
