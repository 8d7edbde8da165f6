/*
 * Cluster item for a station record, positioned at the record's latitude and longitude when it is
 * constructed.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterItem;

public class LackClusterItem implements ClusterItem {

    private LatLng mLatLng;
    /**
     * Holds a StaInfoEntity despite its name; getSurfData returns this same record.
     */
    private StaInfoEntity surfData;

    public LackClusterItem(StaInfoEntity surfData) {
        mLatLng = new LatLng(surfData.getLat(),surfData.getLon());
        this.surfData = surfData;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getSurfData() {
        return surfData;
    }
}
