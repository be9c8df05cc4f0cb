/*
 * Holds the access and refresh tokens in JetpackSecurityUtil storage, along with a cookie map that
 * switches TokenInterceptor from the token header to a cookie header. init must run before any
 * other call, since the storage helper is lateinit. refreshToken sends both stored tokens
 * synchronously and, when the reply code is 0, stores the new pair from data.doubleToken.
 */
package com.rentedex.comi.http

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object TokenManager {
    private const val TAG: String = "TokenManager"
    private const val PREFS_NAME = "token_prefs"
    private const val KEY_TOKEN = "access_token"
    val gson = Gson()
    //cookie集合
    var tokenMap: Map<String, String> = HashMap()

    // Jetpack Security工具类实例
    private lateinit var jetpackSecurityUtil: JetpackSecurityUtil

    fun init(context: Context) {
        // 初始化Jetpack Security工具类
        jetpackSecurityUtil = JetpackSecurityUtil.getInstance(context, "")
    }

    /** The access token, as ComiContext.refreshToken sets it; same as getToken()/setToken(). */
    var token: String?
        @JvmName("tokenValue") get() = getToken()
        /**
         * A null assignment is stored as an empty string, which the interceptor treats as having
         * no token.
         */
        @JvmName("tokenValue") set(value) = setToken(value.orEmpty())

    fun getToken(): String? {
        // 从Jetpack Security读取Token
        return jetpackSecurityUtil.getData("accessToken")
    }

    /**
     * Clears all stored values, as clearToken does.
     */
    fun clearToke() {

        // 清除Jetpack Security中的Token数据
        jetpackSecurityUtil.clear()
    }

    fun setToken(token: String) {

        // 使用Jetpack Security存储Token
        jetpackSecurityUtil.saveData("accessToken", token)
    }

    /**
     * Concurrent 401s refresh one at a time, but each caller still sends its own refresh request.
     */
    @Synchronized
    @Throws(IOException::class, JSONException::class)
    fun refreshToken(context: Context):Boolean{
        Log.e("comi","刷新token")
        val headerMap : MutableMap<String,String> = HashMap()
        headerMap["Content-Type"] = "application/json"
        val params = HashMap<String, String>()
        // A token that is not stored is left out of the body.
        jetpackSecurityUtil.getData("accessToken")?.let { params["accessToken"] = it }
        jetpackSecurityUtil.getData("refreshToken")?.let { params["refreshToken"] = it }
        val url = UrlConfigManager.getFullUrl("refreshToken",context)
        val response = OkHttpUtil.postJsonSync(
            url,
            headerMap,
            gson.toJson(params)
        )
        if(response!=null){
            val responseStr = response.body?.string().toString()
            response.close()
            var json=gson.fromJson(responseStr,JsonObject::class.java)
            // toString on a JsonElement keeps the quotes of a string, so only the number 0 matches
            // here, not the text "0".
            if(json!=null && "0" == json.get("code").toString()){
                // data is serialized back to text and parsed with org.json, and doubleToken is
                // parsed once for each field.
                var data=json.get("data").toString()
                var doubleToken=JSONObject(data).getString("doubleToken")
                var accessToken=JSONObject(doubleToken).getString("accessToken")
                var refreshToken=JSONObject(doubleToken).getString("refreshToken")
                // 使用Jetpack Security存储Token
                jetpackSecurityUtil.saveData("accessToken", accessToken)

                // 使用Jetpack Security存储RefreshToken
                jetpackSecurityUtil.saveData("refreshToken", refreshToken)
                return true
            }
            return false
        }else{
            return false
        }

    }

    fun clearToken() {
        jetpackSecurityUtil.clear()
    }

    /**
     * Builds the same "key=value;" string the interceptor builds from tokenMap.
     */
    fun assembleCookie(): String? {
        var mapCookie = ""

        for ((key,value) in tokenMap) {
            mapCookie = "$mapCookie$key=$value;"
        }
        return mapCookie
    }

    interface refreshTokenCallBack{
        fun success(result:String)
        fun failed(result:String)
    }

}
