/*
 * Two-column ranking tables of the cities with the best air: the base class fetches the list, and
 * renderTableData turns each CityAqi into a TableRow showing rank, city and AQI, plus a row of
 * marks that shrinks as the AQI level rises.
 */
package com.fensarel.weatherapp.customized.airquality;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.aqi.CityAqi;
import com.fensarel.weatherapp.weather.airquality.AirUtil;

import java.util.List;

/**
 * 空气质量最好的城市排名
 */
public class AqiBestTableFragment extends AqiTableBaseFragment {
    @Override
    public String getDefaultName() {
        // The base class uses this name when the fragment has no arguments Bundle, and "AQI_BEST"
        // makes it call getAqiTop10("aqi").
        return "AQI_BEST";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_aqi_best_table;
    }

    @Override
    protected void renderTableData(TableLayout tableLayout, List<CityAqi> datas, String name) {
        for (int i = 0; i < datas.size(); i++) {
            CityAqi cityAqi = datas.get(i);
            TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.layout_aqi_best_row, tableLayout, false);
            // Rows at even indexes (ranks 1, 3, 5…) get the masking background, so the rows
            // alternate.
            if (i % 2 == 0) {
                row.setBackgroundResource(R.color.masking);
            }
            TextView tvRank = row.findViewById(R.id.tv_rank);
            tvRank.setText(String.valueOf(i + 1));
            TextView tvCity = row.findViewById(R.id.tv_city);
            tvCity.setText(cityAqi.getName());
            TextView tvValue = row.findViewById(R.id.tv_value);
            tvValue.setText(String.valueOf(cityAqi.getAqi()));
            LinearLayout layout = row.findViewById(R.id.rate_level);
            int level = AirUtil.getAqiLevel(cityAqi.getAqi());
            // Hides the first level children of rate_level, so a level of 2 hides children 0 and 1
            // and a higher level leaves fewer visible.
            for (int levels = 0; levels < level; levels++) {
                layout.getChildAt(levels).setVisibility(View.INVISIBLE);
            }
            tableLayout.addView(row);
        }

    }
}
