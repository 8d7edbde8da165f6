/*
 * Lists review records and lets the user narrow them by title text, weather and review outcome.
 * The records are fetched once into content. The search box, the weather popup and the status
 * popup each update their own field (searchStr, temp, status) and then call extracted. extracted
 * rebuilds the shown list from content by applying all three filters in turn, then sets a new
 * adapter whose clicks open the photo detail screen for the item shown at that position.
 */
package com.fensarel.weatherapp.jingchu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.photo.photodetail.PhotoDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//审核记录页面
public class AuditRecordActivity extends BaseToolBarActivity {
    private RecyclerView rv;
    private List<ImageResponse> content;
    private TextView weather;
    private TextView audit_status;
    private LinearLayout ll_top;
    private EditText et_search;
    private List<ImageResponse> imageResponseList;

    public AuditRecordActivity() {
        super(R.layout.activity_audit_record, R.string.title_activity_audit_record);
    }

    @Override
    protected void initView() {
        super.initView();
        rv = findViewById(R.id.activity_audit_record_rv);
        ll_top = findViewById(R.id.ll_top);
        et_search = findViewById(R.id.et_search);
        weather = findViewById(R.id.weather);
        audit_status = findViewById(R.id.audit_status);
        rv.setLayoutManager(new LinearLayoutManager(this));
        Services.getAlbumService().auditList().enqueue(new DefaultCallBack<Page<ImageResponse>>(this) {
            @Override
            protected void onSuccess(Page<ImageResponse> page) {
                // content is kept even when null, because extracted filters from it on every later
                // search or popup change.
                content = page.getContent();
                if (content != null && content.size() > 0) {
                    AuditRecordAdapter adapter = new AuditRecordAdapter(AuditRecordActivity.this, content);
                    adapter.setOnItemClickListener(new AuditRecordAdapter.OnItemClickListener() {
                        @Override
                        public void onItem(int position) {
                            //跳转图片详情
                            Intent intent = new Intent(AuditRecordActivity.this, PhotoDetailActivity.class);
                            // The first adapter indexes content directly, since nothing is
                            // filtered yet.
                            intent.putExtra("photoInfor", (Serializable) content.get(position));
                            startActivityForResult(intent,0);
                        }
                    });
                    rv.setAdapter(adapter);

                }

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = et_search.getText().toString();
                // Each keystroke refilters the whole list using the box's current text.
                extracted(searchStr);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pop_view = View.inflate(AuditRecordActivity.this, R.layout.pop_weather, null);
                // Focusable, so the popup takes input while open; with clipping disabled it may
                // extend past the screen edges.
                PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setClippingEnabled(false);
                RecyclerView rv = pop_view.findViewById(R.id.rv);
                rv.setLayoutManager(new GridLayoutManager(AuditRecordActivity.this, 4));
                // Eighteen options in a four-column grid give five rows, the last holding two. The
                // current selection temp is handed to the adapter.
                String[] weather = new String[]{"晴", "多云", "阴", "雾", "霾", "小雨", "中雨", "大雨", "暴雨", "冰雹", "小雪", "中雪", "大雪", "暴雪", "雷电", "彩虹", "大风", "其他"};
                WeatherAdapter adapter = new WeatherAdapter(AuditRecordActivity.this, weather, temp);
                adapter.setOnClickListener(new WeatherAdapter.OnClickListener() {
                    @Override
                    public void onSelect(String[] s) {
                        // The new selection replaces temp, and the list is refiltered with the
                        // last search text.
                        temp = s;
                        extracted(searchStr);
                    }

                });
                rv.setAdapter(adapter);
                popupWindow.showAsDropDown(ll_top, 0, 0);
            }
        });

        audit_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pop_view = View.inflate(AuditRecordActivity.this, R.layout.pop_status, null);

                final CheckBox cb0 = pop_view.findViewById(R.id.cb0);
                final CheckBox cb1 = pop_view.findViewById(R.id.cb1);
                // The boxes are restored from status before their listeners are attached, so these
                // setChecked calls do not change status. For example, status 2 checks both boxes
                // and -1 checks neither.
                cb0.setChecked(status == 0 || status == 2);
                cb1.setChecked(status >= 1);

                cb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // cb0 adds or removes 1 and cb1 adds or removes 2 on a base of -1.
                        // Checking cb0 then cb1 goes -1, 0, 2; unchecking cb0 then leaves 1.
                        status = isChecked ? status + 1 : status - 1;

                        extracted(searchStr);
                    }
                });
                cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        status = isChecked ? status + 2 : status - 2;
                        extracted(searchStr);
                    }
                });
                PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setClippingEnabled(false);
                popupWindow.showAsDropDown(ll_top, 0, 0);
            }
        });
    }

    /**
     * Starts at -1, meaning no box is checked and no status filter applies.
     */
    int status = -1;
    /**
     * Stays null until a weather selection is made; while null the weather filter is skipped.
     */
    String[] temp;
    PopupWindow popupWindow;
    /**
     * Last search text, reused when a popup change triggers a refilter.
     */
    String searchStr;

    private void extracted(String searchStr) {
        this.searchStr = searchStr;
        // A separate list is used, so the clear calls below never empty content itself.
        if (imageResponseList == null) {
            imageResponseList = new ArrayList<>();
        }

        // A non-empty search keeps only the records whose title contains the text. If content is
        // null or empty, neither branch runs and the list keeps its previous entries.
        if (!TextUtils.isEmpty(searchStr) && content != null && content.size() > 0) {
            imageResponseList.clear();
            for (ImageResponse response : content) {
                if (response.getTitle().contains(searchStr)) {
                    imageResponseList.add(response);
                }
            }
        } else if (content != null && content.size() > 0) {
            // An empty search starts from every record in content.
            imageResponseList.clear();
            imageResponseList.addAll(content);
        }
        // A weather selection with every box unchecked keeps every item.
        if (temp != null && !Arrays.equals(temp, new String[temp.length])) {
            List<ImageResponse> tems = new ArrayList<>();
            for (ImageResponse response : imageResponseList) {
                // A record is kept when its weather text equals one of the selected entries.
                if (Arrays.asList(temp).contains(response.getWp())) {
                    tems.add(response);
                }
            }
            // The filters replace the list with a new one instead of editing it in place.
            imageResponseList = tems;
        }
        // status: -1 none checked, 0 only cb0, 1 only cb1, 2 both
        if (status != -1 && status != 2) {
            List<ImageResponse> tems = new ArrayList<>();
            for (ImageResponse response : imageResponseList) {
                // Only cb0 checked keeps approved records (valid 1); only cb1 checked keeps every
                // other valid value.
                if (status == 0 && response.getValid() == 1) {
                    tems.add(response);
                } else if (status == 1 && response.getValid() != 1) {
                    tems.add(response);
                }
            }
            imageResponseList = tems;
        }
        // When nothing matches, the list is emptied.
        if (imageResponseList.size() > 0) {
            // The list is captured for the click handler so that taps index the list this adapter
            // shows, even after the field is later reassigned.
            final List<ImageResponse> shownList = imageResponseList;
            AuditRecordAdapter adapter1 = new AuditRecordAdapter(AuditRecordActivity.this, shownList);
            adapter1.setOnItemClickListener(new AuditRecordAdapter.OnItemClickListener() {
                @Override
                public void onItem(int position) {
                    //跳转图片详情
                    Intent intent = new Intent(AuditRecordActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("photoInfor", (Serializable) shownList.get(position));
                    startActivityForResult(intent,0);
                }
            });
            rv.setAdapter(adapter1);
        } else {
            // With no matches, the adapter is removed so the old rows disappear.
            rv.setAdapter(null);
        }
    }
}
