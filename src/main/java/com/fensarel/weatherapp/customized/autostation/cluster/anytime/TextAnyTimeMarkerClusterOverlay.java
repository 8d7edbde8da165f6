/*
 * Concrete any-time overlay that turns each item's text into a marker icon. getBitmapDes inflates
 * a layout for the text through getMarkerView and renders it with
 * BitmapDescriptorFactory.fromView. An optional TextCriteria, set through setTextCriteria, picks
 * the text colour. A later call affects only icons built after it, because each icon is rendered
 * when its marker is made.
 */
package com.fensarel.weatherapp.customized.autostation.cluster.anytime;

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

public class TextAnyTimeMarkerClusterOverlay extends AnyTimeElementClusterOverlay<TextAnyTimeElementItem> {

    /**
     * When this is null, no colour is set and the text keeps the layout's own colour.
     */
    private TextCriteria textCriteria;

    public TextAnyTimeMarkerClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public TextAnyTimeMarkerClusterOverlay(AMap amap, List<TextAnyTimeElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * The exact string lack (case-sensitive; null never matches) gets the red marker layout with
     * its value view hidden, whatever textCriteria is. Any other text gets the text layout.
     * Inflating with a null parent leaves the view detached, ready for rendering.
     */
    private View getMarkerView(String item) {
        if (textCriteria != null) {
            if("lack".equals(item)){
                View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker,null);
                View viewById = markerView.findViewById(R.id.tv_marker_value);
                viewById.setVisibility(View.GONE);
                return markerView;
            }else{
                View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvValue = markerView.findViewById(R.id.tv_marker_value);
                // overNormal chooses the colour: text it flags is drawn in
                // station_warn_text_color, and any other text in station_normal_text_color.
                tvValue.setTextColor(textCriteria.overNormal(item) ? mContext.getResources().getColor(R.color.station_warn_text_color) : mContext.getResources().getColor(R.color.station_normal_text_color));
                tvValue.setText(item);
                return markerView;
            }
        } else {
            if("lack".equals(item)){
                View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker,null);
                View viewById = markerView.findViewById(R.id.tv_marker_value);
                viewById.setVisibility(View.GONE);
                return markerView;
            }else{
                View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvValue = markerView.findViewById(R.id.tv_marker_value);
                // With no criteria, the text keeps the layout's default colour.
                tvValue.setText(item);
                return markerView;
            }
        }
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextAnyTimeElementItem clsaaItem) {
        // A fresh view is inflated and rendered on every call, so each marker gets its own bitmap.
        return BitmapDescriptorFactory.fromView(getMarkerView(clsaaItem.getText()));
    }

    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
