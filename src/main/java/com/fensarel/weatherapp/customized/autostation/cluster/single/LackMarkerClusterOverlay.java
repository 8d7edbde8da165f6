/*
 * Concrete overlay that draws each LackElementItem's text as a marker icon. It inflates the text
 * layout and renders it with BitmapDescriptorFactory.fromView. When a TextCriteria has been set,
 * it picks the warn or normal text colour.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.autostation.cluster.TextCriteria;

import java.util.List;

public class LackMarkerClusterOverlay extends LackElementClusterOverlay<LackElementItem> {

    /**
     * When this is null, text keeps the layout's default colour. Set it before markers are built,
     * since each icon is rendered when its marker is created.
     */
    private TextCriteria textCriteria;

    public LackMarkerClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public LackMarkerClusterOverlay(AMap amap, List<LackElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * Unlike the other text overlays, this one gives the value lack no special layout: every text,
     * lack included, goes into the text layout.
     */
    private View getMarkerView(String item) {
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
        TextView tvValue = markerView.findViewById(R.id.tv_marker_value);
        if (textCriteria != null) {
            // Text that overNormal flags gets station_warn_text_color; any other text gets
            // station_normal_text_color.
            tvValue.setTextColor(textCriteria.overNormal(item) ? mContext.getResources().getColor(R.color.station_warn_text_color) : mContext.getResources().getColor(R.color.station_normal_text_color));
        }
        tvValue.setText(item);
        return markerView;
    }

    @Override
    protected BitmapDescriptor getBitmapDes(LackElementItem clsaaItem) {
        return BitmapDescriptorFactory.fromView(getMarkerView(clsaaItem.getText()));
    }

    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
