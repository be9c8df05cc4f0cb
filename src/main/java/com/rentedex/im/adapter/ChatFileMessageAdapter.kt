/*
 * A RecyclerView adapter that lists a conversation's file, text and web-link messages below a
 * fixed loading header at adapter position 0, so every data row sits at its list index plus one.
 * Batches of MsgData enter through setData, insetData or appendData. Each message is wrapped in a
 * MsgInfoUI and passed through changeShowByPre against the message before it. Binding fills a
 * row's name, detail line and icon by content type and wires its click actions. Group files are
 * checked against the group's download settings before they are opened or forwarded. The noPre
 * flag, which those loaders keep up to date, decides whether the header is visible.
 */
package com.rentedex.im.adapter

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.highLightRes
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.autoLink
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.removeAt
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.ForwardType
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.FilingWebFragment
import com.rentedex.lib_a9im.databinding.ItemGroupFileBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imkit.utils.FileTypeUtils
import io.rong.imkit.widget.LinkTextViewMovementMethod
import kotlinx.coroutines.Dispatchers

/**
 * Open so that subclasses can override changeShowByPre, which all three loaders call for every
 * incoming message.
 */
open class ChatFileMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Only position 0 ever gets this type. Every other position is a data row.
         */
        const val TYPE_LOADING = 0
        const val TYPE_DATA = 1
    }

    /**
     * Holds only the data rows. A row's adapter position is always its index here plus one because
     * of the header.
     */
    val list = arrayListOf<MessageAdapter.MsgInfoUI>()
    /**
     * Passed to highLightRes on every bind to highlight matches in the row's name text.
     */
    var searchKey: String = ""
    /**
     * Set in onAttachedToRecyclerView and cleared on detach. insetData and setData use it to
     * scroll after loading, and skip scrolling while it is null.
     */
    var recycler: RecyclerView? = null

    // 是否没有上一页数据
    var noPre = false

    override fun getItemViewType(position: Int): Int {
        // The header holds position 0 whether or not any data is loaded.
        return if (position == 0) TYPE_LOADING else TYPE_DATA
    }

    override fun getItemCount(): Int {
        // The extra one is the header, so an empty list still reports one item.
        return list.size + 1
    }

    /**
     * 新增msg 增量上拉
     *
     * @param data MsgData
     */
    fun appendData(data: MsgData) {
        // An empty batch returns before anything is notified.
        if (data.msgs.isEmpty())
            return
        // Seeded with the current tail so the first new message is compared with the last existing
        // one.
        var lastUi: MessageAdapter.MsgInfoUI? = list.lastOrNull()
        val msgs = arrayListOf<MessageAdapter.MsgInfoUI>()
        for (msg in data.msgs) {
            val ui = MessageAdapter.MsgInfoUI(msg)
            changeShowByPre(ui, lastUi)
            msgs.add(ui)
            lastUi = ui
        }
        val lastIndex = list.size
        list.addAll(msgs)
        // Offset by one for the header. For example, with 3 rows already loaded, appending 2
        // inserts them at adapter positions 4 and 5.
        notifyItemRangeInserted(lastIndex + 1, msgs.size)
    }

    /**
     * 获取选中的消息
     *
     * @return List<Msg<out Content>>
     */
    fun getSelectedMsgs(): List<Msg<out Content>> {
        // A row counts as selected when its selectedObservable currently holds true.
        val filter = list.filter { it.selectedObservable.get() }
        return filter.map { it.data }
    }

    /**
     * 新增msg 增量
     *
     * @param index 插入位置下标
     * @param data MsgData
     */
    fun insetData(index: Int, data: MsgData) {
        // With no earlier page the header is hidden. Otherwise the header is hidden while fewer
        // than 20 rows would be loaded, for example 12 existing plus 5 new gives 17. Position 0 is
        // only re-notified when the flag actually changes.
        if (!data.hasPre) {
            noPre = true
            notifyItemChanged(0)
        } else {
            val noPre_ = list.size + data.msgs.size < 20
            if (noPre != noPre_) {
                noPre = noPre_
                notifyItemChanged(0)
            }
        }
        if (data.msgs.isEmpty())
            return
        // Starts at null, so the first inserted message is not compared with anything. The
        // existing row that now follows the batch is not recomputed against the batch's last
        // message either.
        var lastUi: MessageAdapter.MsgInfoUI? = null
        val uis = arrayListOf<MessageAdapter.MsgInfoUI>()
        for (msg in data.msgs) {
            val ui = MessageAdapter.MsgInfoUI(msg)
            changeShowByPre(ui, lastUi)
            uis.add(ui)
            lastUi = ui
        }
        list.addAll(index, uis)
        // The first inserted row lands at adapter position index + 1 because of the header.
        notifyItemRangeInserted(index + 1, uis.size)
        recycler?.let {
            // Scrolls to the row just after the inserted batch. For example, inserting 10 at index
            // 0 into 30 existing rows gives 0 + 10 + 1 = 11, the first older row. If the list held
            // only these 10, the position is 10, the last inserted row.
            val position = index + uis.size + if (list.size == uis.size) 0 else 1
            it.scrollToPosition(position)
        }
    }

    /**
     * Sets the display flags on ui from the message before it and returns true when the two were
     * sent less than five minutes apart. For example, with pre sent at 1,000,000 ms and ui at
     * 1,200,000 ms, the 200,000 ms gap is under 300,000, so the time is hidden.
     */
    open fun changeShowByPre(ui: MessageAdapter.MsgInfoUI, pre: MessageAdapter.MsgInfoUI?): Boolean {
        var filterFive = false
        if (pre != null) {
            // 5分钟内隐藏信息（时间、sender name）
            if (ui.data.sentTime - pre.data.sentTime < 5 * 60 * 1000) {
                ui.showTime = false
                // 相同用户隐藏姓名
                if (ui.data.senderUserId == pre.data.senderUserId) {
                    ui.showName = false
                }
                filterFive = true
            }
        }
        // @MsgTag(centered)的消息显示在屏幕中间
        val annotation = ui.data.content.javaClass.getAnnotation(MsgTag::class.java)
        // The MsgTag annotation is read by reflection from the content's runtime class. Content
        // without it counts as not centered.
        ui.center = annotation?.centered ?: false
        // 强制不显示头像
        ui.showAvatar = !ui.center
        // 强制不显示名称
        ui.forceHideName = ui.center || ui.data.sendByMe || ui.data.type == "private"
        // 隐藏仅当逻辑与原隐藏逻辑与 保证原有隐藏生效
        ui.showName = ui.showName && !ui.forceHideName
        // 之前是强制隐藏名称且当前需要展示名称 则强制显示一次
        if (pre?.forceHideName == true && !ui.forceHideName)
            // Applied after the AND above, so the name reappears on the first message after a run
            // of forced-hidden names, even within five minutes from the same sender.
            ui.showName = true
        // 与上一条消息相同则序号累加
        if (pre?.data?.equalTo(ui.data) == true)
            // Consecutive messages that are equalTo each other get increasing index values. The
            // TextMsg binding uses this index to choose which URL a row shows.
            ui.index = pre.index + 1
        // Callers in this class ignore the returned value.
        return filterFive
    }

    /**
     * 更新消息定点刷新item
     *
     * @param msg Msg
     */
    fun refresh(msg: Msg<out Content>) {
        // Uses the last matching row. indexOfLast gives -1 when there is no match, and the range
        // check then skips the update.
        val index = list.indexOfLast { it.data.equalTo(msg) }
        if (index in 0 until list.size) {
            list[index].data = msg
            notifyItemChanged(index + 1)
        }
    }

    /**
     * 根据sendUserId刷新item
     *
     * @param userId String
     */
    fun refreshBySendUserId(userId: String) {
        // Notifies every row sent by that user, for example after their name or avatar changes.
        list.forEachIndexed { index, msg ->
            if (userId == msg.data.senderUserId)
                notifyItemChanged(index + 1)
        }
    }

    /**
     * 新增msg 删除
     *
     * @param msg Msg
     */
    fun delete(msg: Msg<out Content>) {
        // Removes only the last matching row, and only that row is notified, shifted one for the
        // header.
        val index = list.indexOfLast { it.data.equalTo(msg) }
        if (index in 0 until list.size) {
            list.removeAt(index)
            notifyItemRemoved(index + 1)
        }
    }

    /**
     * 全量刷新
     */
    fun refreshAll() {
        // Leaves only the header. noPre is not changed.
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置全量data
     *
     * @param data MsgData
     */
    fun setData(data: MsgData) {
        // Same header rule as insetData, applied before the list is replaced.
        if (!data.hasPre) {
            noPre = true
            notifyItemChanged(0)
        } else {
            val noPre_ = list.size + data.msgs.size < 20
            if (noPre != noPre_) {
                noPre = noPre_
                notifyItemChanged(0)
            }
        }
        // An empty batch still clears any previously shown rows.
        if (data.msgs.isEmpty()) {
            this.list.clear()
            notifyDataSetChanged()
            return
        }
        // Starts at null because the whole list is rebuilt, so the first message has no
        // predecessor.
        var lastUi: MessageAdapter.MsgInfoUI? = null
        val msgs = arrayListOf<MessageAdapter.MsgInfoUI>()
        for (msg in data.msgs) {
            val ui = MessageAdapter.MsgInfoUI(msg)
            changeShowByPre(ui, lastUi)
            msgs.add(ui)
            lastUi = ui
        }
        this.list.clear()
        this.list.addAll(msgs)
        notifyDataSetChanged()
        recycler?.let {
            // After the clear and addAll, list.size always equals msgs.size, so the position is
            // msgs.size, which is the last row. For example, 15 messages scroll to position 15 of
            // rows 1..15.
            val position = msgs.size + if (list.size == msgs.size) 0 else 1
            it.scrollToPosition(position)
        }
    }

    /**
     * 拿到集合数量
     *
     * @return Int
     */
    fun size(): Int {
        // Counts data rows only, without the header.
        return list.size
    }

    /**
     * 拿到第一个MsgUI
     *
     * @return MsgInfoUI
     */
    fun firstData(): MessageAdapter.MsgInfoUI {
        // Calls first() on the list, which throws NoSuchElementException when no rows are loaded.
        return this.list.first()
    }

    /**
     * 拿到最后一个MsgUI
     *
     * @return MsgInfoUI
     */
    fun lastData(): MessageAdapter.MsgInfoUI {
        // Calls last() on the list, which throws NoSuchElementException when the list is empty.
        return this.list.last()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.itemAnimator)?.moveDuration = 0
        recycler = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recycler = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LOADING) {
            // The header is a plain TextView built in code with no layout resource.
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                text = "loading..."
            }) {}
        } else {
            val dataBinding = ItemGroupFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The binding is stored as the root's tag so onBindViewHolder can get it back from a
            // recycled holder.
            dataBinding.root.setTag(dataBinding)
            object : RecyclerView.ViewHolder(dataBinding.root) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_LOADING) {
            // Hiding instead of removing keeps position 0 reserved, so the index-plus-one mapping
            // stays valid.
            holder.itemView.visibility = if (noPre) View.GONE else View.VISIBLE
        } else {
            val dataBinding = holder.itemView.tag as ItemGroupFileBinding
            // Converts the adapter position back to a list index by skipping the header.
            val info = list[position - 1]
            val data = info.data
            val content = data.content
            // Swiping on the sm view is switched off for every row.
            dataBinding.sm.isSwipeEnable = false
            when (content) {
                is FileMsg -> {
                    dataBinding.fileName.text = content.name
                    highLightRes(dataBinding.fileName, searchKey, R.color.theme_bgc)
                    // The detail line joins the formatted file size, the sender's i18nName from a
                    // synchronous lookup, and the send date.
                    dataBinding.fileSize.text =
                        FileTypeUtils.formatFileSize(content.size) + " " + RongUtile.getUserInfoSync(data.senderUserId).i18nName + " " + formatDate(
                            data.sentTime, "yyyy/MM/dd"
                        )
                    // File icons are set to 40dp and link icons to 24dp. Each branch sets its own
                    // size because a recycled holder may have been bound to the other kind.
                    val layoutParams = dataBinding.fileType.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = dp(40)
                        layoutParams.height = dp(40)
                        dataBinding.fileType.layoutParams = layoutParams
                    }
                    dataBinding.fileType.setImageResource(FileTypeUtils.fileTypeImageIdMsg(content.name))
                    // Tapping a file row opens it through the hosting conversation's onViewFile.
                    // Group files first go through the download permission check below.
                    dataBinding.llItem.throttleFirstClick { ll ->
                        val conversation = ConversationOperator.getConversation(data)
                        if (conversation.type == "group") {
                            val currentRole = conversation.asRongGroup()?.currentRole
                            // True for the group owner or a manager. Either role bypasses the
                            // download settings.
                            val member = currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value
                            // The decision waits for the group's settings, delivered on the main
                            // dispatcher.
                            conversation.asRongGroup()?.groupSetting?.observe(Dispatchers.Main) {
                                // Blocked only when the user did not send the file, is not owner
                                // or manager, and the matching setting is off. For a guest that is
                                // visitorDownloadPermission, for anyone else
                                // memberDownloadPermission. A guest is blocked when
                                // visitorDownloadPermission is false, even if
                                // memberDownloadPermission is true.
                                if (currentUser?.id != data.senderUserId && !member && ((!it.memberDownloadPermission || currentRole == Group.RoleType.GROUP_GUEST.value) && (!it.visitorDownloadPermission || currentRole != Group.RoleType.GROUP_GUEST.value))) {
                                    toast(
                                        BaseApplication.instance.applicationContext
                                            .getString(R.string.no_file_view_permission)
                                    )
                                } else {
                                    ll.findConversation()?.onViewFile(ll, data as Msg<FileMsg>)?.observe()
                                }
                            }
                        } else {
                            // Non-group conversations open the file with no permission check.
                            ll.findConversation()?.onViewFile(ll, data as Msg<FileMsg>)?.observe()
                        }
                    }
                }

                is TextMsg -> {
                    // A throwaway TextView, never attached to the screen, runs autoLink so the
                    // message's URL spans can be collected.
                    val linkUrl = TextView(dataBinding.fileName.context)
                    linkUrl.text = content.content
                    linkUrl.movementMethod = LinkTextViewMovementMethod()
                    linkUrl.autoLink()

                    val urls = linkUrl.urls
                    if (urls.isNotEmpty()) {
                        // Shows the URL at this row's index, so repeated equal messages show
                        // successive links. When the index is out of range it falls back to the
                        // first URL. For example, 2 URLs with index 2 show URLs[0].
                        if (urls.size > info.index) {
                            dataBinding.fileName.text = urls[info.index].url
                            highLightRes(dataBinding.fileName, searchKey, R.color.theme_bgc)
                        } else {
                            dataBinding.fileName.text = urls.get(0).url
                            highLightRes(dataBinding.fileName, searchKey, R.color.theme_bgc)
                        }
                    }
                    dataBinding.fileSize.text = formatDate(data.sentTime, "yyyy/MM/dd")

                    (dataBinding.fileType.layoutParams)?.let {
                        it.width = dp(24)
                        it.height = dp(24)
                        dataBinding.fileType.layoutParams = it
                    }

                    dataBinding.fileType.setImageResource(R.drawable.ic_web)

                    dataBinding.llItem.throttleFirstClick {
                        // The webview action is limited to this app's own package, and the URL
                        // taken is whatever text the row currently displays.
                        val intent = Intent("io.rong.imkit.intent.action.webview")
                        intent.setPackage(dataBinding.root.context.getPackageName())
                        intent.putExtra("url", dataBinding.fileName.text)

                        dataBinding.root.context.startActivity(intent)
                    }
                }

                is WebLinkMsg -> {
                    (dataBinding.fileType.layoutParams)?.let {
                        it.width = dp(24)
                        it.height = dp(24)
                        dataBinding.fileType.layoutParams = it
                    }
                    // Unlike TextMsg, the link is taken directly from contentLink with no span
                    // parsing.
                    dataBinding.fileName.text = content.contentLink
                    highLightRes(dataBinding.fileName, searchKey, R.color.theme_bgc)
                    dataBinding.fileSize.text = formatDate(data.sentTime, "yyyy/MM/dd")
                    dataBinding.fileType.setImageResource(R.drawable.ic_web)
                    dataBinding.llItem.throttleFirstClick {
                        val intent = Intent("io.rong.imkit.intent.action.webview")
                        intent.setPackage(dataBinding.root.context.getPackageName())
                        intent.putExtra("url", dataBinding.fileName.text)
                        dataBinding.root.context.startActivity(intent)
                    }
                }
            }

            // The options menu needs a Fragment found from the view. Without one, the click does
            // nothing.
            dataBinding.toMessage.throttleFirstClick { iv ->
                val fragment: Fragment? = iv.findFragment()
                if (fragment != null) {
                    // Forwarding and locating are always offered. Filing and delete are appended
                    // after this.
                    val options = arrayListOf(
                        OptionDialog.Option(fragment.requireContext().getString(R.string.rc_dialog_item_message_forwarding), action = {
                            val conversation = ConversationOperator.getConversation(data)
                            if (conversation.type == "group" && data.content is FileMsg) {
                                // Group file forwards go through the same role and settings check
                                // as opening the file. Other content is forwarded one item at a
                                // time.
                                val currentRole = conversation.asRongGroup()?.currentRole
                                val member = currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value
                                // As with opening, the forward decision waits for the group
                                // settings to arrive on the main dispatcher.
                                conversation.asRongGroup()?.groupSetting?.observe(Dispatchers.Main) {
                                    if (currentUser?.id != data.senderUserId && !member && ((!it.memberDownloadPermission || currentRole == Group.RoleType.GROUP_GUEST.value) && (!it.visitorDownloadPermission || currentRole != Group.RoleType.GROUP_GUEST.value))) {
                                        toast(
                                            BaseApplication.instance.applicationContext
                                                .getString(R.string.no_file_view_permission)
                                        )
                                    } else {
                                        // Permission passed, so the single message is forwarded
                                        // item by item.
                                        ForwardUtil.with(iv).forwardMsg(arrayListOf(data), ForwardType.ITEM_BY_ITEM)
                                    }
                                }
                            } else {
                                // Covers non-group conversations and non-file content in groups.
                                ForwardUtil.with(iv).forwardMsg(arrayListOf(data), ForwardType.ITEM_BY_ITEM)
                            }
                        }),
                        OptionDialog.Option(fragment.requireContext().getString(R.string.locate_message), action = {
                            val conversation = iv.findConversation()
                            if (conversation != null)
                                PadBaseActivity.startFragment(
                                    fragment,
                                    RollConversationFragment::class.java,
                                    Intent().putExtra("targetId", conversation.targetId).putExtra("conversationType", conversation.type)
                                        .putExtra("rollMsg", data)
                                )
                        }),
                    )
                    // 文件内容且开启了文档备案时可以进行备案
                    if (content is FileMsg && DataManager.getBoolean("isAppDoc", false)) {
                        // Filing is offered only for file messages, and only while the stored
                        // isAppDoc flag is true. It passes the file's URL, name and size as a
                        // string.
                        options.add(OptionDialog.Option(fragment.requireContext().getString(R.string.filing), action = { FilingWebFragment.start(fragment, content.fileUrl ?: "", content.name, content.size.toString()) }))
                    }
                    // Delete asks the conversation to delete the message, removes every locally
                    // matching row, and then refreshes the whole list.
                    options.add(
                        OptionDialog.Option(
                            fragment.requireContext().getString(R.string.delete),
                            textColor = iv.getColorSafety(R.color.red_50),
                            action = {
                                val conversation = iv.findConversation()
                                conversation?.deleteMsg(data)
                                this@ChatFileMessageAdapter.list.removeAt { it.data.equalTo(data) }
                                this@ChatFileMessageAdapter.notifyDataSetChanged()
                            }),
                    )
                    // Built with the fragment's context, so the dialog belongs to the hosting
                    // screen.
                    val dialog = OptionDialog(fragment.requireContext(), options)
                    dialog.show()
                }
            }
            // Configures the row's remove control. Both fText and tText read delete, and its
            // action deletes the message the same way as the dialog's delete option.
            dataBinding.remove.run {
                this.fText = this.getString(R.string.delete)
                this.tText = this.getString(R.string.delete)
                this.action = {
                    val conversation = this.findConversation()
                    conversation?.deleteMsg(data)
                    list.removeAt { it.data.equalTo(data) }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
