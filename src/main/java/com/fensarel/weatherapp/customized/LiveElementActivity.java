/*
 * Hosts four station views (search, rank, map and live) in one container and switches between them
 * with a radio group, hiding all but one. initData adds the four fragments, or reuses those the
 * fragment manager restored. setListener then checks the first button, which runs the switch
 * through the group's listener. replaceFragment depends on fm and the four fragment fields that
 * initData sets.
 */
package com.fensarel.weatherapp.customized;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.customized.autostation.MapFragment;
import com.fensarel.weatherapp.customized.weathervideo.LiveFragment;

public class LiveElementActivity extends BaseToolBarActivity {

    private RadioGroup rg;
    private FragmentManager fm;
    private StationSearchFragment stationSearchFragment;
    private MapFragment mapFragment;
    private RankFragment rankFragment;
    private LiveFragment liveFragment;

    public LiveElementActivity() {
        super(R.layout.activity_live_element, R.string.live_element_title);
    }

    @Override
    protected void initView() {
        super.initView();
        rg = (RadioGroup) $(R.id.activity_live_element_rg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The listener is attached before the first button is checked at the end of this method.
        // That check then runs replaceFragment(0), provided the button was not already checked.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {           // 动态地添加Fragment，点击切换
                // The index is the checked button's position among the group's children. A cleared
                // selection has checkedId -1, finds no child and gives index -1, which reaches the
                // default branch and returns without committing.
                int index = group.indexOfChild(group.findViewById(checkedId));
                Log.e("test", "" + index);
                replaceFragment(index);


            }
        });

        ((RadioButton)(rg.getChildAt(0))).setChecked(true);

    }

    private void replaceFragment(int index) {
        FragmentTransaction ft = fm.beginTransaction();

        // Index 1 shows the rank fragment and index 2 the map fragment, so the order of the
        // buttons in the group decides which tab each one opens.
        switch (index){
            case 0:
                ft.show(stationSearchFragment);
                ft.hide(mapFragment);
                ft.hide(rankFragment);
                ft.hide(liveFragment);

                break;
            case 1:
                ft.hide(stationSearchFragment);
                ft.hide(mapFragment);
                ft.show(rankFragment);
                ft.hide(liveFragment);
                break;
            case 2:
                ft.hide(stationSearchFragment);
                ft.show(mapFragment);
                ft.hide(rankFragment);
                ft.hide(liveFragment);
                break;
            case 3:
                ft.hide(stationSearchFragment);
                ft.hide(mapFragment);
                ft.hide(rankFragment);
                ft.show(liveFragment);
                break;
            default:
                return;
        }
        // Every branch that reaches this commit hides three fragments and shows one, so exactly
        // one tab is visible after each switch.
        ft.commit();
    }

    @Override
    protected void initData() {
        super.initData();

        // All four fragments are added in one transaction (or reused if restored by the fragment
        // manager), with only the search fragment left visible.
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        stationSearchFragment = (StationSearchFragment) fm.findFragmentByTag("tab_search");
        mapFragment = (MapFragment) fm.findFragmentByTag("tab_map");
        rankFragment = (RankFragment) fm.findFragmentByTag("tab_rank");
        liveFragment = (LiveFragment) fm.findFragmentByTag("tab_live");

        // If any tag is missing, the surviving fragments are removed and all four are recreated.
        // The container therefore never holds a mix of old and new instances or two fragments
        // under one tag.
        if (stationSearchFragment == null || mapFragment == null || rankFragment == null || liveFragment == null) {
            if (stationSearchFragment != null) ft.remove(stationSearchFragment);
            if (mapFragment != null) ft.remove(mapFragment);
            if (rankFragment != null) ft.remove(rankFragment);
            if (liveFragment != null) ft.remove(liveFragment);
            stationSearchFragment = new StationSearchFragment();
            mapFragment = new MapFragment();
            rankFragment = new RankFragment();
            liveFragment = new LiveFragment();

            ft.add(R.id.fl_container,stationSearchFragment,"tab_search");
            ft.add(R.id.fl_container,mapFragment,"tab_map");
            ft.add(R.id.fl_container,rankFragment,"tab_rank");
            ft.add(R.id.fl_container,liveFragment,"tab_live");
        }

        // The show and hide steps run in both cases, so a restored activity also starts on the
        // search tab.
        ft.show(stationSearchFragment);
        ft.hide(mapFragment);
        ft.hide(rankFragment);
        ft.hide(liveFragment);
        ft.commit();
    }


}
