/*
 * Shows a conversation's message history filtered by sender, date range and search text, and pages
 * in more messages as the list is scrolled to either end. Every load goes through
 * conversation.getMessageList with the shared filter lambda, which reads screenData and searchKey
 * when it runs, so a filter control takes effect by changing them and then calling getFirstData.
 * getFirstData replaces the list, while scroll-end loads insert at the top or append at the
 * bottom; requesting and loadDisposable keep at most one load alive. Incoming InsertEvent messages
 * that pass the same filter are appended live. conversation is assigned in onViewCreated, so no
 * load may start before that.
 */
package com.rentedex.im.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.margin
import com.rentedex.common.android.padding
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.toEnd
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toStart
import com.rentedex.common.utils.viewPrimary
import com.rentedex.im.adapter.MessageSearchAdapter
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.InsertEvent
import com.rentedex.im.msg.ContactCardMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.FragmentGroupMessageRecordBinding
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_a9im.widget.BottomRecordDateScreenDialog
import com.rentedex.lib_richcontent.toMarkDownSummary
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers

/**
 * groupId and type select the conversation passed to ConversationOperator.getConversation; after
 * recreation they are read back from saved state.
 */
class ChatMessageRecordFragment(var groupId: String = "", var type: String = "group") : PadBindViewFragment<FragmentGroupMessageRecordBinding>() {
    val adapter = MessageSearchAdapter()
    /**
     * Both lateinit fields are assigned in onViewCreated; the scroll listener, the loaders and the
     * insert listener read them, so none of these may run earlier.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var conversation: ConversationOperator
    /**
     * Handle of the single running page load; each new load disposes it first.
     */
    private var loadDisposable: Disposable? = null
    // Keeps a second page request from starting while one is in flight. catch clears it so a
    // failed load does not block paging for good, and getFirstData clears it as it cancels one.
    private var requesting = false
    var latestMsgSendTime = System.currentTimeMillis()
    /**
     * Passed to the member selector and replaced by the "editModel" extra it returns, which
     * defaults to 0 when absent.
     */
    var editModel = 0
    /**
     * Holds the selected senders and the optional start/end bounds read by filter. It is built
     * from the constructor's groupId, which is why onCreate rebuilds it after restoring a groupId.
     */
    var screenData = ScreenData(groupId, arrayListOf())
    private val colors = intArrayOf(R.color.fill_medium, R.color.brand1_1, R.color.brand1_1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment takes its conversation back from the saved state.
        savedInstanceState?.let {
            groupId = it.getString("groupId", groupId)
            type = it.getString("type", type)
            screenData = ScreenData(groupId, arrayListOf())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupId", groupId)
        outState.putString("type", type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a pending load from calling back into the adapter after the
        // fragment is destroyed.
        if (loadDisposable?.isDisposed == false) loadDisposable?.dispose()
    }

    /**
     * Decides whether a message belongs in the record; it is passed to every page load and applied
     * to live inserts. A message passes only when it is not centered, its sender is selected (or
     * none are), its sentTime lies inside the set bounds, and, when searchKey is set, its
     * type-specific text contains the key. Example: the list holds user a and the message comes
     * from b, so the result is false before any time check runs.
     */
    val filter: (Msg<out Content>) -> Boolean = fuckFilter@{ msg ->
        //筛选的发送人id集合
        val ids = screenData.list.map { it.userId }.toMutableList()
        val content = msg.content
        val key = searchKey
        var result = true
        // Content classes whose MsgTag annotation has centered = true are excluded; a class
        // without the annotation counts as not centered.
        val centered = msg.content.javaClass.getAnnotation(MsgTag::class.java)?.centered ?: false
        if (centered) {//居中的不参与查找。
            result = false
        } else {
            //消息时间筛选
            if (!(ids.isNotEmpty() && !ids.contains(msg.senderUserId))) {
                if (screenData.startTime?.let { it > msg.sentTime } == true) return@fuckFilter false
                if (screenData.endTime?.let { it < msg.sentTime } == true) return@fuckFilter false
                // With a null key the result stays true, so sender and time alone decide. A
                // LocationMsg with no poi passes any key, and content types not listed never match
                // a key.
                if (key != null) result = when (content) {
                    is TextMsg -> content.content.contains(key)
                    is RichTextMsg -> (content.title.contains(key) || SpannableString(content.content).toMarkDownSummary().contains(key))
                    is FileMsg -> content.name.contains(key)
                    is LocationMsg -> content.poi?.contains(key) ?: true
                    is ContactCardMsg -> content.userName.contains(key)
                    is WebLinkMsg -> content.title.contains(key) || content.contentLink.contains(key)
                    else -> false
                }
            } else {
                result = false
            }
        }
        result
    }
    /**
     * Created lazily on the first time click, with the bounds at that moment. The callback
     * normalizes the chosen bounds through toStart/toEnd; a null side stays open-ended. It then
     * redraws the chips and reloads.
     */
    private val bottomDateScreenDialog by lazy {
        BottomRecordDateScreenDialog(requireActivity(), screenData.startTime, screenData.endTime) { s, e ->
            screenData.startTime = s?.toStart()
            screenData.endTime = e?.toEnd()
            changeScreenData()
            getFirstData()
        }
    }

    /**
     * Redraws the filter chips from screenData; it runs after each filter change and before
     * getFirstData. The sender chip gets tighter padding once it shows avatars.
     */
    private fun changeScreenData() {
        if (screenData.list.isEmpty()) {
            bindView.llSender.isSelected = false
            bindView.tvSender.setTextColor(getColorSafety(R.color.text_medium))
            bindView.llSender.padding((12).dp, (6).dp, (12).dp, (6).dp)
        } else {
            bindView.llSender.isSelected = true
            bindView.tvSender.setTextColor(getColorSafety(R.color.interactive_primary))
            bindView.llSender.padding((12).dp, (2).dp, (2).dp, (2).dp)
        }
        // The avatar strip counts from screenData.list, so it must be told whenever that list is
        // replaced or cleared.
        bindView.rvSender.adapter?.notifyDataSetChanged()

        bindView.tvTime.text = if (screenData.startTime == null && screenData.endTime == null) {
            bindView.tvTime.isSelected = false
            bindView.tvTime.setTextColor(getColorSafety(R.color.text_medium))
            getString(R.string.time)
        } else {
            bindView.tvTime.isSelected = true
            bindView.tvTime.setTextColor(getColorSafety(R.color.interactive_primary))
            (screenData.startTime?.formatDate("MM/dd") ?: getString(R.string.unlimited)) + "-" + (screenData.endTime?.formatDate("MM/dd") ?: getString(R.string.unlimited))
        }
        // Reset is visible and enabled only while at least one sender or time filter is set.
        bindView.reset.isEnabled = if (screenData.list.isEmpty() && screenData.startTime == null && screenData.endTime == null) {
            bindView.reset.visibility = View.GONE
            false
        } else {
            bindView.reset.visibility = View.VISIBLE
            true
        }


    }

    /**
     * 请求用户操作之后的第一次数据。
     */
    private fun getFirstData(initCount: Int = 20) {
        if (loadDisposable?.isDisposed == false) loadDisposable?.dispose()
        requesting = false
        // Loads initCount messages before conversation.deltaNew with the refresh flag on and
        // replaces the adapter content through setData instead of inserting.
        loadDisposable = loadPre(conversation.deltaNew, initCount, true).observe(Dispatchers.Main) {
            adapter.setData(it)
        }
    }

    /**
     * Read by filter at load time; null means no text matching. Only the search listener sets it.
     */
    var searchKey: String? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversation = ConversationOperator.getConversation(groupId, type)
        view.setTag(R.id.conversation_tag, conversation)
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.rv.layoutManager = layoutManager
        bindView.rv.adapter = adapter
        bindView.rv.setFixCount(1)
        bindView.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Paging runs only when scrolling settles on a non-empty list; an empty list is
                // filled by getFirstData instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.size() > 0) {
                    // The top check runs first and sets requesting, so when the whole list fits on
                    // screen and both ends are visible, only the older page is requested in that
                    // pass.
                    if (!requesting && layoutManager.findFirstVisibleItemPosition() == 0) {
                        requesting = true
                        if (loadDisposable?.isDisposed == false) loadDisposable?.dispose()
                        // Anchored at the first shown message's sentTime, falling back to
                        // conversation.deltaNew when the first item has no message; the result is
                        // inserted at position 0.
                        loadDisposable = loadPre(adapter.firstData()?.data?.sentTime ?: conversation.deltaNew).catch {
                            requesting = false
                        }.observe(Dispatchers.Main) {
                            adapter.insetData(0, it)
                            requesting = false
                        }
                    }
                    if (!requesting && layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        requesting = true
                        if (loadDisposable?.isDisposed == false) loadDisposable?.dispose()
                        // Anchored at the last shown message's sentTime, with the same fallback;
                        // the result is appended.
                        loadDisposable = loadMore(adapter.lastData()?.data?.sentTime ?: conversation.deltaNew).catch {
                            requesting = false
                        }.observe(Dispatchers.Main) {
                            adapter.appendData(it)
                            requesting = false
                        }
                    }
                }
            }
        })

        bindView.rvSender.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Avatar strip of selected senders in list order, capped at seven. Example: with 10
        // selected, only positions 0 to 6 are bound.
        bindView.rvSender.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun getItemCount(): Int {
                return screenData.list.take(7).size
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                val data = screenData.list[position]
                holder.onBindViewHolder(holder, position, data)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val avatar = Avatar(parent.context)
                val params = RecyclerView.LayoutParams((24).dp, (24).dp)
                params.margin((2).dp, 0, 0, 0)
                avatar.layoutParams = params
                // Opens the member selector seeded with the current selection. A returned
                // "userInfo" list replaces screenData.list, then the chips are redrawn and the
                // record reloaded; a result with no data or a different type leaves the filters
                // unchanged.
                avatar.throttleFirstClick {
                    PadBaseActivity.startForFragmentResult(avatar, A9AtMemberSelectFragment::class.java, Intent()
                            .putExtra("targetId", groupId)
                            .putExtra("type", type)
                            .putExtra("selectList", screenData.list)
                            .putExtra("showAll", false)
                            .putExtra("hasMe", true)
                            .putExtra("editModel", editModel)) { resultCode, data ->
                        if (data != null)
                            (data.getSerializableExtra("userInfo") as? MutableList<A9AtMemberSelectFragment.MemberInfo>)?.let {
                                screenData.list.clear()
                                screenData.list.addAll(it)
                                editModel = data.getIntExtra("editModel", 0)
                                changeScreenData()
                                getFirstData()
                            }

                    }
                    // Applies the bottom_move_in enter animation to the selector just started.
                    requireActivity().overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
                }
                return object : BaseViewHolder(avatar) {
                    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: Any) {
                        val data = item as A9AtMemberSelectFragment.MemberInfo
                        val avatar = holder.itemView as Avatar
                        avatar.setTag(R.id.root, data)
                        avatar.loadHeadById(data.userId)
                    }
                }
            }
        }
        // Each search change stores the key on the adapter and here. A blank key is turned to null
        // in all three places, so filter stops matching text. Both branches reload, and losing
        // focus also hides the keyboard.
        bindView.sv.addSearchListener { key, isFocus ->
            adapter.key = key
            adapter.searchKey = key
            searchKey = key
            if (key.isBlank()) {
                adapter.key = null
                adapter.searchKey = null
                searchKey = null
                getFirstData()
            } else {
                getFirstData()
            }
            if (!isFocus) {
                bindView.sv.hideKeyboard()
                bindView.sv.clearFocus()
            }
        }
        // Same selector flow as the avatar click, started from the fragment for the strip itself.
        bindView.rvSender.throttleFirstClick {
            PadBaseActivity.startForFragmentResult(this@ChatMessageRecordFragment, A9AtMemberSelectFragment::class.java, Intent()
                    .putExtra("targetId", groupId)
                    .putExtra("type", type)
                    .putExtra("selectList", screenData.list)
                    .putExtra("showAll", false)
                    .putExtra("hasMe", true)
                    .putExtra("editModel", editModel)) { resultCode, data ->
                if (data != null)
                    (data.getSerializableExtra("userInfo") as? MutableList<A9AtMemberSelectFragment.MemberInfo>)?.let {
                        screenData.list.clear()
                        screenData.list.addAll(it)
                        editModel = data.getIntExtra("editModel", 0)
                        changeScreenData()
                        getFirstData()
                    }
            }
            requireActivity().overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
        }
        // Same selector flow again, started from the sender chip.
        bindView.llSender.throttleFirstClick {
            PadBaseActivity.startForFragmentResult(this@ChatMessageRecordFragment, A9AtMemberSelectFragment::class.java, Intent()
                    .putExtra("targetId", groupId)
                    .putExtra("type", type)
                    .putExtra("selectList", screenData.list)
                    .putExtra("showAll", false)
                    .putExtra("hasMe", true)
                    .putExtra("editModel", editModel)) { resultCode, data ->
                if (data != null)
                    (data.getSerializableExtra("userInfo") as? MutableList<A9AtMemberSelectFragment.MemberInfo>)?.let {
                        screenData.list.clear()
                        screenData.list.addAll(it)
                        editModel = data.getIntExtra("editModel", 0)
                        changeScreenData()
                        getFirstData()
                    }
            }
            requireActivity().overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
        }

        bindView.tvTime.throttleFirstClick {
            // The lazy dialog keeps its first bounds, so the current ones are pushed in before
            // each show.
            bottomDateScreenDialog.start = screenData.startTime
            bottomDateScreenDialog.end = screenData.endTime
            bottomDateScreenDialog.show()
        }
        bindView.tvTime.viewPrimary(colors)
        bindView.llSender.viewPrimary(colors)
        // Clears the sender and time filters but leaves the search key in place.
        bindView.reset.throttleFirstClick {
            screenData.list.clear()
            screenData.startTime = null
            screenData.endTime = null
            changeScreenData()
            getFirstData()
        }
        doOnViewCreated {
            // The event handler posts to the UI thread before touching the adapter or the list.
            conversation.onEventInternal(this, InsertEvent::class.java) {
                val event = it as InsertEvent
                logD { "收到消息:" + event.msg.toJson() }
                runOnUiThread {
                    if (filter.invoke(event.msg)) {
                        // Measured before appending: the list follows the new message only if the
                        // user was already at the last item; otherwise the scroll position is
                        // kept.
                        val animate = layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
                        adapter.appendData(MsgData(arrayListOf(event.msg)))
                        if (animate) {
                            bindView.rv.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }
                }
            }
        }
        // Initial load, started after the listeners are attached.
        getFirstData()

    }

    /**
     * 请求往上的消息数据
     * @param sendTime 消息时间
     * @param pageSize 请求的长度
     */
    fun loadPre(sendTime: Long, pageSize: Int = 20, isRefresh: Boolean = false): FlowAble<MsgData> {
        val ids = screenData.list.map { it.userId }.toMutableList()
        return conversation.getMessageList(sendTime, pageSize, this, isRefresh || adapter.size() == 0, ConversationOperator.DIRECTION_PRE, null, true, filter)
    }

    /**
     * 请求往下的消息数据
     * @param sendTime 消息时间
     */
    fun loadMore(sendTime: Long): FlowAble<MsgData> {
        val ids = screenData.list.map { it.userId }.toMutableList()
        // Fetches messages after sendTime with a fixed page of 20, the refresh flag off and the
        // "After" direction.
        return conversation.getMessageList(sendTime, 20, this, false, "After", null, true, filter)
    }

}
