/*
 * Concrete single-element overlay that turns each item's text into a marker icon. getBitmapDes
 * inflates a layout through getMarkerView and renders it with BitmapDescriptorFactory.fromView.
 * The optional TextCriteria from setTextCriteria decides the text colour. A later call changes
 * only icons built afterwards, because each icon is rendered when its marker is made.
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

public class TextMarkerClusterOverlay extends ElementClusterOverlay<TextElementItem> {

    /**
     * When this is null, no colour is applied and the layout's own text colour shows.
     */
    private TextCriteria textCriteria;

    public TextMarkerClusterOverlay(AMap amap, int areaResId, Context context) {
        super(amap, areaResId, context);
    }

    public TextMarkerClusterOverlay(AMap amap, List<TextElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * The exact, case-sensitive string lack gets layout_red_marker with its value view hidden, in
     * both branches. Any other text goes into layout_text_marker. Inflating with a null parent
     * leaves the view detached so it can be rendered to a bitmap.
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
                // Text that overNormal flags is drawn in station_warn_text_color; any other text
                // is drawn in station_normal_text_color.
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
                // With no criteria, only the text is set.
                tvValue.setText(item);
                return markerView;
            }
        }
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextElementItem clsaaItem) {
        // Each call inflates and renders a new view, so markers never share a bitmap.
        return BitmapDescriptorFactory.fromView(getMarkerView(clsaaItem.getText()));
    }

    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
