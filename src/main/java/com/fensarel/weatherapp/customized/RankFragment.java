/*
 * Shows a sortable, searchable list of live weather readings for one province. On view creation it
 * fetches the current readings, keeps them in the shared list field, and seeds a 12-entry hour
 * picker from the first entry's time; picking an hour refetches that hour and replaces list. Text
 * typed into the city box filters list by substring on three fields. Tapping one of five column
 * headers sorts list in place and flips the direction on repeated taps. Every path ends in
 * setTableData, which rebuilds the RecyclerView adapter from whatever list it is given.
 */
package com.fensarel.weatherapp.customized;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.data.table.TableData;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.live.CurrentLive;
import com.fensarel.weatherapp.bean.live.Message;
import com.fensarel.weatherapp.bean.live.RankMessage;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.LiveService;
import com.fensarel.weatherapp.util.DateUtil;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Acts as its own click listener for the five column headers, so onClick tells them apart by view
 * id.
 */
public class RankFragment extends Fragment implements View.OnClickListener{


    private NiceSpinner spTime;
    private EditText etCity;
    private  RecyclerView rv;
    private LinearLayout temp,pre,hum,winds,pressure;
    private ImageView iv_temp,iv_pre,iv_hum,iv_winds,iv_pressure;
    private TableData<CurrentLive> data;
    private static final String TAG = "RankFragment";
    /**
     * Current filter text. It is written only by the text watcher and read by both network
     * callbacks, so a fresh response is filtered the same way as the rows already on screen.
     */
    private String city;
    private String province = "湖北省";
    /**
     * Timestamp of the first entry from the last full fetch; it stays 0 until requestData succeeds
     * with a non-empty result.
     */
    private long time = 0;
    /**
     * Working data for sorting and filtering. Each successful response replaces it wholesale, and
     * onClick reorders it in place.
     */
    private List<CurrentLive> list;
    private boolean isReverse = false;
    /**
     * Column last sorted: 0 temperature, 1 pre1h, 2 humidity, 3 winds, 4 pressure. The starting
     * value -1 matches no column, so the first tap on any header starts ascending.
     */
    int selectIndex = -1;
    /**
     * Sort direction for the selected column: false keeps compare(a, b) as a minus b (ascending)
     * and true swaps the operands. The comparators read this field while sorting, so it must be
     * set before Collections.sort runs.
     */
    boolean top = false;
    /**
     * Holds the city-filtered rows from the latest searchData response.
     */
    private List<CurrentLive> contentList;

