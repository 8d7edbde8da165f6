/*
 * Declares Retrofit calls for accounts: password and auth code login, registration, platform login
 * and binding with a Customer body, cancellation, password change, reset mail, avatar upload, and
 * linking a device to admin codes for warnings. Most replies arrive wrapped in RestResult.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.bean.FindPwdEntity;
import com.fensarel.weatherapp.net.RestResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * The username and password go in the query string of the POST, not in a form or JSON body.
     */
    @POST("customer/accountPasswordLogin")
    Call<RestResult<Customer>> accountPasswordLogin(@Query("username") String username,
                                               @Query("password") String password);

    @POST("customer/authCodeLogin")
    Call<RestResult<Customer>> authCodeLogin(@Query("mobile") String mobile);

    @POST("customer/register")
    Call<RestResult<Customer>> register(@Query("username") String username,
                                        @Query("email") String email,
                                        @Query("password") String password);

    /**
     * Sends the whole Customer as the body, serialized by the Retrofit converter.
     */
    @POST("customer/platformLogin")
    Call<RestResult<Customer>> platformLogin(@Body Customer customer);

    @POST("customer/accountCancel")
    Call<RestResult<String>> accountCancel(@Query("username") String username,
                          @Query("password") String password);

    /**
     * Sends the current and the new password together as query values.
     */
    @POST("customer/changePassword")
    Call<RestResult<Customer>> changePassword(@Query("username") String username,
                                               @Query("password") String password,
                                               @Query("newPassword") String newPassword);

    @POST("customer/platformBind")
    Call<RestResult<Customer>> platformBind(@Body Customer customer);

    @POST("customer/forgetPasswordMail")
    Call<FindPwdEntity> forgetPasswordMail(@Query("email") String email);

    @POST("customer/uploadAvatar")
    Call<RestResult<Customer>> uploadAvatar(@Body Customer customer);

    /**
     * Returns a RestResult with no type argument. adminCodes is a single String, so any set of
     * codes is passed as one value.
     */
    @POST("warn/updateRelation")
    Call<RestResult> updateRelation(@Query("telephoneIdentity")String telephoneIdentity,
                                    @Query("username")String username,
                                    @Query("auroraId")String auroraId,
                                    @Query("adminCodes") String adminCodes);

}
