/*
 * RecyclerView list of the top-ranked cities for one measure. The measure name comes from the
 * arguments, getAqiTop10 is called with it, and the result list is bound through MyRvAdapter. Each
 * row shows rank, city, AQI and a star image picked by getResourceID from the AQI level. Tapping a
 * row opens AirQualityActivity for that city's name and coordinates.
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
 * 空气质量最好的几个
 */
public class AqiBestFragment extends Fragment {
    private RecyclerView rvView;

    /**
     * The name is stored under "aqi_name", the same key that onCreateView reads back.
     */
    public static AqiBestFragment newInstance(String name) {
        AqiBestFragment fragment = new AqiBestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("aqi_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aqi_best, container, false);
        rvView = view.findViewById(R.id.rv_view);

        Bundle arguments = getArguments();
        // Bundle.getString returns "aqi" when the key is missing or mapped to null, so
        // newInstance(null) still requests getAqiTop10("aqi").
        String aqi_name = arguments.getString("aqi_name", "aqi");
        //调用接口
        Services.getAqiService().getAqiTop10(aqi_name).enqueue(new DefaultCallBack<RestResult<List<CityAqi>>>() {
            @Override
            protected void onSuccess(RestResult<List<CityAqi>> bean) {
                // The list is set up only for a non-null result with at least one city, and only
                // while getActivity() is non-null. An empty or missing list leaves the
                // RecyclerView with no adapter.
                if (bean != null) {
                    List<CityAqi> resultData = bean.getResultData();
                    if (resultData != null && resultData.size() > 0 && getActivity() != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvView.setLayoutManager(layoutManager);

                        // The adapter is kept in myRvAdapter and built with the activity as its
                        // context for inflating rows.
                        myRvAdapter = new MyRvAdapter(getActivity(), resultData);
                        rvView.setAdapter(myRvAdapter);

                        rvView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
                    }
                }
            }
        });

        return view;
    }

    //根据AQI级别返回星级图片
    protected int getResourceID(int level){
        // Maps a level to a star image, from 0 → five_star down to 4 → one_star. Any level outside
        // 0–4 leaves resourceId at 0.
        int resourceId = 0;
        if(level == 0) resourceId = R.mipmap.five_star;
        else if(level == 1) resourceId = R.mipmap.four_star;
        else if(level == 2) resourceId = R.mipmap.three_star;
        else if(level == 3) resourceId = R.mipmap.two_star;
        else if(level == 4) resourceId = R.mipmap.one_star;

        return resourceId;
    }
    /**
     * Holds the most recent adapter set on rvView.
     */
    private MyRvAdapter myRvAdapter;

    private class MyRvAdapter extends RecyclerView.Adapter<MyHolder> {

        Context context;
        List<CityAqi> resultData;

        public MyRvAdapter(Context context, List<CityAqi> resultData) {
            this.resultData = resultData;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return resultData == null ? 0 : resultData.size();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is inflated with the parent for layout params but not attached, because
            // RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.rv_air_best_item, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            final CityAqi cityAqi = resultData.get(i);

            // The expression evaluates left to right, so i + 1 is added before the string
            // concatenation: position 0 shows "1", not "01".
            myHolder.tvNum.setText(i+1+"");
            myHolder.tvCity.setText(cityAqi.getName());
            myHolder.tvContent.setText(cityAqi.getAqi()+"");

            //根据AQI的值，知道AQI属于哪个级别
            int level = AirUtil.getAqiLevel(cityAqi.getAqi());
            // The AQI value goes through AirUtil.getAqiLevel, and getResourceID turns the
            // resulting level into the star image.
            myHolder.ivScore.setImageResource(getResourceID(level));

            // The click handler captures this row's cityAqi. lat and lon are turned into strings
            // and parsed back into float extras, which AirQualityActivity reads alongside
            // "address".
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
     * Looks up the five row views once per inflated row so binding can reuse them. The ids must
     * exist in rv_air_best_item.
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
