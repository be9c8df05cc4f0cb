package com.rentedex.collie.bean

/**
 * 用户信息
 * @param id ID
 * @param terminal 登录的终端类型
 * @param nickname 昵称
 * @param username 用户名称
 * @param avatar 用户的头像地址
 * @param tenantId 租户ID
 * @param departmentName 部门名称
 * @param accountName 单位名称
 * @param postName 岗位名称
 */
data class UserInfo(
    val id: String,
    val terminal: String,
    val nickname: String,
    val username: String,
    val avatar: String,
    val tenantId: String,
    val departmentName: String,
    val accountName: String,
    val postName: String
){
    /**
     * A companion const compiles to a private static field on UserInfo, which is where Java
     * serialization reads the version from.
     */
    companion object {
        private const val serialVersionUID = 2525332L
    }
}
