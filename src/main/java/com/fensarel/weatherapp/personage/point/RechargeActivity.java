/*
 * Lets the customer pick a recharge amount and a payment method, then sends the recharge and hands
 * the result back to the caller. Four preset buttons set the amount to 10, 20, 50 or 100, and the
 * "other" button opens a bottom dialog that trims typed amounts above 200 and then shows the
 * chosen number on that button. updateRechargeAmt is where the amount, the button highlight and
 * the confirm button's state are changed. Confirm sends the current amount to the point service
 * under a loading prompt; on success the returned value goes back in the "amt" extra with
 * RESULT_OK and the activity finishes.
 */
package com.fensarel.weatherapp.personage.point;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.Services;

import me.leefeng.promptlibrary.PromptDialog;

// 用户充值界面
public class RechargeActivity extends BaseToolBarActivity {

    private ListView lvPay;
    private Button btnAmtOther, btnYes;
    private PromptDialog promptDialog;
    /**
     * Amount sent on confirm; it stays 0 until a preset or the dialog sets it.
     */
    private int rechargeAmt;
    /**
     * Amount button currently highlighted, so choosing another can clear it and only one stays
     * selected.
     */
    private View lastSelectedAmtView;

    public RechargeActivity() {
        super(R.layout.activity_recharge, R.string.title_recharge);
    }

    @Override
    protected void initView() {
        super.initView();
        promptDialog = new PromptDialog(this);
        btnAmtOther = (Button) $(R.id.recharge_amt_other);
        btnYes = (Button) $(R.id.btn_yes);
        lvPay = (ListView) $(R.id.lv_pay);
        // Single choice mode keeps one payment method checked; the first entry is checked below as
        // the default.
        lvPay.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final PayBean[] pays = {
                new PayBean(R.drawable.ic_pay_wechat, "微信支付"),
                new PayBean(R.drawable.ic_alipay, "支付宝支付"),
        };

        ArrayAdapter<PayBean> payAdaptor = new ArrayAdapter<PayBean>(this, R.layout.item_pay, pays) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A PayChoiceView is built for the item only when the list offers no view to
                // reuse.
                if (convertView == null) {
                    convertView = new PayChoiceView(RechargeActivity.this, getItem(position));
                }
                return convertView;
            }
        };
        lvPay.setAdapter(payAdaptor);
        lvPay.setItemChecked(0, true);
    }

    @Override
    protected void setListener() {
        super.setListener();

        $(R.id.recharge_amt1).setOnClickListener(this);
        $(R.id.recharge_amt2).setOnClickListener(this);
        $(R.id.recharge_amt3).setOnClickListener(this);
        $(R.id.recharge_amt4).setOnClickListener(this);
        $(R.id.recharge_amt_other).setOnClickListener(this);
        // The activity handles all these clicks in onClick, which runs the base class handler
        // first.
        btnYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_yes: {
                // 开始充值
                promptDialog.showLoading("充值中...");
                Services.getPointService()
                        .recharge(CustomerCache.read().getId(), rechargeAmt)
                        .enqueue(
                                new DefaultRestResultCallBack<Double>(this) {
                                    @Override
                                    protected void onComplete() {
                                        promptDialog.dismiss();
                                    }

                                    @Override
                                    protected void onResultSuccess(Double aDouble) {
                                        Intent intent = new Intent();
                                        // The Double returned by the service is passed back to the
                                        // caller under "amt".
                                        intent.putExtra("amt", aDouble);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
            }
            break;
            case R.id.recharge_amt1:
                updateRechargeAmt(v, 10);
                break;
            case R.id.recharge_amt2:
                updateRechargeAmt(v, 20);
                break;
            case R.id.recharge_amt3:
                updateRechargeAmt(v, 50);
                break;
            case R.id.recharge_amt4:
                updateRechargeAmt(v, 100);
                break;
            case R.id.recharge_amt_other:
                showOtherAmtDialog();
                break;
            default:
                break;
        }
    }

    // 选择其他充值金额；仅支持200以内任意数字输入
    void showOtherAmtDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_input_amt, null);
        final Button yesBtn = layout.findViewById(R.id.btn_yes);
        final EditText edAmt = layout.findViewById(R.id.recharge_amt);
        edAmt.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String amtStr = s.toString();
                        // A lone "0" is erased and confirm disabled, so an amount typed digit by
                        // digit can't start with zero.
                        if ("0".equals(amtStr)) {
                            s.clear();
                            yesBtn.setEnabled(false);
                            return;
                        }
                        if (amtStr.length() > 0) {
                            // Only whole numbers are parsed here.
                            int amt = Integer.parseInt(amtStr);
                            if (amt > 200) {
                                // Cuts the text back to two or three characters; editing the
                                // Editable makes this watcher run again on the shorter text.
                                // Example: typing "2000" gives length 4, so it is cut to "200";
                                // "201" has length 3, so it is cut to "20"; a pasted "99999"
                                // becomes "999", then on the next pass "99".
                                int start = amtStr.length() > 3 ? 3 : 2;
                                s.delete(start, amtStr.length());
                            }
                            // Confirm is enabled for any non-empty amount left after trimming.
                            yesBtn.setEnabled(true);
                        } else {
                            yesBtn.setEnabled(false);
                        }
                    }
                });

        View.OnClickListener listener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                String amtStr = edAmt.getText().toString();
                                // The typed text becomes the button's label and the parsed number
                                // becomes rechargeAmt, which also highlights that button.
                                btnAmtOther.setText(amtStr);
                                updateRechargeAmt(
                                        btnAmtOther, Integer.parseInt(edAmt.getText().toString()));
                                break;
                            case R.id.dialog_cancel:
                                break;
                            default:
                                // Clicks from any other view return without closing the dialog;
                                // only confirm and cancel reach dismiss.
                                return;
                        }
                        dialog.dismiss();
                    }
                };
        layout.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
        yesBtn.setOnClickListener(listener);
        dialog.setView(layout);
        // 显示在屏幕底部
        Window window = dialog.getWindow();
        // Places the dialog at the bottom of the screen with a rising animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Bottom_Rising);
        dialog.show();
    }

    void updateRechargeAmt(View view, int amt) {
        // Clears the previous highlight before marking the new button, keeping one selected
        // amount.
        if (lastSelectedAmtView != null) lastSelectedAmtView.setSelected(false);
        rechargeAmt = amt;
        // Confirm is enabled once any amount has been set.
        btnYes.setEnabled(true);
        view.setSelected(true);
        lastSelectedAmtView = view;
    }
}
