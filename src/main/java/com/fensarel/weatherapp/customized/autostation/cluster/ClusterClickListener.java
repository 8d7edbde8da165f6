/*
 * Receives a tapped cluster marker together with the items grouped into it.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 类描述：点击监听事件
 */
public interface ClusterClickListener<T extends ClusterItem> {

	void onClick(Marker marker, List<T> clusterItems);
}
