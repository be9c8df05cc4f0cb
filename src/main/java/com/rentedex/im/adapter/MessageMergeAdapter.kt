/*
 * Renders a message list in which position 0 is a loading header and each later position binds
 * list[position - 1] into a merge item layout. The body is drawn by a provider chosen from the
 * content class, or by default from MsgParser using the message type. For image, GIF and video
 * providers, tapping the image opens a picture viewer over every such message in the list,
 * starting at the tapped one. Other clicks go to the provider and then to the adapter's listeners.
 */
package com.rentedex.im.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toJson
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.provider.GifMsgProvider
import com.rentedex.im.provider.ImageMsgProvider
import com.rentedex.im.provider.MergeMergeMsgProvider
import com.rentedex.im.provider.MergeVoiceFileMsgProvider
import com.rentedex.im.provider.VideoMsgProvider
import com.rentedex.im.util.findConversation
import com.rentedex.im.util.MsgParser
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.LayoutMessageMergeItemBinding

class MessageMergeAdapter : MessageAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                text = "loading..."
            }) {}
        } else {
            val itemBind = LayoutMessageMergeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            itemBind.root.tag = itemBind
            object : RecyclerView.ViewHolder(itemBind.root) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        // The header row is only hidden or shown according to noPre; its height is left unchanged
        // here.
        if (itemType == 0) {
            holder.itemView.visibility = if (noPre) View.GONE else View.VISIBLE
            return
        }

        val itemBind = holder.itemView.tag as LayoutMessageMergeItemBinding
        val msg = list[position - 1] as MsgInfoUI
        itemBind.msg = msg
        itemBind.chooseMode = chooseMode
        itemBind.executePendingBindings()
        // Clears the view left by whichever provider last used this recycled holder.
        itemBind.contentContainer.removeAllViewsInLayout()

        // Voice-file and MergeMsg content use their own providers; any other content is resolved
        // from messageType.
        val provider = when (msg.data.content) {
            is VoiceFileMsg -> MergeVoiceFileMsgProvider()
            is MergeMsg -> MergeMergeMsgProvider()
            else -> MsgParser.getProvider(msg.data.messageType)
        }
        provider.canClickReply = false
        provider.canSedError = false
        val view = provider.onCreateView(itemBind.contentContainer).also(itemBind.contentContainer::addView)
        provider.onBindView(view, msg, false)
        if (provider is ImageMsgProvider || provider is GifMsgProvider || provider is VideoMsgProvider) {
            view.findViewById<ImageView>(R.id.image)?.throttleFirstClick { v ->
                val picList = mutableListOf<MsgInfoUI>()
                // Collects, in list order, every message whose type is RC:ImgMsg, RC:GIFMsg or
                // OA:VideoMsg. For example, the list [text, image A, text, video B] gives [A, B].
                list.forEach { obj ->
                    obj as MsgInfoUI
                    if (obj.data.messageType == "RC:ImgMsg" ||
                            obj.data.messageType == "RC:GIFMsg" ||
                            obj.data.messageType == "OA:VideoMsg") {
                        picList.add(obj)
                    }
                }
                val msgList = picList.map { ui -> ui.data }.toArrayList()
                var currentIndex = 0
                // The tapped message is found by comparing JSON forms. In the example, tapping B
                // gives currentIndex 1 and the viewer opens at B. The viewer call runs once for
                // each matching entry.
                for ((index, obj) in msgList.withIndex()) {
                    if ((list[position - 1] as MsgInfoUI).data.toJson() == obj.toJson()) {
                        currentIndex = index
                        v.findConversation()?.viewMergePictures(v, msgList, obj, currentIndex)
                    }
                }
            }
        }
        // The provider handles the click first; onItemClickListener runs only when the provider
        // returns false.
        view.throttleFirstClick { v ->
            if (!provider.onItemClick(v, msg.data)) {
                onItemClickListener?.invoke(v, msg.data)
            }
        }
        view.setOnLongClickListener { v ->
            provider.onItemLongClick(v, msg.data) || onItemLongClickListener?.invoke(v, msg.data) ?: false
        }
    }
}
