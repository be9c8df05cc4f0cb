package com.rentedex.model.network

/**
 * Each field is a non-null String, so risk level is free text.
 */
data class RiskItem(
    val RiskLevel: String,     // 风险等级
    val Title: String,         // 标题
    val Content: String,       // 内容
    val Solution: String           // 解决方案
)
