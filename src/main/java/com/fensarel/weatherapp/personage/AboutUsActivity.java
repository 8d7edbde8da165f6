/*
 * Shows an about screen with a version label and a map approval-number label; one button opens a
 * web address in the browser and another pops up a dialog holding a QR code layout. onCreate sets
 * the layout first, then initView looks up views and wires clicks. Only after that is the map
 * view's own onCreate called, because mMapView is assigned inside initView, and onDestroy passes
 * the destroy on to the map view. The activity itself is the click listener for all three
 * clickable views.
 */
package com.fensarel.weatherapp.personage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.personage.update.UpdateUtil;
import com.fensarel.weatherapp.util.Utils;

/**
 * 关于我们
 *
 */

public class AboutUsActivity extends Activity implements View.OnClickListener{

    private ImageView back_iv;
    private TextView weibo_btn;
    private TextView weixin_btn;
    /**
     * Map view whose map supplies the approval number shown in tv_gd; its lifecycle calls are
     * forwarded from onCreate and onDestroy.
     */
    private MapView mMapView;

    private void initView(){
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.map);
        AMap map = mMapView.getMap();
        String approvalNumber = map.getMapContentApprovalNumber();
        TextView tvGd = (TextView) findViewById(R.id.tv_gd);
        // Joins fixed escaped text around the approval number read from the map.
        tvGd.setText("\u9ad8\u5fb7\u5728\u7ebf\u5730\u56fe\uff08\u5ba1\u56fe\u53f7\uff1a" + approvalNumber + "\uff09");
        weibo_btn = (TextView) findViewById(R.id.weibo_btn);
        weibo_btn.setOnClickListener(this);

        weixin_btn = (TextView) findViewById(R.id.weixin_btn);
        weixin_btn.setOnClickListener(this);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(UpdateUtil.getVersionText(this));
    }

    //弹出微信二维码对话框
    private void showDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.wechat_qrcode_layout, null);
        ImageView qr = (ImageView) layout.findViewById(R.id.qr_code);
        // Insets the inflated layout by 20 pixels on each side inside the dialog.
        dialog.setView(layout, 20, 20, 20, 20);
        // The window attributes below are set only after the dialog is shown.
        dialog.show();

        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();

        int width = d.getWidth();
        int height = d.getHeight();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // Stretches the dialog to the full display width; -2 is WRAP_CONTENT, so the height
        // follows the layout.
        params.width = width;
        params.height = -2;
        params.alpha = 9f;
        window.setAttributes(params);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_iv:
                finish();
                break;
            case R.id.weibo_btn:
                Uri weiboUrl = Uri.parse("https://m.weibo.cn/u/0000000000");
                Intent weiboIntent = new Intent(Intent.ACTION_VIEW, weiboUrl);
                startActivity(weiboIntent);
                break;
            case R.id.weixin_btn:
                showDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        Utils.setStatusBarTranslucent(this);
        initView();
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
