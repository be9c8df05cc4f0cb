/*
 * Implements the meeting record endpoints on top of OkHttpUtil's callback-based HTTP helpers,
 * always sending each request to the URL the caller passes in. fetchRecords sends a GET with query
 * parameters, turns the callback into a suspending call and parses the body's "data" array with
 * Gson. The rename, delete and star calls post a small JSON object and report their outcome only
 * through a Boolean callback, never through a return value.
 */
package com.rentedex.comi.http.api.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.http.api.MeetingServiceApi
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.model.network.MeetingListItem
import javax.inject.Inject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no state, so one injected instance can serve every caller.
 */
class MeetingServiceApiImpl @Inject constructor() : MeetingServiceApi{
    /**
     * Suspends until a callback resumes the continuation, either with the parsed list or with an
     * exception for a server error, an unknown failure or an unparsable body.
     */
    override suspend fun fetchRecords(
        title: String?,
        type: Int,
        asc: Boolean,
        pageNum: Int,
        pageSize: Int,
        url: String?
    ): List<MeetingListItem> = suspendCancellableCoroutine { cont ->
        val params = HashMap<String, String?>()
        params["title"] = title
        // Reads the Int parameter before the local val type below shadows it; moved after that
        // declaration, this would send the reflective Type's text instead of the number.
        params["type"] = type.toString()
        params["asc"] = asc.toString()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()

        // TypeToken keeps the generic element type, which a plain class literal would lose to
        // erasure, so Gson builds MeetingListItem objects.
        val type = object : TypeToken<List<MeetingListItem>>() {}.type
        OkHttpUtil.getAsync(url, null, params, String::class.java, object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(response: String) {
                try {
                    // An empty body or a missing "data" array yields an empty list
                    val json = if (response.isNotEmpty()) {
                        val jsonParser = Gson()
                        val responseObject = jsonParser.fromJson(response, JsonObject::class.java)
                        // getAsJsonArray gives null when "data" is absent but throws when it holds
                        // a non-array value; that and a malformed body both reach the catch below
                        // and fail the call.
                        val data = responseObject.getAsJsonArray("data")
                        if (data != null) {
                            val parsedList: List<MeetingListItem> = jsonParser.fromJson(data, type)

                            parsedList
                        } else {
                            emptyList<MeetingListItem>()
                        }
                    } else {
                        emptyList<MeetingListItem>()
                    }
                    // The empty cancellation handler means nothing is cleaned up if the coroutine
                    // was already cancelled.
                    cont.resume(json) {}
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
            override fun onFailure(error: String) {
                cont.resumeWithException(RuntimeException(error))
            }
            override fun onException() {
                cont.resumeWithException(RuntimeException("Unknown exception occurred"))
            }
        })
    }

    /**
     * The id is sent as a string, so id 42 goes out as "id":"42", with the new name under "title".
     */
    override suspend fun renameRecord(url: String?, id: Long, newName: String?, result: (Boolean) -> Unit) {
        val params = HashMap<String, String?>()
        params["id"] = id.toString()
        params["title"] = newName

        val jsonPayload = Gson().toJson(params)
        OkHttpUtil.postJsonAsync(url, null, jsonPayload, object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(response: String) {
                try {
                    // Success is judged only by a non-empty body; its content is not inspected.
                    if (response.isNotEmpty()) {
                        result(true)
                    }
                } catch (e: Exception) {
                    result(false)
                }
            }
            override fun onFailure(error: String) {
                result(false)
            }
            override fun onException() {
                result(false)
            }
        })
    }

    override suspend fun deleteRecord(url: String?, id: Long, result: (Boolean) -> Unit) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()

        val jsonPayload = Gson().toJson(params)
        OkHttpUtil.postJsonAsync(url, null, jsonPayload, String::class.java, object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(response: String) {
                try {
                    if (response.isNotEmpty()) {
                        result(true)
                    }
                } catch (e: Exception) {
                    result(false)
                }
            }
            override fun onFailure(error: String) {
                result(false)
            }
            override fun onException() {
                result(false)
            }
        })
    }

    override suspend fun starOrStarred(url: String?, id: Long, type: Int, result: (Boolean) -> Unit) {
        val params = HashMap<String, String>()
        // The record id goes under "transcriptId" here, unlike the "id" key used by rename and
        // delete.
        params["transcriptId"] = id.toString()
        params["type"] = type.toString()

        val jsonPayload = Gson().toJson(params)
        OkHttpUtil.postJsonAsync(url, null, jsonPayload, String::class.java, object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(response: String) {
                try {
                    if (response.isNotEmpty()) {
                        result(true)
                    }
                } catch (e: Exception) {
                    result(false)
                }
            }
            override fun onFailure(error: String) {
                result(false)
            }
            override fun onException() {
                result(false)
            }
        })
    }
}
