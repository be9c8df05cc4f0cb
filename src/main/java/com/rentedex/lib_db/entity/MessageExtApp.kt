/*
 * Holds an extension app's metadata, where the shown name and icon come from the sole capability
 * when there is exactly one and isName is true.
 */
package com.rentedex.lib_db.entity

import com.rentedex.common.utils.ifBlankOrNull
import com.rentedex.common.utils.i18n
import java.io.Serializable

class MessageExtApp(
    val id: String="",
    val appId: String="",
    appName: String="",
    val appVersion: String="",
    val developer: String="",
    val description: String="",
    icon: String="",
    val mobileIndexPage: String?=null,
    val webIndexPage: String?=null,
    val capabilities: ArrayList<CapAbility>?=null,
    val clientScope: String?=null,
    val createTime: String?=null,
    val source: String?=null,
    val status: String?=null,
    val pluginId: String?=null,
    val pluginType: String?=null,
    val singleSign: String?=null,
): Serializable {

    // 应用名称
    var appName: String = appName
        get() {

            var name = field
            if (capabilities?.size == 1 && isName) {
                // A blank operationName falls back to the stored name through ifBlankOrNull, and
                // the chosen name is then passed through i18n().
                name = capabilities[0].operationName.ifBlankOrNull { name }
            }
            return name.i18n()
        }

    /**
     * Setting this to false makes both getters return the stored name and icon.
     */
    var isName = true
    var icon: String = icon
        get() {
            var icon = field
            if (capabilities?.size == 1 && isName) {
                // Unlike the name, the icon is returned without i18n().
                icon = capabilities[0].icon.ifBlankOrNull { icon }
            }
            return icon
        }

    companion object {
        const val TAB = "CONFIG_TAB"
        const val MSG_EXTENSION="PLUS_MSG"
        const val MSG_robot="robot"

        const val MSG_QUICK="QUICK_MSG"
        // 显示
        const val SHOW_EXT = "showExt"
        const val SHOW_QUICK = "showQuick"
    }
}
