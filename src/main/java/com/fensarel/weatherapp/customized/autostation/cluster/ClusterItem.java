package com.fensarel.weatherapp.customized.autostation.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 描述：聚合元素类
 */
public interface ClusterItem {

	/**
	 * 返回聚合元素的地理位置
	 *
	 * @return
	 */
	LatLng getPosition();

}
