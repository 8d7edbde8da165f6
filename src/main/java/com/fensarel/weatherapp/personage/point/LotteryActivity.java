/*
 * Runs the points-funded prize wheel: initView first fills a seven-slice wheel with gift icons and
 * the placeholder label "积 分 不 足", then initWheel asks the server whether the customer may draw.
 * If allowed, the wheel is rebuilt with the prize labels and a RotateListener is attached.
 * Pressing the wheel's button opens a confirm dialog, a confirmed draw is sent to the server, and
 * the wheel spins to the slot of the returned amount. When the spin ends, the result is shown. The
 * latest point balance is kept in amt and handed back to the calling screen when the user leaves.
 */
package com.fensarel.weatherapp.personage.point;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.customer.LotteryEntity;
import com.fensarel.weatherapp.bean.customer.LuckyEntity;
import com.fensarel.weatherapp.bean.customer.UserId;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘抽奖
 */
public class LotteryActivity extends BaseToolBarActivity {
    private WheelSurfView wheelSurfView;
    private TextView tvMyWinning;
    /**
     * Seven identical gift icons built in initView, one per entry of colors; initWheel reuses the
     * same list for its own config.
     */
    private List<Bitmap> mListBitmap;
    //默认的颜色
    Integer[] colors = new Integer[]{Color.parseColor("#fef9f7"),
            Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc")};
    //红包列表
    private List<LotteryEntity.ResultDataBean.BonusesBean> bonuses;
    //积分数量
    private double amt = 0;
    /**
     * Points one draw costs, taken from the init response; it appears both in the confirm dialog
     * and in the not-enough-points toast.
     */
    private int bonusIntegral;
    /**
     * One label per wheel slice; its length of 7 has to match setmTypeNum(7) and the seven entries
     * of colors.
     */
    String[] des = new String[7];

    public LotteryActivity() {
        super(R.layout.activity_lottery, R.string.lottery_title);
    }

    /**
     * Loads the lottery setup for the cached customer id, then either swaps in the real wheel with
     * its listener or, when the server says no draw is allowed, only shows a toast and keeps the
     * placeholder wheel.
     */
    private void initWheel() {
        Services.getPointService().initLottery(new UserId(CustomerCache.read().getId()))
                .enqueue(new DefaultCallBack<LotteryEntity>() {
                    @Override
                    protected void onSuccess(LotteryEntity lotteryEntity) {
                        if (lotteryEntity != null) {
                            LotteryEntity.ResultDataBean resultData = lotteryEntity.getResultData();
                            if (resultData != null) {
                                // amt and bonusIntegral are stored before the isLottery check, so
                                // the balance returned on exit and the cost in the toast are
                                // current even when no draw is allowed.
                                amt = resultData.getCustomerPoints();
                                bonusIntegral = resultData.getBonusIntegral();
                                //判断积分是否足够
                                if (resultData.isLottery()) {
                                    // Kept in the field because rotateEnd later reads the prize
                                    // amount from this list by slot position.
                                    bonuses = resultData.getBonuses();
                                    // Slot 0 takes bonus 0 and the other slots take the bonuses in
                                    // reverse, e.g. with 7 bonuses des[1] comes from index 6 and
                                    // des[6] from index 1.
                                    des[0] = bonuses.get(0).getMoney() + "元红包";
                                    for (int i = 1; i < bonuses.size(); i++) {
                                        des[i] = bonuses.get(bonuses.size() - i).getMoney() + "元红包";
                                    }
                                    //自定义添加空格,每隔一个添加一个空格
                                    for (int i = 0; i < des.length; i++) {
                                        // Puts a space after every character so the label is
                                        // spread around the slice, e.g. "ab" becomes "a b ",
                                        // trailing space included.
                                        des[i] = des[i].replaceAll("(.{1})", "$1 ");
                                    }
                                    // Replaces the placeholder config set in initView with the
                                    // same colors, icons, slice count and text color but the prize
                                    // labels.
                                    WheelSurfView.Builder config = new WheelSurfView.Builder();
                                    config.setmColors(colors);
                                    config.setmDeses(des);
                                    config.setmIcons(mListBitmap);
                                    config.setmType(1);
                                    config.setmTypeNum(7);
                                    config.setmTextColor(Color.RED);
                                    config.build();
                                    wheelSurfView.setConfig(config);
                                    wheelSurfView.setRotateListener(new RotateListener() {
                                        @Override
                                        public void rotating(ValueAnimator valueAnimator) {
                                        }

                                        @Override
                                        public void rotateBefore(final ImageView goImg) {
                                            //点击转动前弹出确认框,确认后请求抽奖结果
                                            final AlertDialog.Builder dialog = new AlertDialog.Builder(LotteryActivity.this);
                                            dialog.setTitle("温馨提示");
                                            dialog.setMessage("确定要花费" + bonusIntegral + "积分抽奖？");
                                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Each confirmed tap sends one draw request for the
                                                    // cached customer id; the response decides both the
                                                    // new balance and the slot to stop on.
                                                    Services.getPointService().lottery(new UserId(CustomerCache.read().getId()))
                                                            .enqueue(new DefaultCallBack<LuckyEntity>() {
                                                                @Override
                                                                protected void onSuccess(LuckyEntity luckyEntity) {
                                                                    if (luckyEntity != null) {
                                                                        LuckyEntity.ResultDataBean resultData = luckyEntity.getResultData();
                                                                        // This local list from the draw response shadows the
                                                                        // field; the matching index is searched here, while
                                                                        // rotateEnd reads the field from the init response.
                                                                        List<LuckyEntity.ResultDataBean.BonusesBean> bonuses = resultData.getBonuses();
                                                                        // The balance after the draw replaces amt, so
                                                                        // leaving the screen reports the points left after
                                                                        // paying for the draw.
                                                                        amt = resultData.getCustomerPoints();
                                                                        // The winning slot is the first bonus whose money
                                                                        // equals lucky, so duplicate amounts resolve to the
                                                                        // lowest index. If nothing matches, startRotate(...) is never
                                                                        // called. The value passed is 1-based (i + 1), and
                                                                        // rotateEnd undoes this with position - 1.
                                                                        double lucky = resultData.getLucky();
                                                                        for (int i = 0; i < bonuses.size(); i++) {
                                                                            if (lucky == bonuses.get(i).getMoney()) {
                                                                                wheelSurfView.startRotate(i + 1);
                                                                                break;
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            });
                                                }
                                            });
                                            // Cancelling only closes the dialog; no request is
                                            // sent and the wheel does not move.
                                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                            dialog.show();
                                        }

                                        // Called with the 1-based slot the wheel stopped on; the
                                        // amount at position - 1 in the init bonus list picks
                                        // between the no-prize and the prize message.
                                        @Override
                                        public void rotateEnd(final int position, String des) {
                                            //转动结束后显示抽奖结果
                                            double money = bonuses.get(position - 1).getMoney();
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(LotteryActivity.this);
                                            // An amount of exactly 0 is treated as no prize and
                                            // gets the thank-you message.
                                            if (money == 0) {
                                                dialog.setTitle("很遗憾!");
                                                dialog.setMessage("谢谢参与!");
                                            } else {
                                                dialog.setTitle("恭喜!");
                                                dialog.setMessage("抽中" + money + "元红包!");
                                            }
                                            dialog.setPositiveButton("关闭", null);
                                            dialog.show();
                                        }
                                    });
                                } else {
                                    // Shown when isLottery is false; the wheel keeps the
                                    // placeholder labels and no RotateListener is attached here.
                                    ToastUtil.showToast("当前积分不足" + bonusIntegral + "积分,无法参加抽奖!");
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Sets up the toolbar and a placeholder wheel, then starts initWheel so the view already has a
     * config while the request is pending.
     */
    @Override
    protected void initView() {
        super.initView();
        toolbar.setBackgroundColor(Color.parseColor("#FB685E"));
        // The toolbar's right-hand text is made visible to serve as the entry to the winnings
        // screen.
        tvMyWinning = toolbar.findViewById(R.id.tv_right);
        tvMyWinning.setVisibility(View.VISIBLE);
        wheelSurfView = (WheelSurfView) findViewById(R.id.wheelSurfView);
        mListBitmap = new ArrayList<>();
        //添加默认的BitMap
        for (int i = 0; i < colors.length; i++) {
            // One decoded icon per color gives the seven icons the seven slices need.
            mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.liwu));
        }

        for (int i = 0; i < des.length; i++) {
            // Placeholder shown until initWheel loads the prizes, and left as is when drawing is
            // not allowed.
            des[i] = "积 分 不 足";
        }
        // The list is replaced by the result of WheelSurfView.rotateBitmaps, and that result is
        // what both configs use.
        mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap);
        WheelSurfView.Builder config = new WheelSurfView.Builder();
        config.setmColors(colors);
        config.setmDeses(des);
        config.setmIcons(mListBitmap);
        config.setmHuanImgRes(R.mipmap.yuanhuan);
        config.setmType(1);
        config.setmTypeNum(7);
        config.setmTextColor(Color.RED);
        config.build();
        wheelSurfView.setConfig(config);

        initWheel();
    }

    /**
     * Returns the latest balance in the "amt" extra with RESULT_OK, so the points screen can
     * refresh without a new request.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("amt", amt);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The toolbar back button reports the balance the same way as the system back key before
        // finishing.
        toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("amt", amt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Opens the winnings screen; nothing is expected back from it.
        tvMyWinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LotteryActivity.this, MyWinningActivity.class);
                startActivity(intent);
            }
        });
    }


}
