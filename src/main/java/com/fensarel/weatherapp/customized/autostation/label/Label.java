package com.fensarel.weatherapp.customized.autostation.label;

/**
 * A chart series tag: the series name and its line or bar colour.
 */
public class Label {
	private String name;
	private int color;

	public Label(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}
}
