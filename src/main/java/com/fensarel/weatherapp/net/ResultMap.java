/*
 * Wraps a reply whose payload comes under the JSON key "result" or "main"; success means msg
 * equals "ok" exactly, so a missing msg or "OK" counts as failure.
 */
package com.fensarel.weatherapp.net;

import com.google.gson.annotations.SerializedName;

/**
 * 包装网络调用的返回数据。
 * 主要用于规范化调用结果的数据。
 */
public class ResultMap<T> {
    private static final String MSG_OK="ok";
    private String msg;
    @SerializedName(value = "result", alternate = {"main"})
    private T result;

    public boolean isSuccess(){
        return MSG_OK.equals(msg);
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
