package com.rentedex.collie.bean

/**
 * 登录成功后，返回的额外信息
 */
data class LoginExtra(var remainingUsageCount: Int?, var totalUsageCount: Int?)
