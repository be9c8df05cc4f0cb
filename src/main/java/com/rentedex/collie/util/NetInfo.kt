package com.rentedex.collie.util

/**
 * 网络信息实体
 * @property type 网络类型：wifi / cellular / none
 * @property connect 是否连接
 * @property init 是否初始化
 *
 * - type：网络类型。可能值：wifi、cellular、none。
 * - connect：是否有网络连接。可能值：true、false。
 * - init：是否初始化。
 */
data class NetInfo(
    val type: String,
    var connect: Boolean,
    val init: Boolean = false
) {
    /**
     * type holds one of these values. connect is the only field that can change after
     * construction.
     */
    companion object {
        const val TYPE_WIFI     = "wifi"
        const val TYPE_CELLULAR = "cellular"
        const val TYPE_NONE     = "none"
    }
}
