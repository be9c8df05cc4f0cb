/*
 * RecyclerView holder for one message row, carrying its binding, message, provider and provider
 * view; each is lateinit and must be assigned before it is read.
 */
package com.rentedex.im.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.im.provider.BaseProvider
import com.rentedex.lib_a9im.databinding.LayoutMessageItemBinding

class MessageViewHold(v: View) : RecyclerView.ViewHolder(v) {
    lateinit var itemBind: LayoutMessageItemBinding
    lateinit var msg: MessageAdapter.MsgInfoUI
    lateinit var baseProvider: BaseProvider<*, *>
    lateinit var baseView: View
}
