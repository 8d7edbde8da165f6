/*
 * Holds one service reply: a string result code, a success flag, a message and a payload of
 * LocalServiceBean lists under string keys. Nothing checks that the code and the flag agree.
 */
package com.fensarel.weatherapp.bean;

import java.util.List;
import java.util.Map;

public class LocalServiceEntity {

    /**
     * resultData
     * resultCode : 200
     * success : true
     * resultMsg : 请求成功
     */

    private String resultCode;
    private boolean success;
    private String resultMsg;
    /**
     * The map, any key's list, or both may be null or empty, so check each before reading items.
     */
    private Map<String, List<LocalServiceBean>> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Map<String, List<LocalServiceBean>> getResultData() {
        return resultData;
    }

    public void setResultData(Map<String, List<LocalServiceBean>> resultData) {
        this.resultData = resultData;
    }
}
