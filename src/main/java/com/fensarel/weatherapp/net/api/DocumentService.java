/*
 * Declares Retrofit calls for service products: local and catalogue product lists, a farm product,
 * the latest warning product and a raw download by full URL.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.FarmProductResponse;
import com.fensarel.weatherapp.bean.ProductResponse;
import com.fensarel.weatherapp.bean.PspProductTypeEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DocumentService {

    /**
     * Sends catalog as module, area as name and name as area, so callers must pass their values in
     * those slots.
     */
    @GET("serviceproduct/localProduct")
    Call<ProductResponse> localProductList(@Query("module") String catalog,
                                           @Query("name") String area,
                                           @Query("area") String name);

    //获取 PEF 产品
    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog") String catalog,
                                      @Query("name") String area);

    //获取 PEF 产品,加了个size,
    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog") String catalog,
                                      @Query("name") String area,
                                      @Query("size") int size);

    @GET
    Call<ResponseBody> download(@Url String url);

    @GET("serviceproduct/farmProduct")
    Call<FarmProductResponse> getFarmProduct();

    @GET("serviceproduct/getLatestWarn")
    Call<PspProductTypeEntity> getLatestWarn();


}
