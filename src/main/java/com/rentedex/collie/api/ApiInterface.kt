/*
 * Declares the Retrofit calls for the version check, login and SMS code, each wrapped in a
 * BaseResponse.
 */
package com.rentedex.collie.api

import com.rentedex.collie.bean.LoginRequestBean
import com.rentedex.collie.bean.LoginResult
import com.rentedex.collie.bean.SMSCodeReq
import com.rentedex.comi.http.bean.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {

    @GET
    suspend fun getNewestVersion(
        @Url url: String = "http://203.0.113.10:6681/comi/api/common/version"
    ): BaseResponse<String?>

    // 应用登录
    @POST("/comi/api/auth/login")
    suspend fun login(@Body req: LoginRequestBean): BaseResponse<LoginResult>

    @POST("/comi/api/auth/send-code")
    suspend fun getSMSCode(@Body req: SMSCodeReq): BaseResponse<Any>

}
