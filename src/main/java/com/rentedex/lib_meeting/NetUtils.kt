/*
 * Builds two conference HTTP requests on the current server's service URL and returns their parsed
 * results as FlowAble streams, each using its matching type token. getMeetingList sends a JSON
 * body asking for the first page with empty filters and uses no cache. isActivate puts the user id
 * in the path, sends an empty body and uses the NetElseCache cache type.
 */
package com.rentedex.lib_meeting

import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.common.utils.FlowAble

object NetUtils {
    fun getMeetingList() : FlowAble<ArrayList<NetModel.MeetingInfo>?> {
        val url = currentServer?.serviceUrl+"/m5/conference/search-conference"
        // pageNumber is fixed at 1, so only the first page is ever requested.
        val params = mapOf(
            "pageInfo" to mapOf(
                "pageNumber" to 1
            ),
            "params" to mapOf<String, Any>(),
        )
        val cacheType = CacheType.NoCache
        // Keys are sorted only when a cache type other than NoCache is set; here NoCache keeps the
        // map as given.
        val jsonObject = (if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params).toJSONObject()
        // "unFixParam" lets the caller pass the raw body through unchanged
        val body = if (jsonObject.optBoolean("unFixParam")) jsonObject.optString("body") else jsonObject.toJson()
        return HttpRequest.request(
            MeetingListTypeToken(), 16, url, "", body, 10000L, null, true, cacheType, 0L, true,
        )
    }

    fun isActivate(userId:String) : FlowAble<Boolean?> {
        val url = currentServer?.serviceUrl+"/m5/conference/is_activate/$userId"
        val params = mapOf(
            "userId" to userId,
        )
        val cacheType = CacheType.NetElseCache
        (if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params).toJSONObject()
        return HttpRequest.request(
            IsActivateTypeToken(), 1, url, "", "", 10000L, null, true, cacheType, 0L,
        )
    }
}
