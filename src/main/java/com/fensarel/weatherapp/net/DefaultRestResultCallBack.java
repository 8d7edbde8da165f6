/*
 * Unwraps the RestResult envelope of an HTTP-successful reply. By the envelope's code it calls
 * onResultSuccess with the payload or onResultError with the whole envelope, whose default only
 * logs the message.
 */
package com.fensarel.weatherapp.net;

import android.content.Context;
import android.util.Log;

/**
 * @ClassName: DefaultRestResultCallBack
 * @Description: 默认回调方法。
 */
public abstract class DefaultRestResultCallBack<T> extends DefaultCallBack<RestResult<T>> {
    private final static String TAG = DefaultRestResultCallBack.class.getSimpleName();

    public DefaultRestResultCallBack() {
        super();
    }

    protected DefaultRestResultCallBack(Context activity) {
        super(activity);
    }

    /**
     * @param result
     * @return void
     * @Title: onResultError
     * @Description: 当调用服务正常结束，但返回错误码时触发此方法
     */
    protected void onResultError(RestResult<T> result) {
        Log.e(TAG, "\u8c03\u7528\u670d\u52a1\u51fa\u9519\uff0c" + result.getResultMsg());
    }

    /**
     * @param data
     * @return void
     * @Title: onResultSuccess
     * @Description: 当调用服务正常结束时触发此方法。
     */
    protected abstract void onResultSuccess(T data);

    @Override
    protected final void onSuccess(RestResult<T> result) {
        // Only code "0" counts as success; "-1", "-9" or any other code goes to onResultError even
        // though the HTTP call itself succeeded.
        if ( result.isSuccess() ) {
            onResultSuccess(result.getResultData());
        } else {
            onResultError(result);
        }
    }


}
