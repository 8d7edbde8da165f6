package com.fensarel.weatherapp.customized.autostation;

import java.lang.reflect.Method;

/**
 * One sub-element of a meteorological element: its label and the getter of the data class that
 * reads its value. toString returns the label, which the spinner shows.
 */
public class MeteoSubElement {
	private String name;
	private Method method;

	public MeteoSubElement(String name, Method method) {
		this.name = name;
		this.method = method;
	}

	public Method getMethod() {
		return method;
	}

	@Override
	public String toString() {
		return name;
	}
}
