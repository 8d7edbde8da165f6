/*
 * A minimal cluster item pairing a map position with a title, both set in the constructor and
 * never changed.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 描述：聚合物对象
 */
public class RegionItem implements ClusterItem {

	private LatLng mLatLng;

	private String mTitle;

	public RegionItem(LatLng latLng, String title) {
		mLatLng = latLng;
		mTitle = title;
	}
	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

	public String getTitle() {
		return mTitle;
	}
}
