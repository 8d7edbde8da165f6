/*
 * Turns Retrofit's two-method Callback into hooks. The final onFailure and onResponse each run
 * onComplete first. They then pass a transport or conversion error, or a non-2xx status, to
 * onFail, whose default only logs, and a 2xx body to the abstract onSuccess.
 */
package com.fensarel.weatherapp.net;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @ClassName: DefaultCallBack
 * @Description: 默认回调方法。
 */
public abstract class DefaultCallBack<T> implements Callback<T> {
    private final static String TAG = DefaultCallBack.class.getSimpleName();
    private Context context;
    /**
     * Not read in this class; DefaultResultMapCallBack checks it to skip onResultError, and
     * SilentCallBack turns it on.
     */
    protected boolean ignoreError=false;


    public DefaultCallBack() {
    }

    public DefaultCallBack(boolean ignoreError){
        this.ignoreError=ignoreError;
    }

    /**
     * @Title: DefaultCallBack
     * @Description: 使用上下文构造
     */
    public DefaultCallBack(Context context) {
        this.context = context;
    }

    /**
     * @param call
     * @param t
     * @return void
     * @Title: onFail
     * @Description: 当发生远程服务调用错误，或数据无法转换时触发。默认记录错误日志。
     */
    protected void onFail(Call<T> call, Throwable t) {
        Log.e(TAG, "\u8c03\u7528\u670d\u52a1[" + call.request().url() + "]\u51fa\u9519", t);
    }

    /**
     * @param data
     * @return void
     * @Title: onSuccess
     * @Description: 当调用服务正常结束时触发此方法。
     */
    protected abstract void onSuccess(T data);

    /**
     * @return void
     * @Title: onComplete
     * @Description: 当调用服务完成时触发此方法
     */
    protected void onComplete() {

    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // onComplete fires before the outcome hook on both paths, so onFail and onSuccess already
        // see whatever onComplete did.
        onComplete();
        onFail(call, t);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Log.d("\u8c03\u7528\u5b8c\u6210", call.request().url().toString());
        onComplete();
        // isSuccessful covers statuses 200 to 299. A 404, for example, is logged here with its
        // code and then wrapped in a RuntimeException for onFail, so the default onFail logs it
        // again.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            Log.e(TAG, "\u8c03\u7528\u670d\u52a1[" + call.request().url() + "]\u51fa\u9519\uff0c\u539f\u56e0" + response.code());
            onFail(call, new RuntimeException("\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef" + response.code()));
        }
    }

}
