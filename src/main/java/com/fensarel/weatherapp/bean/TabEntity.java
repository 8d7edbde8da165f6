/*
 * Supplies a tab title to the FlycoTabLayout library's CustomTabEntity and returns 0 for both the
 * selected and the unselected icon, whatever the title.
 */
package com.fensarel.weatherapp.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab实体类
 */
public class TabEntity implements CustomTabEntity {
    private String title;


    public TabEntity(String title) {

        this.title = title;

    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
