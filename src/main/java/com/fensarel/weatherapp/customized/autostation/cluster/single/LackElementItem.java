/*
 * Station item that also carries the text its overlay draws on the marker.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;

public class LackElementItem extends LackClusterItem {

    private String text;

    public LackElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
