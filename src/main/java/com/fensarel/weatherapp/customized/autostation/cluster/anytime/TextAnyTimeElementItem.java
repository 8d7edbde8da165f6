/*
 * Any-time item that also carries the marker text, plus an optional type string and display flags
 * that only the constructors set.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.anytime;

import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.autostation.SurfAnyTimeData;

public class TextAnyTimeElementItem extends AnyTimeElementItem {

    private String text;
    /**
     * Both flags stay false unless the four-argument constructor is used.
     */
    private boolean isShowStationName;
    private boolean isShowStationNum;
    /**
     * Only the three-argument station constructor sets this; getType returns null for items built
     * any other way.
     */
    private String type;

    private boolean isArmy;

    public TextAnyTimeElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text,String type) {
        super(data);
        this.type = type;
        this.text = text;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData data, String text) {
        super(data);
        this.text = text;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData data, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Text the overlay draws on the marker; the overlay gives the exact value lack a separate red
     * layout.
     */
    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
