/*
 * Holds a result envelope whose payload is a plain String, unlike the nested payload objects in
 * the lottery and lucky envelopes. It does not implement Serializable, unlike the forecast beans.
 */
package com.fensarel.weatherapp.bean.forecast;

public class WeiboEntity {

    private String resultCode;
    /**
     * Held as a String, so any structure inside it must be parsed by the caller.
     */
    private String resultData;
    private String resultMsg;
    /**
     * A primitive, so an absent value reads as false.
     */
    private boolean success;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
