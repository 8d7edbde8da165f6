/*
 * Callback base whose only constructor turns on the inherited ignoreError flag.
 */
package com.fensarel.weatherapp.net;

/**
 * 忽略错误的回调对象。
 */
public abstract class SilentCallBack<T> extends DefaultCallBack<T> {

    public SilentCallBack() {
        super(true);
    }

}
