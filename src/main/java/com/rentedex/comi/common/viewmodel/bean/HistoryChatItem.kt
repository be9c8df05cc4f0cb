/*
 * Models history list rows: titled headers, chat entries wrapping a bean, one footer.
 */
package com.rentedex.comi.common.viewmodel.bean

sealed class HistoryChatItem {
    data class Header(val title: String) : HistoryChatItem()
    data class ChatItem(val bean: HistoryChatBean) : HistoryChatItem()
    object Footer : HistoryChatItem()
}
