package com.fensarel.weatherapp.personage.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.PushDecisionAdapter;
import com.fensarel.weatherapp.adapter.PushWarnAdapter;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.WarnService;
import com.fensarel.weatherapp.util.DateUtils;

import retrofit2.Call;

/**
 * Loads the server's push history for this device and shows it in two lists: weather warnings and
 * decision products. initData sends the request, and the callback fills rv_warn and rv_decision,
 * which initView has already looked up. A toolbar text link opens MessageCenterActivity, where the
 * pushes stored on the device are paged through.
 */
public class MessageCenterNewActivity extends BaseToolBarActivity {

    private RecyclerView rv_warn;
    private RecyclerView rv_decision;


    public MessageCenterNewActivity() {
        super(R.layout.activity_message_center_new, R.string.message_center);
    }

    @Override
    protected void initData() {
        super.initData();
        // The lists are filled in the request callback, which uses the RecyclerViews that initView
        // looked up.
        requestProductPush();
    }

    private void requestProductPush() {
        // The query covers the last 58 days up to today. The registration ID ties the history to
        // this installation.
        Call<ProductPushResponse> call = RetrofitUtil.getService(WarnService.class)
                .productPushHistory(DateUtils.format(System.currentTimeMillis() - 58 * DateUtils.ONE_DAY_MILLIS, DateUtils.FORMAT_YMD), DateUtils.formatNow(DateUtils.FORMAT_YMD), JPushInterface.getRegistrationID(this));
        // Logs the full request URL, including both dates and the registration ID.
        Log.e("test", call.request().url().toString());
        // enqueue sends the request asynchronously; the list setup happens in onSuccess.
        call.enqueue(new DefaultCallBack<ProductPushResponse>() {
            @Override
            protected void onSuccess(ProductPushResponse response) {
                // A null or empty list leaves that RecyclerView with no layout manager and no
                // adapter, so it shows nothing. The warning adapter receives the whole response,
                // while the decision adapter receives only its own list.
                if (response.getWarningForecastList() != null &&response.getWarningForecastList().size() > 0) {
                    rv_warn.setLayoutManager(new LinearLayoutManager(MessageCenterNewActivity.this));
                    PushWarnAdapter pushWarnAdapter = new PushWarnAdapter(MessageCenterNewActivity.this, response);
                    rv_warn.setAdapter(pushWarnAdapter);
            
                }
                // The decision list is checked separately, so either list can be shown on its own.
                if (response.getForecastProductEntityList()!=null&&response.getForecastProductEntityList().size() > 0) {
                    rv_decision.setLayoutManager(new LinearLayoutManager(MessageCenterNewActivity.this));
                    PushDecisionAdapter pushDecisionAdapter = new PushDecisionAdapter(MessageCenterNewActivity.this, response.getForecastProductEntityList());
                    rv_decision.setAdapter(pushDecisionAdapter);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // Both lists are looked up before the toolbar is changed; the request callback needs them
        // to be set.
        rv_warn = (RecyclerView) findViewById(R.id.message_new_rv_warn);
        rv_decision = (RecyclerView) findViewById(R.id.message_new_rv_decision);
        // 本地消息: the pushes stored on this device
        TextView tvLocal = toolbar.findViewById(R.id.tv_right);
        tvLocal.setText(R.string.message_local);
        tvLocal.setVisibility(View.VISIBLE);
        tvLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paged list of pushes saved on this device, which MessageCenterActivity
                // reads from LitePal.
                startActivity(new Intent(MessageCenterNewActivity.this, MessageCenterActivity.class));
            }
        });

    }



}
