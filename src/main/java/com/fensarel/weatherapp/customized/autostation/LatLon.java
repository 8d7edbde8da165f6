package com.fensarel.weatherapp.customized.autostation;

/**
 * One boundary point of autostation_cities.json ({"lat":n,"lon":n}), read by Gson.
 */
public class LatLon {
	private double lat;
	private double lon;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
