/*
 * Unwraps the ResultMap envelope, where the message text decides success; the boolean constructor
 * lets a caller suppress the error hook.
 */
package com.fensarel.weatherapp.net;

import android.content.Context;
import android.util.Log;

/**
 * @ClassName: DefaultResultMapCallBack
 * @Description: 默认回调方法。
 */
public abstract class DefaultResultMapCallBack<T> extends DefaultCallBack<ResultMap<T>> {
    private final static String TAG = DefaultResultMapCallBack.class.getSimpleName();


    public DefaultResultMapCallBack() {
        super();
    }

    public DefaultResultMapCallBack(Context activity) {
        super(activity);
    }

    public DefaultResultMapCallBack(boolean ignoreError) {
        super(ignoreError);
    }

    /**
     * @param result
     * @return void
     * @Title: onResultError
     * @Description: 当调用服务正常结束，但返回错误码时触发此方法
     */
    protected void onResultError(ResultMap<T> result) {
        Log.e(TAG, "\u8c03\u7528\u670d\u52a1\u51fa\u9519\uff0c" + result.getMsg());
    }

    /**
     * @param data
     * @return void
     * @Title: onResultSuccess
     * @Description: 当调用服务正常结束时触发此方法。
     */
    protected abstract void onResultSuccess(T data);

    @Override
    protected final void onSuccess(ResultMap<T> result) {
        if (result.isSuccess()) {
            onResultSuccess(result.getResult());
        } else if(!ignoreError){
            onResultError(result);
        }
    }


}
