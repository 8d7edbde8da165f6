/*
 * Shows an air-quality screen in three parts: a toolbar city search backed by a bundled SQLite
 * city table, a strip of recent pictures fetched over the network with a full-screen album view,
 * and eight pollutant tabs that swap fragments in one container. Typed or spoken text drives the
 * search. Each text change reruns a LIKE query and fills a display list plus a parallel list of
 * city beans, and tapping a row opens AirQualityActivity with that city's name and coordinates.
 * Speech goes through a speech-recognition event manager: partial events store the final text, and
 * the finish event writes it into the search box, which starts a search. The strip and the album
 * share one URL order and one row of dots, and back closes the album before leaving the screen.
 */
package com.fensarel.weatherapp.customized.airquality;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.customized.airquality.fragment.AqiBestFragment;
import com.fensarel.weatherapp.customized.airquality.fragment.AqiElementFragment;
import com.fensarel.weatherapp.customized.airquality.fragment.AqiWorstFragment;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.PhotoView;
import com.fensarel.weatherapp.speaker.AsrFinishJsonData;
import com.fensarel.weatherapp.speaker.AsrPartialJsonData;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;

import me.leefeng.promptlibrary.PromptDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能：空气质量产品页面<br>
 */

public class AirQualityProActivity extends BaseToolBarActivity implements EventListener {
	/**
	 * Log tag for the Log.d calls in this class; printLog logs under the full class name instead.
	 */
	private static final String TAG = "AirQualityProActivity";
	public static final String ARG_AQI_DATA = "data";
	//对应控件
	private EditText etCity;
	private ListView mSearchCityLv;
	private TextView mNoMatchedCityTv;
	//语音输入
	private com.baidu.speech.EventManager asr;
	//AQI最优 AQI最差 PM2.5 PM10 SO2 NO2 O3 CO
	private TextView tvAqiBest, tvAqiWorst, tvPm25, tvPm10, tvSo2, tvNo2, tvO3, tvCo;

	private FrameLayout flContainer;
	private ViewPager vpAlbum;//预览相册VP
	private ViewPager vpImage;//滑动相册VP
	private RelativeLayout rlAlbum;//预览相册布局
	private LinearLayout llDots;//预览相册VP对应的点
	private LinearLayout llContainer;//滑动相册VP存在的布局
	private ScrollView detaillayout;
	private LinearLayout llMiddle;//预览布局

	//AQI 最优 AQI 最差 PM2.5 PM10 SO2 NO2 O3 CO
	private static final String[] TITLES = {"AQI最优", "AQI最差", "PM2.5", "PM10", "SO₂", "NO₂", "O₃", "CO"};
	/**
	 * Request names passed by index to each tab fragment's newInstance, so entry i feeds the
	 * fragment for tab i; the first two tabs both request "aqi" and differ only by fragment class.
	 */
	private static final String[] REQ_NAMES = {"aqi", "aqi", "pm2p5", "pm10", "so2", "no2", "o3", "co"};
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;

	private AqiBestFragment aqiBest;
	private AqiWorstFragment aqiWorst;
	private AqiElementFragment pm2p5Frame;
	private AqiElementFragment pm10Frame;
	private AqiElementFragment so2Frame;
	private AqiElementFragment no2Frame;
	private AqiElementFragment o3Frame;
	private AqiElementFragment coFrame;

	private MyAdapter adapter;
	/**
	 * City database opened in initData; onTextChanged queries it on every text change, so it must
	 * be open before the user types.
	 */
	private SQLiteDatabase db;
	/**
	 * Start of the search query: the inner select adds two comma-joined columns, citypy without
	 * the county fields and py with them, so one LIKE can hit any of the joined names at once.
	 */
	String sql1 = "select * from  (select *," +
			"   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy," +
			"  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py" +
			"   from city) as p where p.citypy like '%'||'";
	/**
	 * Closes a LIKE pattern: once onTextChanged joins the pieces, each pattern evaluates to '%' ||
	 * '' || ? || '' || '%', the bound input anywhere in the joined text, so "han" matches every
	 * row whose joined column contains "han".
	 */
	String sql2 = "'||'%'";
	/**
	 * Second condition, on the py column, which also holds the county fields, so county names
	 * match even when citypy does not.
	 */
	String sql3 = "or p.py like '%'||'";


