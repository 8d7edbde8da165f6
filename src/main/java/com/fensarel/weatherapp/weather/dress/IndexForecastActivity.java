/*
 * Menu screen for weather index forecasts; each handler takes a View, as onClick handlers do, and
 * starts one activity. travel and nightMarket both open NightMarketActivity and differ only in the
 * string they pass as the "param" extra.
 */
package com.fensarel.weatherapp.weather.dress;

import android.content.Intent;
import android.view.View;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.customized.forestFire.ForestFireActivity;
import com.fensarel.weatherapp.customized.forestFire.NightMarketActivity;

/**
 * @desc 天气指数预报
 */

public class IndexForecastActivity extends BaseToolBarActivity {

    public IndexForecastActivity() {
        super(R.layout.activity_index_forecast, R.string.index_forecast_title);
    }

    /**
     * @desc 跳转穿衣指数
     */
    public void toDress(View view) {//穿衣指数
        startActivity(new Intent(this, DressAdviceActivity.class));

    }

    /**
     * 跳转森林火险
     */
    public void toForestFire(View view) {//森林火险
        startActivity(new Intent(this, ForestFireActivity.class));

    }

    /**
     * 旅游气象预报
     */
    public void travel(View view){//旅游气象
        Intent intent = new Intent(this, NightMarketActivity.class);//夜柿子页面
        // This "param" value is the only thing that tells this entry apart from nightMarket when
        // both open the same activity.
        intent.putExtra("param","旅游气象指数预报");
        startActivity(intent);

    }


    /**
     * 跳转夜柿子
     */
    public void nightMarket(View view) {
        Intent intent = new Intent(this, NightMarketActivity.class);//夜柿子页面
        intent.putExtra("param","夜游气象指数预报");
        startActivity(intent);

    }

}