    private void configTable(com.bin.david.form.core.SmartTable mTableData) {
        mTableData.setZoom(false, 1, 1);
        throw null;
    }

    
    /**
     * Fills the hour picker with 12 entries, newest first, by passing offsets 0 through -11 to
     * DateUtil.calculateByHour from the shifted time.
     */
    private void initSp(long time) {
        // shift by 8 hours (UTC+8)
        long zongshu = time + 8 * 3600 * 1000;
        // Parallel lists: strings holds the short display labels and timeRes the full timestamps
        // at the same index, so a picker position maps straight to a parseable time.
        List<String> strings = new ArrayList<>();
        List<String> timeRes = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Date date = DateUtil.calculateByHour(new Date(zongshu),- i);
            String format = DateUtils.format(date, "MM月dd日 HH时");
            String format1 = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
            strings.add(format);
            timeRes.add(format1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, strings);
        spTime.setAdapter(adapter);
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Parses the chosen entry's full timestamp back to milliseconds and refetches that
                // hour for the current province; searchData takes the 8-hour shift back out.
                String d = timeRes.get(position);
                long parseDate = DateUtils.parseLongDate(d, "yyyy-MM-dd HH:mm:ss");
                searchData(province, parseDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the province's current readings and makes them the working list. Only a non-empty
     * result seeds the hour picker, so after a null or empty response the picker stays unfilled.
     */
    private void requestData(String province) {
        LiveService service = RetrofitUtil.getService(LiveService.class);

        service.live24h(province).enqueue(new DefaultCallBack<RankMessage>() {
            @Override
            protected void onSuccess(RankMessage info) {
                if (info != null) {
                    list = info.getResult();
                    if (list != null && list.size() > 0) {
                        CurrentLive rankMessage = list.get(0);
                        time = rankMessage.getTime();
                        initSp(time);
                    }
                    // With no filter text the whole result is shown, even when it is null or
                    // empty. Otherwise only matching rows are shown, and an empty result raises a
                    // toast and leaves the table as it was.
                    if (TextUtils.isEmpty(city)) {
                        setTableData(list);
                    } else {
                        if (list != null && list.size() > 0) {
                            List<CurrentLive> currentLives = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                CurrentLive currentLive = list.get(i);
                                String city_ = currentLive.getCity();
                                String name = currentLive.getName();
                                String search = currentLive.getSearch();
                                // A row matches if the typed text occurs anywhere in its city,
                                // name or search field. String.contains is a case-sensitive
                                // substring test, so an empty field never matches a non-empty
                                // filter.
                                if (city_.contains(city) || name.contains(city) || search.contains(city)) {
                                    currentLives.add(currentLive);
                                }
                            }
                            setTableData(currentLives);
                        } else {
                            ToastUtil.showToast("未查询到数据");
                        }
                    }

                }
            }
        });

    }


    /**
     * Fetches the readings for one hour and makes them the working list, then shows them through
     * the same city filter that requestData uses.
     */
    private void searchData(String province, long dateMills) {

        // Takes off the 8 hours added in initSp, formats only down to the hour, and appends zero
        // minutes and seconds, so the query time falls on the hour; for example 14:37:12 becomes
        // 14:00:00.
        String res = DateUtils.format(dateMills - 8 * 3600 * 1000, "yyyy-MM-dd HH");
        res = res + ":00:00";
        long parseDate = DateUtils.parseLongDate(res, "yyyy-MM-dd HH:mm:ss");

        RetrofitUtil.getService(LiveService.class).live24hSearch(province, parseDate)
                .enqueue(new DefaultCallBack<Message>() {
                    @Override
                    protected void onSuccess(Message info) {
                        if (info != null) {
                            // list is replaced before filtering, so later sorts and text edits act
                            // on this hour's data and not on the first fetch.
                            list = info.getResult();
                            List<CurrentLive> currentLives = new ArrayList<>();
                            if (TextUtils.isEmpty(city)) {
                                // With no filter text the raw result goes straight to the table,
                                // even if it is null.
                                currentLives = list;
                            } else {
                                if (list != null && list.size() > 0) {
                                    contentList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        CurrentLive currentLive = list.get(i);
                                        String city_ = currentLive.getCity();
                                        String name = currentLive.getName();
                                        String search = currentLive.getSearch();
                                        if (city_.contains(city) || name.contains(city) || search.contains(city)) {
                                            contentList.add(currentLive);
                                        }
                                    }
                                    currentLives = contentList;
                                } else {
                                    // Nothing to filter: the toast is shown and the early return
                                    // skips setTableData, so the table keeps its previous rows.
                                    ToastUtil.showToast("未查询到数据");
                                    return;
                                }
                            }
                            setTableData(currentLives);
                        }
                    }
                });

        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_rank, container, false);
        spTime = inflate.findViewById(R.id.sp_time);
        etCity = inflate.findViewById(R.id.et_city_name);
        temp = inflate.findViewById(R.id.temp);
        pre = inflate.findViewById(R.id.pre);
        hum = inflate.findViewById(R.id.hum);
        winds = inflate.findViewById(R.id.winds);
        pressure= inflate.findViewById(R.id.pressure);
        iv_temp = inflate.findViewById(R.id.iv_temp);
        iv_pre = inflate.findViewById(R.id.iv_pre);
        iv_hum = inflate.findViewById(R.id.iv_hum);
        iv_winds = inflate.findViewById(R.id.iv_winds);
        iv_pressure = inflate.findViewById(R.id.iv_pressure);
        rv = inflate.findViewById(R.id.rv);
        // A vertical linear layout is set once here; setTableData only swaps adapters and never
        // touches the layout manager.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        temp.setOnClickListener(this);
        pre.setOnClickListener(this);
        hum.setOnClickListener(this);
        winds.setOnClickListener(this);
        pressure.setOnClickListener(this);
        etCity.addTextChangedListener(new MyTextWatcher());
        // Called last, so spTime and rv are bound before the response callback writes to them.
        requestData(province);
        return inflate;
    }

    /**
     * Refilters the working list on every keystroke; only onTextChanged does anything.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Until a fetch has produced rows, typing only shows a toast and leaves city
            // unchanged, so text typed early is not applied to the first response.
            if (list != null && list.size() > 0) {
                city = charSequence.toString();
                if (TextUtils.isEmpty(city)) {
                    setTableData(list);
                } else {

                    if (list != null && list.size() > 0) {
                        List<CurrentLive> currentLives = new ArrayList<>();
                        // Filters list as it stands, so the order from an earlier header sort
                        // carries over into the filtered rows.
                        for (int i3 = 0; i3 < list.size(); i3++) {
                            CurrentLive currentLive = list.get(i3);
                            String city_ = currentLive.getCity();
                            String name = currentLive.getName();
                            String search = currentLive.getSearch();
                            if (city_.contains(city) || name.contains(city) || search.contains(city)) {
                                currentLives.add(currentLive);
                            }
                        }
                        setTableData(currentLives);
                    } else {
                        ToastUtil.showToast("未查询到数据");
                    }

                }
            } else {
                ToastUtil.showToast("未查询到数据!");

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Builds a new WeatherSortAdapter on every call instead of updating the existing one, so
     * whatever list is passed in, sorted or filtered, replaces the whole display.
     */
    private void setTableData(List<CurrentLive> data) {
        WeatherSortAdapter weatherSortAdapter = new WeatherSortAdapter(getContext(), data);
        rv.setAdapter(weatherSortAdapter);
    }

    /**
     * Every header case follows the same steps: show only its own arrow, choose the direction,
     * sort list in place, show it, and highlight its header.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.temp:
                // Arrow visibility changes even when there is no data, but choosing the direction,
                // sorting and highlighting happen only when list has rows.
                iv_temp.setVisibility(View.VISIBLE);
                iv_hum.setVisibility(View.GONE);
                iv_pre.setVisibility(View.GONE);
                iv_pressure.setVisibility(View.GONE);
                iv_winds.setVisibility(View.GONE);

                if (list != null && list.size() > 0) {
                    // Tapping a different column resets to ascending, and tapping the same column
                    // again flips the direction. For example, temperature, temperature, humidity
                    // gives ascending, descending, then ascending on humidity.
                    if (selectIndex != 0) {
                        top = false;
                        selectIndex = 0;
                    } else {
                        if (top) {
                            top = false;
                        } else {
                            top = true;
                        }

                    }
                    // When top is true the arrow is set to ic_sort_bottom, and otherwise to
                    // ic_sort_top.
                    if (top) {
                        iv_temp.setImageResource(R.mipmap.ic_sort_bottom);
                    } else {
                        iv_temp.setImageResource(R.mipmap.ic_sort_top);
                    }
                    // Values are scaled by 100 and the difference is cast to int, so 23.5 against
                    // 21.2 gives 2350 - 2120 = 230, and differences below 0.01 truncate to 0 and
                    // count as equal. A reading above 99999 is replaced by -99999 without scaling,
                    // so it sorts among the lowest.
                    Collections.sort(list, new Comparator<CurrentLive>() {
                        @Override
                        public int compare(CurrentLive currentLive, CurrentLive t1) {
                            if (top) {
                                return (int) (((t1.getTemp()>99999f)?-99999f:t1.getTemp() * 100) - ((currentLive.getTemp()>99999f)?-99999f:currentLive.getTemp() * 100));
                            } else {
                                return (int) (((currentLive.getTemp()>99999f)?-99999f:currentLive.getTemp() * 100)  - ((t1.getTemp()>99999f)?-99999f:t1.getTemp() * 100));
                            }
                        }
                    });
                    // Shows the whole sorted list, not a city-filtered subset, even if the city
                    // box holds text.
                    setTableData(list);
                    // The selected header gets the solid colour. #00000000 is fully transparent
                    // and clears the highlight from the other four headers.
                    temp.setBackgroundColor(Color.parseColor("#0088E9"));
                    hum.setBackgroundColor(Color.parseColor("#00000000"));
                    pre.setBackgroundColor(Color.parseColor("#00000000"));
                    winds.setBackgroundColor(Color.parseColor("#00000000"));
                    pressure.setBackgroundColor(Color.parseColor("#00000000"));
                }

                break;
            case R.id.pre:
                iv_temp.setVisibility(View.GONE);
                iv_hum.setVisibility(View.GONE);
                iv_pre.setVisibility(View.VISIBLE);
                iv_pressure.setVisibility(View.GONE);
                iv_winds.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    // Same selection rule as temperature, using index 1.
                    if (selectIndex != 1) {
                        top = false;
                        selectIndex = 1;
                    } else {
                        if (top) {
                            top = false;
                        } else {
                            top = true;
                        }
                    }
                    if (top) {
                        iv_pre.setImageResource(R.mipmap.ic_sort_bottom);
                    } else {
                        iv_pre.setImageResource(R.mipmap.ic_sort_top);
                    }
                    // Same scaling, truncation and over-range rule as temperature, applied to
                    // pre1h.
                    Collections.sort(list, new Comparator<CurrentLive>() {
                        @Override
                        public int compare(CurrentLive currentLive, CurrentLive t1) {
                            if (top) {
                                return (int) (((t1.getPre1h()>99999)?-99999:t1.getPre1h() * 100) - ((currentLive.getPre1h()>99999f)?-99999:currentLive.getPre1h() * 100));
                            } else {
                                return (int) (((currentLive.getPre1h()>99999)?-99999:currentLive.getPre1h() * 100) - ((t1.getPre1h()>99999f)?-99999:t1.getPre1h() * 100));
                            }
                        }
                    });
                    setTableData(list);
                    pre.setBackgroundColor(Color.parseColor("#0088E9"));
                    temp.setBackgroundColor(Color.parseColor("#00000000"));
                    hum.setBackgroundColor(Color.parseColor("#00000000"));
                    pressure.setBackgroundColor(Color.parseColor("#00000000"));
                    winds.setBackgroundColor(Color.parseColor("#00000000"));
                }

                break;
            case R.id.pressure:
                iv_temp.setVisibility(View.GONE);
                iv_hum.setVisibility(View.GONE);
                iv_pre.setVisibility(View.GONE);
                iv_pressure.setVisibility(View.VISIBLE);
                iv_winds.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    // Pressure uses index 4, so the indexes follow the column order and not the
                    // order of these cases.
                    if (selectIndex != 4) {
                        top = false;
                        selectIndex = 4;
                    } else {
                        if (top) {
                            top = false;
                        } else {
                            top = true;
                        }
                    }
                    if (top) {
                        iv_pressure.setImageResource(R.mipmap.ic_sort_bottom);
                    } else {
                        iv_pressure.setImageResource(R.mipmap.ic_sort_top);
                    }
                    // Pressure is scaled by 10, not 100. The scaled values are compared exactly,
                    // so 1013.25 vs 1013.18 still orders the two readings.
                    Collections.sort(list, new Comparator<CurrentLive>() {
                        @Override
                        public int compare(CurrentLive currentLive, CurrentLive t1) {
                            if (top) {
                                // For descending order the two arguments of Double.compare are
                                // swapped instead of negating the result; an over-range pressure
                                // still maps to -99999 and sorts lowest.
                                return Double.compare(((t1.getPressure()>99999f)?-99999f:t1.getPressure() * 10), ((currentLive.getPressure()>99999f)?-99999f:currentLive.getPressure() * 10));
                            } else {
                                return Double.compare(((currentLive.getPressure()>99999f)?-99999f:currentLive.getPressure() * 10), ((t1.getPressure()>99999f)?-99999f:t1.getPressure() * 10));
                            }
                        }
                    });
                    setTableData(list);
                    pressure.setBackgroundColor(Color.parseColor("#0088E9"));
                    pre.setBackgroundColor(Color.parseColor("#00000000"));
                    hum.setBackgroundColor(Color.parseColor("#00000000"));
                    winds.setBackgroundColor(Color.parseColor("#00000000"));
                    temp.setBackgroundColor(Color.parseColor("#00000000"));

                }

                break;
            case R.id.hum:
                iv_temp.setVisibility(View.GONE);
                iv_hum.setVisibility(View.VISIBLE);
                iv_pre.setVisibility(View.GONE);
                iv_winds.setVisibility(View.GONE);
                iv_pressure.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    // Same selection rule, using index 2.
                    if (selectIndex != 2) {
                        top = false;
                        selectIndex = 2;
                    } else {
                        if (top) {
                            top = false;
                        } else {
                            top = true;
                        }
                    }
                    if (top) {
                        iv_hum.setImageResource(R.mipmap.ic_sort_bottom);
                    } else {
                        iv_hum.setImageResource(R.mipmap.ic_sort_top);
                    }
                    // Same scaling, truncation and over-range rule as temperature, applied to
                    // humidity.
                    Collections.sort(list, new Comparator<CurrentLive>() {
                        @Override
                        public int compare(CurrentLive currentLive, CurrentLive t1) {
                            if (top) {
                                return (int) (((t1.getHumidity()>99999f)?-99999f:t1.getHumidity() * 100) - ((currentLive.getHumidity()>99999f)?-99999f:currentLive.getHumidity() * 100));
                            } else {
                                return (int) (((currentLive.getHumidity()>99999f)?-99999f:currentLive.getHumidity() * 100) - ((t1.getHumidity()>99999f)?-99999f:t1.getHumidity() * 100));
                            }
                        }
                    });
                    setTableData(list);
                    hum.setBackgroundColor(Color.parseColor("#0088E9"));
                    pre.setBackgroundColor(Color.parseColor("#00000000"));
                    temp.setBackgroundColor(Color.parseColor("#00000000"));
                    winds.setBackgroundColor(Color.parseColor("#00000000"));
                    pressure.setBackgroundColor(Color.parseColor("#00000000"));

                }

                break;
            case R.id.winds:
                iv_temp.setVisibility(View.GONE);
                iv_hum.setVisibility(View.GONE);
                iv_pre.setVisibility(View.GONE);
                iv_winds.setVisibility(View.VISIBLE);
                iv_pressure.setVisibility(View.GONE);

                if (list != null && list.size() > 0) {
                    // Same selection rule, using index 3.
                    if (selectIndex != 3) {
                        top = false;
                        selectIndex = 3;
                    } else {
                        if (top) {
                            top = false;
                        } else {
                            top = true;
                        }
                    }
                    if (top) {
                        iv_winds.setImageResource(R.mipmap.ic_sort_bottom);
                    } else {
                        iv_winds.setImageResource(R.mipmap.ic_sort_top);
                    }
                    // Same scaling, truncation and over-range rule as temperature, applied to
                    // winds.
                    Collections.sort(list, new Comparator<CurrentLive>() {
                        @Override
                        public int compare(CurrentLive currentLive, CurrentLive t1) {
                            if (top) {
                                return (int) (((t1.getWinds()>99999f)?-99999f:t1.getWinds() * 100) - ((currentLive.getWinds()>99999f)?-99999f:currentLive.getWinds() * 100));
                            } else {
                                return (int) (((currentLive.getWinds()>99999f)?-99999f:currentLive.getWinds() * 100) - ((t1.getWinds()>99999f)?-99999f:t1.getWinds() * 100));
                            }
                        }
                    });
                    setTableData(list);
                    winds.setBackgroundColor(Color.parseColor("#0088E9"));
                    pre.setBackgroundColor(Color.parseColor("#00000000"));
                    hum.setBackgroundColor(Color.parseColor("#00000000"));
                    temp.setBackgroundColor(Color.parseColor("#00000000"));
                    pressure.setBackgroundColor(Color.parseColor("#00000000"));

                }

                break;
        }
    }
}
