/*
 * Holds one app's id, file path, md5 and update time, along with the string ids of built-in app
 * entries, and turns itself into a Realm AppRO row keyed by appId. The row stores the whole object
 * as JSON, so realmObj should be read only after the fields are set.
 */
package com.rentedex.lib_db.entity

import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.AppRO
import com.rentedex.lib_db.manager.currentServer
import java.io.Serializable

open class AppInfo : Serializable {
    /**
     * Taken from the current server when the object is built, or empty if none is selected.
     */
    var serverId = currentServer?.serverId ?: ""
    var appId = ""
    var md5 = ""
    var appPath = ""
    var updateTime = ""

    companion object{
        const val APP_ADDRESS: String = "organization-mobile-address-book"//通讯录
        const val APP_USER_MOBILE: String = "ctp-user-mobile-home"//主页
        const val APP_WORK_MOBILE: String = "ctp-user-mobile-app-home"//工作
        const val APP_MESSAGE: String = "ctp-message"//消息
        const val APP_MORE: String = "app_more"//更多

        const val APP_JOIN_MEETING: String = "join-conference"
        const val APP_START_CHAT: String = "group-create"
        const val APP_CREATE_MEETING: String = "video-conference"
        const val APP_AFFAIR: String = "app-common-mobile-home"

        const val APP_SCAN: String = "scan"
        const val APP_FILE_MANAGER: String = "FILE_MANAGER"
        const val APP_OTHER: String = "OTHER"
        const val APP_LINK: String = "APP_LINK"
        const val CLASSIFICATION: String = "CLASSIFICATION" //应用中心分类
    }
    val realmObj:AppRO
        get() {
            // copyFromRealm detaches the found row so it can be changed outside a transaction.
            // With no row for this appId, a fresh AppRO is used instead.
            val updateModel = AppRO.config.autoClose(false) { realm ->
                realm.where(AppRO::class.java).equalTo("appId", appId).findFirst()?.let { realm.copyFromRealm(it) }
            }
            return (if (updateModel!=null) updateModel else AppRO()).apply {
                appId = this@AppInfo.appId
                jsonString  = this@AppInfo.toJson()
            }
        }

}
