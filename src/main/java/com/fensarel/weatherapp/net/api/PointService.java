/*
 * Declares Retrofit calls for customer points and bonuses: point history, recharge, daily sign-in
 * and its status, and lottery setup, draw and withdrawal. The sign-in and bonus calls send a
 * UserId as the request body with JSON headers. The other calls pass ids and amounts in the path
 * or query.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.bean.customer.LotteryEntity;
import com.fensarel.weatherapp.bean.customer.LuckyEntity;
import com.fensarel.weatherapp.bean.customer.PointFlow;
import com.fensarel.weatherapp.bean.customer.SignIn;
import com.fensarel.weatherapp.bean.customer.UserId;
import com.fensarel.weatherapp.bean.customer.WithdrawEntity;
import com.fensarel.weatherapp.net.RestResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PointService {


    //    积分流水查询
    @GET("customer/point/{idcustomer}/list")
    Call<Page<PointFlow>> list(@Path("idcustomer") int customerid,
                               @Query("page") int page,
                               @Query("size") int size);

    //    充值
    @POST("customer/point/{idcustomer}/recharge")
    Call<RestResult<Double>> recharge(@Path("idcustomer") int customerid,
                                      @Query("points") double points);

    /**
     * signIn is a PUT that carries the UserId as its body. isSignIn returns the same SignIn type
     * but takes a plain id in the query.
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @PUT("customer/point/signIn")
    Call<SignIn> signIn(@Body UserId sign);


    //    获取签到情况
    @GET("customer/point/isSignIn")
    Call<SignIn> isSignIn(@Query("id") int id);


    //初始化
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("customer/bonus/lottery")
    Call<LotteryEntity> initLottery(@Body UserId userId);

    //抽奖
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST("customer/bonus/lucky")
    Call<LuckyEntity> lottery(@Body UserId userId);

    //提现
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST("customer/bonus/deposit")
    Call<WithdrawEntity> withdraw(@Body UserId userId);
}
