/*
 * Shows the customer's lottery winnings. One withdraw request, sent from initView, returns the
 * total prize money, the nickname and avatar, and the list of bonus records. The records are
 * turned into lines of date plus amount and laid out in one or two text columns depending on how
 * many there are. The withdraw button only shows a toast.
 */
package com.fensarel.weatherapp.personage.point;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.customer.UserId;
import com.fensarel.weatherapp.bean.customer.WithdrawEntity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ImageUtil;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的中奖
 */
public class MyWinningActivity extends BaseToolBarActivity {

    private TextView tvMoney;
    private ImageView ivWithdraw;
    private ImageView ivAvanda;
    private TextView tvNickname;
    private ViewFlipper viewFlipper;
    private TextView tvWinning1;
    private TextView tvWinning2;

    public MyWinningActivity() {
        super(R.layout.activity_my_winning, R.string.winning_title);
    }

    /**
     * Looks up the views and then sends the request; the callback writes into these views, so they
     * are found before the request goes out.
     */
    @Override
    protected void initView() {
        super.initView();
        toolbar.setBackgroundColor(Color.parseColor("#FC695F"));
        tvMoney = findViewById(R.id.tv_money);
        ivWithdraw = findViewById(R.id.iv_withdraw);
        ivAvanda = findViewById(R.id.iv_avanda);
        tvNickname = findViewById(R.id.tv_nickname);
        viewFlipper = findViewById(R.id.view_flipper);
        tvWinning1 = findViewById(R.id.tv_winning_1);
        tvWinning2 = findViewById(R.id.tv_winning_2);
        Services.getPointService().withdraw(new UserId(CustomerCache.read().getId()))
                .enqueue(new DefaultCallBack<WithdrawEntity>() {
                    @Override
                    protected void onSuccess(WithdrawEntity withdrawEntity) {
                        if (withdrawEntity != null) {
                            // When the response is present but not successful, nothing is updated
                            // and no message is shown; the toast further down only covers a null
                            // response.
                            if (withdrawEntity.isSuccess()) {
                                WithdrawEntity.ResultDataBean resultData = withdrawEntity.getResultData();
                                double sumBonus = resultData.getSumBonus();
                                // The total is shown with one decimal, e.g. 12.34 becomes "12.3".
                                tvMoney.setText(String.format("%1$.1f", sumBonus));
                                WithdrawEntity.ResultDataBean.CustomerBean customer = resultData.getCustomer();
                                String nickname = customer.getNickname();
                                tvNickname.setText(nickname);
                                // The avatar view is only set when the server sends a non-empty
                                // avatar value, otherwise the layout's image stays.
                                if (!TextUtils.isEmpty(customer.getAvatar())) {
                                    ivAvanda.setImageBitmap(ImageUtil.getAvatarBitmap(customer.getAvatar()));
                                }
                                List<WithdrawEntity.ResultDataBean.BonusRecordsBean> bonusRecords = resultData.getBonusRecords();
                                // More than five records are split into two columns: the first
                                // gets size / 2 lines and the second the rest, e.g. 7 records give
                                // 3 lines in the first and 4 in the second.
                                if (bonusRecords != null && bonusRecords.size() > 5) {
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < bonusRecords.size(); i++) {
                                        WithdrawEntity.ResultDataBean.BonusRecordsBean bonusRecordsBean = bonusRecords.get(i);
                                        // Each line reads as a formatted date, "抽中", then the
                                        // amount with "元".
                                        String month = DateUtils.format(bonusRecordsBean.getBonusTime(), "yyyy年MM月dd日");
                                        String bonus = bonusRecordsBean.getBonus() + "元";
                                        list.add(month + "抽中" + bonus);
                                    }
                                    StringBuilder sb1 = new StringBuilder();
                                    for (int i = 0; i < list.size() / 2; i++) {
                                        // Every line but the last of the column ends with a
                                        // newline, so the text has no trailing blank line.
                                        sb1.append(i == (list.size() / 2) - 1 ? list.get(i) : list.get(i) + "\n");
                                    }
                                    StringBuilder sb2 = new StringBuilder();
                                    for (int i = list.size() / 2; i < list.size(); i++) {
                                        sb2.append(i == list.size() - 1 ? list.get(i) : list.get(i) + "\n");
                                    }
                                    tvWinning1.setText(sb1);
                                    tvWinning2.setText(sb2);
                                } else if (bonusRecords != null && bonusRecords.size() <= 5 && bonusRecords.size() > 0) {
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < bonusRecords.size(); i++) {
                                        WithdrawEntity.ResultDataBean.BonusRecordsBean bonusRecordsBean = bonusRecords.get(i);
                                        String month = DateUtils.format(bonusRecordsBean.getBonusTime(), "yyyy年MM月dd日");
                                        String bonus = bonusRecordsBean.getBonus() + "元";
                                        list.add(month + "抽中" + bonus);
                                    }
                                    StringBuilder sb1 = new StringBuilder();
                                    for (int i = 0; i < list.size(); i++) {
                                        sb1.append(i == list.size() - 1 ? list.get(i) : list.get(i) + "\n");
                                    }
                                    tvWinning1.setText(sb1);
                                    tvWinning2.setVisibility(View.GONE);
                                } else if (bonusRecords == null || bonusRecords.size() == 0) {
                                    tvWinning1.setText("无抽奖记录!");
                                    tvWinning2.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.showToast("暂无数据!");
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Tapping withdraw only shows a toast; no request is made.
        ivWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("去提现!");
            }
        });
    }

}
