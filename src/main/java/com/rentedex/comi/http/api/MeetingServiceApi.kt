package com.rentedex.comi.http.api

import com.rentedex.model.network.MeetingListItem

/**
 * The write calls report success or failure only through the Boolean result callback. fetchRecords
 * returns its page directly. Ids here are Long, unlike the String ids in MeetingApiInterface.
 */
interface MeetingServiceApi {
    /**
     * 收藏或取消收藏记录
     * @param url URL
     * @param id 记录ID
     * @param type 类型
     * @param result 请求结果回调
     */
    suspend fun starOrStarred(
        url: String?,
        id: Long,
        type: Int,
        result: (Boolean) -> Unit,
    )

    /**
     * 删除记录
     * @param url URL
     * @param id 记录ID
     * @param result delete请求结果回调
     */
    suspend fun deleteRecord(
        url: String?,
        id: Long,
        result: (Boolean) -> Unit,
    )

    /**
     * 重命名记录
     * @param url URL
     * @param id 记录ID
     * @param newName 记录更新标题
     * @param result rename请求结果回调
     */
    suspend fun renameRecord(
        url: String?,
        id: Long,
        newName: String?,
        result: (Boolean) -> Unit,
    )

    /**
     * 异步拉取转写列表数据
     * @param title 标题
     * @param type 类型
     * @param asc 是否升序排列
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param url URL
     * @return MeetingListItem 对象列表
     */
    suspend fun fetchRecords(
        title: String?,
        type: Int,
        asc: Boolean,
        pageNum: Int,
        pageSize: Int,
        url: String?,
    ): List<MeetingListItem>
}
