/*
 * Serializable record of a linked account on another server: its user and server ids, names,
 * address (ip, port, schema), login details and last message fetch time.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

class AssociatedAccount : Serializable{
    var id: Long = 0
    var lastGetMessageTime: Long = 0
    var groupId = ""
    var userId = "" // 用户ID
    var serverId = "" // 服务器ID
    var companyShortName = "" // 服务器简称
    var originShortName = "" // 单位名称
    var ip = ""
    var port = ""
    var schema = ""
    var loginName = ""
    var phoneNumber = ""
    var password = ""
    var desc = ""
    var fromAssAcc = false


}
