/*
 * Maps any exception to the fixed version string "3.15.0", ignoring it.
 */
package com.rentedex.a9.main

/**
 * M5 版本获取失败时的版本兜底：
 * - 返回"3.15.0"。
 */
internal object SetNavVersionFallback : (Exception) -> String {
    override fun invoke(e: Exception): String = "3.15.0"
}
