package com.rentedex.comi.common.viewmodel.bean

data class HistoryChatBean(
    val id: String,
    var name: String,
    val createUserId: String,
    val date: Long,
    var createUserName: String,
    var isSelected: Boolean = false,
    var iconUrl: String,
    var assistantId: String,
    var superFlag : String,
    var createTime: Long,
    var action: String = "",
    var highlighted: Boolean = false,
    var longClickLighted: Boolean = false,
    var updateTime: Long
){
    companion object {
        /**
         * The result is a separate copy whose var fields can change independently. Gson leaves
         * action null when the server sends none, so it becomes "".
         */
        fun from(other: HistoryChatBean): HistoryChatBean {
            return other.copy(
                action = (other.action as String?).orEmpty(),
                iconUrl = other.iconUrl.ifEmpty { "" },
                assistantId = other.assistantId.ifEmpty { "" },
                createUserName = other.createUserName.ifEmpty { "" },
                superFlag = other.superFlag.ifEmpty { "" }
            )
        }
    }
}
