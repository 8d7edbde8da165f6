/*
 * Shows the customer's point balance and daily sign-in state and links to the point log, recharge
 * and lottery screens. initData asks the server for the sign-in status and fills in the balance
 * and the latest sign-in date. Clicks on the four registered views go through onClick: signing in
 * sends a request and updates the views on success. Recharge and lottery are started for a result,
 * and the "amt" value they return is written back into the balance text.
 */
package com.fensarel.weatherapp.personage.point;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.customer.SignIn;
import com.fensarel.weatherapp.bean.customer.UserId;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ToastUtil;

/**
 * 积分
 */
public class PointActivity extends BaseToolBarActivity {
    /**
     * Request code for the lottery screen; onActivityResult checks it to read the returned
     * balance.
     */
    public static final int REQ_LOTTERY = 1;//抽奖
    /**
     * Request code for the recharge screen, handled the same way as the lottery result.
     */
    public static final int REQ_RECHARGE = 1;//充值
    private TextView tvPointFlow;//积分流水
    private TextView tvAmt;//积分总数
    private ImageView ivLottery;//抽奖
    private RelativeLayout rlSignUp;//签到
    private TextView tvSignUp;//签到文字
    private TextView tvSignTime;//最近签到时间
    private RelativeLayout rlSignTime;

    public PointActivity() {
        super(R.layout.activity_point, R.string.title_point);
    }

    @Override
    protected void initData() {
        super.initData();
        Services.getPointService().isSignIn(CustomerCache.read().getId()).enqueue(new DefaultCallBack<SignIn>() {
            @Override
            protected void onSuccess(SignIn signIn) {
                // The balance and sign-in date are filled in from the response. An unsuccessful
                // response is read as "already signed in today": the sign-in row stops taking
                // clicks and shows that text.
                if (signIn != null) {
                    SignIn.ResultDataBean resultData = signIn.getResultData();
                    SignIn.ResultDataBean.CustomerBean customer = resultData.getCustomer();
                    if (resultData.getLatestSignIn() != null) {
                        String format = DateUtils.format(resultData.getLatestSignIn(), "yyyy - MM - dd");
                        tvSignTime.setText(format);
                    } else {
                        // With no earlier sign-in, the date row is made invisible rather than
                        // gone, so the layout keeps its space.
                        rlSignTime.setVisibility(View.INVISIBLE);
                    }
                    double points = customer.getPoints();
                    tvAmt.setText(points + "");
                    if (!signIn.isSuccess()) {
                        rlSignUp.setClickable(false);
                        tvSignUp.setText("今日已签到");
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setBackgroundColor(Color.parseColor("#288CE8"));
        tvPointFlow = (TextView) $(R.id.tv_point_flow);
        tvAmt = (TextView) $(R.id.tv_amt);
        ivLottery = (ImageView) $(R.id.iv_lottery);
        rlSignUp = (RelativeLayout) $(R.id.rl_sign_up);
        tvSignUp = (TextView) $(R.id.tv_sign_up);
        tvSignTime = (TextView) $(R.id.tv_sign_time);
        rlSignTime = (RelativeLayout) $(R.id.rl_sign_time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Either request code reads the "amt" extra, defaulting to 0 when it is absent, and
            // replaces the displayed balance.
            if (requestCode == REQ_LOTTERY || requestCode == REQ_RECHARGE) {
                tvAmt.setText(String.valueOf(data.getDoubleExtra("amt", 0)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_point_flow://积分流水
            {
                Intent intent = new Intent(this, PointFlowActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_sign_up://签到
            {
                // Only a successful response changes the screen: it disables the row, shows the
                // new balance and makes the date row visible again in case initData hid it.
                Services.getPointService().signIn(new UserId(CustomerCache.read().getId())).enqueue(new DefaultCallBack<SignIn>() {
                    @Override
                    protected void onSuccess(SignIn signIn) {
                        if (signIn != null) {
                            if (signIn.isSuccess()) {
                                ToastUtil.showToast("今日签到成功!");
                                tvSignUp.setText("今日已签到");
                                rlSignUp.setClickable(false);
                                double points = signIn.getResultData().getCustomer().getPoints();
                                tvAmt.setText(points + "");
                                rlSignTime.setVisibility(View.VISIBLE);
                                String format = DateUtils.format(signIn.getResultData().getLatestSignIn(), "yyyy - MM - dd");
                                tvSignTime.setText(format);
                            }
                        }
                    }
                });
            }
            break;
            case R.id.tv_recharge://充值
                // Started for a result, so a returned "amt" updates the balance in
                // onActivityResult.
                startActivityForResult(new Intent(this, RechargeActivity.class), REQ_RECHARGE);
                break;
            case R.id.iv_lottery://大转盘
            {
                Intent intent = new Intent(this, LotteryActivity.class);
                // LotteryActivity returns its latest balance on back, which onActivityResult shows
                // here.
                startActivityForResult(intent, REQ_LOTTERY);
            }
            break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All four clickable views share this activity as listener and are told apart by id in
        // onClick.
        tvPointFlow.setOnClickListener(this);
        rlSignUp.setOnClickListener(this);
        ivLottery.setOnClickListener(this);
        $(R.id.tv_recharge).setOnClickListener(this);
    }

}
