/*
 * Shows weather warnings fetched for a time window and filter choices, split into a still-valid
 * group and an expired group, each with a count. initData sets a default 24-hour window and calls
 * requestData. Its callback keeps only entries whose station id starts with "42" and that have a
 * non-empty ftime, sorts them by comparing ftime with the current time, and stores them in
 * warnList with a header row before each group. The tabs either redisplay warnList or call
 * loadRvData, which re-filters warnList by pid without a new request. The filter panel edits
 * startStr, nowStr, warnType and warnClass, which take effect only when the confirm view triggers
 * requestData.
 */
package com.fensarel.weatherapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.doc.news.BaseToolBarActivity;
import com.fensarel.weatherapp.myview.DateTimeDialog;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.ForecastService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class MainMetroWarnActivity extends BaseToolBarActivity {

    /**
     * Tab views for the full list and three pid filters, the view that opens the filter panel, and
     * the panel's cancel and confirm buttons; initView binds them all and onClick handles their
     * taps.
     */
    private TextView tvWarnAll,
            tvWarnProvince,
            tvWarnCity,
            tvWarnCounty,
            tvWarnMore,
            tvCancel, tvYes;

    /**
     * Show the total, valid and expired counts of whichever list is on screen, each written as the
     * count followed by 条.
     */
    private TextView tvTotalWarn,tvValidWarn,tvInvalidWarn;
    private RecyclerView rvView;

    /**
     * Filter panel holding the time and spinner controls; tvWarnMore shows it, and tvCancel or
     * tvYes hide it.
     */
    private FrameLayout conditionContainer;

    /**
     * List from the last successful request, in display order: the valid header row, the valid
     * warnings, the expired header row, then the expired warnings. It is null until the first
     * success; the 全部 tab and loadRvData read it.
     */
    private List<MetroWarnReponse> warnList;

    /**
     * Request window bounds in yyyyMMddHHmmss form; the matching text views hold the same instants
     * in yyyy-MM-dd HH:mm:ss form. These strings are also parsed back to seed the date-time
     * dialog.
     */
    private String startStr, nowStr;

    /**
     * Query parameters passed to getWarnData. warnType and warnClass are written only by the
     * spinner listeners, so they stay null until a selection fires. Choosing the first entry sends
     * the 全部 text itself.
     */
    private String warnClass, warnType, adminRank;

    private String QUERY_ALL = "全部";
    private TextView tvStartTime;
    private TextView tvEndTime;

    private NiceSpinner spElement;//要素
    private NiceSpinner spLevel;//级别
    private List<String> warnTypes;
    private List<String> warnClasses;
    /**
     * Valid and expired warnings from the last successful request, without header rows. The 全部 tab
     * reads their sizes to restore the counts after a pid tab has replaced them. Both are assigned
     * together, so invalidWarnList is non-null whenever validWarnList is.
     */
    private List<MetroWarnReponse> validWarnList;
    private List<MetroWarnReponse> invalidWarnList;

    /**
     * Content text of the two header rows. The adapter and loadRvData tell a header from a warning
     * by comparing its content with these, so a warning whose content is exactly this text would
     * be handled as a header.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";
    /**
     * 预警分类
     */
    private List<String> getWarnClass() {
        // Built on the first call and then cached. Index 0 is 全部, so a spinner position maps
        // straight to an index of this list in the selection listener.
        if(warnClasses == null){
            warnClasses = new ArrayList<>();
            warnClasses.add(QUERY_ALL);
            warnClasses.add("红色");
            warnClasses.add("橙色");
            warnClasses.add("黄色");
            warnClasses.add("蓝色");
        }
        return warnClasses;
    }

    /**
     * 预警类型
     */
    private List<String> getWarnTypes() {
        // Same lazy caching as getWarnClass; the spinner position indexes this list, so the order
        // here is the order shown.
        if(warnTypes == null){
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
     * Warning passed in under the "metro" extra. Its sid becomes preSid, which the adapter uses to
     * highlight the matching row; preSid stays empty when no extra is given.
     */
    private MetroWarnReponse metro;
    private String preSid = "";

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        if(metro != null){
            preSid = metro.getSid();
        }
    }

    public MainMetroWarnActivity() {
        super(R.layout.activity_main_metro_warn,R.string.title_activity_map_warn);
    }


    @Override
    protected void initData() {
        super.initData();
        // The default window is the 24 hours up to now: addHours with -24 moves nowTime back one
        // day. Both formats are written, display text for the views and compact strings for the
        // request and the dialog, before the first request is sent.
        long nowTime = new Date().getTime();
        long startTime = DateUtils.addHours(nowTime,-24);
        tvStartTime.setText(DateUtils.format(startTime,"yyyy-MM-dd HH:mm:ss"));
        tvEndTime.setText(DateUtils.format(nowTime,"yyyy-MM-dd HH:mm:ss"));
        setSubtitle("时段:24小时之内");
        startStr = DateUtils.format(startTime,"yyyyMMddHHmmss");
        nowStr = DateUtils.format(nowTime,"yyyyMMddHHmmss");

        requestData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarBlue(true);
        super.initView(savedInstanceState);
        tvWarnAll =  findViewById(R.id.tv_warn_all);
        tvWarnProvince =  findViewById(R.id.tv_warn_province);
        tvWarnCity =  findViewById(R.id.tv_warn_city);
        tvWarnCounty =  findViewById(R.id.tv_warn_county);
        tvWarnMore =  findViewById(R.id.tv_warn_more);
        conditionContainer =  findViewById(R.id.layout_condition_container);
        tvCancel =  findViewById(R.id.tv_cancel);
        tvYes =  findViewById(R.id.tv_yes);
        rvView =  findViewById(R.id.rv_view);

        tvTotalWarn =  findViewById(R.id.tv_total_warn);
        tvValidWarn =  findViewById(R.id.tv_valid_warn);
        tvInvalidWarn =  findViewById(R.id.tv_invalid_warn);

        tvStartTime =  findViewById(R.id.tv_start_time);
        tvEndTime =  findViewById(R.id.tv_end_time);

        spElement =  findViewById(R.id.sp_element);//要素
        spLevel =  findViewById(R.id.sp_warn_level);//级别


        rvView.setLayoutManager(new LinearLayoutManager(this));
        //分割线
        rvView.addItemDecoration(new DividerItemDecoration(this,LinearLayout.VERTICAL));
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvWarnAll.setOnClickListener(this);
        // Starts with the 全部 tab marked selected, matching the full list that requestData shows.
        tvWarnAll.setSelected(true);
        tvWarnProvince.setOnClickListener(this);
        tvWarnCity.setOnClickListener(this);
        tvWarnCounty.setOnClickListener(this);
        tvWarnMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);


        warnTypes = getWarnTypes();
        warnClasses = getWarnClass();

        // Both spinners use the cached lists directly, so the position received in onItemSelected
        // indexes the same list the spinner shows.
        ArrayAdapter<String> types = new ArrayAdapter<>(this,R.layout.spinner_list_item,warnTypes);
        ArrayAdapter<String> levels = new ArrayAdapter<>(this,R.layout.spinner_list_item,warnClasses);

        spElement.setAdapter(types);
        spLevel.setAdapter(levels);

        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                warnType = warnTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                warnClass = warnClasses.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        String time;
        DateTimeDialog.OnConfirmListener listener;
        switch (v.getId()) {
            case R.id.tv_start_time: //开始时间

                // Confirming the dialog only updates startStr and the text view; no request is
                // made until the panel's confirm view is tapped.
                time = startStr;
                listener = new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        startStr = DateUtils.format(timestamp,"yyyyMMddHHmmss");
                        tvStartTime.setText(DateUtils.format(timestamp,"yyyy-MM-dd HH:mm:ss"));
                    }
                };
                showTimeDialog(time,listener);


                break;
            case R.id.tv_end_time:
                time = nowStr;
                listener = new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        nowStr = DateUtils.format(timestamp,"yyyyMMddHHmmss");
                        tvEndTime.setText(DateUtils.format(timestamp,"yyyy-MM-dd HH:mm:ss"));

                    }
                };
                showTimeDialog(time,listener);
                break;
            // Redisplays the stored warnList without a new request. Before the first success
            // validWarnList is null, so the counts are left as they are, and the list shows empty
            // because the adapter counts a null list as zero items.
            case R.id.tv_warn_all: //全部预警
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                rvView.setAdapter(new MyWarnAdapter(warnList));
                if (validWarnList == null) break;
                tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size()+"条");
                tvValidWarn.setText(validWarnList.size()+"条");
                tvInvalidWarn.setText(invalidWarnList.size()+"条");
                break;
            case R.id.tv_warn_province:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(true);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                // loadRvData keeps only warnings whose pid equals this code; the other two tabs
                // below pass their own codes in the same way.
                loadRvData("81");
                break;
            case R.id.tv_warn_city:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(true);
                tvWarnCounty.setSelected(false);
                loadRvData("82");
                break;
            case R.id.tv_warn_county:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(true);

                loadRvData("83");
                break;
            case R.id.tv_warn_more: //更多筛选条件
                conditionContainer.setVisibility(View.VISIBLE);

                break;
            // Hiding the panel does not roll back any choices. warnType and warnClass were already
            // set on selection, and the times on dialog confirm, so the next request uses them.
            case R.id.tv_cancel: //取消
                if(conditionContainer.getVisibility() == View.VISIBLE){
                    conditionContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_yes: //确定
                if(conditionContainer.getVisibility() == View.VISIBLE){
                    conditionContainer.setVisibility(View.GONE);
                }
                // A new request rebuilds the unfiltered list, so the tab selection is reset to 全部
                // to match it, and the subtitle shows the chosen window.
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                setSubtitle("时段:" + tvStartTime.getText().toString() + " - " + tvEndTime.getText().toString());

                requestData();
                break;

        }
    }


    /**
     * 按 pid 筛选预警列表
     * @param pid
     */
    private void loadRvData(String pid) {
        // Builds a sectioned list like requestData's but restricted to one pid, reading only
        // warnList, so no network call is made. Each warning is classed as valid or expired again
        // against the current time, so a warning that expired after the fetch moves to the expired
        // group.
        List<MetroWarnReponse> searchWarnList = new ArrayList<>();
        // The tab's own lists: the fields keep the counts of the whole list for 全部.
        List<MetroWarnReponse> validWarnList = new ArrayList<>(), invalidWarnList = new ArrayList<>();
        if(warnList != null){
            validWarnList = new ArrayList<>();
            invalidWarnList = new ArrayList<>();
            //获得当前时间字符串
            String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            for(int i = 0;i < warnList.size();i++){
                MetroWarnReponse warn = warnList.get(i);
                //筛选站号以42开头的预警
                if(!VALIDCONTENT.equals(warn.getContent()) && !INVALIDCONTENT.equals(warn.getContent()) && warn.getStaids().startsWith("42")){
                    String ftime = warn.getFtime();
                    if(TextUtils.isEmpty(ftime)) continue;
                    //小于0,now在ftime之前
                    //大于0,now在ftime之后
                    if(now.compareTo(ftime) <= 0){
                        if(pid.equals(warn.getPid())){
                            validWarnList.add(warn);
                        }
                    }else{
                        if(pid.equals(warn.getPid())){
                            invalidWarnList.add(warn);
                        }
                    }
                }
            }

        }

        // The header rows are always added, so an empty result still shows both group titles with
        // zero counts.
        MetroWarnReponse valid = new MetroWarnReponse();
        valid.setContent(VALIDCONTENT);
        searchWarnList.add(valid);
        searchWarnList.addAll(validWarnList);

        MetroWarnReponse invalid = new MetroWarnReponse();
        invalid.setContent(INVALIDCONTENT);
        searchWarnList.add(invalid);
        searchWarnList.addAll(invalidWarnList);
        //显示更新
        tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size()+"条");
        tvValidWarn.setText(validWarnList.size()+"条");
        tvInvalidWarn.setText(invalidWarnList.size()+"条");

        //显示
        MyWarnAdapter adapter = new MyWarnAdapter(searchWarnList);
        rvView.setAdapter(adapter);

    }

    private void requestData() {


        // Fetches warnings for the window and filters. The callback replaces warnList and both
        // group lists only when data is non-null, so a null result leaves the previous list and
        // counts on screen.
        RetrofitUtil.getJimuService(ForecastService.class).getWarnData(
                startStr,
                nowStr,
                warnClass,warnType,adminRank
        ).enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                if (data != null) {

                    validWarnList = new ArrayList<>();
                    invalidWarnList = new ArrayList<>();
                    warnList = new ArrayList<>();
                    //获得当前时间字符串
                    String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for(int i = 0;i < data.size();i++){
                        MetroWarnReponse warn = data.get(i);
                        // Only station ids starting with 42 are kept. Entries without an ftime are
                        // dropped because they cannot be placed in either group.
                        if(warn.getStaids().startsWith("42")){
                            //小于0,now在ftime之前
                            //大于0,now在ftime之后
                            if(TextUtils.isEmpty(warn.getFtime())) continue;
                            // Same string comparison as loadRvData: an ftime at or after now puts
                            // the warning in validWarnList.
                            List<MetroWarnReponse> tempWarnList = now.compareTo(warn.getFtime()) <= 0 ? validWarnList : invalidWarnList;
                            tempWarnList.add(warn);
                        }
                    }

                MetroWarnReponse valid = new MetroWarnReponse();
                valid.setContent(VALIDCONTENT);
                warnList.add(valid);
                warnList.addAll(validWarnList);

                MetroWarnReponse invalid = new MetroWarnReponse();
                invalid.setContent(INVALIDCONTENT);
                warnList.add(invalid);
                warnList.addAll(invalidWarnList);
                //显示更新
                tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size()+"条");
                tvValidWarn.setText(validWarnList.size()+"条");
                tvInvalidWarn.setText(invalidWarnList.size()+"条");


                //显示
                MyWarnAdapter adapter = new MyWarnAdapter(warnList);
                rvView.setAdapter(adapter);
                }
            }
        });

    }





    /**
     * Displays a list that mixes header rows and warnings in one item layout. getItemViewType
     * keeps the default single type, so onBindViewHolder tells the two kinds apart by content. It
     * must reset every view it changes in either branch, because holders are reused across both
     * kinds.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<MetroWarnReponse> list;
        public MyWarnAdapter(List<MetroWarnReponse> list){
            this.list = list;
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return list == null? 0 : list.size();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item,parent,false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            final MetroWarnReponse metroWarnReponse = list.get(position);

            String content = metroWarnReponse.getContent();
            // Header rows get the section colour, hide the time, status, icon and body, and drop
            // the click listener so that a reused holder no longer opens a detail screen.
            if(VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content) ){
                //如果是有效预警和过期预警
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvValid.setVisibility(View.GONE);
                holder.tvWarn.setText(content);
                holder.ivWarn.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.clRoot.setOnClickListener(null);
            }else{
                //普通显示内容
                holder.ivWarn.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);

                String warnTime = metroWarnReponse.getPtime();//发布时间
                long nowTime = new Date().getTime();
                // Validity is recomputed here in milliseconds. isValid >= 0 means ftime is at or
                // after now, the same rule the lists use, so a row whose ftime passes while it is
                // on screen shows 过期 on its next bind, even inside the valid group.
                long validTime = DateUtils.parseLongDate(metroWarnReponse.getFtime(),"yyyy-MM-dd HH:mm:ss");
                long isValid = validTime - nowTime;

                if (isValid >= 0) {
                    holder.tvValid.setVisibility(View.VISIBLE);
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.color2));
                } else {
                    holder.tvValid.setVisibility(View.VISIBLE);
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.red));
                }

                String warnType = metroWarnReponse.getWarntype();
                String warnClass = metroWarnReponse.getWarnclass();
                String warnDepart = metroWarnReponse.getPdepart();
                // The title and the icon key are both built from type plus class plus 预警信号;
                // WarningPicUtil receives that key without the department in brackets.
                holder.tvWarn.setText(warnType + warnClass + "预警信号" + "(" + warnDepart + ")");

                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(warnType + warnClass + "预警信号"));
                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(warnTime);
                //选中背景颜色
                if(preSid.equals(metroWarnReponse.getSid())){
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.wwv_color2));
                }else{
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                }


                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));
                holder.tvContent.setText(content);
                // The bound warning is captured and sent as the metroData extra to
                // MetroWarnDetailActivity.
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MainMetroWarnActivity.this,MetroWarnDetailActivity.class);
                        intent.putExtra("metroData",metroWarnReponse);
                        startActivity(intent);
                    }
                });

            }


        }



    }

    /**
     * Looks up the item views of metro_warn_rv_item once per holder, so binding does no view
     * lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private  ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private ConstraintLayout clRoot;
        private TextView tvContent;
        private TextView tvValid;

        public MyHolder(View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            clRoot = itemView.findViewById(R.id.cl_root);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvValid =  itemView.findViewById(R.id.tv_valid);
        }
    }
    /**
     * Opens DateTimeDialog seeded with time, a yyyyMMddHHmmss string parsed to milliseconds and
     * passed under the dateTime argument. The caller's listener receives the confirmed timestamp
     * and decides which bound to update.
     */
    public void showTimeDialog(String time, DateTimeDialog.OnConfirmListener listener) {
        DateTimeDialog dateTimeDialog = new DateTimeDialog();
        long dateTime = DateUtils.parseLongDate(time, "yyyyMMddHHmmss");
        Bundle dtBundle = new Bundle();
        dtBundle.putLong("dateTime", dateTime);
        dateTimeDialog.setArguments(dtBundle);
        dateTimeDialog.setConfirmListener(listener);
        dateTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
