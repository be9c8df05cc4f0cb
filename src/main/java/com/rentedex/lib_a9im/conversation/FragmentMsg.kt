/*
 * Shows the message tab: a title bar set up from server navigation data, a pull-to-refresh
 * conversation list, and a stack of header rows above it for the network-error banner and the
 * other-devices-online bar. onCreateView builds everything and registers the listeners. Changes to
 * ConversationRO in Realm are debounced into initConversationList, which loads UIConversationInfo
 * lists into ConversationAdapter. That adapter is wrapped by headerAdapter, so header positions
 * come before conversation rows. All header changes go through addHeader and removeHeader inside
 * doOnViewCreated. FixLinearLayout lets several header views share one row, separated by dividers.
 */
package com.rentedex.lib_a9im.conversation

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBaseFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.a9common.utils.hasRong
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.addFragmentWebTopHeadListener
import com.rentedex.common.android.ctp_app
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDebugTag
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.isPad
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.safetyRemoveFromParent
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus
import com.rentedex.common.utils.LinearGradientColorUtils
import com.rentedex.common.utils.NetInfo
import com.rentedex.common.utils.debounce
import com.rentedex.common.utils.menuUrl
import com.rentedex.common.utils.parseColor
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.data.TopNavItem
import com.rentedex.im.decorate.Item
import com.rentedex.im.decorate.OptionPop
import com.rentedex.im.event.RefreshAllEvent
import com.rentedex.im.fragment.FragmentMsgSecondary
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.SearchMessageFragment
import com.rentedex.lib_a9im.apdapter.ConversationAdapter
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.conversation.manager.ConversationInfoManager
import com.rentedex.lib_a9im.conversation.model.UIConversationInfo
import com.rentedex.lib_a9im.databinding.LayoutMessageListCommonHeaderBinding
import com.rentedex.lib_a9im.utile.OnlineDevUtil
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.MsgRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.onRealmChange
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_refreshrecycler.HeaderViewRecyclerAdapter
import com.rentedex.lib_refreshrecycler.PullRefreshHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshView
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.push.utiles.PushUtile

import io.rong.imlib.RongIMClient

import java.util.EnumMap

import kotlinx.coroutines.Dispatchers

class FragmentMsg : PadBaseFragment() {
    /**
     * Right-hand title button that opens the create menu. getTopNav hides it whenever topList is
     * empty.
     */
    lateinit var imgAdd: ImageView
    private lateinit var titledLL: TitledLinearLayout
    private lateinit var mRecyclerView: EmptyRecyclerView
    private lateinit var cmpRefreshLayout: PullToRefreshView
    private lateinit var mConversationAdapter: ConversationAdapter
    private lateinit var headerAdapter: HeaderViewRecyclerAdapter
    /**
     * Filled only by getTopNav from the server response, after filtering. It drives imgAdd's
     * visibility and the items in showCreateNewPop.
     */
    private val topList = arrayListOf<TopNavItem>()
    /**
     * Child index that the drawing-order callback moves to the top layer. Values outside 0 until
     * childCount fall back to 0.
     */
    private var dragingBubble = 0 //正在拖动的消息体

    /**
     * Binding of the online-device header. It is null while that header is not shown and is
     * inflated again on demand.
     */
    private var deviceInlineBinding: LayoutMessageListCommonHeaderBinding? = null

    //网络提示
    private var networkErrorBinding: LayoutMessageListCommonHeaderBinding? = null
    /**
     * Kept in a field so that onDestroyView can remove the same lambda instance that was
     * registered.
     */
    private lateinit var netListener: (NetInfo) -> Unit

    //拖动中
    private var draging: Boolean = false

    //跳过的高度
    var showBottomNav = 0

