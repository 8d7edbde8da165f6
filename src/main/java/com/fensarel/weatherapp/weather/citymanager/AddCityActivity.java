/*
 * Lets the user choose a city from a bundled SQLite table ("city.db", opened through
 * AssetsDatabaseManager) and returns it to the launching screen. A single grid walks through four
 * levels, hot cities, then provinces, then cities, then counties, and mCurrentLevel records which
 * level is showing. A TextWatcher runs a LIKE search over the names and pinyin columns and fills a
 * separate list. When a flag from the launch intent is set, a pick goes back under "family_city".
 * Otherwise it goes back under "city_name" as an IsLocationModel, and only if the name is not
 * already a managed city. Picking "定位" starts LocationService, and afterLocation returns the
 * located city.
 */
package com.fensarel.weatherapp.weather.citymanager;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.CityVo;
import com.fensarel.weatherapp.ProvinceVo;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseActivity;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.StringUtil;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AddCityActivity extends BaseActivity {

    private static final String LOG_TAG = AddCityActivity.class.getSimpleName();
    //1.进入和返回服务选择城市
    public static final String ISFROMFAMILYCITY = "isFromFamilyCity";
    //2.带有返回值，在搭配界面选择外出城市进入该界面
    public static final String ISFROMDRESSADVICE = "isFromeDressAdvice";
    /**
     * Both are read from the launch intent in initParms. If either is true, a pick (except "定位")
     * is returned at once under "family_city" with no check against managed cities.
     */
    private boolean isFromFamilyCity, isFromDressAdvice;
    private static final int REQUEST_MY_DIALOG = 1;
    private SQLiteDatabase db;
    private AddCityAdapter mAddAddCityAdapter;
    private ArrayAdapter<SpannableString> mSearchCityAdapter;
    private AMapLocationListener locationListener;
    /**
     * The values of mCurrentLevel. Each query method sets it only when its query returns at least
     * one row, and the click listener and dispatchBackAction both switch on it.
     */
    private static final int LEVEL_HOT_CITY = 0;
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;
    private int mCurrentLevel;
    /**
     * Set when a city is tapped at LEVEL_CITY. queryCounty reads it as the filter and as the
     * title.
     */
    private String mSelectedCity;
    /**
     * Set when a province is tapped. queryCities reads it again when going up from counties, so it
     * must still hold the last province picked.
     */
    private String mSelectedProvince;
    private List<CityLatlngBean> mAddCityList;
    private List<SpannableString> mSearchCityList;
    /**
     * Parallel to mSearchCityList: index i of both lists describes the same row, and
     * SearchCityOnItemClickListener reads both with the clicked position.
     */
    private List<CityLatlngBean> mSearchCityBeanList;
    private TextView tvNoMatch, tvCityTitle, tvMoreOrReturn;
    private ListView lvSearchCity;
    private LinearLayout llHotCity;
    private EditText etSearchCity;
    private ImageView ivClear;
    private ArrayList<ProvinceVo> provinceList;
    private ArrayList<CityVo> cityList;
    private ArrayList<String> provinceStrList;
    private HashMap<String, ArrayList<String>> cityStrList;
    private Dialog mProgressDialog;
    private LocationService locationService;

    /**
     * Joined as sql1 + text + sql2 + sql3 + text + sql2, so input "bj" gives "where p.citypy like
     * '%'||'bj'||'%' or p.py like '%'||'bj'||'%'". citypy joins the province and city names with
     * their pinyin forms, and py also adds the county. A match in any part returns the row.
     */
    String sql1 = "select * from  (select *," +
            "   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy," +
            "  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py " +
            "  from city) as p where p.citypy like '%'||'";
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";

    public AddCityActivity() {
        // The layout id is passed to BaseActivity, which is expected to inflate it.
        super(R.layout.activity_add_city);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Missing extras default to false, which leaves the screen in plain add-city mode.
        isFromFamilyCity = parms.getBooleanExtra(ISFROMFAMILYCITY, false);
        isFromDressAdvice = parms.getBooleanExtra(ISFROMDRESSADVICE, false);
    }


    @Override
    protected void initView() {
        super.initView();
        initResourse();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);    //软键盘不显示
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        findViewById(R.id.more_city_and_return_btn).setOnClickListener(this);
        tvMoreOrReturn = (TextView) findViewById(R.id.more_city_and_return_btn_tv);

        etSearchCity = (EditText) findViewById(R.id.search_city_edit_tv);
        // Each edit reruns the database search in TextWatcherImpl.onTextChanged.
        etSearchCity.addTextChangedListener(new TextWatcherImpl());

        mAddCityList = new ArrayList<>();
        // The adapter shares mAddCityList. The query methods change that list in place and then
        // call notifyDataSetChanged.
        mAddAddCityAdapter = new AddCityAdapter(this, mAddCityList);
        tvCityTitle = (TextView) findViewById(R.id.gv_add_city_title);
        GridView gvAddCity = (GridView) findViewById(R.id.gv_add_city);
        gvAddCity.setAdapter(mAddAddCityAdapter);
        AddCityOnItemClickListener addCityOnItemClickListener = new AddCityOnItemClickListener();
        gvAddCity.setOnItemClickListener(addCityOnItemClickListener);

        ivClear = (ImageView) findViewById(R.id.clear_btn);
        ivClear.setOnClickListener(this);

        llHotCity = (LinearLayout) findViewById(R.id.city_contents);
        tvNoMatch = (TextView) findViewById(R.id.no_matched_city_tv);
        lvSearchCity = (ListView) findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityBeanList = new ArrayList<>();
        // Backed by mSearchCityList, so clearing and refilling that list followed by
        // notifyDataSetChanged updates the rows.
        mSearchCityAdapter = new ArrayAdapter<SpannableString>(this,
                R.layout.lv_search_city, mSearchCityList);
        lvSearchCity.setAdapter(mSearchCityAdapter);
        SearchCityOnItemClickListener searchCityOnItemClickListener = new SearchCityOnItemClickListener();
        lvSearchCity.setOnItemClickListener(searchCityOnItemClickListener);

        // initManager must run before getManager. db has to be set before any query method runs,
        // because queryHotCities in initData and the search both read it.
        AssetsDatabaseManager.initManager(getApplication());
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db = mg.getDatabase("city.db");
    }

    @Override
    protected void initData() {
        super.initData();
        // The screen opens at the hot-city level, which also fixes the first meaning of the
        // "more/return" button.
        queryHotCities();
    }

    private void initResourse() {

        Utils.setGSBackgroundByCurrentWeather(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more_city_and_return_btn:
                // Type 0 marks the "more cities / return" button, as opposed to the system back
                // key.
                dispatchBackAction(0);
                break;
            case R.id.clear_btn:
                etSearchCity.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves like the button, except at the hot-city level, where it closes the screen.
        dispatchBackAction(1);
    }

    /**
     * Goes one level up or across. At LEVEL_HOT_CITY, type 0 opens provinces and relabels the
     * button "返回", while type 1 finishes. From provinces, both types go back to hot cities and
     * restore "更多城市". Counties go up to the cities of mSelectedProvince, and cities go up to
     * provinces; the label is not changed at these two levels.
     */
    private void dispatchBackAction(int type) {
        switch (type) {
            case 0:
                switch (mCurrentLevel) {
                    case LEVEL_HOT_CITY:
                        queryProvinces();
                        tvMoreOrReturn.setText("返回");
                        break;
                    case LEVEL_PROVINCE:
                        queryHotCities();
                        tvMoreOrReturn.setText("更多城市");
                        break;
                    case LEVEL_CITY:
                        queryProvinces();
                        break;
                    case LEVEL_COUNTY:
                        queryCities();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (mCurrentLevel) {
                    case LEVEL_HOT_CITY:
                        finish();
                        break;
                    case LEVEL_PROVINCE:
                        queryHotCities();
                        tvMoreOrReturn.setText("更多城市");
                        break;
                    case LEVEL_CITY:
                        queryProvinces();
                        break;
                    case LEVEL_COUNTY:
                        queryCities();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The "定位" entry starts location instead of returning a result. Any other entry is put on the
     * launching intent as a non-located IsLocationModel with RESULT_OK. The caller finishes the
     * screen, except while locating.
     */
    private void addCity1(CityLatlngBean cityLatlngBean) {

        if (cityLatlngBean.getCityName().equals("定位")) {
            startLocation();
        } else {
            IsLocationModel isLocationModel1 = new IsLocationModel(false, cityLatlngBean);
            // The launch intent is reused as the result, so the caller gets its own extras back
            // together with "city_name".
            Intent intent = getIntent();
            intent.putExtra("city_name", isLocationModel1);
            setResult(RESULT_OK, intent);
        }

    }

    /*
     * 添加定位的城市
     * */
    private void afterLocation(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Closed for a failed fix too, so the user can pick again or go back.
            closeProgressDialog();
            // Only error code 0 is treated as a valid fix. Any other code leaves the screen open
            // with the dialog dismissed.
            if (amapLocation.getErrorCode() == 0) {
                // The name may come back null. It is checked before a result is built, and a null
                // name returns nothing.
                String city = StringUtil.setCity(amapLocation.getCity());
                CityLatlngBean cityLatlngBean = new CityLatlngBean();
                cityLatlngBean.setCityName(city);
                cityLatlngBean.setLat(String.valueOf(amapLocation.getLatitude()));
                cityLatlngBean.setLon(String.valueOf(amapLocation.getLongitude()));
                if (city != null) {
                    IsLocationModel isLocationModel = new IsLocationModel(true, cityLatlngBean);
                    Intent intent = getIntent();
                    intent.putExtra("city_name", isLocationModel);
                    // The city is stored under both keys, so callers in either mode find it.
                    intent.putExtra("family_city", cityLatlngBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    //获取城市数据
    private void queryProvinces() {
        // The grid list is cleared before the query. If the query returns no rows, the level and
        // title stay as they were.
        mAddCityList.clear();
        // Every row repeats its province, so distinct leaves one entry per province. These entries
        // carry only a name, because tapping one only drills down.
        String sql = "select distinct(province) from city";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                CityLatlngBean cityLatlngBean = new CityLatlngBean();
                String province = cursor.getString(cursor.getColumnIndex("province"));
                cityLatlngBean.setCityName(province);
                mAddCityList.add(cityLatlngBean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("中国");
            mCurrentLevel = LEVEL_PROVINCE;
        }
        cursor.close();
    }

    private void queryCities() {
        mAddCityList.clear();
        // The filter is the province name that was last tapped at LEVEL_PROVINCE.
        String sql = "select distinct(city) from city where province='" + mSelectedProvince + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String cityName = cursor.getString(cursor.getColumnIndex("city"));
                CityLatlngBean cityLatlngBean = new CityLatlngBean();
                cityLatlngBean.setCityName(cityName);
                mAddCityList.add(cityLatlngBean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText(mSelectedProvince);
            mCurrentLevel = LEVEL_CITY;
        }
        cursor.close();
    }

    private void queryCounty() {
        mAddCityList.clear();
        // Returns one row per county of mSelectedCity, with coordinates and adcode, so a county
        // tap can be returned directly with no further query.
        String sql = "select county,lat,lon,adcode from city where city='" + mSelectedCity + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String county = mSelectedCity;
                // A row with an empty county takes the city's name, so a city with no counties
                // still lists itself as a choice.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("county")))) {
                    county = cursor.getString(cursor.getColumnIndex("county"));
                }
                String lon = cursor.getString(cursor.getColumnIndex("lon"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String adcode = cursor.getString(cursor.getColumnIndex("adcode"));
                CityLatlngBean cityLatlngBean = new CityLatlngBean();
                cityLatlngBean.setCityName(county);
                cityLatlngBean.setLat(lat);
                cityLatlngBean.setLon(lon);
                cityLatlngBean.setAdcode(adcode);
                mAddCityList.add(cityLatlngBean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText(mSelectedCity);
            mCurrentLevel = LEVEL_COUNTY;
        }
        cursor.close();
    }

    private void queryHotCities() {

        mAddCityList.clear();
        // Only rows flagged hot=1 appear. Unlike provinces and cities, they carry coordinates and
        // adcode because they are returned directly when tapped.
        String hotSql = "select city,lat,lon,adcode from city where hot=1";
        Cursor cursor = db.rawQuery(hotSql, null);
        if (cursor.moveToFirst()) {
            do {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lon = cursor.getString(cursor.getColumnIndex("lon"));
                String adcode = cursor.getString(cursor.getColumnIndex("adcode"));
                CityLatlngBean cityLatlngBean = new CityLatlngBean();
                cityLatlngBean.setCityName(city);
                cityLatlngBean.setLon(lon);
                cityLatlngBean.setLat(lat);
                cityLatlngBean.setAdcode(adcode);
                mAddCityList.add(cityLatlngBean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("热门城市");
            mCurrentLevel = LEVEL_HOT_CITY;
        }

        cursor.close();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 查询数据库查看当前是否已添加这个城市
     * */
    private boolean isCityNoAdd(String name) {
        // A type of 0 counts as "not yet added", and any other value as already present. The same
        // call with "自动定位" guards location in startLocation.
        int type = WeatherDBOperate.getInstance().queryCityManage(name);
        return type == 0;
    }

    @Override
    protected void onDestroy() {
        // locationService is assigned only once getLocation has run. Stopping and destroying it
        // here ends location updates together with the screen.
        if (locationService != null) {
            locationService.stop();
            locationService.destroy();

        }
        super.onDestroy();
    }

    /*
     * 开启定位
     * */
    private void startLocation() {
        // The network check only warns. Location is still attempted after the toast.
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // A type of 1 means an auto-location entry already exists, so the attempt is refused
        // without showing the dialog.
        int type = WeatherDBOperate.getInstance().queryCityManage("自动定位");
        if (type == 1) {
            Toast.makeText(this, "自动定位已添加", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before location starts. The item click listener reads its showing
        // state to decide whether to finish now or leave that to afterLocation.
        showProgressDialog("正在定位，请稍候…");
        getLocation();
    }

    private void getLocation() {
        locationService = LocationService.getInstance(this);
        // Stopped before a new listener is registered, so any running request restarts with this
        // screen's callback.
        locationService.stop();
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                afterLocation(aMapLocation);
            }
        });
        // The result arrives later in onLocationChanged, which passes it on to afterLocation.
        locationService.start();
    }

    //---------------------------------------------------------------------------------------
    class AddCityOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the hot-city and county levels produce a result. The province and city levels
            // drill down to the next query.
            switch (mCurrentLevel) {
                case LEVEL_HOT_CITY:
                    // A hot-city pick needs the network. At the county level, the same logic runs
                    // without this check.
                    if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                        Toast.makeText(AddCityActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    CityLatlngBean cityLatlngBean = (CityLatlngBean) mAddAddCityAdapter.getItem(position);
                    // "定位" has no place of its own: it locates, for these callers too.
                    if ((isFromFamilyCity || isFromDressAdvice) && !"定位".equals(cityLatlngBean.getCityName())) {
                        Intent intent = new Intent();
                        intent.putExtra("family_city", cityLatlngBean);
                        setResult(RESULT_OK, intent);
                    } else {
                        // A name that is already managed shows a toast, and break skips finish(),
                        // so the screen stays open for another choice.
                        if (isCityNoAdd(cityLatlngBean.getCityName())) {
                            addCity1(cityLatlngBean);
                        } else {
                            Toast.makeText(AddCityActivity.this, "城市" + cityLatlngBean.getCityName() + "已添加", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // While "定位" is locating, afterLocation returns the result and finishes.
                    if (mProgressDialog == null || !mProgressDialog.isShowing()) finish();
                    break;
                case LEVEL_PROVINCE:
                    // The name is kept so that queryCities, and a later return from counties, can
                    // filter by it.
                    mSelectedProvince = mAddCityList.get(position).getCityName();
                    queryCities();
                    break;
                case LEVEL_CITY:
                    mSelectedCity = mAddCityList.get(position).getCityName();
                    queryCounty();
                    break;
                case LEVEL_COUNTY:
                    // The list is read directly by position. The adapter is backed by the same
                    // mAddCityList.
                    CityLatlngBean county = mAddCityList.get(position);
                    if ((isFromFamilyCity || isFromDressAdvice) && !"定位".equals(county.getCityName())) {
                        Intent intent = new Intent();
                        intent.putExtra("family_city", county);
                        setResult(RESULT_OK, intent);
                    } else {
                        if (isCityNoAdd(county.getCityName())) {
                            addCity1(county);
                        } else {
                            Toast.makeText(AddCityActivity.this, "城市" + county.getCityName() + "已添加", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if (mProgressDialog == null || !mProgressDialog.isShowing()) finish();
                    break;
                default:
                    break;
            }
        }
    }

    class SearchCityOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A search pick always needs the network, whatever the mode.
            if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                Toast.makeText(AddCityActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isFromFamilyCity || isFromDressAdvice) {
                // The bean comes from the parallel list at the same position as the clicked row.
                CityLatlngBean cityLatlngBean = mSearchCityBeanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("family_city", cityLatlngBean);
                setResult(RESULT_OK, intent);
            } else {
                SpannableString spannableString = mSearchCityAdapter.getItem(position);
                // Row text has the form "district-city - province", so for "海淀-北京 - 北京" the part
                // before the first "-" is "海淀", the same name that the bean holds.
                String city = spannableString.toString().split("-")[0].trim();
                if (isCityNoAdd(city)) {
                    CityLatlngBean cityLatlngBean = mSearchCityBeanList.get(position);
                    addCity1(cityLatlngBean);
                } else {
                    Toast.makeText(AddCityActivity.this, "城市" + city + "已添加", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // Reached after a result has been set in either branch. Duplicates return earlier, so
            // the screen stays open for them.
            finish();
        }
    }

    class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String inputText = s.toString();
            // matches() needs the whole text to be a single Latin letter, so "B" becomes "b" while
            // "BJ" stays as typed.
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            boolean isCompile = pattern.matcher(inputText).matches();
            if (isCompile) {
                inputText = inputText.toLowerCase();
            }
            if (!TextUtils.isEmpty(inputText)) {
                // A trailing "省" or "市" is removed before searching, so "北京市" searches for "北京".
                if (inputText.endsWith("省") || inputText.endsWith("市")) {
                    inputText = inputText.substring(0, inputText.length() - 1);
                }
                //有输入
                mSearchCityList.clear();
                mSearchCityBeanList.clear();
                // The hot-city grid is hidden while text is present and comes back when the field
                // is emptied.
                llHotCity.setVisibility(View.GONE);
                ivClear.setVisibility(View.VISIBLE);
                // 输入会放进SQL字符串字面量中，单引号需转义
                String escapedText = inputText.replace("'", "''");
                // Both LIKE clauses use the same escaped text. See the sql1 example above.
                String sql = sql1 + escapedText + sql2 + sql3 + escapedText + sql2;
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        String Province = cursor.getString(cursor.getColumnIndex("province"));
                        String city = cursor.getString(cursor.getColumnIndex("city"));
                        String district = cursor.getString(cursor.getColumnIndex("county"));
                        // Same rule as queryCounty: a row with no county stands for its city.
                        if (TextUtils.isEmpty(district)) {
                            district = city;
                        }
                        String lat = cursor.getString(cursor.getColumnIndex("lat"));
                        String lon = cursor.getString(cursor.getColumnIndex("lon"));
                        String adcode = cursor.getString(cursor.getColumnIndex("adcode"));
                        String itemText = district + "-" + city + " - " + Province;
                        SpannableString tempSpannableString = new SpannableString(itemText);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_3));
                        // Colors only the first district.length() characters, for example "海淀" in
                        // "海淀-北京 - 北京".
                        tempSpannableString.setSpan(foregroundColorSpan, 0, district.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSearchCityList.add(tempSpannableString);
                        CityLatlngBean cityLatlngBean = new CityLatlngBean();
                        cityLatlngBean.setCityName(district);
                        cityLatlngBean.setLon(lon);
                        cityLatlngBean.setLat(lat);
                        cityLatlngBean.setAdcode(adcode);
                        mSearchCityBeanList.add(cityLatlngBean);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // With no match, the list is hidden and the "no match" label is shown. The early
                // return skips the line below that would hide the label again.
                if (mSearchCityList.size() == 0) {
                    lvSearchCity.setVisibility(View.GONE);
                    tvNoMatch.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mSearchCityAdapter.notifyDataSetChanged();
                    lvSearchCity.setSelection(0);
                    lvSearchCity.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty text brings back the grid, hides the clear button and the results, and
                // then falls through to hide the "no match" label.
                llHotCity.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.GONE);
                lvSearchCity.setVisibility(View.GONE);
            }
            tvNoMatch.setVisibility(View.GONE);
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //==================================Dialog============================================
    private void showProgressDialog(String msg) {
        // The dialog is built once. The message is set only at creation, so later calls show the
        // first message again. It cannot be cancelled, which keeps it on screen until
        // afterLocation closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.Theme_MyDialog);
            mProgressDialog.setContentView(R.layout.dialog_loading);
            mProgressDialog.setCancelable(false);
            TextView dialog_msg = (TextView) mProgressDialog.findViewById(R.id.dialog_msg);
            dialog_msg.setText(msg);
            mProgressDialog.show();
        }
        mProgressDialog.show();
    }

    private void closeProgressDialog() {
        // Does nothing if no dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
//===================================Dialog===========================================
}
