package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.Order;
import com.fensarel.weatherapp.bean.Page;

import j.Call;
import j.y.GET;
import j.y.Path;
import j.y.Query;

public interface OrderService {

    @GET("customer/{idcustomer}/orders")
    Call<Page<Order>> listOrders(@Path("idcustomer") int customerid,
                                 @Query("page") int page,
                                 @Query("size") int size);
}
