/*
 * Wraps each meeting recording and detail call of MeetingApiInterface as a suspend function. Most
 * calls are passed straight through. A few first pack their arguments into a request body:
 * CreateMeetingTask, MeetingRecordReq, MeetingTask, MeetingTitle or MeetingCollect. The class
 * keeps no state besides its constant.
 */
package com.rentedex.repository

import com.rentedex.comi.http.api.MeetingApiInterface
import com.rentedex.comi.http.net.HttpManager
import com.rentedex.model.network.CreateMeetingTask
import com.rentedex.model.network.MeetingCollect
import com.rentedex.model.network.MeetingRecordReq
import com.rentedex.model.network.MeetingTask
import com.rentedex.model.network.MeetingTitle

/** The meeting recording and detail requests, over MeetingApiInterface at the current base URL. */
class MeetingRecordRepository {
    /**
     * As a getter, this asks HttpManager.createApi for the interface on every access instead of
     * keeping one instance.
     */
    private val api: MeetingApiInterface get() = HttpManager.createApi(MeetingApiInterface::class.java)

    suspend fun getOriginalMeeting(pageNum: Int, pageSize: Int, id: String) = api.getOriginalMeeting(pageNum, pageSize, id)

    /**
     * The arguments go into the body in the order templateId, then meetingId.
     */
    suspend fun createMeetingTask(templateId: String, meetingId: String) =
        api.createMeetingTask(CreateMeetingTask(templateId, meetingId))

    suspend fun getRecordTemplateList() = api.getRecordTemplateList()

    suspend fun getRelatedMeetings() = api.getRelatedMeetingList()

    suspend fun getMeetingPermissionList(permissions: Array<String>) = api.getPermissionList(permissions)

    suspend fun getMeetingRecordList(pageNum: Int, pageSize: Int) = api.getMeetingRecordList(pageNum, pageSize)

    /**
     * startTime is an Int, unlike the Long ids elsewhere.
     */
    suspend fun uploadRecord(content: String, meetingId: String, startTime: Int, speakerId: String) =
        api.uploadRecord(MeetingRecordReq(content, meetingId, startTime, speakerId))

    /**
     * cancel travels in the same body as the save fields. The one call serves both saving and
     * stopping.
     */
    suspend fun saveOrStopTask(taskId: String, title: String, originText: String, duration: Int, cancel: Boolean) =
        api.saveOrStopTask(MeetingTask(taskId, title, originText, duration, cancel))

    suspend fun updateMeetingTitle(id: String, title: String) = api.updateMeetingTitle(MeetingTitle(id, title))

    /**
     * Collecting and cancelling send the same body, id with STAR. Only the endpoint tells them
     * apart.
     */
    suspend fun collectMeeting(id: String) = api.collectMeeting(MeetingCollect(id, STAR))

    suspend fun cancelCollectMeeting(id: String) = api.cancelCollectMeeting(MeetingCollect(id, STAR))

    suspend fun deleteMeeting(id: String) = api.deleteMeeting(id)

    suspend fun getMeetingInfo(id: String) = api.getMeetingInfo(id)

    suspend fun getShortToken() = api.getShortToken()

    suspend fun getGuideInfo(id: String) = api.getGuideInfo(id)

    /**
     * STAR fills the type field of MeetingCollect for both collect calls.
     */
    private companion object {
        /** The tag's type: a star. */
        const val STAR = 1
    }
}
