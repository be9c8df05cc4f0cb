/*
 * Mutable holder for one tenant entry, with an optional user, server id, name, address, used id
 * and a new-notice flag.
 */
package com.rentedex.a9

import com.rentedex.lib_db.entity.User

class Tenant {
    /**
     * 用户信息
     */
    var user: User? = null

    /**
     * 服务器ID
     */
    var serverId: String = ""

    /**
     * 服务器名称
     */
    var tenantName: String = ""

    /**
     * 服务器地址
     */
    var serviceUrl: String = ""

    /** 使用Id */
    var useTenantId: String = ""

    /** 是否有新通知 */
    var hasNew = false
}
