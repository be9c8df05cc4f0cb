/*
 * Holds a group's settings as a serializable object: visibility modes for join and quit notices, a
 * join-verification mode, welcome and timed message texts, and permission switches for members and
 * visitors. The string modes are compared against the TYPE_ constants. Three read-only properties
 * turn each mode into localized text through the application context every time they are read.
 */
package com.rentedex.lib_a9im.entity

import com.rentedex.common.android.BaseApplication
import com.rentedex.lib_a9im.R
import java.io.Serializable

class GroupSetting : Serializable {
    companion object {
        /**
         * Each KEY_ value is a plain string. Several equal the names of matching properties below,
         * such as viewRecordAllowed, while the gm keys differ from memberAppPermission and the
         * properties next to it.
         */
        const val KEY_HISTORY = "viewRecordAllowed"
        const val KEY_INVITE = "inviteAllowed"
        const val KEY_GM_DOWNLOAD = "memberDownloadPermission"
        const val KEY_GM_UPLOAD = "memberUploadPermission"
        const val KEY_GM_APP = "gmApp"
        const val KEY_GM_HELP = "gmHelp"
        const val KEY_GM_ROBOT = "gmRobot"
        const val KEY_AT_TYPE = "atPermission"
        const val KEY_JOIN_TYPE = "joinMessageVisibility"
        const val KEY_QUIT_TYPE = "quitMessageVisibility"
        const val KEY_JOIN_VERIFY = "joinVerify"
        const val KEY_WELCOME = "welcome"
        const val KEY_TIME_MESSAGE = "timeMessage"
        const val KEY_AGREE_TYPE = "agreeType"
        const val KEY_TAB = "addTabAllowed"
        const val KEY_VR_DOWNLOAD = "visitorDownloadPermission"
        const val KEY_VR_UPLOAD = "visitorUploadPermission"

        //(推送)仅群主和管理员
        const val TYPE_GAGN = "GAGH"

        //全部成员
        const val TYPE_ALL = "ALL"

        //不需要提醒
        const val TYPE_NONE = "NONE"

        const val TYPE_VR = "VR"

    }

    var groupId: String = ""//群组id

    /**
     * 消息推送--仅群主和管理员
     */
    var joinMessageVisibility: String = TYPE_GAGN

    /**
     * Looks up the text on every read. Any value other than TYPE_GAGN or TYPE_ALL yields the
     * no_tips text, including TYPE_NONE, an empty string or an unknown code.
     */
    val showJoinMessageVisibility: String get() {
        return when(joinMessageVisibility){
            TYPE_GAGN -> BaseApplication.instance.applicationContext.getString(R.string.tips_owner_admin)
            TYPE_ALL -> BaseApplication.instance.applicationContext.getString(R.string.tips_all_member)
            else -> BaseApplication.instance.applicationContext.getString(R.string.no_tips)
        }
    }

    var quitMessageVisibility: String = TYPE_GAGN

    /**
     * Same mapping as showJoinMessageVisibility, applied to the quit setting.
     */
    val showQuitMessageVisibility: String get() {
        return when(quitMessageVisibility){
            TYPE_GAGN -> BaseApplication.instance.applicationContext.getString(R.string.tips_owner_admin)
            TYPE_ALL -> BaseApplication.instance.applicationContext.getString(R.string.tips_all_member)
            else -> BaseApplication.instance.applicationContext.getString(R.string.no_tips)
        }

    }

    /**
     * Starts empty, so showJoinVerify gives the unwanted text until this is set to TYPE_VR or
     * TYPE_ALL.
     */
    var joinVerify: String = ""

    val showJoinVerify: String get() {
        return when(joinVerify){
            TYPE_VR -> BaseApplication.instance.applicationContext.getString(R.string.visitors_only)
            TYPE_ALL -> BaseApplication.instance.applicationContext.getString(R.string.all_member)
            else -> BaseApplication.instance.applicationContext.getString(R.string.unwanted)
        }

    }

    var welcomeWord: String = ""
    var timeMessage: String = ""

    /**
     * 添加（入群）
     */
    var inviteAllowed: Boolean = false
    /**
     * Every permission switch defaults to false until it is assigned.
     */
    var atPermission: Boolean = false
    var viewRecordAllowed: Boolean = false
    var memberDownloadPermission: Boolean = false

    var memberUploadPermission: Boolean = false

    var addTabAllowed: Boolean = false

    /**
     * 群成员应用开关
     */
    var memberAppPermission: Boolean = false
    var memberHelperPermission: Boolean = false
    var memberRobotPermission: Boolean = false

    var visitorDownloadPermission = false
    var visitorUploadPermission = false

}
