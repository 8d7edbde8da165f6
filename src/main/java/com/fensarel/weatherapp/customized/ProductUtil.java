/*
 * Turns a numeric product id into the screen for that product and starts it. One overload reads
 * the id from a CustomerProductModel and the other from a CustomerSwitch. Both build an Intent,
 * tag it with the id, pick the target activity class in a switch, and launch it through the given
 * Context. Id 100 opens nothing and instead posts an EmptyHolder event on the default EventBus.
 * Any id not listed shows a "developing" toast and returns without starting anything.
 */
package com.fensarel.weatherapp.customized;

import android.content.Context;
import android.content.Intent;

import com.fensarel.app.EmptyHolder;
import com.fensarel.app.JCEyeActivity;
import com.fensarel.app.LocalServiceActivity;
import com.fensarel.app.MeteoScienceActivity;
import com.fensarel.app.PersonageActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.bean.customer.CustomerSwitch;
import com.fensarel.weatherapp.customized.airquality.AirQualityProActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCityActivity;
import com.fensarel.weatherapp.customized.forestFire.ForestFireActivity;
import com.fensarel.weatherapp.customized.geology.GeologyDisasterActivity;
import com.fensarel.weatherapp.customized.radarRain.RadarRainActivity;
import com.fensarel.weatherapp.customized.sateFullScreen.SateFullscreenActivity;
import com.fensarel.weatherapp.customized.travel.TravelScenicWeather;
import com.fensarel.weatherapp.customized.warning.WarningHistoryActivity;
import com.fensarel.weatherapp.customized.weathervideo.WeatherVideoActivity;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.weather.WeatherWeiboActivity;
import com.fensarel.weatherapp.weather.dress.IndexForecastActivity;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;

import org.greenrobot.eventbus.EventBus;

public class ProductUtil {

    /**
     * Maps the model's getId() to an activity class. For example, id 19 selects RadarActivity,
     * while id 3 falls to the default branch and only shows the toast.
     */
    public static void openProductActivity(Context context, CustomerProductModel customerProductModel) {
        Intent intent = new Intent();

        // The id is stored under the "custom_name" extra before the switch, so the opened activity
        // can read which product entry launched it. The two early-return branches discard this
        // intent unused.
        intent.putExtra("custom_name",customerProductModel.getId());

        // This stays null only on paths that return before setClass, so setClass is never reached
        // with null.
        Class activity = null;
        // Case order carries no meaning: ids are matched exactly, and each listed case ends in
        // break or return, so none fall through.
        switch (customerProductModel.getId()) {
            case 1:
                activity = LiveElementActivity.class;
                break;
            case 2:
                activity = WarningHistoryActivity.class;
                break;
            case 5:
                activity = GeologyDisasterActivity.class;
                break;
            case 13:
                activity = TravelScenicWeather.class;
                break;
            case 14:
                activity = SateFullscreenActivity.class;
                break;
            case 15:
                activity = WeatherVideoActivity.class;
                break;
            case 19:
                activity = RadarActivity.class;
                break;
            case 20:
                activity = FarmWeatherActivity.class;
                break;
            case 18:
                activity = IndexForecastActivity.class;
                break;
            case 8:
                activity = RadarRainActivity.class;
                break;
            case 16:
                activity = AirQualityProActivity.class;
                break;
            case 25:
                activity = ForestFireActivity.class;
                break;
            case 23:
                activity = MeteoScienceActivity.class;
                break;
            //城市函数
            case 17:
                activity = FamilyCityActivity.class;
                break;
            case 21:
                activity = JCEyeActivity.class;
                break;
            case 22:
                activity = RadioListActivity.class;
                break;
            case 24:
                activity = PersonageActivity.class;
                break;
            case 26:
                activity = WeatherAlarmClockActivity.class;
                break;
            //微博天气
            case 27:
                activity = WeatherWeiboActivity.class;
                break;
            case 28:
                activity = LocalServiceActivity.class;
                break;
            //只发送事件，不打开页面
            case 100:
                // Posting an event replaces navigation here: nothing is started, and whatever
                // subscribes to EmptyHolder decides what happens.
                EventBus.getDefault().post(new EmptyHolder());
                return;

            default:
                // Unmapped ids, including zero or negative values, end here as a user-visible
                // notice instead of an exception.
                ToastUtil.showToast(R.string.developing);
                return;
        }

        // setClass with the caller's Context makes this an explicit intent aimed at the chosen
        // class in this app's package.
        intent.setClass(context, activity);
        context.startActivity(intent);
    }

    /**
     * Uses the same mapping as the model overload but is keyed by getProdcutId(). The two tables
     * are separate copies, so an id added or changed in one must be mirrored in the other for both
     * sources to open the same screen.
     */
    public static void openProductActivity(Context context, CustomerSwitch customerSwitch) {
        Intent intent = new Intent();

        intent.putExtra("custom_name",customerSwitch.getProdcutId());

        Class activity = null;
        switch (customerSwitch.getProdcutId()) {
            case 1:
                activity = LiveElementActivity.class;
                break;
            case 2:
                activity = WarningHistoryActivity.class;
                break;
            case 5:
                activity = GeologyDisasterActivity.class;
                break;
            case 13:
                activity = TravelScenicWeather.class;
                break;
            case 14:
                activity = SateFullscreenActivity.class;
                break;
            case 15:
                activity = WeatherVideoActivity.class;
                break;
            case 19:
                activity = RadarActivity.class;
                break;
            case 20:
                activity = FarmWeatherActivity.class;
                break;
            case 18:
                activity = IndexForecastActivity.class;
                break;
            case 8:
                activity = RadarRainActivity.class;
                break;
            case 16:
                activity = AirQualityProActivity.class;
                break;
            case 25:
                activity = ForestFireActivity.class;
                break;
            case 23:
                activity = MeteoScienceActivity.class;
                break;
            //城市函数
            case 17:
                activity = FamilyCityActivity.class;
                break;
            case 21:
                activity = JCEyeActivity.class;
                break;
            case 22:
                activity = RadioListActivity.class;
                break;
            case 24:
                activity = PersonageActivity.class;
                break;
            case 26:
                activity = WeatherAlarmClockActivity.class;
                break;
            //微博天气
            case 27:
                activity = WeatherWeiboActivity.class;
                break;
            case 28:
                activity = LocalServiceActivity.class;
                break;
            //只发送事件，不打开页面
            case 100:
                EventBus.getDefault().post(new EmptyHolder());
                return;

            default:
                ToastUtil.showToast(R.string.developing);
                return;
        }

        intent.setClass(context, activity);
        context.startActivity(intent);
    }

}
