/*
 * Wraps a boundary made of several lists of LatLon points, read and replaced whole.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.util.List;

public class BoundaryData
{
	private List<List<LatLon>> bound;

	public List<List<LatLon>> getBound()
	{
		return bound;
	}

	public void setBound(List<List<LatLon>> bound)
	{
		this.bound = bound;
	}
}
