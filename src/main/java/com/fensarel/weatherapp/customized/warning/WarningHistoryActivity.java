/*
 * Shows the warnings issued over a chosen time range and splits them into four tabs: local,
 * province, city and county. After the views are bound, initData sets the range to the last 24
 * hours, resolves a four-character area prefix and runs the first query. requestData builds a
 * filter from the two spinners and the two time fields, then rebuilds the four lists from the
 * response. The tab clicks in onClick only change which list the RecyclerView shows and never
 * query again. A slide-in panel holds the filters, and its Yes button runs a new query only when
 * the range is valid.
 */
package com.fensarel.weatherapp.customized.warning;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.cache.DefaultCity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.myview.DateTimeDialog;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.WarnService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/**
 * 历史警报
 */
public class WarningHistoryActivity extends BaseToolBarActivity {

    // 查询全部
    public static final String QUERY_ALL = "全部";

    /**
     * Its adapter is replaced, not updated, each time a tab is clicked or a response arrives, so
     * it always shows one of the four lists below.
     */
    private RecyclerView rvView;

    /**
     * Tapping it toggles the filter panel, and isQueryPanelShown decides which way.
     */
    private TextView tvCondition;
    /**
     * Its visibility is the only record of whether the panel is open, and it is also clickable so
     * a tap on it closes the panel.
     */
    private ViewGroup layoutConditionContainer;
    /**
     * Shows the size of whichever list is on screen, rewritten together with every adapter swap.
     */
    private TextView tvDataAmount; // 数据量
    private TextView tvStartTime;
    private TextView tvEndTime;

    /**
     * Its selected index is read back against getWarnTypes(), the same list it was given as data,
     * so the two must keep the same order.
     */
    private NiceSpinner querySpElement;
    private NiceSpinner querySpLevel;
    private TextView queryBtnYes;
    private TextView queryBtnCancel;

    /**
     * These four act as tabs, and at most one is selected. The selected state is what chooses the
     * list shown after each response.
     */
    private TextView tvWarnLocal;
    private TextView tvWarnProvince;
    private TextView tvWarnCity;
    private TextView tvWarnCounty;

    private static final String TAG = "WarningHistoryActivity";

    /**
     * Captured once in initData and never refreshed, so both time dialogs measure "now" and "seven
     * days ago" from when the screen opened.
     */
    private String nowTime;

    /**
     * Holds the first four characters of the default city's or the device location's area code.
     * Local matching in onSuccess tests whether a warning's code contains it.
     */
    private String adCode;

    /**
     * The four result lists start out empty so the tabs can show a zero count before any response
     * arrives. onSuccess replaces them all together.
     */
    private List<WarningForecast> localList;
    private List<WarningForecast> provinceList;
    private List<WarningForecast> cityList;
    private List<WarningForecast> countryList;

    /**
     * Passes the layout and title resources to the base toolbar activity, which inflates and
     * labels the screen from them.
     */
    public WarningHistoryActivity() {
        super(R.layout.activity_warning_history, R.string.title_activity_warning_history);
    }

    /**
     * Static, so it is built once and shared by every instance of this screen. It is filled lazily
     * by getWarnTypes.
     */
    private static List<String> warnTypes = null;

    /**
     * Static and lazily filled by getWarnLevels, and shared the same way as warnTypes.
     */
    private static List<String> warnLevels = null;

    @Override
    protected void initData() {
        // Reads tvEndTime and tvStartTime below, so the views must already be bound by initView
        // before this runs.
        super.initData();
        localList = new ArrayList<>();
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        countryList = new ArrayList<>();

        // Formats to minute precision. Seconds are dropped so the value matches the "yyyy-MM-dd
        // HH:mm" text the dialogs read and write.
        nowTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        tvEndTime.setText(nowTime);
        // Parses the text back to millis so the default start can be taken exactly one day
        // earlier. With the end at 12:30, the start becomes 12:30 on the previous day.
        long nowDate = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH:mm");
        tvStartTime.setText(DateUtils.format(DateUtils.addDays(nowDate, -1), "yyyy-MM-dd HH:mm"));

        // The saved default city takes priority, and the device location is used only when the
        // city gives no code.
        DefaultCity defaultCity = LocationCache.getDefaultCity();
        if (defaultCity != null) {
            adCode = defaultCity.getAdminCode();
        }
        if (TextUtils.isEmpty(adCode)) {
            AppLocation appLocation = LocationCache.getAppLocation();
            if (appLocation != null) {
                adCode = appLocation.getAdCode();
            }
            // With no code from either source, the method returns without querying, and the empty
            // lists from above stay on screen.
            if (TextUtils.isEmpty(adCode)){
                return;
            }
        }
        // Keeps the first four characters, so a six-character code 123456 becomes 1234. Any
        // warning whose admincode contains 1234 then counts as local.
        adCode = adCode.substring(0,4);

        // The first query runs with whatever the spinners and time fields hold at this point,
        // which is the default 24-hour range.
        requestData();
    }

