package com.fensarel.weatherapp.indexpager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide pages shown once, after the policy is agreed on first start: the two guide fragments in a
 * pager. The enter button on the last page records that the first open is over (first_open_in =
 * false in SP "welcomePage", which WelcomeActivity reads) and starts the main screen.
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    private ViewPager vpGuide;
    private Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        vpGuide = findViewById(R.id.vp_guide);
        btnEnter = findViewById(R.id.btn_enter);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WelcomeFragment());
        fragments.add(new WelcomeSatalliteFragment());
        vpGuide.setAdapter(new GuideViewPagerAdapter(getSupportFragmentManager(), fragments));
        final int lastPage = fragments.size() - 1;
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnEnter.setVisibility(position == lastPage ? View.VISIBLE : View.GONE);
            }
        });
        btnEnter.setVisibility(lastPage == 0 ? View.VISIBLE : View.GONE);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtil.putBoolean(WelcomeGuideActivity.this, SharePreferenceUtil.FIRST_OPEN, false);
                startActivity(new Intent(WelcomeGuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
