/*
 * Menu screen with two entries. Each opens PdfTxtSpinnerDecisionActivity with its own "name" and
 * "title" extras under one shared "catagory"; here each entry's name and title are the same
 * string.
 */
package com.fensarel.weatherapp;

import android.content.Intent;
import android.view.View;

import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.doc.PdfTxtSpinnerDecisionActivity;

public class MenusActivity extends BaseToolBarActivity {

    public MenusActivity() {
        super(R.layout.activity_menus, R.string.local_forecast);
    }

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.ll_short_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read back by key, so the keys here, including "catagory", must match
                // exactly what the target activity reads.
                Intent intent = new Intent(MenusActivity.this, PdfTxtSpinnerDecisionActivity.class);
                intent.putExtra("name", "重大气象信息专报");
                intent.putExtra("title", "重大气象信息专报");
                intent.putExtra("catagory", "本地决策服务产品");
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_local_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and title differ from the first entry; the target and the catagory
                // stay the same.
                Intent intent = new Intent(MenusActivity.this, PdfTxtSpinnerDecisionActivity.class);
                intent.putExtra("name", "专题气象服务");
                intent.putExtra("title", "专题气象服务");
                intent.putExtra("catagory", "本地决策服务产品");
                startActivity(intent);
            }
        });


    }
}
