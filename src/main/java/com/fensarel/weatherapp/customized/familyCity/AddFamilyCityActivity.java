/*
 * Screen for adding a family city: the user picks a place through AddCityActivity, can enter a
 * nickname, and confirms. Confirming asks the server for current weather at the picked coordinates
 * and stores the temperature and weather code on a new FamilyCity. It then saves the city, returns
 * RESULT_OK and posts a LoadFamilyCityEvent. The confirm button stays disabled until the city
 * field has text.
 */
package com.fensarel.weatherapp.customized.familyCity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.weather.citymanager.AddCityActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class AddFamilyCityActivity extends BaseToolBarActivity {
    /**
     * EditText：et_nickname:昵称;et_select_city:城市名称;
     * <p>
     * Button：btn_confirm:确认
     */
    private EditText etNickname;
    private EditText etSelectCity;
    private Button btnConfirm;
    /**
     * Coordinates of the last picked city, parsed from strings in onActivityResult; both stay 0
     * until a pick arrives.
     */
    private float lat, lon;

    /**
     * Request code for the city picker; onActivityResult reads the returned city only when this
     * code and RESULT_OK both match.
     */
    private final static int REQUESTCODE = 111;//天气地点选择跳转定义

    // 返回到添加界面
    public final static int RESULTCODE_FAMILY_CITY = 11;// 跳转到添加界面标记

    public AddFamilyCityActivity() {
        super(R.layout.activity_add_family_city, R.string.title_activity_family_ciy);
    }

    @Override
    protected void initView() {
        super.initView();
        //初始化控件
        btnConfirm = findViewById(R.id.btn_confirm);
        etNickname = findViewById(R.id.et_nickname);
        etSelectCity = findViewById(R.id.et_select_city);
        btnConfirm.setEnabled(false);

        //选择天气地点时设置btnConfirm
        etSelectCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check re-runs on every edit, so clearing the field disables confirm again,
                // and the setText in onActivityResult enables it.
                boolean selectCityStatus = !TextUtils.isEmpty(etSelectCity.getText().toString());
                if (selectCityStatus) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }
        });
        //模拟EditText的点击事件
        etSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isFromFamilyCity extra marks the picker as opened from this screen; its
                // reply comes back through onActivityResult.
                Intent intent = new Intent(AddFamilyCityActivity.this, AddCityActivity.class);
                intent.putExtra("isFromFamilyCity", true);//标识由亲情定制跳转
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        //btnConfirm点击事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String familyCit = etSelectCity.getText().toString();

                // The nickname may be empty; lat and lon are whatever the last pick stored.
                FamilyCity familyCity = new FamilyCity();
                familyCity.setNickname(etNickname.getText().toString());
                familyCity.setCityName(familyCit);
                familyCity.setLat(lat);
                familyCity.setLon(lon);

                //向服务器发起请求，获取温度和天气类型服务
                queryFormServer(lat, lon, familyCity);
            }
        });
    }

    /**
     * 根据经纬度向服务器请求当前天气数据，
     * 判断是否成功
     * 根据用户选择的地点，发起请求，根据后台数据，传化温度和天气类型
     */
    private void queryFormServer(double lat, double lon, final FamilyCity familyCity) {
        RetrofitUtil
                .getService(CurrentService.class)
                .currentWeatherByLatLon(lat, lon)
                .enqueue(new Callback<MessageVis>() {
                    @Override
                    public void onResponse(Call<MessageVis> call,
                                           Response<MessageVis> response) {
                        if (response.isSuccessful()) {
                            // A reply message other than ok still saves the city, with the
                            // temperature set to --℃ and the weather code set to 无.
                            if (response.body().getMsg().equals("ok")) {
                                CurrentWeatherVis result = response.body().getResult();
                                // A temperature value of 21 becomes the string 21℃. A missing main
                                // block gives --℃, and a missing weather block leaves the code
                                // unset.
                                familyCity.setTemp(result.getMain() != null ?
                                        (result.getMain().getTemperature()) + "℃"
                                        : "--℃");
                                if (result.getWeather() != null) {
                                    familyCity.setWeatherCode(result.getWeather().getWeatherCode());
                                }
                            } else {
                                familyCity.setTemp("--℃");
                                familyCity.setWeatherCode("无");
                            }
                            // Saving comes before the result and the event so that anything
                            // reloading the list finds the new city.
                            familyCity.save();

                            Intent intent = new Intent(AddFamilyCityActivity.this, FamilyCityActivity.class);
                            // FamilyCityActivity started this screen for a result and reloads its
                            // list on RESULT_OK.
                            setResult(Activity.RESULT_OK, intent);
                            //刷新界面
                            EventBus.getDefault().post(new LoadFamilyCityEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageVis> call, Throwable t) {
                        ToastUtil.showToast("添加亲情城市失败!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // Expects a CityLatlngBean under family_city whose lat and lon strings parse as
            // floats; otherwise Float.parseFloat throws NumberFormatException.
            CityLatlngBean result = (CityLatlngBean) (
                    data.getSerializableExtra("family_city"));
            //设置选择的城市名称
            String cityName = result.getCityName();
            // Setting the text fires the watcher above, which enables confirm when the name is
            // non-empty.
            etSelectCity.setText(cityName);
            //记录选择城市的经纬度
            String latStr = result.getLat();
            String lonStr = result.getLon();
            lat = Float.parseFloat(latStr);
            lon = Float.parseFloat(lonStr);
        }
    }
}
