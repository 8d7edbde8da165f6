/*
 * Holds one response: a success flag, a result code and message, and the list of SingleForestBean
 * items in resultData. Its fields match PeriodForecastEntity one for one, so the same payload
 * would fill either type.
 */
package com.fensarel.weatherapp.customized.forestFire;

import java.util.List;

public class NightMarketEntity {

    private boolean success;
    private String resultCode;
    private String resultMsg;
    /**
     * Stays null until it is set, so readers must check it before use.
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
