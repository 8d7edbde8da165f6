/*
 * Lists a customer's orders page by page. The customer id fills the path, and page and size go in
 * the query.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.Order;
import com.fensarel.weatherapp.bean.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderService {

    @GET("customer/{idcustomer}/orders")
    Call<Page<Order>> listOrders(@Path("idcustomer") int customerid,
                                 @Query("page") int page,
                                 @Query("size") int size);
}
