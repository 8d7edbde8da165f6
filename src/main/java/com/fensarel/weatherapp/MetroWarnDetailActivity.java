/*
 * Shows the details of one warning passed in under "metroData": an icon, a title line, the issuing
 * department, the issue time and a composed content text. The text for the title and the icon
 * depends on whether the warning's class already contains "信号".
 */
package com.fensarel.weatherapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.doc.news.BaseToolBarActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

public class MetroWarnDetailActivity extends BaseToolBarActivity {

    private MetroWarnReponse metroData;

    public MetroWarnDetailActivity() {
        super(R.layout.activity_metro_warn_detail, R.string.title_activity_metro_warn_detail);
    }


    @Override
    protected void initParms(Intent params) {
        super.initParms(params);
        // This is null when the intent has no "metroData" extra; initData then leaves every view
        // as laid out.
        this.metroData = (MetroWarnReponse) params.getSerializableExtra("metroData");
    }

    @Override
    protected void initData() {
        super.initData();
        // The views are looked up and filled only when a warning was passed in.
        if (null != metroData) {
            String wContent = metroData.getContent();
            String wPdepart = metroData.getPdepart();
            String wWarnclass = metroData.getWarnclass();
            String wWarnType = metroData.getWarntype();
            String wPtime = metroData.getPtime();

            ImageView iv_warn = (ImageView) findViewById(R.id.iv_warn);
            TextView tv_pdPart = (TextView) findViewById(R.id.tv_pdPart);
            TextView tv_pTime = (TextView) findViewById(R.id.tv_pTime);
            TextView tv_content = (TextView) findViewById(R.id.tv_content);
            TextView tv_warn_type = (TextView)findViewById(R.id.tv_warn_type);
            // A class that already contains "信号" is shown as it is. Otherwise the title is built
            // as type + class + "预警".
            if (wWarnclass.contains("信号")) {
                tv_warn_type.setText(wWarnclass);
            } else {
                tv_warn_type.setText(wWarnType + wWarnclass + "预警");
            }
            String warningPic;
            // The same check picks the icon key: either the class as it is, or type + class +
            // "预警信号", as passed to WarningPicUtil.getWarningPic.
            if (wWarnclass.contains("信号")) {
                warningPic = wWarnclass;
            } else {
                warningPic = wWarnType + wWarnclass + "预警信号";
            }
            iv_warn.setImageResource(WarningPicUtil.getWarningPic(warningPic));
            tv_pdPart.setText(wPdepart + "发布");
            tv_pTime.setText(wPtime);
            // The content line always joins department, time, "发布", type, class and "预警信号：" before
            // the content text, whichever form the title used.
            String cString = wPdepart + wPtime + "发布" + metroData.getWarntype() + metroData.getWarnclass() + "预警信号：" + wContent;
            tv_content.setText(cString);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the blue toolbar before the base class builds the view, in the same order as
        // MapMetroWarnActivity.
        setToolbarBlue(true);
        super.initView(savedInstanceState);
    }
}
