/*
 * Holds one risk entry: its level, title, content and suggested solution.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName maps a capitalized JSON key, such as RiskLevel, onto the lowercase property
 * beside it.
 */
data class RiskItem(
    @SerializedName("RiskLevel") val riskLevel: String,     // 风险等级
    @SerializedName("Title") val title: String,         // 标题
    @SerializedName("Content") val content: String,       // 内容
    @SerializedName("Solution") val solution: String           // 解决方案
)
