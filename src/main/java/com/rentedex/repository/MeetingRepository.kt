/*
 * Passes the meeting list's fetch, rename, delete and star calls to MeetingServiceApi unchanged,
 * adding no state or logic. Each mutating call also forwards a result callback that receives a
 * Boolean.
 */
package com.rentedex.repository

import com.rentedex.comi.http.api.MeetingServiceApi
import com.rentedex.model.network.MeetingListItem

/** The meeting list's requests, passed on to the meeting service. */
class MeetingRepository(private val api: MeetingServiceApi) {
    /**
     * title and url may be null, and both are passed on as given.
     */
    suspend fun getAll(title: String?, type: Int, asc: Boolean, pageNum: Int, pageSize: Int, url: String?): List<MeetingListItem> =
        api.fetchRecords(title, type, asc, pageNum, pageSize, url)

    suspend fun rename(url: String?, id: Long, newName: String?, result: (Boolean) -> Unit) =
        api.renameRecord(url, id, newName, result)

    suspend fun delete(url: String?, id: Long, result: (Boolean) -> Unit) = api.deleteRecord(url, id, result)

    /**
     * type is handed on as given, so the service decides between starring and unstarring.
     */
    suspend fun starOrStarred(url: String?, id: Long, type: Int, result: (Boolean) -> Unit) =
        api.starOrStarred(url, id, type, result)
}
