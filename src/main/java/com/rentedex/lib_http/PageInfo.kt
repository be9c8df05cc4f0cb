/*
 * Serializable paging metadata for list responses: current page, page size and totals.
 */
package com.rentedex.lib_http

import java.io.Serializable

data class PageInfo(
    val pageNumber: Int,     //当前页面
    val pageSize: Int,       //页面大小
    val pages: Int,          //总页数
    val total: Int           //总数量
) : Serializable
