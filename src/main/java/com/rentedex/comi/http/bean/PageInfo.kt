package com.rentedex.comi.http.bean

/**
 * Gson maps fields by name, so these names, including neeTotal, must match the JSON keys.
 */
data class PageInfo(
    val pageNumber: Int,  //当前页数
    val pageSize: Int, //每页显示条数
    val pages: Int, //总页数
    val total: Int, //总条数
    val neeTotal: Boolean //是否需要统计总条数即Total字段
)
