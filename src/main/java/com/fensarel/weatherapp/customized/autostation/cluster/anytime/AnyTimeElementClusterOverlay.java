/*
 * Abstract overlay base for any-time element items that shows each cluster as a single marker.
 * getMarkerFromCluster takes the cluster's first item, asks the subclass for its icon through
 * getBitmapDes, and adds a centred marker to mAMap at that item's converted position.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.anytime;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.weatherapp.customized.autostation.cluster.Cluster;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterOverlay;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

public  abstract class AnyTimeElementClusterOverlay<T extends AnyTimeElementItem> extends ClusterOverlay<T> {

    public AnyTimeElementClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public AnyTimeElementClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * Subclasses build the icon for one item; it is called once for each marker built.
     */
    protected abstract BitmapDescriptor getBitmapDes(T clsaaItem);

    /**
     * No-op override, so a call here leaves an existing cluster's marker unchanged.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {
        
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item is drawn. The cluster must hold at least one item, or get(0) throws
        // IndexOutOfBoundsException.
        AnyTimeElementItem markerItem = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor 0.5,0.5 centres the icon on the point. The point comes from passing the item's
        // position through Utils.convertLatLng with mContext.
        markerOptions.anchor(0.5f, 0.5f).icon(getBitmapDes((T) markerItem)).position(Utils.convertLatLng(mContext,markerItem.getPosition()));
        return mAMap.addMarker(markerOptions);
    }
}