    /**
     * 查询预警信息
     */
    private void requestData() {
        // 预警类型
        String itemSelectType = getWarnTypes().get(querySpElement.getSelectedIndex());
        // Type and level are concatenated with no separator. For example, 暴雨 with 红色 gives "暴雨红色",
        // and 全部 in both spinners gives an empty filter.
        StringBuilder sbWarnType = new StringBuilder();
        if (!QUERY_ALL.equals(itemSelectType)) {
            sbWarnType.append(itemSelectType);
        }
        // 预警等级
        String itemSelectLevel = getWarnLevels().get(querySpLevel.getSelectedIndex());
        if (!QUERY_ALL.equals(itemSelectLevel)) {
            sbWarnType.append(itemSelectLevel);
        }

        // These are the strings shown in the time fields, already in "yyyy-MM-dd HH:mm" form
        // because the dialogs and initData write them that way.
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        // 预警发布时间 yyyyMMddHHmmss-yyyyMMddHHmmss
        String queryTime;
        // If either end is blank, the time filter is sent as an empty string instead of a
        // half-built range.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            queryTime = "";
        } else {
            // Both ends are converted to the compact "yyyyMMddHHmmss" form and joined with a
            // single hyphen, start first, as one range parameter.
            queryTime = DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss")
                    + "-" + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss");
        }
        // The subtitle is updated before the call goes out, so it shows the requested range even
        // if the response never arrives.
        setSubtitle("时段：" + startTime + " - " + endTime);

