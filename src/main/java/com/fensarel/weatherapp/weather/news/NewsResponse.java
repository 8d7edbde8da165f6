/*
 * Response body for the news request: a result code and message, a success flag and the list of
 * NewsBean items. NewsActivity reads only isSuccess and getResultData.
 */
package com.fensarel.weatherapp.weather.news;

import java.util.List;

public class NewsResponse {

    private String resultCode;
    private String resultMsg;
    /**
     * Defaults to false, so a body that never sets this field is treated as a failure and its list
     * is ignored.
     */
    private boolean success;
    private List<NewsBean> resultData;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<NewsBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<NewsBean> resultData) {
        this.resultData = resultData;
    }


}
