/*
 * Holds the period response that both activities read. They act on resultData only when isSuccess
 * is true, and only when the list is non-null and non-empty.
 */
package com.fensarel.weatherapp.customized.forestFire;

import java.util.List;

public class PeriodForecastEntity {

    private boolean success;
    private String resultCode;
    private String resultMsg;
    /**
     * Kept in the order received. ForestFireActivity pages it from last to first, while
     * NightMarketActivity pages it from first to last.
     */
    private List<SingleForestBean> resultData;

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

    public List<SingleForestBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<SingleForestBean> resultData) {
        this.resultData = resultData;
    }
}
