/*
 * Describes one configured server: its base and service URLs, derived id and origin, status flags
 * and VPN parameters.
 */
package com.rentedex.lib_db.entity

import android.net.Uri

import com.rentedex.common.safe.md5
import com.rentedex.common.utils.origin
import com.rentedex.lib_db.entityrealm.update

import java.io.Serializable

class ServerInfo() : Serializable {
    /**
     * Recomputed from serverUrl on every read.
     */
    val serverId: String
        get() = serverUrl.md5()
    var serverUrl: String = ""
        get() {
            if (field.isBlank()) {
                field = serviceUrl.replace("/service", "")
            }
            return field
        }
        set(value) {
            field = value
        }
    var serviceUrl: String = ""
        get() {
            if (field.contains("service-")) {
                field = field.replace("service-", "") + "/service"
                this.update()
            }
            field = if (field.endsWith("/")) field.dropLast(1) else field
            return field
        }
    var updateInfo: String = ""
    var bindKey: String = ""

    var addTag = ADD_TAG.HAND
    var serverVersion: String = ""
    var isCurrent: Boolean = false
    var isDeleted: Boolean = false
    var hint: String = ""
    var languageTag: String = ""

    //启动vpn的参数
    var serverVPN: String = ""
    var userNameVPN: String = ""
    var pwVPN: String = ""
    var spaVPN: String = ""

    val origin: String
        get() = Uri.parse(this.serverUrl).origin()

    /**
     * Carries over URLs, version, hint, language tag, flags and VPN fields; updateInfo, bindKey
     * and addTag keep their defaults.
     */
    fun copy(): ServerInfo {
        return ServerInfo().also {
            it.serviceUrl = this.serviceUrl
            it.serverUrl = this.serverUrl
            it.serverVersion = serverVersion
            it.hint = this.hint
            it.languageTag = this.languageTag
            it.isCurrent = this.isCurrent
            it.isDeleted = this.isDeleted
            it.serverVPN = this.serverVPN
            it.userNameVPN = this.userNameVPN
            it.pwVPN = this.pwVPN
            it.spaVPN = this.spaVPN
        }
    }

    object ADD_TAG {
        const val DEF = "def"
        const val HAND = "hand"
    }
}
