/*
 * Adds credentials to each outgoing request and reacts to the status of each reply. A request
 * carries either a token header from TokenManager or, when TokenManager.tokenMap has entries, a
 * cookie string built from that map. A 401 leads to one refresh and replay, a short wait for a
 * token to appear, or clearing the token and signalling logout through LogoutLiveData. A 500
 * forwards the server's message, and a 200 from the image verify code endpoint keeps its
 * Set-Cookie in authCookie for the login and code requests that follow. Because intercept is
 * synchronized, requests through one instance pass one at a time.
 */
package com.rentedex.comi.http

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rentedex.comi.common.constants.Constants
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class TokenInterceptor : Interceptor {
    /**
     * Needed for user-facing error text and for refreshToken; the 401 refresh path force-unwraps
     * it, so bindContext must run before such a reply arrives.
     */
    var context:Context?=null
    var authCookie=""
    fun bindContext(context:Context){
        this.context=context
    }

    val gson=Gson()
    @Synchronized
    override fun intercept(chain: Interceptor.Chain): Response {
        var isData=false
        // Records cookie mode before the call is made, so the 401 handling below uses the mode the
        // request was sent in.
        if(TokenManager.tokenMap.isNotEmpty()){
            isData=true
        }
        val builder = chain.request().newBuilder()
        val url=chain.request().url.toString()
        //为了获取登陆验证码 输入法的用法通道 不需要请求头授权
        if(url.contains("rentedex/rest/phoneLogin/phoneCode/validateImgEqual")
            || url.contains("a82.service-host.example")
        ){

        }else{
            // With no cookies the token header is removed first, so a header already on the
            // request is replaced rather than duplicated.
            if(TokenManager.tokenMap.isEmpty()) {
                builder.removeHeader(Constants.tokenKey)
                    .addHeader(
                        Constants.tokenKey,
                        Constants.tokenPrefix + TokenManager.getToken()
                    )
            }else{
                var mapCookie=""
                for ((key,value) in TokenManager.tokenMap) {
                    // For example, a map of a=1 and b=2 gives "a=1;b=2;".
                    mapCookie = "$mapCookie$key=$value;"
                }
                builder.addHeader("cookie", mapCookie)
            }
        }
        //获取验证码时 特殊处理cookie
        if(url.contains("phoneCode/validateImgEqual")
            ||  url.contains("/comi/api/auth/login")
            ||  url.contains("comi/rentedex/rest/password/retrieve/checkLoginName")
        ){
            // These requests also carry the cookie kept from the verify code image reply, so the
            // code check and login go with that image's session.
            builder.addHeader("cookie", authCookie)
        }
        val request: Request = builder.build()
        var response: Response
        try {

            // 健康检查请求 阻止自动重定向
            if(chain.request().url.toString().contains("auth/health_check")){
                // A separate client with redirects turned off lets the caller see a 3xx from the
                // health check instead of its target; this call bypasses the rest of the chain.
                var client = OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build()
                response = client.newCall(request).execute()
            }else{
                response = chain.proceed(request)
            }

        }catch (e:Exception){
            // 发送友好的网络错误提示
            if(this.context!=null && !chain.request().url.toString().contains("transcript-task/download-audio") && !chain.request().url.toString().contains("assistant/info/call/stream")){
                val friendlyMessage = handleNetworkException(e,this.context!!)
                sendMessage(friendlyMessage)
            }
            // 重新抛出异常，让上层处理
            throw e
        }
        if(response.code==401){
            // A 401 from refresh-token itself cannot be recovered, so the else branch clears the
            // token and logs out.
            if(!response.request.url.toString().contains("refresh-token")){
                //验证刷新token
                if(TokenManager.getToken()!=null && TokenManager.getToken()!!.length>0 && !isData) {
                    if(TokenManager.refreshToken(this.context!!) && request!=null){
                        val newToken = TokenManager.getToken()
                        val newRequest = request.newBuilder()
                            .removeHeader(Constants.tokenKey)
                            .addHeader(Constants.tokenKey,Constants.tokenPrefix + newToken).build()
                        // Releases the 401 reply before the same chain proceeds again.
                        response.close()
                        return chain.proceed(newRequest)
                    }else{
                        return response
                    }
                }
                // Polls every 200 ms for a token: num runs from 0 to 10 before the break, which
                // gives at most 11 sleeps, about 2.2 s. This is reached only when the token is
                // empty or cookie mode is on.
                var num=0
                // 等待token就绪后重试请求
                while(TokenManager.getToken()==null || TokenManager.getToken()!!.length==0){
                    if(num>10){
                        break
                    }
                    Thread.sleep(200L)
                    num++

                    if(TokenManager.getToken()!=null && TokenManager.getToken()!!.length>0){
                        val newToken = TokenManager.getToken()
                        val newRequest = request.newBuilder()
                            .removeHeader(Constants.tokenKey)
                            .addHeader(Constants.tokenKey,Constants.tokenPrefix + newToken).build()
                        response.close()
                        return chain.proceed(newRequest)
                    }
                }

                // In token mode with no token arriving, the 401 is returned without logout.
                if(isData){
                    TokenManager.clearToken()
                    logout(response)
                }
            }else{
                TokenManager.clearToken()
                logout(response)
            }
        }else if (response.code == 500){
            if(response.request.url.toString().contains("refresh-token")){
                TokenManager.clearToken()
                logout(response)
            }else if(!response.request.url.toString().contains("/comi/api/common/version")){
                sendMessage(response)
            }
        }else if(response.code==200&&response.request.url.toString().contains("rentedex/verifyCodeImage")){
            authCookie=response.headers["Set-Cookie"].toString()
        }
        return response
    }

    /**
     * Runs after the token has been cleared, so LogoutLiveData observers get the server's reason.
     */
    @Throws(IOException::class)
    fun logout(response: Response){
        // peekBody reads a copy, leaving the body for the caller. Reads a string "message" from
        // a JSON object, or uses "" when the body has none.
        val responseStr = response.peekBody(Long.MAX_VALUE).string()
        val message=try {
            var jsonObject=gson.fromJson<JsonObject>(responseStr ,JsonObject::class.java)
            jsonObject?.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        }catch (e:Exception){
            ""
        }
        LogoutLiveData.notifyLoginOut(message)
    }

    /**
     * Forwards a 500's "message". An unparseable body, or an empty one (fromJson then gives null),
     * throws and is reported through notifyLoginOut instead.
     */
    fun sendMessage(response: Response){
        try {
            val responseStr = response.peekBody(Long.MAX_VALUE).string()
            var jsonObject=gson.fromJson<JsonObject>(responseStr ,JsonObject::class.java)
            val message=jsonObject.get("message")?.asString ?: ""
            LogoutLiveData.notifyMessage(message)
        }catch (e:Exception){
            e.printStackTrace()
            LogoutLiveData.notifyLoginOut(if (e.message==null) "未知异常" else e.message.toString())
        }

    }
    fun sendMessage(message:String) {
        LogoutLiveData.notifyMessage(message)
    }

    private fun handleNetworkException(e: Exception,context:Context): String {
        // Every branch gives the network_error string, so timeouts, DNS failures and refused
        // connections show the same text.
        return when (e) {
            is SocketTimeoutException -> context.getString(R.string.network_error)
            is UnknownHostException -> context.getString(R.string.network_error)
            is ConnectException -> context.getString(R.string.network_error)
            else -> context.getString(R.string.network_error)
        }
    }
}
