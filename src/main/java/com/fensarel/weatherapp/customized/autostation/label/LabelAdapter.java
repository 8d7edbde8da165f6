/*
 * Feeds Label items to a flow-layout tag list. For each position the library calls getView, which
 * inflates a new chart_label view with no parent, fills its color swatch with the label's color,
 * and sets its name text.
 */
package com.fensarel.weatherapp.customized.autostation.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class LabelAdapter extends TagAdapter<Label> {
    private Context context;

    public LabelAdapter(Context context, List<Label> labelList) {
        super(labelList);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Label label) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.chart_label, null);
        View colorView = v.findViewById(R.id.label_color);
        colorView.setBackgroundColor(label.getColor());
        TextView textView = v.findViewById(R.id.tv_label_name);
        textView.setText(label.getName());
        return v;
    }

}
