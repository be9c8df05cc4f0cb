/*
 * Callbacks that a history chat list sends to its host: item taps, long-press selection,
 * select-all, title edits, and deletion of one chat or of several by id.
 */
package com.rentedex.comi.common.listener

import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean

interface HistoryChatActionListener {

    fun onClickItem(item: HistoryChatBean)
    fun onDeletItem(id:String)
    fun onLongClick(id:String)
    fun onEditTitle(id:String)
    fun onCancelLongClick(id:String)
    fun onSelectAll()
    fun onDeletItems(ids:List<String>)
}
