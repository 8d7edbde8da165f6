/*
 * Keeps the position given at construction as the cluster centre. Items are appended in order, and
 * the count is the list size. getClusterItems returns the live list, so changes made through it
 * change the cluster.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cluster items around the position of the item that started it.
 */
public class Cluster<T extends ClusterItem> {
	private LatLng mLatLng;
	private List<T> mClusterItems;
	private Marker mMarker;

	public Cluster(LatLng latLng) {
		mLatLng = latLng;
		mClusterItems = new ArrayList<T>();
	}

	public void addClusterItem(T clusterItem) {
		mClusterItems.add(clusterItem);
	}

	public int getClusterCount() {
		return mClusterItems.size();
	}

	public LatLng getCenterLatLng() {
		return mLatLng;
	}

	public List<T> getClusterItems() {
		return mClusterItems;
	}

	public Marker getMarker() {
		return mMarker;
	}
}
