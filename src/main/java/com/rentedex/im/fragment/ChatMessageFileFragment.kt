/*
 * Shows a conversation's file messages in a paged list, with search by file name and new messages
 * added as they arrive. onViewCreated resolves the conversation, sets up the list, scroll paging,
 * search box and insert-event handler, then calls getFirstData for the first page. loadPre fetches
 * earlier messages and loadMore fetches later ones ("After"); both ask getMessageList for 20
 * messages of the classes in types, checked by filter. getDataDisposable holds the one running
 * load and each new load disposes it first, while requesting keeps scroll paging to one request at
 * a time.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toJson
import com.rentedex.im.adapter.ChatFileMessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.InsertEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupMessageFileBinding
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers

/**
 * 文件存储页面
 */
class ChatMessageFileFragment(
    var groupId: String = "",
    var type: String = "group"
) : PadBindViewFragment<FragmentGroupMessageFileBinding>() {
    
    /**
     * Assigned in onViewCreated; any load or event handler that runs before then would throw an
     * uninitialized-property error.
     */
    lateinit var conversation: ConversationOperator

    /**
     * Disposed before every replacement and in onDestroy, so a superseded or late result never
     * reaches the adapter.
     */
    private var getDataDisposable: Disposable? = null

    // This stops a second page request while one is still running. The catch handlers and
    // getFirstData reset it so a failed or cancelled load does not block later scrolling.
    private var requesting = false

    val adapter = ChatFileMessageAdapter()

    /**
     * Anchor for the first page and every search refresh; nothing here moves it, so refreshes
     * always start from the fragment's creation time.
     */
    var latestMsgSendTime = System.currentTimeMillis()

    lateinit var layoutManager: LinearLayoutManager

    var searchKey: String? = null
    /**
     * onInsert matches a message's exact content class against this list, so a subclass of FileMsg
     * would not pass.
     */
    var types: ArrayList<Class<out Content>> = arrayListOf(FileMsg::class.java)

    /**
     * With no search key every message passes; with a key only FileMsg whose name contains it,
     * case-sensitive, passes, so key "pdf" keeps "a.pdf" but drops "A.PDF".
     */
    val filter: (Msg<out Content>) -> Boolean = {
        val content = it.content
        searchKey?.let {
            content is FileMsg && content.name.contains(it)
        } ?: true

    }

    /**
     * Used at startup and on each search: it cancels any running load, clears the paging guard and
     * replaces the list through setData instead of merging.
     */
    private fun getFirstData() {
            getDataDisposable?.takeIf {
                !it.isDisposed
            }?.dispose()
            requesting = false
            getDataDisposable = loadPre(latestMsgSendTime, true).observe(Dispatchers.Main) {
                adapter.setData(it)
            }
    }

    fun loadMore(startTime: Long): FlowAble<MsgData> {
        return conversation.getMessageList(
            startTime,
            20,
            this,
            direction = "After",
            msgTypes = types,
            read = true,
            extra = filter
        )
    }

    /**
     * always is true for a refresh or while the adapter is still empty, otherwise false for scroll
     * paging.
     */
    fun loadPre(startTime: Long,reflesh: Boolean = false): FlowAble<MsgData> {
        return conversation.getMessageList(
            startTime,
            20,
            this,
            always = reflesh || adapter.size() == 0,
            msgTypes = types,
            read = true,
            extra = filter
        )
    }

    /**
     * Restores the same keys that onSaveInstanceState writes, keeping the constructor values when
     * a key is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment takes its conversation back from the saved state.
        savedInstanceState?.let {
            groupId = it.getString("groupId", groupId)
            type = it.getString("type", type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupId", groupId)
        outState.putString("type", type)
    }

    override fun onDestroy() {
        super.onDestroy()
        getDataDisposable?.takeIf {
            !it.isDisposed
        }?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 首先初始化conversation，确保它在任何需要使用之前就被赋值
        conversation = ConversationOperator.getConversation(groupId, type)
        view.setTag(R.id.conversation_tag, conversation)

        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.rv.layoutManager = layoutManager
        bindView.rv.adapter = adapter
        bindView.rv.setFixCount(1)
        bindView.rv.addItemDecoration(
            LineDivider(
                BaseApplication.instance.applicationContext,
                paddingStart = 68.dp(),
                first = false
            )
        )
        // 滑到顶部加载更早的消息，滑到底部加载更新的消息
        bindView.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Paging runs only once scrolling settles and data exists, since firstData and
                // lastData need at least one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.size() > 0) {
                    if (!requesting && layoutManager.findFirstVisibleItemPosition() == 0) {
                        requesting = true
                        getDataDisposable?.takeIf {
                            !it.isDisposed
                        }?.dispose()
                        // The oldest shown message's sentTime anchors the earlier page, whose
                        // result is inserted at position 0.
                        val time = adapter.firstData().data.sentTime
                        val pre = loadPre(time).catch { requesting = false}
                        getDataDisposable = pre.observe(Dispatchers.Main) {
                            adapter.insetData(0, it)
                            requesting = false
                        }
                    }
                    // On a short list where the first and last items are both visible, the top
                    // branch has already set requesting, so this bottom load waits for a later
                    // idle state.
                    if (!requesting && layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        requesting = true
                        getDataDisposable?.takeIf {
                            !it.isDisposed
                        }?.dispose()
                        val time = adapter.lastData().data.sentTime
                        getDataDisposable = loadMore(time).catch { requesting = false}.observe(Dispatchers.Main) {
                            adapter.appendData(it)
                            requesting = false
                        }
                    }
                }
            }

        })
        bindView.sv.addSearchListener { s, b ->
            searchKey = s.blankAsNull()
            // The adapter gets an empty string rather than null when the search is cleared.
            adapter.searchKey = searchKey ?: ""
            getFirstData()
            if (!b) {
                bindView.sv.hideKeyboard()
                bindView.sv.clearFocus()
            }
        }
        val operator = conversation
        val onInsert: (InsertEvent) -> Unit = {
            logD { "收到消息:" + it.msg.toJson() }
            this.runOnUiThread {
                // New messages must pass the same search filter and type check, so a filtered list
                // only gains matching files.
                if (filter(it.msg) && types.contains(it.msg.content.javaClass)) {
                    // Measured before the append: if the last item was visible, the list follows
                    // the new message down.
                    val isBottom =
                        layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                    val msgs = arrayListOf(it.msg)
                    val data = MsgData(msgs)
                    adapter.appendData(data)
                    if (isBottom) {
                        bindView.rv.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }
        // The event registration is deferred through doOnViewCreated and uses the conversation
        // captured in operator.
        doOnViewCreated {
            operator.onEventInternal(this, InsertEvent::class.java) { event ->
                onInsert(event as InsertEvent)
            }
        }

        // 开始异步加载数据
        getFirstData()
    }
}
