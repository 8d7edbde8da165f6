/*
 * Lists scenic spots with their live weather. getView inflates or reuses a row through a tagged
 * ViewHolder, loads the spot's first image with Glide, sets the name and starts a current-weather
 * request for the spot's latitude and longitude. Each reply writes temperature, rain, wind and an
 * icon into the holder only if it still shows the same position, then reports the weather for that
 * position to the OnWeatherInfoListener given to the constructor.
 */
package com.fensarel.weatherapp.customized.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.util.WeatherUtils;

import retrofit2.Call;

import java.util.List;

public class ScenicListAdapter extends BaseAdapter {
    /**
     * The list reference is kept as given; a null list counts as zero rows.
     */
    private List<ScenicResponse> list;

    private Context context;

    private static final String TAG = "ScenicListAdapter";
    public ScenicListAdapter(Context context, List<ScenicResponse> list, OnWeatherInfoListener listener) {
        this.context = context;
        this.list = list;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        if(list!=null) {
            return list.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Optional; when null, weather replies update only the row.
     */
    private OnWeatherInfoListener listener;

    public interface OnWeatherInfoListener{
        void onWeatherInfo(int position, CurrentWeatherVis cwv);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Inflates with no parent, then stores the holder as the view's tag so recycled views skip
        // the findViewById lookups.
        if (view == null) {
            ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.scenic_list_item_layout,null);

            viewHolder.scenic_pic_iv = view.findViewById(R.id.scenic_pic_iv);
            viewHolder.scenic_name_tv = view.findViewById(R.id.scenic_name_tv);
            viewHolder.scenic_temp_tv = view.findViewById(R.id.scenic_temp_tv);
            viewHolder.scenic_rain_tv = view.findViewById(R.id.scenic_rain_tv);
            viewHolder.scenic_wind_tv = view.findViewById(R.id.scenic_wind_tv);
            viewHolder.scenic_wea_pic_iv = view.findViewById(R.id.scenic_wea_pic_iv);
            view.setTag(viewHolder);
            mViewHolder = viewHolder;
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }


        //绑定数据
        ScenicResponse sp = list.get(i);
        // Only the first image path is shown.
        String[] paths=sp.getImgpath();

        //图片
        Glide.with(context).load(paths[0]).into(mViewHolder.scenic_pic_iv);
        //名称
        mViewHolder.scenic_name_tv.setText(sp.getName());
        //天气
        requestData(i, Double.parseDouble(sp.getLat()), Double.parseDouble(sp.getLon()), mViewHolder);

        return view;
    }

    class ViewHolder {
        ImageView scenic_pic_iv;
        TextView scenic_name_tv;
        TextView scenic_temp_tv;
        TextView scenic_rain_tv;
        TextView scenic_wind_tv;
        ImageView scenic_wea_pic_iv;
        /**
         * Position this holder was last bound to, compared when a weather reply arrives.
         */
        int position;
    }

    //数据请求
    private void requestData(final int position, double lat, double lon, final ViewHolder viewHolder) {
        // Every call to getView starts a new request, and the reply writes into the holder passed
        // here while that holder is still bound to the same position.
        viewHolder.position = position;
        // A new request is made on every bind, so scrolling back to a row requests its weather
        // again.
        Call<MessageVis> call = Services.getCurrentService().currentWeatherByLatLon(lat, lon);
        call.enqueue(new DefaultCallBack<MessageVis>(true) {
            @Override
            protected void onSuccess(MessageVis messageVis) {
                // Replies whose msg is not "ok" change nothing and don't reach the listener.
                if (messageVis.getMsg().equals("ok")) {
                    CurrentWeatherVis cwv = messageVis.getResult();
                    // A holder reused for row 7 while the reply for row 2 is pending has position
                    // 7, so row 2's data is not written into it.
                    if (viewHolder.position == position) {
                    //气温
                    if(cwv.getMain()==null){
                        viewHolder.scenic_temp_tv.setText("气温：--");
                    }else{
                        viewHolder.scenic_temp_tv.setText("气温：" + cwv.getMain().getTemperature() + " ℃");
                    }
                    //降水
                    if(cwv.getRain()==null){
                        viewHolder.scenic_rain_tv.setText("降水：--");
                    }else{
                        viewHolder.scenic_rain_tv.setText("降水：" + cwv.getRain().getPre24h() + " mm");
                    }
                    //风向风速
                    if(cwv.getWind()==null){
                        viewHolder.scenic_wind_tv.setText("风向风速：--");
                    }else{
                        String windDirection = Utils.getWindDirection(cwv.getWind().getDirection());
                        String windSpeed = Utils.windSpeedToLavel(cwv.getWind().getSpeed());
                        viewHolder.scenic_wind_tv.setText("风向风速：" + windDirection + windSpeed);
                    }

                    //天气图标
                    if(cwv.getWeather()==null || "999999".equals(cwv.getWeather().getWeatherCode())){
                        viewHolder.scenic_wea_pic_iv.setVisibility(View.INVISIBLE);
                    }else {
                        viewHolder.scenic_wea_pic_iv.setVisibility(View.VISIBLE);
                        // The icon is chosen from the parsed weather code and the observation time
                        // shifted by a fixed 28800000 ms (eight hours).
                        viewHolder.scenic_wea_pic_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(cwv.getWeather().getWeatherCode()), cwv.getDt()+28800000L));
                    }

                    }

                    // The listener hears every "ok" reply with the position of the original
                    // request, even when the row has since been reused.
                    if(listener!=null){
                        listener.onWeatherInfo(position, cwv);
                    }
                }
            }
        });
    }
}
