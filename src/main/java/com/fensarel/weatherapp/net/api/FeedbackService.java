/*
 * Posts user feedback. The customer id, type and content all travel in the query string, and there
 * is no request body.
 */
package com.fensarel.weatherapp.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackService {

    /**
     * 用户反馈
     */
    @POST("customer/feedback/doFeedback")
    Call<ResponseBody> doFeedback(@Query("idcustomer") int customerid, @Query("type") String type, @Query("content") String content);

}
