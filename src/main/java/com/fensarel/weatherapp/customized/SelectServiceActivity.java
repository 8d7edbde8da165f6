/*
 * Shows one product's name, price, description and image, and lets a logged-in user subscribe to
 * it. initParms loads the product from ProductCache by the intent's id. initView and initData read
 * showSubscribe, model and price, which initParms sets, so they rely on it running first. Tapping
 * buy opens login, a duration dialog or a toast, based on login and product state. Confirming
 * sends the request with the chosen days and total, and success broadcasts an event, opens the
 * product and closes this screen.
 */
package com.fensarel.weatherapp.customized;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.ProductCache;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.login.LoginActivity;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：选择服务产品
 */
public class SelectServiceActivity extends BaseToolBarActivity {

    /**
     * Intent extra; passing false hides subscribe_layout, and when it is absent the layout is
     * shown.
     */
    public final static String EXTRA_SHOW_SUBSCRIBE = "show_subscribe";

    private TextView nameTv;
    private TextView moneyTv;
    private TextView introduceTv;

    private ImageView mapIv;

    private Button buyBtn;

    private CustomerProductModel model;

    /**
     * Unit price from the model; the total is this multiplied by subscribeDays.
     */
    private double price;
    private double totalPrice;
    //订阅时长
    private int subscribeDays = 1;
    private boolean showSubscribe = true;
    private PromptDialog promptDialog;

    public SelectServiceActivity() {
        super(R.layout.selectservice_layout, R.string.title_activity_subscribe);
    }


    @Override
    protected void initView() {
        super.initView();
        // Shared with subscribe(), which shows its loading prompt and dismisses it when the
        // request completes.
        promptDialog = new PromptDialog(this);
        Builder config = promptDialog.getDefaultBuilder();
        config.touchAble(true);
        config.round(3.0f);
        nameTv = findViewById(R.id.tv_name);
        moneyTv = findViewById(R.id.tv_price);
        introduceTv = findViewById(R.id.tv_introduce);
        mapIv = findViewById(R.id.map_iv);
        buyBtn = findViewById(R.id.buy_btn);
        findViewById(R.id.subscribe_layout).setVisibility(showSubscribe ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(model.getName());
        nameTv.setText(model.getName());
        moneyTv.setText(String.valueOf(price));
        mapIv.setImageResource(getPCImage(model.getId()));
        introduceTv.setText(model.getDescribe());
        buyBtn.setText("订阅");
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // The product id arrives under the "custom_name" key, defaulting to 0.
        model = ProductCache.get(intent.getIntExtra("custom_name", 0));
        // Both start at the model price, so confirming without picking a duration sends
        // subscribeDays 1 and the unit price.
        price = totalPrice = model.getPrice();
        showSubscribe = intent.getBooleanExtra(EXTRA_SHOW_SUBSCRIBE, true);
    }


    /**
     * Maps a product id to its description image: 5, 8, 13, 14 and 15 have their own images (for
     * example 8 gives des_radar) and any other id gets des_ele.
     */
    private int getPCImage(int pname) {
        switch (pname) {
            case 5:
                return R.mipmap.des_geowarn;
            case 8:
                return R.mipmap.des_radar;
            case 13:
                return R.mipmap.des_scenery;
            case 14:
                return R.mipmap.des_sate;
            case 15:
                return R.mipmap.des_live;
            default:
                return R.mipmap.des_ele;

        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        // The price text only shows a toast; the activity itself is the click listener for both
        // views.
        moneyTv.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_price:
                Toast.makeText(SelectServiceActivity.this, "选择金额", Toast.LENGTH_SHORT).show();
                break;
            case R.id.buy_btn:
                String text;
                // Login is checked first; the login screen opens on top without finishing this
                // one, so the user comes back here.
                if (!CustomerCache.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (model.getState() == 1) {
                    showSubConfirmDialog();
                } else {
                    text = model.getName() + "产品正在开发中";
                    Toast.makeText(SelectServiceActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 确认订阅弹出框
     */
    private void showSubConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View localView = getLayoutInflater().inflate(R.layout.subscribe_sure_dialog_layout, null);
        TextView produceTv = localView.findViewById(R.id.produce_tv);
        TextView priceTv = localView.findViewById(R.id.tv_price);
        TextView totalPriceTv = localView.findViewById(R.id.tv_total_price);
        RadioGroup rgSubscribeTime = localView.findViewById(R.id.rg_subscribe_time);
        TextView noBtn = localView.findViewById(R.id.no_btn);
        TextView yesBtn = localView.findViewById(R.id.yes_btn);

        // The month buttons set 30, 90 and 120 days, and any other id, such as -1 when the check
        // is cleared, sets 1. Example: price 2.5 with rb_time_month3 gives 90 days and a total of
        // 225.0.
        rgSubscribeTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                switch (viewId) {
                    case R.id.rb_time_month1:
                        subscribeDays = 30;
                        break;
                    case R.id.rb_time_month3:
                        subscribeDays = 90;
                        break;
                    case R.id.rb_time_month6:
                        subscribeDays = 120;
                        break;
                    default:
                        subscribeDays = 1;
                        break;
                }
                totalPrice = price * subscribeDays;
                totalPriceTv.setText(String.valueOf(totalPrice));
            }
        });
        // subscribeDays and totalPrice are activity fields, so they keep the last pick when the
        // dialog opens again, while the total text restarts at the model price.
        produceTv.setText(model.getName());
        priceTv.setText(String.valueOf(model.getPrice()));
        totalPriceTv.setText(String.valueOf(model.getPrice()));
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request runs asynchronously, so the dialog closes at once and the loading
                // prompt shows progress.
                subscribe();
                dialog.cancel();

            }
        });
        dialog.setView(localView, 20, 20, 20, 20);
        dialog.show();
        // The dialog is made as wide as the default display, centred, with its height wrapping its
        // content.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 订阅
     */
    private void subscribe() {
        promptDialog.showLoading("订阅提交中…");
        // Sends the product id, the logged-in customer's id from CustomerCache, the chosen days
        // and the computed total.
        Services.getProductService().subcribe(model.getId(),
                CustomerCache.read().getId(), subscribeDays, totalPrice).enqueue(new DefaultRestResultCallBack<String>(this) {
            @Override
            protected void onResultError(RestResult<String> result) {
                // Errors are left to the base callback's handling.
                super.onResultError(result);
            }

            @Override
            protected void onResultSuccess(String s) {
                // Notifies EventBus subscribers, opens the product page, then finishes so Back
                // does not return here.
                EventBus.getDefault().post(new MessageEvent(true));
                ProductUtil.openProductActivity(SelectServiceActivity.this, model);
                finish();
            }

            @Override
            protected void onComplete() {
                promptDialog.dismiss();
            }
        });
    }
}
