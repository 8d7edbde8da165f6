/*
 * Shows current air quality for a place passed in the launching intent: an overall AQI with its
 * level, six pollutant readings each with a level badge, and two line charts of PM2.5 and PM10
 * over a past-24-hour series. initView binds the views and starts an automatic pull-to-refresh,
 * and the refresh callback runs requestData. requestData sends two independent Retrofit calls with
 * the intent's latitude and longitude. One call fills the current readings and stores an
 * AirElementLevelBean per pollutant, and the other builds the chart series. Tapping a pollutant
 * row opens a dialog for the bean stored for that row, so the rows do nothing until the first call
 * has filled them.
 */
package com.fensarel.weatherapp.weather.airquality;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.LineChartRender;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseActivity;
import com.fensarel.weatherapp.bean.aqi.AqiData;
import com.fensarel.weatherapp.net.DefaultResultMapCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.AqiService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import me.leefeng.promptlibrary.PromptDialog;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AirQualityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; the coordinates are read with getFloatExtra, so a caller must put them as
     * floats or the default 0 is used.
     */
    public static final String ARG_ADDRESS = "address";
    public static final String ARG_LON = "lon";
    public static final String ARG_LAT = "lat";
    private ImageView pe_exit_iv;
    RefreshLayout mRefreshLayout;
    //实况
    private RelativeLayout pm2_5Rl;
    private RelativeLayout pm10Rl;
    private RelativeLayout so2Rl;
    private RelativeLayout no2Rl;
    private RelativeLayout coRl;
    private RelativeLayout o3Rl;
    private TextView pm2_5Tv;
    private TextView pm10Tv;
    private TextView so2Tv;
    private TextView no2Tv;
    private TextView coTv;
    private TextView o3Tv;
    /**
     * Level badges, one per pollutant in the same order as the rows; each is hidden when its
     * reading has no level background.
     */
    private View air1_level_tv;
    private View air2_level_tv;
    private View air3_level_tv;
    private View air4_level_tv;
    private View air5_level_tv;
    private View air6_level_tv;
    private TextView aq_issuetime_tv;
    private LineChart chartPm2p5;
    private LineChart chartPm10;

    /**
     * Last body of the past-24-hour response, read only inside that callback.
     */
    private List<AqiData> list_24h;

    private TextView address_tv;
    private TextView air_quality_api;
    private TextView air_quality_level;
    private RelativeLayout air_aqi_bg;
    /**
     * Level beans in row order PM2.5, PM10, SO₂, NO₂, CO, O₃; each stays null until the
     * current-readings call returns that pollutant, and onClick opens no dialog while it is null.
     */
    private AirElementLevelBean bean1;
    private AirElementLevelBean bean2;
    private AirElementLevelBean bean3;
    private AirElementLevelBean bean4;
    private AirElementLevelBean bean5;
    private AirElementLevelBean bean6;
    private PromptDialog promptDialog;

    public AirQualityActivity() {
        super(R.layout.airquality_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        // The refresh listener is attached before autoRefresh, so the refresh that autoRefresh
        // starts has a listener to call requestData.
        initResourse();
        initRefresh();
        mRefreshLayout.autoRefresh();
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        pe_exit_iv = findViewById(R.id.pe_exit_iv);
        pe_exit_iv.setOnClickListener(this);
        address_tv = findViewById(R.id.address_tv);
        air_quality_api = findViewById(R.id.air_quality_api);
        air_quality_level = findViewById(R.id.air_quality_level);
        air_aqi_bg = findViewById(R.id.air_aqi_bg);

        //实况

        pm2_5Rl = findViewById(R.id.rl_pm2_5);
        pm10Rl = findViewById(R.id.rl_pm10);
        so2Rl = findViewById(R.id.rl_so2);
        no2Rl = findViewById(R.id.rl_no2);
        coRl = findViewById(R.id.rl_co);
        o3Rl = findViewById(R.id.rl_o3);
        // The container rows, not the value text views, receive taps; onClick maps each row id to
        // its bean.
        pm2_5Rl.setOnClickListener(this);
        pm10Rl.setOnClickListener(this);
        so2Rl.setOnClickListener(this);
        no2Rl.setOnClickListener(this);
        coRl.setOnClickListener(this);
        o3Rl.setOnClickListener(this);

        pm2_5Tv = findViewById(R.id.tv_pm2_5);
        pm10Tv = findViewById(R.id.tv_pm10);
        so2Tv = findViewById(R.id.tv_so2);
        no2Tv = findViewById(R.id.tv_no2);
        coTv = findViewById(R.id.tv_co);
        o3Tv = findViewById(R.id.tv_o3);

        air1_level_tv = findViewById(R.id.air1_level_tv);
        air2_level_tv = findViewById(R.id.air2_level_tv);
        air3_level_tv = findViewById(R.id.air3_level_tv);
        air4_level_tv = findViewById(R.id.air4_level_tv);
        air5_level_tv = findViewById(R.id.air5_level_tv);
        air6_level_tv = findViewById(R.id.air6_level_tv);

        aq_issuetime_tv = findViewById(R.id.aq_issuetime_tv);
        chartPm2p5 = findViewById(R.id.chart_pm2p5);
        chartPm10 = findViewById(R.id.chart_pm10);

    }

    private void initResourse() {
        //设置天气背景
        Utils.setGSBackgroundByCurrentWeather(this);

        // Creates the prompt dialog, keeps it in promptDialog, and sets its default builder to be
        // touchable with a rounding of 3.
        me.leefeng.promptlibrary.Builder builder = (promptDialog = new PromptDialog(this)).getDefaultBuilder();
        builder.touchAble(true);
        builder.round(3);

    }

    @Override
    public void onClick(View v) {
        // The exit icon closes the activity; a pollutant row picks its bean, and the dialog opens
        // only if that bean has been filled.
        AirElementLevelBean bean = null;
        switch (v.getId()) {
            case R.id.pe_exit_iv:
                finish();
                break;
                case R.id.rl_pm2_5:
                    bean=bean1;
                    break;
            case R.id.rl_pm10:
                bean=bean2;
                break;
            case R.id.rl_so2:
                bean=bean3;
                break;
            case R.id.rl_no2:
                bean=bean4;
                break;
            case R.id.rl_co:
                bean=bean5;
                break;
            case R.id.rl_o3:
                bean=bean6;
                break;
            default:
                break;
        }
        if (bean!=null){
            showDialog(bean);
        }
    }

    private void showDialog(AirElementLevelBean bean) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.air_element_dialog_layout, null);

        TextView air_element = view.findViewById(R.id.air_element);
        TextView element_level = view.findViewById(R.id.element_level);
        ImageView colorcard_iv = view.findViewById(R.id.colorcard_iv);
        air_element.setText("污染物种类"+bean.getElement());
        // An empty quality label shows only a data-error text in the default colour; otherwise the
        // value and label are joined by one space, e.g. value "35.0" gives "35.0 " followed by the
        // label.
        if(bean.getAirQuality().equals("")){
            element_level.setText("数据异常");
        }else{
            element_level.setText(bean.getValue()+" "+bean.getAirQuality());
            // getAirLevelColor holds a colour resource id, resolved here through getResources.
            element_level.setTextColor(getResources().getColor(bean.getAirLevelColor()));
        }
        // The colour card image is chosen by pollutant name, which must match one of
        // getColorCard's six cases exactly.
        colorcard_iv.setImageResource(getColorCard(bean.getElement()));
        // Adds 20-pixel spacing on each side of the inflated view inside the dialog.
        dialog.setView(view, 20, 20, 20, 20);
        dialog.show();
        // 取得当前显示设备的宽度
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style); //添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = width; // 宽度

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);

    }

    /**
     * Maps a pollutant name to its colour card drawable. SO₂, NO₂ and O₃ are written with
     * subscript digits, so "SO2" with a plain digit matches no case and 0 is returned.
     */
    private int getColorCard(String element) {
        int color_card = 0;
        switch (element){
            case "PM2.5":
                color_card = R.mipmap.air_cd_0;
                break;
            case"PM10":
                color_card = R.mipmap.air_cd_1;
                break;
            case "SO₂":
                color_card = R.mipmap.air_cd_2;
                break;
            case "NO₂":
                color_card = R.mipmap.air_cd_3;
                break;
            case "CO":
                color_card = R.mipmap.air_cd_4;
                break;
            case "O₃":
                color_card = R.mipmap.air_cd_5;
                break;
        }
        return color_card;
    }

    /**
     * Only pull-to-refresh is used; the load-more callback is left empty.
     */
    private void initRefresh() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });

    }

    /**
     * The coordinates stay 0 when there is no intent or the extras are absent, and the requests
     * are still sent with them.
     */
    private void requestData() {
        Intent intent = getIntent();
        String address;
        float lat = 0;
        float lon = 0;
        if (intent != null) {
            address = intent.getStringExtra(ARG_ADDRESS);
            lat = intent.getFloatExtra(ARG_LAT, 0.0f);
            lon = intent.getFloatExtra(ARG_LON, 0.0f);
            // The address is only displayed; the requests use only lat and lon.
            address_tv.setText(address);
        }
        RetrofitUtil.getService(AqiService.class)

                .aqi(lat, lon)
                .enqueue(new DefaultResultMapCallBack<AqiData>() {
                    @Override
                    protected void onResultSuccess(AqiData data) {
                        // A null body leaves every view as it was.
                        if (data == null) {
                            return;
                        }
                        Double pm2p5 = data.getPm2P5();
                        // PM2.5 values of 9999 or more count as missing and show "--". Unlike the
                        // other five pollutants, PM2.5 shows its number even when its bean has no
                        // level background; only the badge is hidden.
                        if (pm2p5 != null && !(pm2p5 >= 9999)) {
                            pm2_5Tv.setText(String.valueOf(pm2p5));
                             // The value goes to AirUtil as text, e.g. 35.0 becomes "35.0"; the
                             // returned bean is kept for this row's dialog.
                             bean1 = AirUtil.getPMSLevel(String.valueOf(pm2p5));
                            if(bean1.getAirLevelBg()!=0){
                                air1_level_tv.setVisibility(View.VISIBLE);
                                air1_level_tv.setBackgroundResource(bean1.getAirLevelBg());
                            }
                            else{
                                air1_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            pm2_5Tv.setText("--");
                            air1_level_tv.setVisibility(View.INVISIBLE);
                        }

                        // The other five pollutants follow one pattern: null shows "--" with a
                        // hidden badge, and a non-null value whose bean has a zero background also
                        // shows "--".
                        Double pm10 = data.getPm10();
                        if (pm10 != null ) {
                            bean2 = AirUtil.getPMBLevel(String.valueOf(pm10));

                            if(bean2.getAirLevelBg()!=0){
                                pm10Tv.setText(String.valueOf(pm10));
                                air2_level_tv.setVisibility(View.VISIBLE);
                                air2_level_tv.setBackgroundResource(bean2.getAirLevelBg());
                            }
                            else{
                                pm10Tv.setText("--");
                                air2_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            pm10Tv.setText("--");
                            air2_level_tv.setVisibility(View.INVISIBLE);
                        }
                        Double so2 = data.getSo2();
                        if (so2 != null) {

                            bean3 = AirUtil.getSOLevel(String.valueOf(so2));

                            if(bean3.getAirLevelBg()!=0){
                                so2Tv.setText(String.valueOf(so2));
                                air3_level_tv.setVisibility(View.VISIBLE);
                                air3_level_tv.setBackgroundResource(bean3.getAirLevelBg());
                            }
                            else{
                                so2Tv.setText("--");
                                air3_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            so2Tv.setText("--");
                            air3_level_tv.setVisibility(View.INVISIBLE);
                        }
                        Double no2 = data.getNo2();
                        if (no2 != null) {
                            bean4 = AirUtil.getNOLevel(String.valueOf(no2));
                            if(bean4.getAirLevelBg()!=0){
                                no2Tv.setText(String.valueOf(no2));
                                air4_level_tv.setVisibility(View.VISIBLE);
                                air4_level_tv.setBackgroundResource(bean4.getAirLevelBg());
                            }
                            else{
                                no2Tv.setText("--");
                                air4_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            no2Tv.setText("--");
                            air4_level_tv.setVisibility(View.INVISIBLE);
                        }
                        Double co = data.getCo();
                        if (co != null) {
                            bean5 = AirUtil.getCOLevel(String.valueOf(co));

                            if(bean5.getAirLevelBg()!=0){
                                coTv.setText(String.valueOf(co));
                                air5_level_tv.setVisibility(View.VISIBLE);
                                air5_level_tv.setBackgroundResource(bean5.getAirLevelBg());
                            }
                            else{
                                coTv.setText("--");
                                air5_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            coTv.setText("--");
                            air5_level_tv.setVisibility(View.INVISIBLE);
                        }
                        Double o3 = data.getO3();
                        if (o3 != null) {
                            bean6 = AirUtil.getO3Level(String.valueOf(o3));

                            if(bean6.getAirLevelBg()!=0){
                                o3Tv.setText(String.valueOf(o3));
                                air6_level_tv.setVisibility(View.VISIBLE);
                                air6_level_tv.setBackgroundResource(bean6.getAirLevelBg());
                            }
                            else{
                                o3Tv.setText("--");
                                air6_level_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            o3Tv.setText("--");
                            air6_level_tv.setVisibility(View.INVISIBLE);
                        }
                        // A missing time shows the publish prefix followed by "--"; otherwise its
                        // millisecond value is formatted by Utils.formatTime.
                        if (data.getDatetime() == null) {
                            aq_issuetime_tv.setText("发布：--");
                        } else {
                            aq_issuetime_tv.setText("发布：" + Utils.formatTime(data.getDatetime().getTime()));
                        }

                        // A null AQI or one above 999 shows "--" for both number and level;
                        // returning here leaves air_aqi_bg with the background it already had.
                        Double aqi = data.getAqi();
                        if (aqi == null || aqi > 999) {
                            air_quality_api.setText("--");
                            air_quality_level.setText("--");
                            return;
                        }

                        air_quality_api.setText(String.valueOf(aqi));
                        air_quality_level.setText(AirUtil.getAqiLevelText(aqi));
                        // The circle background is looked up from the numeric level that AirUtil
                        // derives from the AQI, not from the level text.
                        air_aqi_bg.setBackgroundResource(AirUtil.getAirLevelCircleResource(AirQualityActivity.this,AirUtil.getAqiLevel(aqi)));


                    }
                });
        // This second call runs independently of the first. Its callbacks end the refresh
        // animation on every outcome, so the indicator does not wait for the current readings.
        RetrofitUtil.getService(AqiService.class).getPast24hAqi(lat,lon).enqueue(new retrofit2.Callback<List<AqiData>>() {
            @Override
            public void onResponse(retrofit2.Call<List<AqiData>> call, Response<List<AqiData>> response) {
                if(response.isSuccessful()){

                    list_24h=response.body();

                    // An empty or missing list leaves the charts' data as it was; the charts only
                    // get a no-data text and are redrawn.
                    if(list_24h!=null&&list_24h.size()>0){
                        List<String> x_data=new ArrayList<>();
                        List<Float> pm2p5_data=new ArrayList<>();
                        List<Float> pm10_data=new ArrayList<>();
                        // Builds three parallel lists in response order, with one label and two
                        // values per entry, so the x labels line up with both series.
                        for(int i = 0;i< list_24h.size();i++){
                            // Missing readings are plotted as 0 instead of being skipped, which
                            // keeps all three lists the same length.
                            Float pm2p5_value=0.0f;
                            Float pm10_value=0.0f;
                            AqiData aqiData = list_24h.get(i);
                            Double currentPm2p5 = aqiData.getPm2P5();
                            Double currentPm10 = aqiData.getPm10();
                            if (currentPm2p5 != null) {
                                pm2p5_value = currentPm2p5.floatValue();
                            }
                            if (currentPm10 != null) {
                                pm10_value = currentPm10.floatValue();
                            }
                            // Labels are the hour, e.g. "14时"; an entry without a time gets "--"
                            // and a start of 0.
                            String dataTime = aqiData.getDatetime() == null ? "--" : DateUtils.format(aqiData.getDatetime().getTime(), "HH时");
                            long start = aqiData.getDatetime() == null ? 0 : aqiData.getDatetime().getTime();
                            String this_time = dataTime;
                            // A midnight entry gets a day word instead of its hour, based on the
                            // day difference DateUtils computes between now and the entry. For
                            // example, -1 gives "昨天", -3 gives "-3天前", and 3 gives "3天后".
                            if("00时".equals(dataTime)){
                                int day = DateUtils.calcDaysInterval(System.currentTimeMillis(), start);
                                if (day < -2) {
                                    this_time = day+"天前";
                                }else if (day == -2) {
                                    this_time =  "前天";
                                }else if (day == -1) {
                                    this_time =  "昨天";
                                }else if (day == 0) {
                                    this_time =  "今天";
                                }else if(day==1){
                                    this_time = "明天";
                                }else if (day == 2) {
                                    this_time = "后天";
                                }else {
                                    this_time =  day+"天后";
                                }
                            }
                            x_data.add(this_time);

                            pm2p5_data.add(pm2p5_value);
                            pm10_data.add(pm10_value);
                        }
                        // Each chart gets its own renderer with the shared labels and one series.
                        new LineChartRender(chartPm2p5).setXData(x_data).addDataSet(pm2p5_data,"pm2.5").render();
                        new LineChartRender(chartPm10).setXData(x_data).addDataSet(pm10_data,"pm10").render();



                    }
                    else{
                        chartPm2p5.setNoDataText("无数据");
                        chartPm10.setNoDataText("无数据");
                        chartPm2p5.invalidate();
                        chartPm10.invalidate();


                    }

                    // The refresh ends after a successful response whether or not data came back,
                    // and also on HTTP errors and on failures below.
                    finishRefresh();

                }else {
                    finishRefresh();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<AqiData>> call, Throwable t) {
                finishRefresh();
            }
        });


    }




    /**
     * The isRefreshing guard makes a call with no running refresh do nothing; otherwise it also
     * ends any load-more as unsuccessful.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore(false);
        }
    }
}
