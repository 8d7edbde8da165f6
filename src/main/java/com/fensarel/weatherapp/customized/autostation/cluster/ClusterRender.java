/*
 * Supplies a background drawable per cluster count. Returning null selects the overlay's default
 * background.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import android.graphics.drawable.Drawable;

/**
 * 类描述：为点聚合点分类 不同的点配置不同的背景图
 */
public interface ClusterRender {

	Drawable getDrawAble(int clusterNum);

}
