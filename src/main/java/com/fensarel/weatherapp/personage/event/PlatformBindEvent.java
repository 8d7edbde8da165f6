/*
 * Bundles a platform name, a message and the jiguang share UserInfo passed to the constructor; all
 * three are read back through getters and none can be changed after construction.
 */
package com.fensarel.weatherapp.personage.event;

import cn.jiguang.share.android.model.UserInfo;

/**
 * 第三方平台绑定事件
 *
 */

public class PlatformBindEvent {
    private String platform;
    private String message;
    private UserInfo userInfo;

    public PlatformBindEvent(String platform, String message, UserInfo userInfo){
        this.platform = platform;
        this.message = message;
        this.userInfo = userInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatform() {
        return platform;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


}