	private ArrayAdapter<SpannableString> mSearchCityAdapter;
	/**
	 * Row texts shown in the search list; kept index-aligned with mSearchCityBeanList, which the
	 * item click reads by the same position.
	 */
	private List<SpannableString> mSearchCityList;//城市名 - 父级 - 国家
	/**
	 * Name and coordinates per shown row; cleared and refilled in step with mSearchCityList, so
	 * position i in the list view maps to element i here.
	 */
	private List<CityLatlngBean> mSearchCityBeanList;
	/**
	 * Loading prompt shown while voice input runs; closed on asr.finish and in stop.
	 */
	private PromptDialog promptDialog;

	@Override
	protected int getToolbarLayoutId() {
		return R.layout.layout_aqi_pro_toolbar;
	}

	/**
	 * The base class receives the content layout and the title resource; the toolbar layout comes
	 * separately from getToolbarLayoutId.
	 */
	public AirQualityProActivity() {
		super(R.layout.activity_air_quality_pro, R.string.title_activity_air_quality_pro);
	}

	@Override
	protected void initData() {
		super.initData();
		// Opens the bundled city database that the search box queries.
		db = AssetsDatabaseManager.getManager().getDatabase("city.db");
		initRecognize(); //初始化语音识别功能
		// Asynchronous fetch of picture URLs; on success the strip, the album and the dots are
		// built together, so all three hold one entry per URL in the same order.
		Services.getAqiService().getLatestPics().enqueue(new DefaultCallBack<List<String>>() {
			@Override
			protected void onSuccess(List<String> data) {
				Log.d(TAG, "onSuccess: " + data.toString());
				if (data != null && data.size() > 0) {
					// list and urlList are replaced on each success; the album adapter reads
					// urlList by page position and the dot listener reads list.size, so both must
					// match the adapters built below.
					list = new ArrayList<>();
					urlList = new ArrayList<>();
					List<PhotoView> vpList = new ArrayList<>();
					for (int i = 0; i < data.size(); i++) {
						urlList.add(data.get(i));
						Log.d(TAG, "onSuccess: " + data.get(i).toString());
						// Two views per URL: imageView goes to the strip pager and headImg to the
						// full-screen album, because one view cannot sit in two pagers at once.
						PhotoView imageView = new PhotoView(AirQualityProActivity.this);
						PhotoView headImg = new PhotoView(AirQualityProActivity.this);
						//设置ImageView组件的宽高
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						ViewGroup.LayoutParams headParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						// The strip copy fills the width, is stretched with FIT_XY and has
						// disenable called on it; the album copy fills the screen, keeps its
						// aspect with FIT_CENTER and has enable called.
						imageView.setLayoutParams(params);
						imageView.disenable();
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						headImg.setLayoutParams(headParams);
						headImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
						headImg.enable();
						// Glide loads the same URL into both views.
						Glide.with(AirQualityProActivity.this).load(data.get(i)).asBitmap().into(imageView);
						Glide.with(AirQualityProActivity.this).load(data.get(i)).asBitmap()
								.into(headImg);
						list.add(imageView);
						vpList.add(headImg);
						// One dot per picture; only the dot for index 0 starts selected because
						// the album opens on page 0, and the album page listener recolors the dots
						// by the same index.
						ImageView imageDot = new ImageView(AirQualityProActivity.this);
						LinearLayout.LayoutParams imageParams =
								new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
						imageParams.rightMargin = 15;
						imageDot.setLayoutParams(imageParams);
						imageDot.setBackgroundResource(
								i == 0 ?
										R.drawable.vp_circle_selected :
										R.drawable.vp_circle_normal);
						llDots.addView(imageDot);
					}
					//预览相册
					AlbumAdapter albumAdapter = new AlbumAdapter(vpList);
					// The album pager gets the full-screen copies and the strip pager gets the
					// small ones.
					vpAlbum.setAdapter(albumAdapter);
					//下滑列表
					adapter = new MyAdapter(list);
					vpImage.setAdapter(adapter);
					// Starts the strip on the second picture; ViewPager clamps the index, so with
					// a single picture it stays on the first.
					vpImage.setCurrentItem(1);
				} else {//如果没有图片则不显示图片的布局Layout
					// An empty list hides the whole middle block, so neither strip nor album
					// appears.
					llMiddle.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Clear button inside the search box; visible only while the box holds text.
	 */
	private ImageView ivClear;

	@Override
	protected void initToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		etCity = (EditText) toolbar.findViewById(R.id.et_city);
		mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
		mNoMatchedCityTv = (TextView) findViewById(R.id.no_matched_city_tv);
		ivClear = (ImageView) findViewById(R.id.iv_clear);


		// Clearing the text runs onTextChanged with empty input, which hides this button and the
		// result list.
		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etCity.setText("");
			}
		});

		findViewById(R.id.iv_voice_recognise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt stays up until asr.finish or stop closes it.
				promptDialog.showLoading("请在10秒内说出你想查看的湖北城市名称!");
				start();
			}
		});

