/*
 * Holds one surface station record: position, pre value, altitude, location names, level, sid and
 * type.
 */
package com.fensarel.weatherapp.customized.autostation;

public class AnySurfData {
	private float lon;
	private float lat;
	private float pre;
	private String level;
	private String county;
	private String city;
	private String province;
	private String name;
	private String area;
	private String sid;
	private String type;
	private Float alt;
	
}
