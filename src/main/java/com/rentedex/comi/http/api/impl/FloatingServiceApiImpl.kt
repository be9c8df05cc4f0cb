/*
 * Turns a callback-based GET into a suspending call that yields the preset question list. Page
 * number and size go as query params, and the body's data.prologuePreQuestions array is parsed
 * with Gson. The call resumes with that list, with an empty list when the body or array is absent,
 * or with an exception on any failure.
 */
package com.rentedex.comi.http.api.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.http.api.FloatingServiceApi
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.model.network.FloatingItem
import java.lang.reflect.Type
import javax.inject.Inject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class FloatingServiceApiImpl @Inject constructor() : FloatingServiceApi {
    override suspend fun getFloatingItems(
        id: String,
        page: Int,
        size: Int,
        url: String,
    ): List<FloatingItem> = suspendCancellableCoroutine { continuation ->
        val params = HashMap<String, String>().apply {
            put("pageNum", page.toString())
            put("pageSize", size.toString())
        }

        // The TypeToken keeps the generic List<FloatingItem> type, so Gson builds FloatingItem
        // elements.
        val type: Type = object : TypeToken<List<FloatingItem>>() {}.type
        OkHttpUtil.getAsync(
            url,
            null,
            params,
            String::class.java,
            object : OkHttpUtil.OkHttpCallback<String> {
                override fun onSuccess(response: String) {
                    try {
                        if (response.isNotEmpty()) {
                            val data = Gson().fromJson(response, JsonObject::class.java)
                                .getAsJsonObject("data")?.get("prologuePreQuestions")
                            // A JSON null member parses to JsonNull, whose toString is "null", so
                            // that case also falls through to the empty list.
                            if (null != data && data.toString() != "null") {
                                val list: List<FloatingItem> = Gson().fromJson(data, type)
                                continuation.resume(list) { }
                                // Returning here skips the fallback resume below, since a
                                // continuation may be resumed only once.
                                return
                            }
                        }
                        continuation.resume(emptyList()) {}
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }

                override fun onFailure(error: String) {
                    // Server or network errors become RuntimeException, which the suspended caller
                    // then throws.
                    continuation.resumeWithException(RuntimeException(error))
                }

                override fun onException() {
                    continuation.resumeWithException(RuntimeException("Unknown exception occurred"))
                }
            }
        )
    }
}
