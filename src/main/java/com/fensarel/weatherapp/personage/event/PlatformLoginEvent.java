/*
 * Pairs a platform name with the jiguang share UserInfo given at construction; both are read
 * through getters and have no setters.
 */
package com.fensarel.weatherapp.personage.event;

import cn.jiguang.share.android.model.UserInfo;

/**
 * 第三方平台登录事件
 *
 */

public class PlatformLoginEvent {
    private String platform;
    private UserInfo userInfo;

    public PlatformLoginEvent(String platform, UserInfo userInfo){
        this.platform = platform;
        this.userInfo = userInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
