/*
 * Shows one conversation's image, video and gif messages in a four-column grid, loading older or
 * newer pages when the user stops scrolling at either end. Items can be selected to forward,
 * collect, save to the gallery or delete. onViewCreated resolves the conversation from groupId and
 * type, wires the grid, scroll listener and action buttons, then loads the newest page. The first
 * load and both kinds of paging share the single subscription fa, so starting one load disposes
 * any load still running, and onDestroy disposes what is left.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.getString
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.adapter.ChatImageMessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.ForwardType
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupMessageImageBinding
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.CollectResult
import com.rentedex.share.MediaUtil
import com.rentedex.share.ShareHelper
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * groupId and type select the conversation; onSaveInstanceState and onCreate carry them across
 * recreation, so values passed to the constructor are not needed after a restore.
 */
class ChatMessageImageFragment(
    var groupId: String = "",
    var type: String = "group"
) : PadBindViewFragment<FragmentGroupMessageImageBinding>() {

    /**
     * Assigned in onViewCreated, so loadMore and loadPre must not run before it or the lateinit
     * access throws.
     */
    lateinit var conversation: ConversationOperator

    lateinit var layoutManager: GridLayoutManager
    internal val adapter = ChatImageMessageAdapter()
    /**
     * The one live message-list subscription; each new load replaces it after disposing the old
     * one.
     */
    private var fa: Disposable? = null

    var isCheckMode: Boolean = false

    /**
     * Stays null until clickSelect is first called, and every tvRight?. call before that does
     * nothing, so the select label is never updated.
     */
    var tvRight: TextView? = null

    // 从会话最新的消息时间开始
    var latestMsgSendTime: Long = System.currentTimeMillis()

    // 默认类型为图片，视频，gif
    var types: ArrayList<Class<out MediaMsg>> = arrayListOf(ImageMsg::class.java, VideoMsg::class.java, GifMsg::class.java)

    /**
     * Gives the same label changeView writes to tvRight, read from the application context so it
     * works without a fragment context.
     */
    val rightText: String
        get() = if (adapter.select) {
            BaseApplication.instance.applicationContext.getString(R.string.cancel)
        } else {
            BaseApplication.instance.applicationContext.getString(R.string.select)
        }

    /**
     * Requests up to 30 messages of the kinds in types sent after sentTime; the scroll listener
     * passes the newest loaded message's time.
     */
    fun loadMore(sentTime: Long): FlowAble<MsgData> = conversation.getMessageList(
        sentTime,
        30,
        this,
        false,
        "After",
        types,
        read = true
    )

    /**
     * Requests up to 30 older messages of the kinds in types. The fourth flag is true for the
     * first load and whenever the adapter is empty, such as after every item was deleted.
     */
    fun loadPre(sentTime: Long, isLoadLatest: Boolean = false): FlowAble<MsgData> = conversation.getMessageList(
        sentTime,
        30,
        this,
        isLoadLatest || adapter.size() == 0,
        msgTypes = types,
        read = true
    )

    /**
     * Shows the options bar only in select mode and redraws every item so each cell can show or
     * hide its selection state.
     */
    fun changeView() {
        if (adapter.select) {
            tvRight?.text = getString(R.string.cancel)
            bindView.options.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        } else {
            tvRight?.text = getString(R.string.select)
            bindView.options.visibility = View.GONE
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Flips select mode and keeps the header view, so the action handlers can leave select mode
     * later through tvRight.
     */
    fun clickSelect(tv: TextView) {
        adapter.select = !adapter.select
        tvRight = tv
        changeView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment takes its conversation back from the saved state.
        savedInstanceState?.let {
            groupId = it.getString("groupId", groupId)
            type = it.getString("type", type)
        }
    }

    /**
     * Keys must match the ones onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupId", groupId)
        outState.putString("type", type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a page load still in flight, so its callback cannot touch the adapter after the
        // fragment is gone.
        if (fa?.isDisposed() == false) fa?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreate, so a recreated fragment uses the restored groupId and type.
        conversation = ConversationOperator.getConversation(groupId, type)
        view.setTag(R.id.conversation_tag, conversation)
        // Four spans per row, which the span lookup below divides between item kinds.
        layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)

        bindView.rv.layoutManager = layoutManager
        bindView.rv.setFixCount(1)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 1 takes one of four spans, so four media cells share a row; any other
                // type fills a row alone.
                return if (adapter.getItemViewType(position) == 1) {
                    //当是视频图片的时候，占4分之一
                    1
                } else {
                    //其余情况占满一行
                    4
                }
            }
        }
        bindView.rv.adapter = adapter
        bindView.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Per-listener guard so a second idle event does not start another page while one is
            // pending.
            var requesting = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Pages only once scrolling has stopped and at least one item exists, since
                // firstData and lastData need one.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || adapter.size() <= 0) return

                // 加载更旧的消息
                if (!requesting && layoutManager.findFirstVisibleItemPosition() == 0) {
                    requesting = true
                    if (fa?.isDisposed() == false) fa?.dispose()
                    // The oldest shown message's time is the anchor; the result is inserted at
                    // position 0. The catch clears the flag so a later scroll can retry.
                    fa = loadPre(
                        adapter.firstData().data.sentTime
                    ).catch {
                        requesting = false
                    }.observe(Dispatchers.Main) { list ->
                        adapter.insetData(0, list)
                        requesting = false
                    }
                }
                // 加载更新的消息
                if (!requesting && layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    // When both ends are visible at once, only the older page loads here, because
                    // requesting is already true from the block above.
                    requesting = true
                    if (fa?.isDisposed() == false) fa?.dispose()
                    fa = loadMore(
                        adapter.lastData().data.sentTime
                    ).catch {
                        requesting = false
                    }.observe(Dispatchers.Main) { list ->
                        adapter.appendData(list)
                        requesting = false
                    }
                }
            }
        })

        bindView.send.throttleFirstClick { v ->
            val list = this.adapter.getSelectedMsgs()
            // With several messages the user chooses a combined or item-by-item forward; a single
            // message is forwarded at once; an empty selection does nothing.
            if (list.size > 1) {
                var combine = OptionDialog.Option(display = v.getString(R.string.rong_combine_forward)) {
                    // After forwarding, posts a multi-select off event for the view's conversation
                    // and leaves select mode through the stored header view.
                    ForwardUtil.with(v).forwardMsg(list, ForwardType.COMBINE, onResult = { _, _ ->
                        v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, conversation = it) }
                        tvRight?.let { clickSelect(it) }
                    })
                }
                var oneTTone = OptionDialog.Option(display = v.getString(R.string.rong_item_by_item_forward)) {
                    ForwardUtil.with(v).forwardMsg(list, onResult = { _, _ ->
                        v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, conversation = it) }
                        tvRight?.let { clickSelect(it) }
                    })
                }
                var options = arrayListOf(combine, oneTTone)
                OptionDialog(v.context, options).show()
            } else if (list.size == 1) {
                ForwardUtil.with(v).forwardMsg(list, onResult = { _, _ ->
                    v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, conversation = it) }
                    tvRight?.let { clickSelect(it) }
                })
            }
        }

        bindView.collect.throttleFirstClick {
            val dialog = A9DialogUtil.showProgressDialog(requireActivity())
            val imgList = this.adapter.getSelectedMsgs()

            // Non-media selections map to a null URL in the list handed to collect.
            ShareHelper.collect(imgList.map { (it.content as? MediaMsg)?.fileUrl }, null, object : CollectResult {
                override fun onError(msg: String) {
                    toast(msg)
                    dialog.dismiss()
                }

                override fun onSuccess(msg: String?) {
                    toast(msg ?: resources.getString(R.string.collect_success))
                    // Only success leaves select mode; on error the selection stays for another
                    // try.
                    tvRight?.performClick()
                    dialog.dismiss()
                }
            })
        }

        bindView.download.throttleFirstClick {
            // mark counts finished saves. Local files count at once and downloads count when they
            // arrive. The dialog closes when the count reaches the selection size. For example,
            // with 3 selected, 2 local and 1 downloaded, the third save closes it. A failed download
            // closes it at once; with nothing selected it does not open.
            var mark: Int = 0
            // Read once for the loop, while the completion checks below re-read the selection size
            // each time.
            var msgList = this.adapter.getSelectedMsgs()
            if (msgList.isEmpty()) return@throttleFirstClick
            val dialog = A9DialogUtil.showProgressDialog(requireActivity())
            msgList.forEach {
                //第一级 先判断本地存不存在
                if ((it.content as? MediaMsg)?.localPath != null && File((it.content as? MediaMsg)?.localPath
                        ?: "").exists()) {
                    // 保存到Android相册
                    if (it.content is VideoMsg) {
                        // The save callbacks are empty, so mark counts saves that were started,
                        // not confirmed.
                        MediaUtil.saveVideoToGallery(requireActivity(), (it.content as? MediaMsg)?.localPath ?: "") { }
                    } else {
                        MediaUtil.savePictureToGallery(requireActivity(), (it.content as? MediaMsg)?.localPath ?: "") { }
                    }
                    // Compares with the current selection size; if the selection changed meanwhile
                    // the count may never match and the dialog stays open.
                    if (++mark == this.adapter.getSelectedMsgs().size) {
                        toast(getString(R.string.saved_to_system_album), WarnType.SUCCESS)
                        tvRight?.performClick()
                        toast(getString(R.string.finish_download))
                        dialog.dismiss()
                    }
                } else {
                    //第二级 本地不存在 再去下载
                    findConversation()?.downMedia(it)?.catch(Dispatchers.Main) {
                        toast(getString(R.string.download_error))
                        dialog.dismiss()
                    }?.observe(Dispatchers.Main) { result ->
                        if (result.content is VideoMsg) {
                            // Saves from the downloaded result's local path rather than the
                            // selected message, whose path was missing.
                            MediaUtil.saveVideoToGallery(requireActivity(), (result.content as? MediaMsg)?.localPath ?: "") { }
                        } else {
                            MediaUtil.savePictureToGallery(requireActivity(), (result.content as? MediaMsg)?.localPath ?: "") { }
                        }
                        if (++mark == this.adapter.getSelectedMsgs().size) {
                            toast(getString(R.string.saved_to_system_album), WarnType.SUCCESS)
                            tvRight?.performClick()
                            toast(getString(R.string.finish_download), WarnType.SUCCESS)
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        bindView.delete.throttleFirstClick {
            // Deletion runs only after the user confirms in the dialog.
            A9DialogUtil.showOrderedDialog(requireActivity(),
                getString(R.string.delete_tip),
                negativeText = getString(R.string.common_cancel)) {
                // The success toast shows before the messages are removed.
                toast(getString(R.string.delete_success))
                this.adapter.getSelectedMsgs().forEach {
                    // Removes each message from the conversation store and from the grid, then the
                    // header click leaves select mode.
                    findConversation()?.deleteMsg(it)
                    adapter.delete(it)
                }
                tvRight?.performClick()
            }
        }

        // First page: newest messages from latestMsgSendTime with isLoadLatest set; setData
        // replaces whatever the adapter held.
        fa = loadPre(latestMsgSendTime, isLoadLatest = true)
            .observe(Dispatchers.Main) { data ->
                adapter.setData(data)
            }

    }
}
