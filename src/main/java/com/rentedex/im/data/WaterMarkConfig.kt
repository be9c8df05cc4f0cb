package com.rentedex.im.data

import java.io.Serializable

/**
 * 水印配置数据
 */
data class WaterMarkConfig(
        var enabled: Boolean = false,         // 是否启用
        var content: String = "",             // 内容
        var font: Float = 0f,                 // 字体
        var angle: Float = 0f,                  // 角度
        var apps: ArrayList<String>? = null,
) : Serializable
