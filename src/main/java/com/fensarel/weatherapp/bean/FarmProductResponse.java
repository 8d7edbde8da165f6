/*
 * Envelope of the farm product list answer: a result code, a message, and the products in
 * resultData, which stays null if never filled.
 */
package com.fensarel.weatherapp.bean;

import java.util.List;

/**
 * Answer of the farm product list.
 */
public class FarmProductResponse {
    private String resultCode;
    private String resultMsg;
    private List<FarmProductBean> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<FarmProductBean> getResultData() {
        return resultData;
    }
}
