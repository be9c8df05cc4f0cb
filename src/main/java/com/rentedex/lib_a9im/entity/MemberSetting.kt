/*
 * Per-member chat settings stored as four Serializable boolean flags, each false by default, plus
 * string keys for setting names.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable

class MemberSetting : Serializable {

    var autoTranslation = false //自动翻译
    var messageNotDisturb = false //消息免打扰
    var messageTop = false //消息置顶
    var remindWord = false //消息提醒词

    companion object {
        const val KEY_TRANSLATION = "autoTranslation"
        /**
         * This key's text differs from the property name messageNotDisturb.
         */
        const val KEY_DISTURB = "messageDisturb"
        const val KEY_TOP = "messageTop"
        const val KEY_REMIND = "remindWord"
        const val KEY_DEAL_LATER = "messagePending"
        const val KEY_MEETING = "meetingInfo"
    }

}
