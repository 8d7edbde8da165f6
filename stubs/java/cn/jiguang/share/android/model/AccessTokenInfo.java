// Stand-in for the JShare SDK's AccessTokenInfo (not served here): a platform's authorisation. No platform authorises
// here, so none is ever filled by the stand-in.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private long expiresIn;
    private String openid;

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }
}
