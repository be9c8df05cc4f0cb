package com.rentedex.common.utils

/**
 * 包含数据索引及数据
 */
data class SuccessInfo<out T>(val index: Int, val result: T)
