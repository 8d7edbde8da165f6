/*
 * Table of the cities with the worst AQI. Rows come from getAqiLast10("aqi") in the base class,
 * and each one shows rank, city, AQI value and the getMagor text of that city, with a striped
 * background on alternate rows.
 */
package com.fensarel.weatherapp.customized.airquality;

import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.aqi.CityAqi;

import java.util.List;

/**
 * 空气质量 Top 10
 */
public class AqiWorstTableFragment extends AqiTableBaseFragment {
    @Override
    public String getDefaultName() {
        // With no arguments Bundle, this name makes the base class call getAqiLast10("aqi").
        return "AQI_WORST";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_aqi_worst_table;
    }

    @Override
    protected void renderTableData(TableLayout tableLayout, List<CityAqi> datas, String name) {
        for (int i = 0; i < datas.size(); i++) {
            CityAqi cityAqi = datas.get(i);
            TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.layout_aqi_worst_row, tableLayout, false);
            // Even indexes, which show as ranks 1, 3, 5…, get the masking background.
            if (i % 2 == 0) {
                row.setBackgroundResource(R.color.masking);
            }
            ((TextView) row.findViewById(R.id.tv_rank)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.tv_city)).setText(cityAqi.getName());
            ((TextView) row.findViewById(R.id.tv_value)).setText(String.valueOf(cityAqi.getAqi()));
            ((TextView) row.findViewById(R.id.tv_level)).setText(String.valueOf(cityAqi.getMagor()));
            // Each row is inflated without being attached, then added once its four text fields
            // are filled.
            tableLayout.addView(row);
        }


    }
}
