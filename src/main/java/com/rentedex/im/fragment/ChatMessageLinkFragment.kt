/*
 * Lists a conversation's text and web-link messages that contain links, in a paged RecyclerView
 * that a search key can narrow. onViewCreated resolves the conversation from groupId and type,
 * then wires scroll paging, the search box and live insert events, and finally calls getFirstData.
 * Every page comes from conversation.getMessageList with filter passed as extra, and filterMsg
 * checks the rows again on the main thread before the adapter gets them. All loads share
 * loadDisposable and requesting, so each new load cancels the one still pending.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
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
import com.rentedex.common.utils.autoLink
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.isTelPhone
import com.rentedex.common.utils.toJson
import com.rentedex.im.adapter.ChatFileMessageAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.InsertEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupMessageFileBinding
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.utils.addSearchListener
import io.rong.imkit.widget.LinkTextViewMovementMethod
import kotlinx.coroutines.Dispatchers

/**
 * groupId and type are only defaults here: onCreate may replace them from saved state before
 * onViewCreated uses them to pick the conversation.
 */
class ChatMessageLinkFragment(groupId: String = "", type: String = "group") :
    PadBindViewFragment<FragmentGroupMessageFileBinding>() {
    /**
     * Assigned in onViewCreated before its first getFirstData call; every load method needs it
     * set.
     */
    lateinit var conversation: ConversationOperator
    /**
     * The page load in flight; each new load disposes it first, and onDestroy disposes it too.
     */
    private var loadDisposable: Disposable? = null
    // Blocks a second page request while one is running. It is reset on success, on error and by
    // getFirstData, which cancels the pending load.
    private var requesting = false
    lateinit var layoutManager: LinearLayoutManager
    var screenData: ScreenData? = null
    var searchKey: String? = null
    val adapter: com.rentedex.im.adapter.ChatFileMessageAdapter = ChatFileMessageAdapter()
    /**
     * Anchor time for the first page, fixed at construction, so every new search reloads from the
     * same point.
     */
    var latestMsgSendTime = System.currentTimeMillis()
    var groupId: String = groupId
    var type: String = type
    /**
     * Content classes requested from getMessageList; onInsert also uses them to accept only these
     * kinds.
     */
    var types: ArrayList<Class<out Content>> = arrayListOf(
        TextMsg::class.java,
        WebLinkMsg::class.java
    )
    /**
     * One off-screen TextView, reused by filter and filterMsg to run link detection; each call
     * overwrites its text. It is lazy because requireContext needs an attached fragment.
     */
    val textView by lazy { TextView(requireContext()) }
    val filter: (Msg<out Content>) -> Boolean = { msg: Msg<out Content> ->
        val content = msg.content
        val searchKey = searchKey
        when {
            content is TextMsg -> {
                textView.text = content.content
                textView.movementMethod = LinkTextViewMovementMethod()
                textView.autoLink()
                val links = textView.urls.filter { !it.url.isTelPhone() }
                links.isNotEmpty() && (searchKey == null || links.any { it.url.contains(searchKey) })
            }

            content is WebLinkMsg -> searchKey == null || content.contentLink.contains(searchKey)
            else -> false
        }
    }

    /**
     * Second pass over a fetched page that keeps input order. Unlike filter, it keeps any URL
     * match, phone links included, and drops any other content type.
     */
    private fun filterMsg(list: List<Msg<out Content>>): MsgData {
        val l = ArrayList<Msg<out Content>>()
        val searchKey = searchKey
        list.forEach { msg: Msg<out Content> ->
            val content = msg.content
            when (content) {
                is TextMsg -> {
                    textView.text = content.content
                    textView.movementMethod = LinkTextViewMovementMethod()
                    textView.autoLink()
                    val urls = textView.urls
                    // Stops at the first matching URL, so a message is added at most once.
                    for (i in urls.indices) {
                        if (searchKey == null || urls[i].url.contains(
                                searchKey
                            )
                        ) {
                            l.add(msg)
                            break
                        }
                    }
                }

                is WebLinkMsg -> {
                    if (searchKey == null || content.contentLink.contains(searchKey)) {
                        l.add(msg)
                    }
                }
            }
        }

        return MsgData(l)
    }

    /**
     * Replaces the adapter contents with a fresh first page from latestMsgSendTime, with
     * firstOfSearch set. It runs when the view is created and on every search change.
     */
    private fun getFirstData() {
        loadDisposable?.apply { if (!isDisposed()) dispose() }
        requesting = false
        loadDisposable =
            loadPre(latestMsgSendTime, true).observe(Dispatchers.Main) {
                adapter.setData(filterMsg(it.msgs))
            }
    }

    /**
     * Asks for 20 messages with direction "After" from sendTime; the scroll listener passes the
     * last item's sentTime.
     */
    fun loadMore(sendTime: Long) = run {
        // Member ids of the screen filter; they are not passed to the query
        val memberIds = screenData?.list?.map { it.userId }
        val userIds = ArrayList<Any?>()
        if (memberIds != null) {
            userIds.addAll(memberIds)
        }
        conversation.getMessageList(
            sendTime,
            20,
            this,
            direction = "After",
            msgTypes = types,
            read = true,
            extra = filter
        )
    }

    /**
     * Asks for 20 messages from sendTime. The fourth argument is true for a new search or an empty
     * adapter.
     */
    fun loadPre(sendTime: Long, firstOfSearch: Boolean = false): FlowAble<MsgData> {
        // Member ids of the screen filter; they are not passed to the query
        val memberIds = screenData?.list?.map { it.userId }
        val userIds = ArrayList<Any?>()
        if (memberIds != null) {
            userIds.addAll(memberIds)
        }
        return conversation.getMessageList(
            sendTime,
            20,
            this,
            firstOfSearch || adapter.size() == 0,
            msgTypes = types,
            read = true,
            extra = filter
        )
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
     * Writes the two keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupId", groupId)
        outState.putString("type", type)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadDisposable?.apply { if (!isDisposed()) dispose() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversation = ConversationOperator.getConversation(groupId, type)
        view.setTag(R.id.conversation_tag, conversation)

        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.rv.layoutManager = layoutManager
        bindView.rv.adapter = adapter
        bindView.rv.setFixCount(1)
        bindView.rv.addItemDecoration(
            LineDivider(
                BaseApplication.instance.applicationContext,
                paddingStart = 52.dp()
            )
        )
        bindView.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once scrolling stops and at least one item exists, since firstData and
                // lastData need one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.size() > 0) {
                    // At the top, the load is keyed on the first item's sentTime and its rows go
                    // in at position 0.
                    if (!requesting && layoutManager.findFirstVisibleItemPosition() == 0) {
                        requesting = true
                        loadDisposable?.apply { if (!isDisposed()) dispose() }
                        loadDisposable = loadPre(adapter.firstData().data.sentTime)
                            .catch { requesting = false }
                            .observe(Dispatchers.Main) {
                                adapter.insetData(0, filterMsg(it.msgs))
                                requesting = false
                            }
                    }
                    // When a short list shows both ends, the top branch has already set
                    // requesting, so only the top load runs.
                    if (!requesting && layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        requesting = true
                        loadDisposable?.apply { if (!isDisposed()) dispose() }
                        loadDisposable = loadMore(adapter.lastData().data.sentTime)
                            .catch { requesting = false }
                            .observe(Dispatchers.Main) {
                                adapter.appendData(filterMsg(it.msgs))
                                requesting = false
                            }
                    }
                }
            }
        })

        bindView.sv.visibility = View.VISIBLE

        // A blank key becomes null so that filter matches every link. The adapter gets "" when
        // there is no key.
        bindView.sv.addSearchListener { key, enter ->
            searchKey = key.blankAsNull()
            adapter.searchKey = searchKey ?: ""
            getFirstData()
            if (!enter) {
                hideKeyboard(bindView.sv)
                bindView.sv.clearFocus()
            }
        }

        // Runs on the UI thread. The message must pass filter, have a content class in types and
        // have a non-blank messageUId. canScroll is read before the append: if the old last row
        // was visible, the list scrolls to the new last row.
        val onInsert: (InsertEvent) -> Unit = {
            logD { "收到消息:${it.msg.toJson()}" }
            runOnUiThread {
                if (filter(it.msg)) {
                    if (types.contains(it.msg.content.javaClass)) {
                        val lastVisible = layoutManager.findLastVisibleItemPosition()
                        val canScroll = lastVisible == adapter.itemCount - 1
                        if (it.msg.messageUId.isNotBlank()) {
                            adapter.appendData(filterMsg(arrayListOf(it.msg)))
                        }
                        if (canScroll) {
                            bindView.rv.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }
                }
            }
        }

        doOnViewCreated {
            // Subscribes onInsert to the conversation's InsertEvent.
            conversation.onEventInternal(this, InsertEvent::class.java) { onInsert(it as InsertEvent) }
        }

        // The first load starts only after the listeners are in place.
        getFirstData()
    }
}