		mSearchCityList = new ArrayList<>();
		mSearchCityBeanList = new ArrayList<>();
		// The adapter wraps mSearchCityList itself, so the watcher edits that list in place and
		// calls notifyDataSetChanged instead of creating a new adapter.
		mSearchCityAdapter = new ArrayAdapter<>(this,
				R.layout.lv_search_city, mSearchCityList);
		mSearchCityLv.setAdapter(mSearchCityAdapter);
		mSearchCityLv.setOnItemClickListener(new SearchCityOnItemClickListener());
		etCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputCityName = s.toString();
				//判断是否全是英文输入，是的话全部转化为小写  --这里只考虑输入英文字母没考虑输入英文标点符号等
				Pattern p = Pattern.compile("[a-zA-Z]");
				Matcher m = p.matcher(inputCityName);
				boolean b = m.matches();
				if (b) {
					inputCityName = inputCityName.toLowerCase();
				}
				//整体上分3种情况
				//1.inputCityName为空的情况
				if (!TextUtils.isEmpty(inputCityName)) {
					//2.inputCityName不为空且在城市列表中的情况
					//清空list表
					mSearchCityList.clear();
					// Both lists are cleared before the query, so rows from the previous text
					// never mix with new ones and the two lists stay aligned.
					mSearchCityBeanList.clear();
					ivClear.setVisibility(View.VISIBLE);
					//输入内容以参数方式绑定，不直接拼接到SQL中
					String sql = sql1 + "'||?||'" + sql2 + sql3 + "'||?||'" + sql2;
					Cursor cr = db.rawQuery(sql, new String[]{inputCityName, inputCityName});
					if (cr.moveToFirst()) {
						do {
							String province = cr.getString(cr.getColumnIndex("province"));
							String city = cr.getString(cr.getColumnIndex("city"));
							String county = cr.getString(cr.getColumnIndex("county"));
							// Rows without a county fall back to the city name, so the row text
							// and the bean name always have a leading name; e.g. empty county,
							// city "B", province "C" gives "B-B - C".
							if (TextUtils.isEmpty(county)) {
								county = city;
							}
							String lat = cr.getString(cr.getColumnIndex("lat"));
							String lon = cr.getString(cr.getColumnIndex("lon"));
							Log.d(TAG, "province: " + province + ",city: " + city + ",county: " + county);
							String cityNameInfo = county + "-" + city + " - " + province;
							SpannableString spannableString = new SpannableString(cityNameInfo);
							// Only the leading name, from 0 to county.length(), is colored black;
							// the city and province after it keep the list item's default color.
							spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, county.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mSearchCityList.add(spannableString);
							CityLatlngBean cityLatlngBean = new CityLatlngBean();
							cityLatlngBean.setCityName(county);
							cityLatlngBean.setLon(lon);
							cityLatlngBean.setLat(lat);
							mSearchCityBeanList.add(cityLatlngBean);
						} while (cr.moveToNext());
					}
					// The cursor is closed after every row has been copied into the two lists.
					cr.close();
					//3.数据库无查询为空的情况
					if (mSearchCityList.size() == 0) {
						// No match: the list hides and the no-match text shows, and the early
						// return skips the hide at the end of the method so that text stays
						// visible.
						mSearchCityLv.setVisibility(View.GONE);
						mNoMatchedCityTv.setVisibility(View.VISIBLE);
						return;
					} else {
						mSearchCityAdapter.notifyDataSetChanged();
						// Scrolls back to the top so each new query starts at its first hit.
						mSearchCityLv.setSelection(0);
						mSearchCityLv.setVisibility(View.VISIBLE);
					}
				} else {
					ivClear.setVisibility(View.GONE);
					mSearchCityLv.setVisibility(View.GONE);
				}
				// Reached on a match or on empty input, and both cases must hide the no-match
				// text.
				mNoMatchedCityTv.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * When true, printLog appends the current time in milliseconds to each line.
	 */
	private boolean logTime = true;

