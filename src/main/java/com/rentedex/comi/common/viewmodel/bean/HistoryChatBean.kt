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
         * The ifEmpty calls map "" to "", so every field keeps its value. The result is a separate
         * copy whose var fields can change independently.
         */
        fun from(other: HistoryChatBean): HistoryChatBean {
            return other.copy(
                action = other.action.ifEmpty { "" },
                iconUrl = other.iconUrl.ifEmpty { "" },
                assistantId = other.assistantId.ifEmpty { "" },
                createUserName = other.createUserName.ifEmpty { "" },
                superFlag = other.superFlag.ifEmpty { "" }
            )
        }
    }
}
