/*
 * Cluster item that wraps either a station record or an any-time surface record. Its map position
 * is fixed from that record's latitude and longitude at construction.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.anytime;

import com.amap.api.maps.model.LatLng;
import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.autostation.SurfAnyTimeData;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterItem;

public class AnyTimeElementItem implements ClusterItem {

    private LatLng mLatLng;
    private StaInfoEntity data;//站点信息对象
    private SurfAnyTimeData surfAnyTimeData;//任意点要素信息对象

    /**
     * Station constructor: surfAnyTimeData stays null. A null data throws NullPointerException
     * when its coordinates are read.
     */
    public AnyTimeElementItem(StaInfoEntity data) {
        mLatLng = new LatLng(data.getLat(),data.getLon());
        this.data = data;
    }

    /**
     * Surface constructor: data stays null, so callers must check which getter holds a value.
     */
    public AnyTimeElementItem(SurfAnyTimeData surfAnyTimeData) {
        mLatLng = new LatLng(surfAnyTimeData.getLat(),surfAnyTimeData.getLon());
        this.surfAnyTimeData = surfAnyTimeData;
    }

    public StaInfoEntity getData() {
        return data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public SurfAnyTimeData getSurfAnyTimeData() {
        return surfAnyTimeData;
    }
}