    /**
     * Inserts a header view at the given header position, either as a header of its own or, with
     * inRow, into a shared FixLinearLayout row. Null views are ignored.
     */
    private fun addHeader(
        view: View?,
        position: Int,
        inRow: Boolean = false,
        order: Int = 0,
        function: ((Int) -> Unit)? = null
    ) {
        if (view == null) return

        doOnViewCreated {
            // Checked before inserting. If the first visible item is past position 0, the list is
            // scrolled back to the top at the end, so the new header can be seen.
            val hasScroll = mRecyclerView.layoutManager.run {
                this as LinearLayoutManager
                findFirstVisibleItemPosition() > 0
            }
            // With inRow set, the view joins a shared horizontal row held at that header position,
            // ordered by order. The callback gets the row's view count whenever that count changes.
            if (inRow) {
                // A row is reused only if the header already at that position is a
                // FixLinearLayout. For example, the first inRow call at 0 creates the row and a
                // later inRow call at 0 joins it. Otherwise a new row is inserted at that
                // position.
                val fixedLayout = headerAdapter.getmHeaderViews().getOrNull(position) as? FixLinearLayout
                if (fixedLayout != null)
                    fixedLayout.addFixedView(view, order, function)
                else headerAdapter.addHeaderView(FixLinearLayout(requireContext()).apply {
                    addFixedView(view, order, function)
                }, position)
            } else {
                // A view that is already a direct header is not added twice. setFixCount(-1) is
                // the value removeHeader also uses while any header remains.
                if (!headerAdapter.contains(view)) {
                    headerAdapter.addHeaderView(view, position)
                    mRecyclerView.setFixCount(-1)
                }
            }
            if (hasScroll) mRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Shows, updates or removes the header that reports other logged-in devices. It returns at
     * once when offline or when the context is a pad. A null context also returns, because null !=
     * false.
     */
    private fun dealOnlineDevHeader(
        onlineDeviceInfo: EnumMap<OnlineDevUtil.PLATFORM, Boolean>,
        muted: Boolean,
    ) {
        if (Device.curNetInfo.connect.not() || context?.isPad() != false) {
            return
        }
        doOnViewCreated {
            // Another device counts as online only if at least one platform in the map is true. An
            // empty map or all-false values remove the header.
            val hasOnlineOther = onlineDeviceInfo.isNotEmpty() && onlineDeviceInfo.any { it.value }
            if (hasOnlineOther.not()) {
                // The mute flag is reset when no other device is online.
                PushUtile.isMute = false
                removeHeader(deviceInlineBinding?.root)
                deviceInlineBinding = null
                return@doOnViewCreated
            }
            // Connectivity is checked again because this block runs later, inside doOnViewCreated.
            if (Device.curNetInfo.connect.not()) return@doOnViewCreated
            // Inflated once and then reused, full width and 44dp tall.
            if (deviceInlineBinding == null) {
                deviceInlineBinding = LayoutMessageListCommonHeaderBinding.inflate(layoutInflater)
                deviceInlineBinding?.root?.layoutParams =
                    LinearLayout.LayoutParams(-1, 44.dp)
            }

            deviceInlineBinding?.root?.setBackgroundColor(getColorSafety(R.color.fill_weak))
            // The muted state picks the mute-off drawable; otherwise the online-device icon is
            // used. Both are tinted text_medium.
            deviceInlineBinding?.icon?.setImageDrawable(
                if (muted) ctp_app().getFilteredDrawable(
                    R.drawable.multi_device_mute_off,
                    R.color.text_medium
                ) else ctp_app().getFilteredDrawable(R.drawable.ic_online_dev, R.color.text_medium)
            )
            deviceInlineBinding?.root?.throttleFirstClick {
                MultiDevicesLoginDialog(requireActivity()).show(5000)
            }
            deviceInlineBinding?.text?.text = OnlineDevUtil.getLoginHint(onlineDeviceInfo)
            // Joins the shared row at header position 0. The callback receives the row's view
            // count. With 2 or more views the text becomes the short generic "other client logged
            // in" string, with a 10dp margin and the start space shown. With 1 view it goes back
            // to the full hint with a 26dp margin.
            addHeader(deviceInlineBinding?.root, 0, true) {
                if (it > 1) {
                    (deviceInlineBinding?.text?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                        10.dp
                    deviceInlineBinding?.text?.text = ctp_app().getString(R.string.other_client) + ctp_app().getString(R.string.logined)
                    deviceInlineBinding?.startSpace?.visibility = View.VISIBLE
                } else {
                    (deviceInlineBinding?.text?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                        26.dp
                    deviceInlineBinding?.text?.text =
                        OnlineDevUtil.getLoginHint(onlineDeviceInfo)
                    deviceInlineBinding?.startSpace?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Removes a header view. The view may be a direct header or a child inside a FixLinearLayout
     * row. A row left empty is removed as a whole, and setFixCount becomes 0 once no header
     * remains, or -1 otherwise.
     */
    private fun removeHeader(view: View?) {
        if (view == null) return
        doOnViewCreated {
            if (!headerAdapter.contains(view)) {
                for (i in 0 until headerAdapter.headerCount) {
                    val headerView = headerAdapter.getmHeaderViews()[i]
                    // Only the first row that contains the view is changed; the loop then stops.
                    if (headerView is FixLinearLayout && headerView.indexOfChild(view) != -1) {
                        headerView.removeView(view)
                        if ((headerView).childCount == 0) {
                            headerAdapter.removeHeaderView(headerView)
                            mRecyclerView.setFixCount(if (headerAdapter.headerCount > 0) -1 else 0)
                        }
                        headerAdapter.notifyDataSetChanged()
                        break
                    }
                }
            } else {
                headerAdapter.removeHeaderView(view)
                mRecyclerView.setFixCount(if (headerAdapter.headerCount > 0) -1 else 0)
                headerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Horizontal row of header views with dividers between them, kept as view, divider, view and
     * so on, so real views sit at even indexes. Each real view's tag holds its order, and higher
     * orders go further left.
     */
    class FixLinearLayout(context: Context) : LinearLayout(context) {

        /**
         * Every listener is called with the number of real views (dividers not counted) after each
         * add or remove.
         */
        var fixedListeners = arrayListOf<(count: Int) -> Unit>()

        fun addFixedView(view: View, order: Int, function: ((Int) -> Unit)? = null) {
            // A view already in this row is a no-op, and its listener is not registered.
            if (indexOfChild(view) != -1) return
            if (function != null) fixedListeners.add(function)
            // The view's tag is overwritten with the order, which the insert loop compares.
            view.tag = order
            // Width 0 with weight 1 splits the row evenly among the views. Existing LinearLayout
            // params are kept apart from their weight.
            val layoutParams = (view.layoutParams as? LayoutParams) ?: LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            view.layoutParams = layoutParams
            // Detaches the view from any previous parent before it is added here.
            view.safetyRemoveFromParent()
            // Finds the logical slot after every child whose order is not below the new one. For
            // example, with [A(5), divider, B(1)] and order 3: A gives index 1, the divider
            // (MAX_VALUE) keeps it at 1, and B breaks the loop. The result is [A, divider, new,
            // divider, B].
            var index = 0
            for (childIndex in 0 until childCount) {
                val childFix = getChildAt(childIndex).tag as? Int ?: 0
                if (order > childFix) break
                index = childIndex / 2 + 1
            }
            addView(view, index)
        }

        /**
         * @param i 不计分隔线时的位置
         */
        override fun addView(view: View?, i: Int) {
            // Turns the logical position i into physical indexes. For i > 0 a divider goes to 2i-1
            // and the view to 2i. For i = 0 the view goes first, and a divider is added at 1 if
            // other views follow, so [A] becomes [new, divider, A].
            if (i > 0) {//这时候就需要插入两个元素
                super.addView(view?.context?.let { Divider(it) }, i * 2 - 1)
                super.addView(view, i * 2)
            } else {
                super.addView(view, i)
                //默认插入一个分隔view
                if (childCount > 1) super.addView(view?.context?.let { Divider(it) }, 1)
            }

            // With n views there are 2n-1 children. For example, 3 children gives 3/2 + 1 = 2
            // views, and an empty row gives 0.
            fixedListeners.forEach { it(childCount / 2 + if (childCount % 2 == 1) 1 else 0) }
        }

        /**
         * Removes the view together with one neighbouring divider, so the alternating pattern
         * stays intact. The last child takes the divider before it. Any other child takes the
         * divider after it, so [A, divider, B] minus A becomes [B].
         */
        override fun removeView(view: View?) {
            val i = indexOfChild(view)
            if (i == childCount - 1) {
                super.removeView(view)
                if (i > 0) removeViewAt(i - 1)
            } else {
                removeViewAt(i + 1)
                super.removeView(view)
            }
            fixedListeners.forEach { it(childCount / 2 + if (childCount % 2 == 1) 1 else 0) }
        }

        /**
         * A 1dp × 10dp vertical line, centred vertically. Its negative margins let it overlap its
         * neighbours, and z = 1 draws it above them. A MAX_VALUE tag means the ordering loop in
         * addFixedView never stops at a divider.
         */
        class Divider(context: Context) : View(context) {
            init {
                val layoutParams =
                    LinearLayout.LayoutParams(1.dp, 10.dp)
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                layoutParams.leftMargin = (-1f).dp
                layoutParams.rightMargin = (-1f).dp
                tag = Integer.MAX_VALUE
                z = 1f
                this.layoutParams = layoutParams
                setBackgroundResource(R.color.border_weak)
            }
        }
    }

    /**
     * Loads the top navigation config. It fills topList, minus group creation when hasRong() is
     * false and minus meeting entries when meetings are unsupported. It then sets the title
     * position, background and text colour from configInfo.
     */
    private fun getTopNav() {
        IMRequests.getMainTopNav().observe(Dispatchers.Main) { it ->
            topList.clear()
            it.definitionDtoList?.let { list ->
                if (hasRong().not()) {
                    // removeIf changes the list inside the response itself before it is copied
                    // into topList.
                    list.removeIf { it.key == "group-create" }
                }
                if (!MeetingUtils.isSupportMeeting()) {
                    list.removeIf { it.key == "join-conference" || it.key == "video-conference" }
                }
                topList.addAll(list)
            }
            imgAdd.isVisible = topList.isNotEmpty()

            if (activity is MainInstance) {
                // Only inside a MainInstance activity: "center" puts the title at position 0 and
                // hides the back area; any other value uses position 1.
                if ("center".equals(it.configInfo?.titlePosition)) {
                    titledLL.titlePosition = 0
                    titledLL.backLL.visibility = View.GONE
                } else {
                    titledLL.titlePosition = 1
                }
            }

            // A blank or missing colour, and a fully transparent rgba(0, 0, 0, 0), both get the
            // same default gradient. Other linear-gradient strings are parsed as gradients, and
            // everything else is parsed as a solid colour.
            if (!it.configInfo?.headBackgroundColor.isNullOrBlank()) {
                it.configInfo?.headBackgroundColor?.let { color ->
                    if (color.startsWith("linear-gradient")) {
                        titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor(color)
                    } else if ("rgba(0, 0, 0, 0)" == color) {
                        titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
                    } else {
                        val parseColor = color.parseColor()
                        titledLL.setDefBgColor(parseColor)
                    }
                }
            } else {
                titledLL.defBgDrawable = LinearGradientColorUtils.analysisColor("linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)")
            }
            // "light" selects white text and any other non-blank theme selects black_bg. A blank
            // or missing theme leaves the text colour as it was.
            it.configInfo?.headTextTheme?.let { theme ->
                if (theme.isNotBlank()) {
                    titledLL.setDefTextColor(
                        if ("light" == it.configInfo?.headTextTheme)
                            getColorSafety(R.color.white) else getColorSafety(R.color.black_bg)
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // titledLL is assigned inside also as well, so lambdas created in this block can already
        // refer to it.
        titledLL =
            (inflater.inflate(R.layout.fragment_conversation, container, false) as TitledLinearLayout).also {
                titledLL = it
                it.titleTv.text = resources.getString(R.string.app_string_msgTitle)
                // This is a first guess only; getTopNav later sets the title position again from
                // the server config.
                it.titlePosition = if (activity is MainInstance) 1 else 0
                // Phones inside MainInstance add the "ctp-message" top head now and again each
                // time the web-top-head listener fires.
                if (getActivity() is MainInstance && context?.isPad() == false) {
                    addFragmentWebTopHeadListener {
                        titledLL.addTopHead("ctp-message")
                    }
                    titledLL.addTopHead("ctp-message")
                }
                // The create menu may use up to three quarters of this view's height. For example,
                // 800 px gives a popMaxHeight of 600.
                it.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
                    popMaxHeight = (bottom - top) * 3 / 4
                }
                imgAdd = titledLL.getRightIvInstance()
                imgAdd.setImageResource(R.drawable.a9_main_title_right)
                imgAdd.setColorFilter(getColorSafety(R.color.icon_strong))
                // The click does nothing while topList is empty.
                imgAdd.throttleFirstClick {
                    if (topList.size > 0) {
                        showCreateNewPop(imgAdd)
                    }
                }
                it.rightLL.addView(imgAdd, 0)
                // The search icon is also inserted at index 0 of rightLL, so it ends up in front
                // of imgAdd.
                it.getRightIvInstance().run {
                    setImageResource(R.drawable.ic_search)
                    setColorFilter(this@FragmentMsg.getColorSafety(R.color.icon_strong))
                    this.throttleFirstClick {
                        PageRouteUtil.startSearchView(
                            this@FragmentMsg,
                            SearchMessageFragment()
                        )
                    }
                    it.rightLL.addView(this, 0)
                }
                it.backIv.setOnClickListener {
                    handlePhysicalBack()
                }
            }

        getTopNav()
        // Debug builds only: tapping the title calls the token-invalid handler with the
        // manual-exit text.
        if (getDebugTag()) {
            titledLL.titleTv.throttleFirstClick {
                HttpRequest.handleTokenInvalid?.invoke("", getString(R.string.manual_exit))
            }
        }
        // A change that is not the initial one, to a network type other than "none", triggers a
        // conversation list refresh. The banner update is posted to the UI thread because the
        // callback thread is not fixed here.
        this@FragmentMsg.netListener = {
            if (it.init.not() && "none" != it.type) {
                IMConnect.refreshConversationList()
            }
            runOnUiThread {
                dealNetworkStatus(it)
            }
        }
        Device.addNetChangeListener(netListener)
        cmpRefreshLayout = titledLL.findViewById(R.id.with_long_press_list_view_frame)
        mRecyclerView = titledLL.findViewById(R.id.recycler_view)

        // A pull calls onRefresh, which ends the spinner on both success and failure.
        cmpRefreshLayout.setPullToRefreshHandler(object : PullRefreshHandler() {
            override fun onRefresh(cmpPullToRefreshView: PullToRefreshView) {
                onRefresh()
            }
        })

        // Conversation rows offer three operations: pin to top, deal with later, and delete.
        mConversationAdapter = ConversationAdapter(requireActivity()).also {
            it.setOperators(
                arrayListOf(
                    ConversationAdapter.Operation.TOP,
                    ConversationAdapter.Operation.DEAL_LATER,
                    ConversationAdapter.Operation.DELETE
                )
            )
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 100
            removeDuration = 100
        }
        // Swaps the dragged child with the last one in drawing order, so it is drawn on top. For
        // example, with 5 children and index 2, order 2 draws child 4 and order 4 draws child 2.
        mRecyclerView.setChildDrawingOrderCallback { childCount, drawingOrder ->
            val dragingBubbleValue = if (dragingBubble < 0 || dragingBubble > childCount - 1) 0 else dragingBubble
            when (drawingOrder) {
                dragingBubbleValue -> childCount - 1 //将正在拖动的气泡放到最后渲染，使其显示在最上层
                childCount - 1 -> dragingBubbleValue //将本该在最后渲染的气泡取出
                else -> drawingOrder //其余气泡渲染顺序不变
            }
        }
        mConversationAdapter.setOnItemClickListener {
            val info = it.tag as UIConversationInfo
            // The selection is stored before the checks below, so it is kept even when opening is
            // refused.
            selectInfo = info
            //判断融云功能权限
            if (!ServerAppInfoManager.hasPermissionsByAppKey("uc") && info.fromRong) {
                toast(R.string.share_error_hint_no_uc_permission)
                return@setOnItemClickListener
            }
            // The "OTHER" entry opens the secondary list fragment instead of a conversation.
            if ("OTHER" == info.targetId) {
                getTopActivity()?.let {
                    PadBaseActivity.startFragment(
                        it, FragmentMsgSecondary::class.java
                    )
                }
                return@setOnItemClickListener
            }

            // When the Rong connection status value is none of -1, 1 or 0, a reconnect starts from
            // the top EventActivity before the conversation opens.
            if (!listOf(-1, 1, 0).contains(RongIMClient.getInstance().currentConnectionStatus.value)) {
                (getTopActivity() as? EventActivity)?.let { activity -> IMConnect.connect(activity) }
            }
            ConversationOperator.getConversation(info.targetId, info.conversationType).startConversation()
        }
        // Preloads data once scrolling stops more than 10 rows past the last preload point. For
        // example, with lastIndex 0 and last visible 15, 15 > 10, so it preloads 10 from 15 and
        // lastIndex becomes 15. Stopping later at 22 gives 7, so nothing happens. Scrolling up
        // never lowers lastIndex.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastIndex = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {//拖动完成状态
                        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        if (linearLayoutManager != null) {
                            val lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition()
                            val slideDown = (lastVisibleItemPos - lastIndex) > 10 //是否向下滑过超过10条
                            if (slideDown) {
                                lastIndex = lastVisibleItemPos
                                mConversationAdapter.preLoadData(lastVisibleItemPos, 10)
                            }
                        }
                    }
                }
            }
        })
        // Must exist before dealNetworkStatus and any header call below, because those read
        // headerAdapter.
        headerAdapter = HeaderViewRecyclerAdapter(activity, mRecyclerView, mConversationAdapter, false)
        dealNetworkStatus(Device.curNetInfo)
        mRecyclerView.setFixCount(headerAdapter.headerCount)
        mRecyclerView.setOnSwitch { cmpRefreshLayout.reFreshContent() }
        mRecyclerView.adapter = headerAdapter
        // Only when the "ctp_message" flag is set. Each time the subscribed-org value differs from
        // the stored "a9MessageLatestConfig" (default "false"), the new value is stored. Then
        // every "a9" conversation has its messages deleted, is marked read, has its range state
        // cleared and gets a refresh-all event.
        if (DataManager.getBoolean("ctp_message")) {
            A9MessageManager.getSubscribeOrg().observe {
                if (it != DataManager.getString("a9MessageLatestConfig", "false")) {
                    DataManager.set("a9MessageLatestConfig", it)
                    (ConversationRO.getConfig().autoClose(false) { realm ->
                        realm.copyFromRealm(
                            realm.where(ConversationRO::class.java).equalTo("conversationType", "a9").findAll()
                        )
                    } ?: arrayListOf()).forEach { conversationRO ->
                        val conversation =
                            ConversationOperator.getConversation(conversationRO.targetId, "a9")
                        // Deletes every MsgRO in that conversation's own Realm.
                        MsgRO.getConfig(conversation.targetId, conversation.type).autoClose { realm ->
                            realm.where(MsgRO::class.java).findAll().deleteAllFromRealm()
                        }
                        A9MessageManager.readAllContent(conversation.targetId, conversation.conversationRO?.subType ?: "")
                            .observe()
                        conversation.rangeState.clear()
                        conversation.event(RefreshAllEvent())
                    }
                }
            }
        }
        ConversationRO.getConfig().onRealmChange {
            // Bursts of database changes are merged into at most one reload per second; the writer's thread may call
            // this, the list redraws on the main thread.
            debounce(1000L, this@FragmentMsg, true) {
                runOnUiThread {
                    // Skips the reload if the fragment is no longer attached by the time the
                    // debounced work runs.
                    if (activity != null) {
                        logD { "refreshList" }
                        initConversationList()
                    }
                }
            }
        }

        // Adds a bottom inset to the last adapter position, counting headers. For example, with
        // showBottomNav = 56 and itemCount = 20, position 19 gets 56 px below it.
        if (showBottomNav > 0) {
            mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    itemPosition: Int,
                    parent: RecyclerView
                ) {
                    super.getItemOffsets(outRect, itemPosition, parent)
                    outRect.bottom = if (itemPosition == headerAdapter.itemCount - 1) {
                        showBottomNav
                    } else {
                        0
                    }
                }
            })
        }

        // Device changes may arrive off the main thread, so the header update is posted to the UI
        // thread.
        OnlineDevUtil.addOnlineDevChangeListener(this) { deviceInfo, muted ->
            runOnUiThread {
                dealOnlineDevHeader(deviceInfo, muted)
            }
        }
        return titledLL
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the network listener registered in onCreateView.
        Device.removeNetChangeListener(netListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun cancelSelect() {
        // The guard is needed because this can run before onCreateView has created the adapter.
        if (::mConversationAdapter.isInitialized)
            mConversationAdapter.cancelSelect()
    }

    fun onRefresh() {
        // The spinner is ended on the main thread whether the refresh succeeds or fails.
        IMConnect.refresh().with(this@FragmentMsg).catch(Dispatchers.Main) {
            cmpRefreshLayout.refreshComplete()
        }.observe(Dispatchers.Main) {
            cmpRefreshLayout.refreshComplete()
        }
    }

    /**
     * Connected: removes the error banner and drops its binding. Disconnected: clears every
     * header, including the device row, and shows the banner alone at position 0. The banner
     * reuses or inflates a 40dp binding and shows the network error for type "none", otherwise the
     * service error.
     */
    private fun dealNetworkStatus(it: NetInfo) = doOnViewCreated {
        if (it.connect) {
            removeHeader(networkErrorBinding?.root)
            networkErrorBinding = null
        } else {
            headerAdapter.clearHeaderView()
            this.networkErrorBinding = networkErrorBinding ?: LayoutMessageListCommonHeaderBinding.inflate(layoutInflater) .apply {
                root.layoutParams = LinearLayout.LayoutParams(-1, 40.dp)
            }
            networkErrorBinding?.text?.text =
                if ("none" == it.type) ctp_app().getString(com.rentedex.lib_a9im.R.string.common_net_error)
                    else
                    ctp_app().getString(com.rentedex.lib_a9im.R.string.common_service_error)
            networkErrorBinding?.text?.setTextColor(getColorSafety(R.color.text_error))
            networkErrorBinding?.root?.setBackgroundColor(getColorSafety(R.color.notification_error_bg))
            networkErrorBinding?.icon?.setBackgroundResource(com.rentedex.lib_view_style.R.drawable.vs_warn_icon)
            networkErrorBinding?.exit?.visibility = View.VISIBLE
            // The exit button calls the network-invalid handler, if one is set.
            networkErrorBinding?.exit?.throttleFirstClick { HttpRequest.networkInvalid?.invoke() }
            addHeader(networkErrorBinding?.root, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        titledLL.fakeStatusBar.setStatusTextStyleByColor(titledLL.fakeStatusBar.statusStyleColor)
        // Phones always drop the selection on resume. On PadMainInstance the stored selection is
        // restored only in landscape with a non-empty detail stack for the current tab; otherwise
        // the selection is cleared.
        if (context?.isPad() == false) {
            cancelSelect()
        } else if (activity is PadMainInstance) {
            val currentTab = if (PadMainInstance.configuration == Configuration.ORIENTATION_LANDSCAPE) {
                !(((activity as PadMainInstance).detailStack[(activity as PadMainInstance).curList.getTabTag()]?.size ?: 0) == 0)
            } else false
            if (currentTab) {
                if (::mConversationAdapter.isInitialized)
                    selectInfo?.let { mConversationAdapter.select(it.targetId, it.conversationType) }
            } else cancelSelect()
        }
    }

    //二级列表有消息时才能选中一级列表
    private var selectInfo: UIConversationInfo? = null

    /**
     * 刷新首页数据
     */
    private fun initConversationList() {
        // Loads the first-level list. Results are ignored once the fragment is detached. Unread
        // counts are saved even while a drag blocks the adapter update.
        ConversationInfoManager.getFirstConfigurationList(object : RongIMClient.ResultCallback<List<UIConversationInfo>>() {
            override fun onSuccess(conversationModels: List<UIConversationInfo>) {
                if (activity == null || isDetached) {
                    return
                }
                if (draging.not()) {
                    mConversationAdapter.setDataAndNotify(conversationModels)
                }
                ConversationInfoDao.instance?.updateUnreadCount(conversationModels)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                // Errors show a toast only in debug builds.
                if (getDebugTag()) toast(errorCode.message)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Unlike onResume, a portrait switch here does not cancel the selection; it only
        // re-selects in landscape when the current tab's detail stack is not empty.
        if (activity !is PadMainInstance) return
        val currentTab =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                !(((activity as PadMainInstance).detailStack[(activity as PadMainInstance).curList.getTabTag()]?.size
                    ?: 0) == 0)
            } else false

        if (currentTab) {
            if (::mConversationAdapter.isInitialized)
                selectInfo?.let { mConversationAdapter.select(it.targetId, it.conversationType) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selection events are applied only on a PadMainInstance in landscape.
        val action: (SelectEvent) -> Unit = { event ->
            if (getActivity() is PadMainInstance && PadMainInstance.configuration == Configuration.ORIENTATION_LANDSCAPE) {
                mConversationAdapter.select(event.targetId, event.targetType)
            }
        }
        // 注册 SelectEvent 监听，生命周期销毁时移除
        val actions = GlobalEventBus.eventMap[SelectEvent::class.java] as ArrayList<(GlobalEvent) -> Unit>?
            ?: arrayListOf<(GlobalEvent) -> Unit>().also { GlobalEventBus.eventMap[SelectEvent::class.java] = it }
        // Handlers are kept in the shared event map as lists typed by GlobalEvent, hence the
        // unchecked casts.
        actions.add(action as (GlobalEvent) -> Unit)
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onLeave() {
                (GlobalEventBus.eventMap[SelectEvent::class.java] as ArrayList<(GlobalEvent) -> Unit>?)?.remove(action)
            }
        })
        // Draws the watermark over the refresh layout on the bg_l1_default background.
        Watermark.getInstance().setBackGroundColor(resources.getColor(R.color.bg_l1_default))
            .showWatermark(cmpRefreshLayout)
    }

    /**
     * 定位到指定的会话
     */
    fun scrollToPosition() {
        // Does nothing unless resumed. The adapter works out the target position and this scrolls
        // there, then aligns it to the top with offset 0.
        if (isResumed.not()) return
        mConversationAdapter.scrollToPosition {
            mRecyclerView.scrollToPosition(it)
            (mRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(it, 0)
        }
    }

    /**
     * Set by the title layout listener. It stays 0 until the first layout.
     */
    private var popMaxHeight = 0
    /**
     * Builds the create menu from topList, dropping meeting and group-create entries by
     * operationId under the same support checks as getTopNav. Selecting "ctp-message" does
     * nothing; any other key is opened through PageRouteUtil.startApp with its menu URL.
     */
    private fun showCreateNewPop(parentView: View) {
        val supportMeeting = MeetingUtils.isSupportMeeting()
        val supportConversation = hasRong()
        OptionPop(parentView, 0, popMaxHeight).run {
            this.setData(topList
                .filter { if (!supportMeeting && listOf("video-conference", "join-conference").contains(it.operationId)) false else true }
                .filter { if (!supportConversation && "group-create" == it.operationId) false else true }.map {
                    Item(it.show, it.showIcon, it.operationId, menuUrl(it.show, it.url ?: "")) { key, url ->
                        if (key == "ctp-message") return@Item else PageRouteUtil.startApp(this@FragmentMsg, key, url, false, true)
                    }
                }).show(true)
        }
    }

}
