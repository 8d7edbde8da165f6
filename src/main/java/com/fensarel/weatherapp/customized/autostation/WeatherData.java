/*
 * Pairs a lackSta list of StaInfoEntity with an arriveList of SurfData. Both fields are null until
 * set, and the setters store the list passed in without copying it.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.util.List;

public class WeatherData {
    private List<StaInfoEntity> lackSta;
    private List<SurfData> arriveList;

    public List<SurfData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setArriveList(List<SurfData> arriveList) {
        this.arriveList = arriveList;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }
}
