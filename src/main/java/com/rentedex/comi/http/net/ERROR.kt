package com.rentedex.comi.http.net

/**
 * 描述：请求错误类型。HTTP failures keep their status code; the others use codes outside the HTTP range.
 */
enum class ERROR(val code: Int, val errMsg: String) {
    UNLOGIN(401, "登录已失效，请重新登录"),
    FORBIDDEN(403, "没有访问权限"),
    NOT_FOUND(404, "请求的资源不存在"),
    SERER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    NETWORD_ERROR(1001, "网络连接失败，请检查网络"),
    PARSE_ERROR(1002, "数据解析错误"),
    UNKNOW_HOST(1003, "无法连接到服务器"),
    UNKNOWN(1004, "未知错误")
}
