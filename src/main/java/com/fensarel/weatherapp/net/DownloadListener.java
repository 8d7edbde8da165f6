package com.fensarel.weatherapp.net;

/**
 * 监听下载状态
 */
public interface DownloadListener {

    /**
     * 代表下载开始
     */
    void onStart();

    /**
     * 代表下载进度
     *
     * @param currentLength
     */
    void onProgress(int currentLength);

    /**
     * 代表下载结束
     *
     * @param connent 后台返回的任务执行内容
     */
    void onFinish(String connent);

    /**
     * 代表下载失败
     *
     */
    void onFailure();
}
