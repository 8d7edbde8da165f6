/*
 * Pairs a lackSta list of StaInfoEntity with an arriveList of SurfAnyTimeData. Both fields start
 * null, and the setters keep the list they are given, so later changes to that list show through
 * the getters.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.util.List;

public class WeatherAnyTimeData {
    private List<StaInfoEntity> lackSta;
    private List<SurfAnyTimeData> arriveList;

    public  List<SurfAnyTimeData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setArriveList(List<SurfAnyTimeData> arriveList) {
        this.arriveList = arriveList;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }
}