        // The call is asynchronous, and onSuccess runs later. Until then, the previous lists and
        // adapter stay on screen.
        RetrofitUtil.getService(WarnService.class)
                .queryPccWarn(sbWarnType.toString(), queryTime)
                .enqueue(new DefaultCallBack<List<WarningForecast>>() {
                    @Override
                    protected void onSuccess(List<WarningForecast> data) {
                        // A null result returns early, so the lists, adapter and count from the
                        // previous query stay on screen. An empty result clears them.
                        if (data != null) {
                            // Each result gets new lists instead of appending, so one
                            // query's warnings never mix with the previous one's.
                            localList = new ArrayList<>();
                            provinceList = new ArrayList<>();
                            cityList = new ArrayList<>();
                            countryList = new ArrayList<>();
                            // Each warning is tested against all four lists on its own terms, so a
                            // warning can appear both in local and in one of the pid lists.
                            for (int i = 0; i < data.size(); i++) {
                                WarningForecast warningForecast = data.get(i);
                                String admincode = warningForecast.getAdmincode();
                                String pid = warningForecast.getPid();
                                // Matching uses indexOf, so the four-character prefix may appear
                                // anywhere in the admincode. Codes shorter than four characters
                                // are skipped before that test.
                                if (!TextUtils.isEmpty(admincode) && admincode.length() >= 4 && admincode.indexOf(adCode) != -1) {
                                    localList.add(warningForecast);
                                }
                                // pid is compared as a string, so a warning with any other pid, or
                                // no pid at all, goes into none of these three lists.
                                if ("81".equals(pid)) {
                                    provinceList.add(warningForecast);
                                }
                                if ("82".equals(pid)) {
                                    cityList.add(warningForecast);
                                }
                                if ("83".equals(pid)) {
                                    countryList.add(warningForecast);
                                }
                            }
                                // Only the branch for the selected tab runs, so the adapter and
                                // count follow the tab the user is already on.
                                if (tvWarnLocal.isSelected()) {
                                    rvView.setAdapter(new WarnForecastAdapter(WarningHistoryActivity.this, localList));
                                    tvDataAmount.setText("共有 " + localList.size() + " 条预警");
                                }
                                if (tvWarnProvince.isSelected()) {
                                    rvView.setAdapter(new WarnForecastAdapter(WarningHistoryActivity.this, provinceList));
                                    tvDataAmount.setText("共有 " + provinceList.size() + " 条预警");
                                }
                                if (tvWarnCity.isSelected()) {
                                    rvView.setAdapter(new WarnForecastAdapter(WarningHistoryActivity.this, cityList));
                                    tvDataAmount.setText("共有 " + cityList.size() + " 条预警");
                                }
                                if (tvWarnCounty.isSelected()) {
                                    rvView.setAdapter(new WarnForecastAdapter(WarningHistoryActivity.this, countryList));
                                    tvDataAmount.setText("共有 " + countryList.size() + " 条预警");
                                }
                        }
                    }
                });
    }

    /**
     * 分页查询预警
     */
    private Call<Page<WarningForecast>> getQueryCall(int pageNumber, int pageSize) {
        // 预警类型
        String itemSelectType = getWarnTypes().get(querySpElement.getSelectedIndex());
        // Builds the same type-plus-level filter and the same time range as requestData, so the
        // two must change together if the filter format changes.
        StringBuilder sbWarnType = new StringBuilder();
        if (!QUERY_ALL.equals(itemSelectType)) {
            sbWarnType.append(itemSelectType);
        }
        // 预警等级
        String itemSelectLevel = getWarnLevels().get(querySpLevel.getSelectedIndex());
        if (!QUERY_ALL.equals(itemSelectLevel)) {
            sbWarnType.append(itemSelectLevel);
        }

        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        // 预警发布时间 yyyyMMddHHmmss-yyyyMMddHHmmss
        String queryTime;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            queryTime = "";
        } else {
            queryTime = DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss")
                    + "-" + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss");
        }
        setSubtitle("时段：" + startTime + " - " + endTime);

        // Returns the call without enqueuing it, so the caller decides when to run it. The third
        // argument is passed as null, and the page number and size go straight through.
        return Services.getWarnService().queryWarn(sbWarnType.toString(), queryTime, null, pageNumber, pageSize);
    }

    /**
     * 预警类型
     */
    private static List<String> getWarnTypes() {
        // Index 0 must stay QUERY_ALL, because requestData leaves the type filter empty only when
        // that exact string is selected.
        if (warnTypes == null) {
            warnTypes = new ArrayList<>();
            warnTypes.add(QUERY_ALL);
            warnTypes.add("台风");
            warnTypes.add("龙卷风");
            warnTypes.add("暴雨");
            warnTypes.add("暴雪");
            warnTypes.add("寒潮");
            warnTypes.add("大风");
            warnTypes.add("沙尘暴");
            warnTypes.add("低温冻害");
            warnTypes.add("高温");
            warnTypes.add("热浪");
            warnTypes.add("干热风");
            warnTypes.add("下击暴流");
            warnTypes.add("雪崩");
            warnTypes.add("雷电");
            warnTypes.add("冰雹");
            warnTypes.add("霜冻");
            warnTypes.add("大雾");
            warnTypes.add("霾");
            warnTypes.add("雷雨大风");
        }
        return warnTypes;
    }

    /**
     * 预警等级
     */
    private static List<String> getWarnLevels() {
        // The level names are appended after the type, so their order here only affects spinner
        // order, as long as index 0 stays QUERY_ALL.
        if (warnLevels == null) {
            warnLevels = new ArrayList<>();
            warnLevels.add(QUERY_ALL);
            warnLevels.add("红色");
            warnLevels.add("橙色");
            warnLevels.add("黄色");
            warnLevels.add("蓝色");
        }
        return warnLevels;
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout manager and divider are set once here, so the adapters swapped in later
        // inherit the vertical list and its dividers.
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        tvCondition = (TextView) $(R.id.tv_condition);
        layoutConditionContainer = (ViewGroup) $(R.id.layout_condition_container);
        tvDataAmount = (TextView) $(R.id.tv_data_amount);
        querySpElement = (NiceSpinner) $(R.id.sp_element);
        // Both spinners get the shared static lists, so the index a spinner reports is an index
        // into that same list.
        querySpElement.attachDataSource(getWarnTypes());

        querySpLevel = (NiceSpinner) $(R.id.sp_warn_level);
        querySpLevel.attachDataSource(getWarnLevels());

        queryBtnYes = (TextView) $(R.id.btn_yes);
        queryBtnCancel = (TextView) $(R.id.btn_cancel);
        tvStartTime = (TextView) $(R.id.tv_start_time);
        tvEndTime = (TextView) $(R.id.tv_end_time);

        // Bound with findViewById like rvView, while the other views use the base class helper;
        // both just look up the view by id.
        tvWarnLocal = (TextView) findViewById(R.id.tv_warn_local);
        tvWarnProvince = (TextView) findViewById(R.id.tv_warn_province);
        tvWarnCity = (TextView) findViewById(R.id.tv_warn_city);
        tvWarnCounty = (TextView) findViewById(R.id.tv_warn_county);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvCondition.setOnClickListener(this);
        queryBtnYes.setOnClickListener(this);
        queryBtnCancel.setOnClickListener(this);

        tvWarnLocal.setOnClickListener(this);
        tvWarnProvince.setOnClickListener(this);
        tvWarnCity.setOnClickListener(this);
        tvWarnCounty.setOnClickListener(this);

        // Sets the default tab with no data loaded, so the first response lands in the local list.
        tvWarnLocal.setSelected(true); // 默认本地
        // Both the panel container and the condition bar are routed to onClick. The container's id
        // there closes the panel.
        findViewById(R.id.layout_condition_container).setOnClickListener(this);
        findViewById(R.id.layout_condition).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first, and then the switch below handles this
        // screen's views.
        super.onClick(v);
        switch (v.getId()) {
            // Acts as a toggle, based on the panel's current visibility.
            case R.id.tv_condition:
                if (isQueryPanelShown()) {
                    hideQueryPanel();
                } else {
                    showQueryPanel();
                }
                break;
            // A tap on the dimmed container area closes the panel the same way Cancel does,
            // leaving the filters as they were.
            case R.id.layout_condition_container:
            case R.id.btn_cancel:
                hideQueryPanel();
                break;
            case R.id.btn_yes:
                // Both fields are parsed from their displayed text, so a value shown in red by a
                // dialog is still what gets checked here.
                Date start = DateUtils.parseDate(tvStartTime.getText().toString(), "yyyy-MM-dd HH:mm");
                Date end = DateUtils.parseDate(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm");

                // A positive result means the end is after the start. If they are equal or
                // reversed, the first branch below rejects the query.
                int startComparedEnd = end.compareTo(start);
                int calcDaysInterval = DateUtils.calcDaysInterval(start, end);
                Log.d(TAG, "onClick: " + calcDaysInterval);
                // The checks run in order, and the panel closes and requestData runs only when
                // both pass.
                if (startComparedEnd <= 0) {
                    ToastUtil.showToast("开始时间不能大于或等于结束时间!");
                } else if (calcDaysInterval > 7) {
                    ToastUtil.showToast("只能查询距当前时间7天内数据!");
                } else {
                    hideQueryPanel();
                    requestData();
                }
                break;
            case R.id.tv_start_time:
                // The current text seeds the dialog, so it opens on the time already shown in the
                // field.
                String time = String.valueOf(tvStartTime.getText());
                DateTimeDialog.OnConfirmListener startTimeConfirmListener =
                        new DateTimeDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm(long dateTime) {
                                // The seven-day limit counts back from nowTime, the time the
                                // screen opened, not from the moment of the pick.
                                long nowDate = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH:mm");
                                String sevenDaysAgo = DateUtils.format(DateUtils.addDays(nowDate, -7), "yyyy-MM-dd HH:mm");
                                Date sevenDaysAgoDate = DateUtils.parseDate(sevenDaysAgo, "yyyy-MM-dd HH:mm");
                                // Formatting and then parsing again cuts the pick to whole
                                // minutes, so it compares on the same footing as the
                                // minute-precision bounds.
                                Date selectTime = DateUtils.parseDate(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                                // The pick is shown even when it is rejected. It is marked red and
                                // the Yes button is disabled, so the user sees what is wrong until
                                // a valid time is picked.
                                if (selectTime.compareTo(sevenDaysAgoDate) < 0) {
                                    ToastUtil.showToast("只能查询距当前时间7天内数据!");
                                    tvStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                    tvStartTime.setTextColor(Color.RED);
                                    queryBtnYes.setEnabled(false);
                                    queryBtnYes.setBackgroundColor(getResources().getColor(R.color.masking));
                                } else {
                                    // A pick at or before nowTime is accepted: it turns black and
                                    // Yes is enabled again, which undoes any earlier rejection.
                                    if (selectTime.compareTo(DateUtils.parseDate(nowTime, "yyyy-MM-dd HH:mm")) <= 0) {
                                        tvStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                        tvStartTime.setTextColor(getResources().getColor(R.color.black));
                                        queryBtnYes.setEnabled(true);
                                        queryBtnYes.setBackgroundColor(getResources().getColor(R.color.bg_bar_page_personal));
                                    } else {
                                        ToastUtil.showToast("结束时间不能超过当前时间!");
                                        tvStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                        tvStartTime.setTextColor(Color.RED);
                                        queryBtnYes.setEnabled(false);
                                        queryBtnYes.setBackgroundColor(getResources().getColor(R.color.masking));
                                    }
                                }

                            }
                        };
                showTimeDialog(time, startTimeConfirmListener);
                break;

            case R.id.tv_end_time:
                String endTime = String.valueOf(tvEndTime.getText());
                DateTimeDialog.OnConfirmListener endTimeConfirmListener =
                        new DateTimeDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm(long dateTime) {
                                // Uses the same seven-day lower bound and nowTime upper bound as
                                // the start dialog, so both ends must fall in that window.
                                long nowDate = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH:mm");
                                String sevenDaysAgo = DateUtils.format(DateUtils.addDays(nowDate, -7), "yyyy-MM-dd HH:mm");
                                Date sevenDaysAgoDate = DateUtils.parseDate(sevenDaysAgo, "yyyy-MM-dd HH:mm");
                                Date selectTime = DateUtils.parseDate(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                                // Like the start field, a rejected end time stays visible in red
                                // and disables Yes. The panel's own check still compares end
                                // against start when Yes is pressed.
                                if (selectTime.compareTo(sevenDaysAgoDate) < 0) {
                                    ToastUtil.showToast("只能查询距当前时间7天内数据!");
                                    tvEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                    tvEndTime.setTextColor(Color.RED);
                                    queryBtnYes.setEnabled(false);
                                    queryBtnYes.setBackgroundColor(getResources().getColor(R.color.masking));
                                } else {
                                    if (selectTime.compareTo(DateUtils.parseDate(nowTime, "yyyy-MM-dd HH:mm")) <= 0) {
                                        tvEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                        tvEndTime.setTextColor(getResources().getColor(R.color.black));
                                        queryBtnYes.setEnabled(true);
                                        queryBtnYes.setBackgroundColor(getResources().getColor(R.color.bg_bar_page_personal));
                                    } else {
                                        ToastUtil.showToast("结束时间不能超过当前时间!");
                                        tvEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                                        tvEndTime.setTextColor(Color.RED);
                                        queryBtnYes.setEnabled(false);
                                        queryBtnYes.setBackgroundColor(getResources().getColor(R.color.masking));
                                    }
                                }
                            }
                        };
                showTimeDialog(endTime, endTimeConfirmListener);
                break;

            // Each tab case marks itself alone as selected and then shows its list from the last
            // response. It does not query again.
            case R.id.tv_warn_local:
                tvWarnLocal.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                // Of the four checks that follow, only the one for the tab just selected is true,
                // so exactly one adapter swap happens.
                if (tvWarnLocal.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, localList));
                    tvDataAmount.setText("共有 " + localList.size() + " 条预警");
                }
                if (tvWarnProvince.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, provinceList));
                    tvDataAmount.setText("共有 " + provinceList.size() + " 条预警");
                }
                if (tvWarnCity.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, cityList));
                    tvDataAmount.setText("共有 " + cityList.size() + " 条预警");
                }
                if (tvWarnCounty.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, countryList));
                    tvDataAmount.setText("共有 " + countryList.size() + " 条预警");
                }
                break;
            // Shows provinceList, the warnings whose pid was "81" in the last response.
            case R.id.tv_warn_province:
                tvWarnLocal.setSelected(false);
                tvWarnProvince.setSelected(true);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                if (tvWarnLocal.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, localList));
                    tvDataAmount.setText("共有 " + localList.size() + " 条预警");
                }
                if (tvWarnProvince.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, provinceList));
                    tvDataAmount.setText("共有 " + provinceList.size() + " 条预警");
                }
                if (tvWarnCity.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, cityList));
                    tvDataAmount.setText("共有 " + cityList.size() + " 条预警");
                }
                if (tvWarnCounty.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, countryList));
                    tvDataAmount.setText("共有 " + countryList.size() + " 条预警");
                }
                break;
            // Shows cityList, the warnings whose pid was "82" in the last response.
            case R.id.tv_warn_city:
                tvWarnLocal.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(true);
                tvWarnCounty.setSelected(false);
                if (tvWarnLocal.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, localList));
                    tvDataAmount.setText("共有 " + localList.size() + " 条预警");
                }
                if (tvWarnProvince.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, provinceList));
                    tvDataAmount.setText("共有 " + provinceList.size() + " 条预警");
                }
                if (tvWarnCity.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, cityList));
                    tvDataAmount.setText("共有 " + cityList.size() + " 条预警");
                }
                if (tvWarnCounty.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, countryList));
                    tvDataAmount.setText("共有 " + countryList.size() + " 条预警");
                }
                break;
            // Shows countryList, the warnings whose pid was "83" in the last response.
            case R.id.tv_warn_county:
                tvWarnLocal.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(true);
                if (tvWarnLocal.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, localList));
                    tvDataAmount.setText("共有 " + localList.size() + " 条预警");
                }
                if (tvWarnProvince.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, provinceList));
                    tvDataAmount.setText("共有 " + provinceList.size() + " 条预警");
                }
                if (tvWarnCity.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, cityList));
                    tvDataAmount.setText("共有 " + cityList.size() + " 条预警");
                }
                if (tvWarnCounty.isSelected()) {
                    rvView.setAdapter(new WarnForecastAdapter(this, countryList));
                    tvDataAmount.setText("共有 " + countryList.size() + " 条预警");
                }
                break;
        }
    }

    /**
     * 隐藏查询面板
     */
    private void hideQueryPanel() {
        // Moves the panel from its place to one full height above itself, a 300 ms slide upward.
        Animation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        hide.setDuration(300);
        layoutConditionContainer.startAnimation(hide);
        // Visibility is set right after the animation starts, not when it ends, so
        // isQueryPanelShown reports closed at once and a quick second tap opens the panel again.
        layoutConditionContainer.setVisibility(View.GONE);
    }

    /**
     * 显示查询面板
     */
    private void showQueryPanel() {
        // Mirrors the hide animation: the panel starts one full height above its place and slides
        // down into view.
        Animation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        show.setDuration(300);
        layoutConditionContainer.startAnimation(show);
        layoutConditionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 查询面板是否已显示
     */
    private boolean isQueryPanelShown() {
        // Only VISIBLE counts as shown, so GONE from hideQueryPanel reads as closed.
        return layoutConditionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 修改时间
     *
     * @param originalTime 原时间
     * @param listener     监听事件
     */
    public void showTimeDialog(String originalTime, DateTimeDialog.OnConfirmListener listener) {
        // A new dialog is created for each tap and carries the listener for the field that opened
        // it.
        DateTimeDialog dialog = new DateTimeDialog();
        // 原时间
        long time = DateUtils.parseLongDate(originalTime, "yyyy-MM-dd HH:mm");
        // The start time goes in as millis under the "dateTime" key, parsed from the field's
        // "yyyy-MM-dd HH:mm" text.
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        // Shown through the support fragment manager with the tag "editTimeDialog". The chosen
        // time comes back through the listener's onConfirm as millis.
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
