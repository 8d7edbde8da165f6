/*
 * Holds the WeChat user fields returned at sign-in: openid, unionid, nickname and head image
 * address, readable only through getters.
 */
package com.fensarel.weatherapp.bean;

/**
 * WeChat user info answered by WeChat sign-in.
 */
public class WechatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
