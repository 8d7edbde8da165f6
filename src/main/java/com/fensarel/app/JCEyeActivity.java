/*
 * Shows a full-screen photo screen under a translucent status bar, with a back button and a
 * shortcut to the user's own photos. onCreate sets the layout, sizes the status-bar spacer and
 * wires both buttons. It then calls initData, which puts a photo fragment into the layout's
 * container.
 */
package com.fensarel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.fragment.JCPhotoFragment;
import com.fensarel.weatherapp.personage.info.CustomerInfoActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.util.Utils;

public class JCEyeActivity extends AppCompatActivity {

    protected void initData() {
        // The replace targets fl_container, which exists only after setContentView, so initData
        // must run after it.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fl_container, new JCPhotoFragment());
        beginTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jceye);
        Utils.setStatusBarTranslucent(this);
        // The spacer gets match-parent width (-1) and the status bar's height, so the content
        // below starts under the translucent bar instead of behind it.
        findViewById(R.id.status_bar_fix).setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.getStatusBarHeight(this)));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_to_myphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user opens the customer info screen on tab 0; anyone else is sent to
                // the login screen instead.
                if (CustomerCache.isLogin()) {
                    Intent intent = new Intent(JCEyeActivity.this, CustomerInfoActivity.class);
                    intent.putExtra("tab", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(JCEyeActivity.this, LoginActivity.class));
                }
            }
        });
        initData();
    }

}
