/*
 * Holds the response for the newest single record: a success flag, a result code and message, and
 * one SingleForestBean rather than a list.
 */
package com.fensarel.weatherapp.customized.forestFire;

public class SingleForestEntity {

    private boolean success;
    private String resultCode;
    private String resultMsg;
    /**
     * Read by ForestFireActivity only once isSuccess is true; its datetime becomes the end of the
     * requested range.
     */
    private SingleForestBean resultData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public SingleForestBean getResultData() {
        return resultData;
    }

    public void setResultData(SingleForestBean resultData) {
        this.resultData = resultData;
    }
}
