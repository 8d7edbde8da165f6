// Stand-in for the JShare SDK's BaseResponseInfo (not served here): the platform's raw JSON answer.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private String originData;

    public String getOriginData() {
        return originData;
    }
}
