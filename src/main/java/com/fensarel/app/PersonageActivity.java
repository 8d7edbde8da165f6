/*
 * Hosts the personal center fragment in a full-screen layout with a translucent status bar.
 * onCreate sets the layout and gives a spacer view the status bar's height so content starts below
 * the bar. It then makes the back button finish the activity and places a new PersonageFragment in
 * fl_container.
 */
package com.fensarel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.fragment.PersonageFragment;
import com.fensarel.weatherapp.util.Utils;

/**
 * 个人中心
 */

public class PersonageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage);
        Utils.setStatusBarTranslucent(this);
        View statusBarFix = findViewById(R.id.status_bar_fix);
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.getStatusBarHeight(this)));
        View backBtnView = findViewById(R.id.btn_back);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The fragment is created on every onCreate; replace removes whatever fragment the
        // container already holds, including one restored after recreation.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fl_container, new PersonageFragment());
        beginTransaction.commit();
    }
}
