/*
 * Cluster item that holds either a station record or a surface record. Its position comes from
 * that record's latitude and longitude at construction.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.autostation.SurfData;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterItem;

public class ElementItem implements ClusterItem {

    /**
     * Set once at construction, so later changes to the record's coordinates are not picked up.
     */
    private LatLng mLatLng;
    private StaInfoEntity data;
    private SurfData surfData;

    public ElementItem(StaInfoEntity data) {
        mLatLng = new LatLng(data.getLat(),data.getLon());
        this.data = data;
    }

    /**
     * Only surfData is set here, so getData returns null for items built this way; the station
     * constructor likewise leaves surfData null.
     */
    public ElementItem(SurfData surfData) {
        mLatLng = new LatLng(surfData.getLat(),surfData.getLon());
        this.surfData = surfData;
    }

    public StaInfoEntity getData() {
        return data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public SurfData getSurfData() {
        return surfData;
    }
}