	private void initRecognize() {
		// Creates the recognition event manager and registers this activity, so each recognition
		// event arrives in onEvent.
		asr = EventManagerFactory.create(this, "asr");
		asr.registerListener(this); //  EventListener 中 onEvent方法
	}

	/**
	 * Logs one line under the full class name, with the time appended while logTime is set.
	 */
	private void printLog(String text) {
		if (logTime) {
			text += "  ;time=" + System.currentTimeMillis();
		}
		text += "\n";
		Log.i(AirQualityProActivity.class.getName(), text);
	}

	@Override
	protected void initView() {
		super.initView();
		//去除搜索框的焦点
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		promptDialog = new PromptDialog(this);
		detaillayout = (ScrollView) $(R.id.detaillayout);
		vpAlbum = (ViewPager) $(R.id.vp_album);
		rlAlbum = (RelativeLayout) $(R.id.rl_album);
		llDots = (LinearLayout) $(R.id.ll_dots);
		llMiddle = (LinearLayout) findViewById(R.id.ll_middle);
		//AQI最优 AQI最差 PM2.5 PM10 SO2 NO2 O3 CO
		tvAqiBest = (TextView) $(R.id.tv_aqi_best);
		tvAqiWorst = (TextView) $(R.id.tv_aqi_worst);
		tvPm25 = (TextView) $(R.id.tv_pm25);
		tvPm10 = (TextView) $(R.id.tv_pm10);
		tvSo2 = (TextView) $(R.id.tv_so2);
		tvNo2 = (TextView) $(R.id.tv_no2);
		tvO3 = (TextView) $(R.id.tv_o3);
		tvCo = (TextView) $(R.id.tv_co);
		// Matches the tab that initVpTable shows, so the selected tab and the visible fragment
		// agree at start.
		tvAqiBest.setSelected(true);
		//设置监听
		tvAqiBest.setOnClickListener(this);
		tvAqiWorst.setOnClickListener(this);
		tvPm25.setOnClickListener(this);
		tvPm10.setOnClickListener(this);
		tvSo2.setOnClickListener(this);
		tvNo2.setOnClickListener(this);
		tvO3.setOnClickListener(this);
		tvCo.setOnClickListener(this);
		//Fragment的管理
		fragmentManager = getSupportFragmentManager();
		initVpTable();
		//Adapter和ViewPager
		vpImage = (ViewPager) $(R.id.vp_image);
		llContainer = (LinearLayout) $(R.id.container);
		// Keeps up to three pages on each side of the current one alive, with 30 px between pages.
		vpImage.setOffscreenPageLimit(3);
		vpImage.setPageMargin(30);
		//动态设置ViewPager控件的宽度
		ViewGroup.LayoutParams params = vpImage.getLayoutParams();
		// Pager width is the screen width minus 70 dp; e.g. a 1080 px screen at density 3 gives
		// 1080 - 210 = 870 px.
		params.width = DisplayUtil.getScreenWidth(this) -
				DisplayUtil.dip2px(this, 70.0F);
		vpImage.setLayoutParams(params);
		//外层布局的触摸事件交给滑动相册VP处理
		llContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return vpImage.dispatchTouchEvent(event);
			}
		});
		//预览界面VP切换监听
		vpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Recolors every dot and selects only the one at the new position; this relies on
				// llDots having one child per entry in list.
				for (int i = 0; i < list.size(); i++) {
					llDots.getChildAt(i).setBackgroundResource(
							position == i ?
									R.drawable.vp_circle_selected :
									R.drawable.vp_circle_normal);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 预览大图界面点击返回键实现
	 */
	@Override
	public void onBackPressed() {
		// While the album is open, back only closes it and restores the toolbar and the scroll
		// view that a strip click hid.
		if (rlAlbum.getVisibility() == View.VISIBLE) {
			rlAlbum.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			detaillayout.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * All eight fragments are created once, and each is passed to transaction.add with fl_container.
	 * Fragments that the fragment manager restored are removed first, so tabs do not overlap.
	 * Only aqiBest goes through show and the rest through hide, matching tvAqiBest being selected in
	 * initView. onClick switches between the fields set here, so this must run before any tab can
	 * be clicked.
	 */
	private void initVpTable() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment f : fragmentManager.getFragments()) transaction.remove(f);
		aqiBest = AqiBestFragment.newInstance(REQ_NAMES[0]);
		aqiWorst = AqiWorstFragment.newInstance(REQ_NAMES[1]);
		pm2p5Frame = AqiElementFragment.newInstance(REQ_NAMES[2]);
		pm10Frame = AqiElementFragment.newInstance(REQ_NAMES[3]);
		so2Frame = AqiElementFragment.newInstance(REQ_NAMES[4]);
		no2Frame = AqiElementFragment.newInstance(REQ_NAMES[5]);
		o3Frame = AqiElementFragment.newInstance(REQ_NAMES[6]);
		coFrame = AqiElementFragment.newInstance(REQ_NAMES[7]);
		transaction.add(R.id.fl_container, aqiBest);
		transaction.add(R.id.fl_container, aqiWorst);
		transaction.add(R.id.fl_container, pm2p5Frame);
		transaction.add(R.id.fl_container, pm10Frame);
		transaction.add(R.id.fl_container, so2Frame);
		transaction.add(R.id.fl_container, no2Frame);
		transaction.add(R.id.fl_container, o3Frame);
		transaction.add(R.id.fl_container, coFrame);
		transaction.show(aqiBest);
		transaction.hide(aqiWorst);
		transaction.hide(pm2p5Frame);
		transaction.hide(pm10Frame);
		transaction.hide(so2Frame);
		transaction.hide(no2Frame);
		transaction.hide(o3Frame);
		transaction.hide(coFrame);
		transaction.commit();
	}

	/**
	 * Each case marks only its own tab selected, passes only its own fragment to show and passes the
	 * other seven to hide. A new tab needs a field, a case here and an entry in initVpTable. Clicks
	 * on any other view reach default and return before transaction.commit.
	 */
	@Override
	public void onClick(View view) {
		// super.onClick runs first for every click, including ids that fall to default.
		super.onClick(view);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (view.getId()) {
			case R.id.tv_aqi_best:
				tvAqiBest.setSelected(true);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.show(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_aqi_worst:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(true);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.show(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_pm25:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(true);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.show(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_pm10:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(true);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.show(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_so2:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(true);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.show(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_no2:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(true);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.show(no2Frame);
				transaction.hide(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_o3:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(true);
				tvCo.setSelected(false);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.show(o3Frame);
				transaction.hide(coFrame);
				break;
			case R.id.tv_co:
				tvAqiBest.setSelected(false);
				tvAqiWorst.setSelected(false);
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(true);
				transaction.hide(aqiBest);
				transaction.hide(aqiWorst);
				transaction.hide(pm2p5Frame);
				transaction.hide(pm10Frame);
				transaction.hide(so2Frame);
				transaction.hide(no2Frame);
				transaction.hide(o3Frame);
				transaction.show(coFrame);
				break;
			default:
				return;
		}
		transaction.commit();
	}

	/**
	 * 下滑数据列表的PhotoView的适配器
	 */
	public class MyAdapter extends PagerAdapter {
		/**
		 * Pages come from the shared list built in initData, and the adapter holds that list
		 * rather than a copy of it.
		 */
		private List<PhotoView> viewlist;

		public MyAdapter(List<PhotoView> viewList) {
			this.viewlist = viewList;
		}

		//实现isViewFromObject方法
		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return view == o;    //view是当前页面，o是instantiateItem return 的值。
		}

		@Override
		public int getCount() {       //返回数据的长度
			return viewlist.size();
		}

		//销毁数据，这里销毁的是ImageView主题内容
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the container; the view stays in viewlist, so instantiateItem
			// can add it back later.
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The click listener is set again each time a page is created; it opens the album at
			// the same position, which works because both pagers follow the same URL order.
			PhotoView imageView = viewlist.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toolbar.setVisibility(View.GONE);
					detaillayout.setVisibility(View.GONE);
					rlAlbum.setVisibility(View.VISIBLE);
					vpAlbum.setCurrentItem(position);
				}
			});
			//将imageView添加进ViewGroup
			container.addView(imageView, 0);
			// Returns the same view added above, which is the key that isViewFromObject compares.
			return viewlist.get(position);
		}
	}

	/**
	 * 预览VP的适配器
	 */
	public class AlbumAdapter extends PagerAdapter {
		private List<PhotoView> viewlist;

		public AlbumAdapter(List<PhotoView> viewList) {
			this.viewlist = viewList;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view already got its picture in initData; the URL is loaded again here only to
			// capture a Bitmap for saving.
			PhotoView imageView = viewlist.get(position);
			Glide.with(AirQualityProActivity.this).load(urlList.get(position))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
						}

						@Override
						public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
							// The long-press save is attached only once the bitmap is ready, so
							// before that a long press does nothing here.
							imageView.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// The file name is the text after the last '/', e.g.
									// "pics/day/a1.png" gives "a1.png"; with no '/', lastIndexOf
									// gives -1 and the whole URL is used.
									String imgName = urlList.get(position).substring(
											urlList.get(position).lastIndexOf("/") + 1,
											urlList.get(position).length()
									);
									Log.d(TAG, "instantiateItem: " + imgName);
									AlertDialog.Builder builder = new AlertDialog.Builder(AirQualityProActivity.this);
									builder.setMessage("保存图片到相册");
									builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Saves the bitmap captured by this load under the
											// derived name.
											Utils.saveImageToGallery(AirQualityProActivity.this, bitmap, imgName);
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.show();
									// Returns false, so the long press is not reported as
									// consumed.
									return false;
								}
							});
						}
					});
			// Added at index 0 and returned as its own key, as in MyAdapter.
			container.addView(imageView, 0);
			return viewlist.get(position);
		}
	}

	/**
	 * 按标题展示Fragment的分页适配器
	 */
	private class AqiFragmentPagerAdapter extends FragmentPagerAdapter {
		Context context;
		List<Fragment> fragments;

		public AqiFragmentPagerAdapter(Context c, FragmentManager fm) {
			super(fm);
			this.context = c;
		}

		public AqiFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

	/**
	 * 语音识别事件监听回调方法
	 */
	@Override
	public void onEvent(String name, String params, byte[] data, int offset, int length) {
		String logTxt = "";
		// Events are told apart by name; any name not listed here is ignored.
		if (name.equals("asr.ready")) {
			// 引擎准备就绪，可以开始说话
			logTxt += "引擎准备就绪，可以开始说话";
		} else if (name.equals("asr.begin")) {
			// 检测到开始说话
			logTxt += "检测到用户的已经开始说话";
		} else if (name.equals("asr.end")) {
			logTxt += "检测到用户的已经停止说话";
			if (params != null && !params.isEmpty()) {
				logTxt += "params :" + params + "\n";
			}
		} else if (name.equals("asr.partial")) {
			// 识别临时结果
			logTxt += "识别临时识别结果";
			if (params != null && !params.isEmpty()) {
				logTxt += "params :" + params + "\n";
			}
			// Partial events carry interim and final text; the final one is kept in final_result
			// for the finish event to use.
			parseAsrPartialJsonData(params);

		} else if (name.equals("asr.finish")) {
			// Finish closes the prompt, stops the engine and then reads the result; final_result
			// must already hold the text from an earlier partial event.
			promptDialog.dismiss();
			logTxt += "识别结束";
			asr.send("asr.stop", null, null, 0, 0);
			if (params != null && !params.isEmpty()) {
				logTxt += "params :" + params + "\n";
			}
			Log.d(TAG, "Result Params:" + params);
			parseAsrFinishJsonData(params);
		}
	}

	/**
	 * Set only by parseAsrPartialJsonData and read only by parseAsrFinishJsonData.
	 */
	String final_result = ""; //最终识别的语音结果
	/*
	 * 解析 CALLBACK _ EVENT _ ASR _ FINISH 事件中的 JSON 返回包中的识别结果数据
	 * 是否识别成功
	 */
	private void parseAsrFinishJsonData(String jsonStr) {
		Log.d(TAG, "parseAsrFinishJsonData data:" + jsonStr);
		Gson gson = new Gson();
		// Gson maps the finish JSON to AsrFinishJsonData; success is judged only by an exact match
		// on the desc text.
		AsrFinishJsonData asrFinishJsonData = gson.fromJson(jsonStr, AsrFinishJsonData.class);
		String descStr = asrFinishJsonData.getDesc();
		if (descStr != null && descStr.equals("Speech Recognize success.")) {
			Log.d(TAG, "parseAsrFinishJsonData========: " + final_result);
			// Writing the text fires the search watcher, so a recognized city name runs the same
			// query as typing it.
			etCity.setText(final_result);
		} else {
			// For any other desc, the toast shows the error code and the sub code on separate
			// lines.
			String errorInfo = "\n错误码:" + asrFinishJsonData.getError();
			errorInfo = errorInfo + "\n错误子码:" + asrFinishJsonData.getSub_error();
			Toast.makeText(AirQualityProActivity.this, "语音识别失败" + errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 解析 CALLBACK _ EVENT _ ASR _ PARTIAL 事件中的 JSON 返回包中的识别结果数据
	 * 是否为最终识别结果 final _ result 识别结果 best _ result
	 */
	private void parseAsrPartialJsonData(String jsonStr) {
		Log.d(TAG, "parseAsrPartialJsonData data:" + jsonStr);
		Gson gson = new Gson();
		AsrPartialJsonData asrPartialJsonData = gson.fromJson(jsonStr, AsrPartialJsonData.class);
		// Only a result_type of "final_result" updates the stored text; interim results are logged
		// and dropped.
		String resultType = asrPartialJsonData.getResult_type();
		Log.d(TAG, "resultType:" + resultType);
		if (resultType != null && resultType.equals("final_result")) {
			final_result = asrPartialJsonData.getBest_result();
			Log.d(TAG, "parseAsrPartialJsonData-------final_result: " + final_result);
		}
	}

	private void saveCroppedImage(Bitmap bmp) {
		File tmpDir = new File("/sdcard/myFolder");
		if (!tmpDir.exists()) {
			tmpDir.mkdir();
		}
		File img = new File("/sdcard/temp.jpg");
		String imgName = img.getName();
		File file = new File("/sdcard/myFolder/" +
				imgName.substring(0, imgName.lastIndexOf(".")) + "_cropped"
				+ imgName.substring(imgName.lastIndexOf(".")));
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The position indexes the bean list that onTextChanged filled alongside the shown rows.
	 */
	class SearchCityOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Without a network connection no new screen opens; only a toast appears.
			if (!Utils.isNetworkAvailable(AirQualityProActivity.this)) {
				Toast.makeText(AirQualityProActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
				return;
			}
			CityLatlngBean cityLatlngBean = mSearchCityBeanList.get(position);
			String cityName = cityLatlngBean.getCityName();
			String lat = cityLatlngBean.getLat();
			String lon = cityLatlngBean.getLon();
			Intent intent = new Intent(AirQualityProActivity.this, AirQualityActivity.class);
			intent.putExtra("address", cityName);
			// Coordinates are passed as floats; lat and lon from the table must parse as numbers,
			// otherwise parseFloat throws.
			intent.putExtra("lat", Float.parseFloat(lat));
			intent.putExtra("lon", Float.parseFloat(lon));
			startActivity(intent);
		}
	}

	/**
	 * Strip pages and their URLs, both replaced on each successful fetch; index i in one matches
	 * index i in the other.
	 */
	private List<PhotoView> list;
	private List<String> urlList;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消识别
		final String cancelCmd = "{}";
		// Cancels any running recognition with an empty JSON parameter object when the activity is
		// destroyed.
		asr.send("asr.cancel", cancelCmd, null, 0, 0);
	}

	/**
	 * 开始语音识别
	 */
	private void start() {
		// Clearing the box first removes old results before speech arrives.
		etCity.setText("");
		// A LinkedHashMap keeps key order in the JSON; here it holds one key, giving
		// {"accept-audio-volume":false}.
		Map<String, Object> inputParams = new LinkedHashMap<>();
		inputParams.put("accept-audio-volume", false);
		String jsonStr = new JSONObject(inputParams).toString();
		// Results come back later through onEvent.
		asr.send("asr.start", jsonStr, null, 0, 0);
		printLog("输入参数：" + jsonStr);
	}

	/**
	 * 停止语音识别
	 */
	private void stop() {
		// Also called from onStop, so leaving the screen closes the prompt and stops listening.
		promptDialog.dismiss();
		printLog("停止识别：ASR_STOP");
		asr.send("asr.stop", null, null, 0, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//停止识别
		stop();
	}
}
