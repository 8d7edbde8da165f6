// Stand-in for the JShare SDK's UserInfo (not served here): a platform profile. No platform signs in here, so none is
// ever filled by the stand-in.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private String openid, name, imageUrl;
    private int gender;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }
}
