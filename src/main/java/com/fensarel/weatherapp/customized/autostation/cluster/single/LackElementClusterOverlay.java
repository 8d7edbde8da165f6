/*
 * Abstract overlay base for LackClusterItem subtypes that shows each cluster as one marker. It
 * takes the cluster's first item, gets the icon from the subclass's getBitmapDes, and adds the
 * marker to mAMap at the converted position.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.weatherapp.customized.autostation.cluster.Cluster;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterOverlay;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

public abstract class LackElementClusterOverlay<T extends LackClusterItem> extends ClusterOverlay<T> {

    public LackElementClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public LackElementClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * Builds the icon for one item and is called each time a marker is made.
     */
    protected abstract BitmapDescriptor getBitmapDes(T clsaaItem);

    /**
     * Empty override, so a call leaves existing markers as they are.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {
        
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item is shown, and a cluster with no items makes get(0) throw.
        LackClusterItem markerItem = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor 0.5,0.5 puts the icon's centre on the point from Utils.convertLatLng.
        markerOptions.anchor(0.5f, 0.5f).icon(getBitmapDes((T) markerItem)).position(Utils.convertLatLng(mContext,markerItem.getPosition()));
        return mAMap.addMarker(markerOptions);
    }
}
