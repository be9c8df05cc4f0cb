/*
 * Maps an error code and message from the remote service to a Chinese user-facing text. A
 * non-null, non-zero code wins over the message. Otherwise the message is checked for service and
 * tenant phrases in order.
 */
package com.rentedex.collie.adapter

object TongyiErrorAdapter {
    fun getErrorMsg(code: Long?, msg: String?): String {
        var str = "超过并发限制，请退出后重试；若仍有此问题，建议联系通义听悟增加并发数量"
        if (code != null && code != 0L) {
            when (code) {
                // 43040001 gives the concurrency text; any other non-zero code gives the generic
                // failure text.
                43040001L -> str = "超过并发限制，请退出后重试；若仍有此问题，建议联系通义听悟增加并发数量"
                else -> str = "调用通义听悟服务异常，请稍后再试"
            }
        } else if (msg != null && msg.contains("Invalid service")) {
            str = "此账号未开通通义听悟服务，请开通服务后重试"
        } else if (msg != null && msg.contains("Overdue service")) {
            str = "此账号通义听悟服务已超使用配额，请联系通义听悟获取方案后再使用此功能"
        } else if (msg != null && msg.contains("Overdue tenant")) {
            str = "此账号通义服务已欠费，请联系通义听悟充值后再使用此功能"
        } else if (msg != null && msg.contains("Invalid tenant")) {
            str = "此账号未开通通义听悟服务或已欠费，请联系通义听悟后再使用此功能"
        } else {
            // Only a message containing "Concurrency exceed" (and not "Gateway" or "Recognize idle
            // timeout") fails this test, so it keeps the concurrency default.
            if ((msg != null && msg.contains("Gateway"))
                || (msg != null && msg.contains("Recognize idle timeout"))
                || msg == null || !msg.contains("Concurrency exceed")) {
                str = "调用通义听悟服务异常，请稍后再试"
            }
        }
        return str
    }
}
