/*
 * Envelope of the password mail answer: a code, a message and a success flag that reads false
 * unless set.
 */
package com.fensarel.weatherapp.bean;

/**
 * Answer of the password mail request.
 */
public class FindPwdEntity {
    private String resultCode;
    private String resultMsg;
    private boolean success;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
