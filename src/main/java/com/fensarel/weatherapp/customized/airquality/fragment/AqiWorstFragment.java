/*
 * RecyclerView list of the lowest-ranked cities. The name from the arguments, "aqi" by default,
 * goes to getAqiLast10, and the returned list is bound through MyRvAdapter. Each row shows rank,
 * city, AQI and the getMagor value, and a tap opens AirQualityActivity with the city's name and
 * coordinates.
 */
package com.fensarel.weatherapp.customized.airquality.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.aqi.CityAqi;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;

import java.util.List;

/**
 * 空气质量最差的几个
 */
public class AqiWorstFragment extends Fragment {
    private RecyclerView rvView;

    public static AqiWorstFragment newInstance(String name) {
        AqiWorstFragment fragment = new AqiWorstFragment();
        Bundle bundle = new Bundle();
        // The name is stored under "aqi_name", the key that onCreateView reads.
        bundle.putString("aqi_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aqi_worst, container, false);
        rvView = view.findViewById(R.id.rv_view);

        Bundle arguments = getArguments();
        // A missing or null name falls back to "aqi", so getAqiLast10("aqi") is requested.
        String aqi_name = arguments.getString("aqi_name", "aqi");
        //调用接口
        Services.getAqiService().getAqiLast10(aqi_name).enqueue(new DefaultCallBack<RestResult<List<CityAqi>>>() {
            @Override
            protected void onSuccess(RestResult<List<CityAqi>> bean) {
                // Layout manager, adapter and divider are set only when the result has at least
                // one city and the fragment still has an activity. Otherwise the list stays empty.
                if (bean != null) {
                    List<CityAqi> resultData = bean.getResultData();
                    if (resultData != null && resultData.size() > 0 && getActivity() != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvView.setLayoutManager(layoutManager);

                        MyRvAdapter adapter = new MyRvAdapter(getActivity(), resultData);
                        rvView.setAdapter(adapter);

                        rvView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
                    }
                }
            }
        });

        return view;
    }

    private class MyRvAdapter extends RecyclerView.Adapter<MyHolder> {

        Context context;
        List<CityAqi> resultData;

        public MyRvAdapter(Context context, List<CityAqi> resultData) {
            this.resultData = resultData;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return resultData == null ? 0 : resultData.size();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Rows use rv_air_element_item, which must hold the tv_value view that MyHolder looks
            // up.
            View view = LayoutInflater.from(context).inflate(R.layout.rv_air_element_item, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            final CityAqi cityAqi = resultData.get(i);

            // Position 0 shows "1", because i + 1 is added before concatenation.
            myHolder.tvNum.setText(i+1+"");
            myHolder.tvCity.setText(cityAqi.getName());
            myHolder.tvContent.setText(cityAqi.getAqi()+"");
            // tv_value shows the city's getMagor value next to its AQI.
            myHolder.tvValue.setText(cityAqi.getMagor());

            // The listener captures this row's cityAqi and starts AirQualityActivity with
            // "address" and the lat and lon float extras, parsed back from their string form.
            myHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cityName = cityAqi.getName();
                    String lat = cityAqi.getLat() + "";
                    String lon = cityAqi.getLon() + "";

                    Intent intent = new Intent(getActivity(), AirQualityActivity.class);
                    intent.putExtra("address", cityName);//AirQualityActivity获取地址
                    intent.putExtra("lat", Float.parseFloat(lat));
                    intent.putExtra("lon", Float.parseFloat(lon));
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Finds the five row views once per inflated row so rebinding does no further lookups.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tvNum;
        TextView tvCity;
        TextView tvContent;
        TextView tvValue;
        LinearLayout llItem;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tvNum = itemView.findViewById(R.id.tv_rank);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvValue = itemView.findViewById(R.id.tv_value);
            llItem = itemView.findViewById(R.id.ll_item);
        }
    }
}
