/*
 * Reports to a listener whether a photo list refresh succeeded.
 */
package com.fensarel.weatherapp.photo.photofragment;

public interface OnRefreshListener {
    void onRefresh(boolean isSuccess);
}
