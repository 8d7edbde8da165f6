/*
 * Declares Retrofit calls for customer products: all products for a customer, subscribing to a
 * product, and the customer's current and past subscriptions. subcribe puts the product id in the
 * path and sends the customer, days and totalPrice in the query.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.net.RestResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface ProductService {

    /**
     * The customer id fills the path. The three list calls differ only in the last path segment:
     * listAll, listSubscribe or listSubscribeHistory.
     */
    @GET("customer/customerProduct/{idcustomer}/listAll")
    Call<List<CustomerProductModel>> listAll(@Path("idcustomer") int customerid);

    //发布订阅
    @POST("customer/product/{idproduct}/subcribe")
    Call<RestResult<String>> subcribe(@Path("idproduct") int productid,
                                      @Query("idcustomer") int customerid,
                                      @Query("days") int days,
                                      @Query("totalPrice") double price);

    //用户已订阅的产品
    @GET("customer/customerProduct/{idcustomer}/listSubscribe")
    Call<List<CustomerProductModel>> listSubcribe(@Path("idcustomer") int customerid);

    //用户订阅历史
    @GET("customer/customerProduct/{idcustomer}/listSubscribeHistory")
    Call<List<CustomerProductModel>> listSubscribeHistory(@Path("idcustomer") int customerid);

}
