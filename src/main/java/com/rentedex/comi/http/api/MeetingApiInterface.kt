package com.rentedex.comi.http.api

import com.rentedex.comi.http.bean.BaseResponse
import com.rentedex.model.network.CreateMeetingTask
import com.rentedex.model.network.MeetingBean
import com.rentedex.model.network.MeetingCollect
import com.rentedex.model.network.MeetingInfo
import com.rentedex.model.network.MeetingParagraph
import com.rentedex.model.network.MeetingRecordReq
import com.rentedex.model.network.MeetingSummary
import com.rentedex.model.network.MeetingTask
import com.rentedex.model.network.MeetingTitle
import com.rentedex.model.network.RecordTemplateBean
import com.rentedex.model.network.RelatedMeeting
import com.rentedex.model.network.TongyiASR
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 会议相关的网络请求
 */
interface MeetingApiInterface {
    /**
     * 收藏会议
     */
    @POST("/comi/api/biz/transcript-tag")
    suspend fun collectMeeting(@Body req: MeetingCollect): BaseResponse<Any>

    /**
     * 取消收藏
     */
    @POST("/comi/api/biz/transcript-tag/cancel")
    suspend fun cancelCollectMeeting(@Body req: MeetingCollect): BaseResponse<Any>

    /**
     * 获取会议导读信息
     */
    @GET("/comi/api/biz/transcript-task/guide/{id}")
    suspend fun getGuideInfo(@Path("id") id: String): BaseResponse<MeetingSummary>

    /**
     * 查询是否拥有某些权限
     */
    @POST("/comi/api/biz/plugin/check")
    suspend fun getPermissionList(@Body req: Array<String>): BaseResponse<Map<String,Boolean>>

    /**
     * 获取纪要模板
     */
    @GET("/comi/api/biz/transcript-template/list")
    suspend fun getRecordTemplateList(): BaseResponse<List<RecordTemplateBean>>

    /**
     * 获取个人关联的会议列表
     */
    @GET("/comi/api/biz/transcript-task/associated-meetings")
    suspend fun getRelatedMeetingList(): BaseResponse<List<RelatedMeeting>>

    /**
     *  获取短效ticket
     */
    @GET("/comi/api/auth/get-short-token")
    suspend fun getShortToken(): BaseResponse<String>

    /**
     * 查询当前用户历史会议列表
     */
    @GET("/comi/api/biz/transcript-task/my-page")
    suspend fun getMeetingRecordList(@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int): BaseResponse<List<MeetingBean>>

    /**
     * 查询会议内容
     */
    @GET("/comi/api/biz/transcript-original/my-page")
    suspend fun getOriginalMeeting(@Query("pageNum")pageNum:Int, @Query("pageSize")pageSize:Int, @Query("transcriptId")id:String): BaseResponse<List<MeetingParagraph>>

    /**
     * 查询会议信息
     */
    @GET("/comi/api/biz/transcript-task/get/{id}")
    suspend fun getMeetingInfo(@Path("id") id:String): BaseResponse<MeetingInfo>

    /**
     * 上传会议原文记录
     */
    @POST("/comi/api/biz/transcript-original")
    suspend fun uploadRecord(@Body req: MeetingRecordReq): BaseResponse<Any>

    /**
     * 删除当前用户会议
     */
    @POST("/comi/api/biz/transcript-task/remove/my/{id}")
    suspend fun deleteMeeting(@Path("id") id:String): BaseResponse<Any>

    /**
     * 更新当前用户会议标题
     */
    @POST("/comi/api/biz/transcript-task/update/my")
    suspend fun updateMeetingTitle(@Body req: MeetingTitle):BaseResponse<Any>

    /**
     * 结束会议
     */
    @POST("/comi/api/biz/transcript-task/stop-task")
    suspend fun saveOrStopTask(@Body req: MeetingTask): BaseResponse<Any>

    /**
     * 通义智听创建会议任务
     */
    @POST("/comi/api/biz/transcript-task/create-task")
    suspend fun createMeetingTask(@Body body: CreateMeetingTask): BaseResponse<TongyiASR>
}
