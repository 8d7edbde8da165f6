/*
 * Single-element item that pairs a station or surface record with the text drawn on its marker.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.autostation.SurfData;

public class TextElementItem extends ElementItem {

    private String text;

    public TextElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public TextElementItem(SurfData surfData, String text) {
        super(surfData);
        this.text = text;
    }

    /**
     * The overlay draws this value, and the exact string lack selects the red marker layout there.
     */
    public String getText() {
        return text;
    }
}
