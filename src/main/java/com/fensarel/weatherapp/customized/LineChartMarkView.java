/*
 * Draws the popup a chart shows over a highlighted point. It holds the date from the x-axis
 * formatter and a labelled y value with its unit, and it is placed centred above the point.
 */
package com.fensarel.weatherapp.customized;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import com.fensarel.weatherapp.R;

public class LineChartMarkView extends MarkerView {
    private static final String TAG = "LineChartMarkView";


    private TextView tvValue;
    private TextView tvDate;
    private IAxisValueFormatter xAxisValueFormatter;
    private String name;
    private String unit;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit) {
        super(context, R.layout.line_chart_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.name = name;
        this.unit = unit;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);

    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally and lifts it by its full height so it sits above the
        // point. A view 101 by 40 pixels gets the offset (-50, -40), because getWidth() / 2 is
        // integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value goes through the formatter given to the constructor, with null passed as the
        // axis argument.
        String value = xAxisValueFormatter.getFormattedValue(e.getX(), null);
        tvDate.setText(value);
        String traffic = String.format(getContext().getString(R.string.vis_text_traffic),
                e.getY());
        // The text reads as the name, a colon, the y value formatted by the vis_text_traffic
        // string, then the unit with no space before it. super.refreshContent runs last so the
        // marker is laid out with the new text.
        tvValue.setText(name + ":" + traffic + unit);
        super.refreshContent(e, highlight);
    }
}
