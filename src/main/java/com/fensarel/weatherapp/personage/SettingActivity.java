/*
 * Builds the settings screen. initView finds the switches, the version button and the update
 * badge, sets the push switch from saved AppSettings, and shows the badge when UpdateUtil reports
 * an update. setListener then makes this activity the listener for the four switches and the
 * version button. Toggling the push switch saves the value and shows a toast, and pressing the
 * version button starts update checks.
 */
package com.fensarel.weatherapp.personage;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.cache.AppSettings;
import com.fensarel.weatherapp.personage.update.UpdateUtil;
import com.fensarel.weatherapp.util.ACache;
import com.tencent.bugly.beta.Beta;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 设置界面
 *
 */

public class SettingActivity extends BaseToolBarActivity implements CompoundButton.OnCheckedChangeListener{
    private ACache mACache;
    private static final String TAG = "SettingActivity";
    private Switch warningSwith;
    private Switch shortRainSwitch;
    private Switch globalMsgSwitch;
    private Switch weatherMsgSwitch;
    private TextView versionUploadBtn;
    private View badge;

    private PromptDialog promptDialog;

    public SettingActivity() {
        super(R.layout.person_setting_layout, R.string.settings);
    }

    @Override
    protected void initView(){

        super.initView();
        mACache = ACache.get(this);

        promptDialog = new PromptDialog(this);

        globalMsgSwitch = (Switch) $(R.id.all_message_swi);
        // This class attaches its listener only in setListener, so restoring the saved state here
        // does not by itself call onCheckedChanged.
        globalMsgSwitch.setChecked(AppSettings.getInstance().isPushSwitchOn());

        weatherMsgSwitch = (Switch) $(R.id.moi_nig_wea_swi);
        warningSwith = (Switch) $(R.id.warning_swi);
        shortRainSwitch = (Switch) $(R.id.rain_swi);
        versionUploadBtn = (TextView) $(R.id.version_upload_btn);
        badge = $(R.id.badge);
        setBadgeVisibility(UpdateUtil.hasUpdate(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {
            case R.id.all_message_swi:
                // Only the push switch's id is handled; the value is saved first, then the toast
                // text is chosen from two escaped strings by the new state.
                AppSettings.getInstance().setPushSwitchOn(b);
                Toast.makeText(this, b ? "\u65b0\u6d88\u606f\u63d0\u9192\u6253\u5f00" : "\u65b0\u6d88\u606f\u63d0\u9192\u5173\u95ed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_upload_btn:

                // Both the Bugly upgrade check and the app's own UpdateUtil check run on each
                // press.
                Beta.checkUpgrade(true, false);
                UpdateUtil.checkUpdate(this, false);

                break;

        }

    }

    public void setBadgeVisibility(boolean visibility) {
        // INVISIBLE keeps the badge's space in the layout while hidden.
        badge.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();

        //设置监听事件
        globalMsgSwitch.setOnCheckedChangeListener(this);
        // Uses views found in initView, so this must run after it or these calls hit null fields.
        weatherMsgSwitch.setOnCheckedChangeListener(this);
        warningSwith.setOnCheckedChangeListener(this);
        shortRainSwitch.setOnCheckedChangeListener(this);
        versionUploadBtn.setOnClickListener(this);
    }
}
