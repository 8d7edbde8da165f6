package com.fensarel.weatherapp.net.api;

import h.ResponseBody;

import j.Call;
import j.y.POST;
import j.y.Query;

public interface FeedbackService {

    /**
     * 用户反馈
     */
    @POST("customer/feedback/doFeedback")
    Call<ResponseBody> doFeedback(@Query("idcustomer") int customerid, @Query("type") String type, @Query("content") String content);

}
