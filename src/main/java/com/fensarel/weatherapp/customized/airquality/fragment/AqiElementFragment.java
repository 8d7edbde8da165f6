/*
 * RecyclerView ranking of cities for a single pollutant. The pollutant name comes from the
 * arguments, defaulting to "pm2p5", and is sent to getAqiTop10. The same name is kept in a field
 * so each bound row can pick a level image for that pollutant through getResourceID. The layout's
 * "best" section is hidden and its element section is shown. Rows show rank, city and AQI, and a
 * tap opens AirQualityActivity with the city's name and coordinates.
 */
package com.fensarel.weatherapp.customized.airquality.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.fensarel.weatherapp.weather.airquality.AirUtil;

import java.util.List;

/**
 * 以AQI元素为主的城市排名
 */
public class AqiElementFragment extends Fragment {

    /**
     * This key has the same value as the literal "aqi_name" that onCreateView reads.
     */
    public static final String ARG_AQI_NAME = "aqi_name";
    private RecyclerView rvView;
    /**
     * Set in onCreateView before the request is queued, and read by the adapter on every bind to
     * choose the pollutant image, so the two must stay in step.
     */
    private String name;

    public static AqiElementFragment newInstance(String name) {
        AqiElementFragment fragment = new AqiElementFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_AQI_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aqi_element, container, false);
        // The same layout serves two views. Here ll_best is removed from layout and ll_element is
        // shown.
        view.findViewById(R.id.ll_best).setVisibility(View.GONE);
        view.findViewById(R.id.ll_element).setVisibility(View.VISIBLE);

        rvView = view.findViewById(R.id.rv_view);

        Bundle arguments = getArguments();
        // Falls back to "pm2p5" when the key is missing or holds null.
        name = arguments.getString("aqi_name", "pm2p5");
        //调用接口
        Services.getAqiService().getAqiTop10(name).enqueue(new DefaultCallBack<RestResult<List<CityAqi>>>() {
            @Override
            protected void onSuccess(RestResult<List<CityAqi>> bean) {
                // Rows are bound only for a non-empty list while the fragment still has an
                // activity. Otherwise the list stays without an adapter.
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

    //根据元素类型和对应的级别返回级别图片
    protected int getResourceID(CityAqi cityAqi, String type) {
        int resourceID;
        int level = 0;
        // Selects the AirUtil level function for the pollutant in type. An unmatched type,
        // including "aqi", leaves level at 0 and so shows level_0.
        switch (type) {
            case "pm2p5":
                level = AirUtil.getPm2p5Level(cityAqi.getPm2p5());
                break;
            case "pm10":
                level = AirUtil.getPm10Level(cityAqi.getPm10());
                break;
            case "so2":
                level = AirUtil.getSo2Level(cityAqi.getSo2());
                break;
            case "no2":
                level = AirUtil.getNo2Level(cityAqi.getNo2());
                break;
            case "o3":
                level = AirUtil.getO3Level(cityAqi.getO3());
                break;
            case "co":
                level = AirUtil.getCoLevel(cityAqi.getCo());
                break;
            default:
                break;
        }
        // Levels 0–4 map to level_0…level_4, and any other value, including negatives, maps to
        // level_5. For example, "pm10" with getPm10Level returning 3 gives level_3.
        if (level == 0) resourceID = R.mipmap.level_0;
        else if (level == 1) resourceID = R.mipmap.level_1;
        else if (level == 2) resourceID = R.mipmap.level_2;
        else if (level == 3) resourceID = R.mipmap.level_3;
        else if (level == 4) resourceID = R.mipmap.level_4;
        else resourceID = R.mipmap.level_5;

        return resourceID;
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
            // A null list gives zero rows.
            return resultData == null ? 0 : resultData.size();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // This reuses the rv_air_best_item row layout, so MyHolder's ids must match that
            // layout.
            View view = LayoutInflater.from(context).inflate(R.layout.rv_air_best_item, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            final CityAqi cityAqi = resultData.get(i);

            // Left-to-right evaluation makes position 0 show "1".
            myHolder.tvNum.setText(i + 1 + "");
            myHolder.tvCity.setText(cityAqi.getName());
            myHolder.tvContent.setText(cityAqi.getAqi() + "");
            // The text is the overall AQI, while the image reflects the level of the pollutant in
            // name.
            myHolder.ivScore.setImageResource(getResourceID(cityAqi, name));

            // Opens AirQualityActivity for the tapped city. lat and lon pass through strings and
            // are parsed into float extras next to "address".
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
     * Caches the row's views once per inflated row for reuse on rebinding.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvNum;
        TextView tvCity;
        TextView tvContent;
        ImageView ivScore;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tvNum = itemView.findViewById(R.id.tv_rank);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivScore = itemView.findViewById(R.id.iv_score);
            llItem = itemView.findViewById(R.id.ll_item);
        }
    }
}
