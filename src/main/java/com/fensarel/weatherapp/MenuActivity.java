/*
 * Menu screen with two entries. Each entry opens PdfTxtSpinnerDecisionActivity with its own "name"
 * and "title" extras, and both use the same "catagory".
 */
package com.fensarel.weatherapp;

import android.content.Intent;
import android.view.View;

import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.doc.PdfTxtSpinnerDecisionActivity;

public class MenuActivity extends BaseToolBarActivity {


    public MenuActivity() {
        super(R.layout.activity_menu, R.string.local_forecast);
    }

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.ll_short_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read back by key, so these keys, including the spelling "catagory",
                // must match the ones the target activity reads.
                Intent intent = new Intent(MenuActivity.this, PdfTxtSpinnerDecisionActivity.class);
                intent.putExtra("name", "短期预报");
                intent.putExtra("title", "公众预报");
                intent.putExtra("catagory", "本地预报");
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_local_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and catagory as the other entry; only name and title differ.
                Intent intent = new Intent(MenuActivity.this, PdfTxtSpinnerDecisionActivity.class);
                intent.putExtra("name", "农业气象");
                intent.putExtra("title", "农气预报产品");
                intent.putExtra("catagory", "本地预报");
                startActivity(intent);
            }
        });


    }
}
