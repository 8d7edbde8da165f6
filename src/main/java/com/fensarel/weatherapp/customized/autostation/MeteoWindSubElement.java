/*
 * Pairs a label with two reflective getters, one for wind speed and one for wind direction, to be
 * invoked on the same wind record; toString returns the label, so string conversion shows it.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.lang.reflect.Method;

public class MeteoWindSubElement {
    private String name;
    private Method speedMethod;
    private Method directionMethod;

    public MeteoWindSubElement(String name, Method speedMethod, Method directionMethod) {
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
    }

    public Method getDirectionMethod() {
        return directionMethod;
    }

    public Method getSpeedMethod() {
        return speedMethod;
    }

    @Override
    public String toString() {
        return name;
    }
}
