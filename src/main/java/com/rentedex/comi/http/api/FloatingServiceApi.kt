package com.rentedex.comi.http.api

import com.rentedex.model.network.FloatingItem

/**
 * Suspends until the list is loaded. page and size are sent as the pageNum and pageSize query
 * parameters.
 */
interface FloatingServiceApi {
    /**
     * 异步获取悬浮预置问题列表
     * @param id 标识
     * @param page 页码
     * @param size 每页数量
     * @param url URL
     * @return FloatingItem 对象列表
     */
    suspend fun getFloatingItems(
        id: String,
        page: Int,
        size: Int,
        url: String,
    ): List<FloatingItem>
}
