/*
 * Abstract overlay base for single-element items that draws each cluster as one marker built from
 * its first item. The subclass supplies the icon through getBitmapDes, and the marker is added to
 * mAMap at that item's converted position.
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

public abstract class ElementClusterOverlay<T extends ElementItem> extends ClusterOverlay<T> {

    public ElementClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public ElementClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * Returns the icon for one item; each subclass decides how text or values are drawn.
     */
    protected abstract BitmapDescriptor getBitmapDes(T clsaaItem);

    /**
     * Does nothing, so a cluster's marker is only ever set up in getMarkerFromCluster.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {
        
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Items after the first are not drawn, and an empty cluster makes get(0) throw
        // IndexOutOfBoundsException.
        ElementItem markerItem = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        // The icon is centred on the point returned by Utils.convertLatLng.
        markerOptions.anchor(0.5f, 0.5f).icon(getBitmapDes((T) markerItem)).position(Utils.convertLatLng(mContext,markerItem.getPosition()));
        return mAMap.addMarker(markerOptions);
    }
}
