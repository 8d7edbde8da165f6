/*
 * Holds a result code, a result data string, a result message and a success flag; unlike its
 * sibling beans, it does not implement Serializable, so it can't go through Java object
 * serialization.
 */
package com.fensarel.weatherapp.bean.live;

public class UpdateTime {

    private String resultCode;
    private String resultData;
    private String resultMsg;
    /**
     * success is a primitive boolean, so it reads false until it is set.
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
