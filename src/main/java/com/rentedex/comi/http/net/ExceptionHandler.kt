/*
 * Turns any Throwable from a request into an ApiException, so callers handle one type with a
 * numeric code and a message. Checks run in order: existing ApiException, no-network, Retrofit
 * HTTP errors by status, JSON parse failures, connection and host failures, then a fallback. The
 * original throwable is always kept as the cause.
 */
package com.rentedex.comi.http.net

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 描述：全局ExceptionHandler
 */
object ExceptionHandler {
    fun handleException(e: Throwable): ApiException {
        var ex: ApiException
        if (e is ApiException) {
            // Rewraps with the same code and message, keeping the incoming ApiException as cause.
            ex = ApiException(e.errCode, e.errMsg, e)
            when (ex.errCode) {
                ERROR.UNLOGIN.code -> {
                }
                else -> {

                }
            }
        } else if (e is NoNetWorkException) {
            ex = ApiException(ERROR.NETWORD_ERROR, e)
        } else if (e is HttpException) {

            if (e.code() == ERROR.FORBIDDEN.code) {
                ex = ApiException(ERROR.FORBIDDEN, e)
            } else if (e.code() == ERROR.NOT_FOUND.code) {
                ex = ApiException(ERROR.NOT_FOUND, e)
            } else if (e.code() == ERROR.BAD_GATEWAY.code) {
                ex = ApiException(ERROR.BAD_GATEWAY, e)
            } else if (e.code() == ERROR.SERER_ERROR.code) {
                // For this status the server may send a JSON error body, so its own code and
                // message are preferred over the HTTP ones.
                val response = e.response()
                val responseBody = response?.errorBody()

                val errorStr = if (response != null && responseBody != null) {
                    // OkHttp's string() consumes the body, so it can be read only once here.
                    responseBody.string()
                } else {
                    null
                }
                ex = if (errorStr != null) {
                    try {
                        JSONObject(errorStr).run {
                            // optInt and optString give 0 and "" for missing keys, e.g.
                            // {"code":4001,"message":"x"} gives ApiException(4001, "x") while {}
                            // gives (0, "").
                            ApiException(optInt("code"), optString("message"), e)
                        }
                    } catch (je: JSONException) {
                        // A body that is not JSON falls back to the HTTP status and message.
                        ApiException(e.code(), e.message(), e)
                    }
                } else {
                    ApiException(e.code(), e.message(), e)
                }
            } else {
                ex = ApiException(e.code(), e.message(), e)
            }

        } else if (e is JsonParseException || e is JSONException || e is ParseException || e is MalformedJsonException) {
            ex = ApiException(ERROR.PARSE_ERROR, e)
        } else if (e is ConnectException) {
            ex = ApiException(ERROR.NETWORD_ERROR, e)
        } else if (e is UnknownHostException) {
            ex = ApiException(ERROR.UNKNOW_HOST, e)
        } else {
            // A blank message gives ERROR.UNKNOWN; otherwise code 1000 carries the message, and
            // the elvis only satisfies the nullable type.
            if (e.message.isNullOrEmpty()) {
                ex = ApiException(ERROR.UNKNOWN, e)
            } else {
                ex = ApiException(1000, e.message ?: "", e)
            }
        }
        return ex
    }
}
