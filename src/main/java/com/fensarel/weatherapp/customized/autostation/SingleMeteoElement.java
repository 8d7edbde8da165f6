/*
 * Extends MeteoElement with two sub-element lists, one for hourly and one for minute data, each
 * pairing a label with a getter run on the record the element's own getter returns; the other four
 * arguments pass to the superclass unchanged, and the lists are kept as the references passed.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.fensarel.weatherapp.customized.autostation.cluster.TextCriteria;

import java.lang.reflect.Method;
import java.util.List;

public class SingleMeteoElement extends MeteoElement {
    private List<MeteoSubElement> subHourElements;
    private List<MeteoSubElement> subMinuteElements;

    public SingleMeteoElement(String name, Method method, List<MeteoSubElement> subHourElements, List<MeteoSubElement> subMinuteElements, TextCriteria textCriteria, int colorCardResourceId) {
        super(name, method, textCriteria, colorCardResourceId);
        this.subHourElements = subHourElements;
        this.subMinuteElements = subMinuteElements;
    }

    public List<MeteoSubElement> getSubHourElements() {
        return subHourElements;
    }

    public List<MeteoSubElement> getSubMinuteElements() {
        return subMinuteElements;
    }
}
