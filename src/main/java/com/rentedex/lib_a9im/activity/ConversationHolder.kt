/*
 * Hosts one conversation screen: it reads the target id and type from the launching intent, shows
 * the chat fragment, and for group conversations adds a strip of extra group tabs whose pages are
 * file lists or web pages. Each tab's fragment is built once, cached in fragmentMap, and swapped
 * in the conversation container with hide/show transactions. Overlay fragments are stacked in the
 * full-layout container whenever HolderVM.bottomFragment changes. HolderVM is shared per target
 * id: a getTabs emission fetches the tab list into tabs, and each tabsChange post rebuilds the
 * strip. Back presses go through handlePhysicalBack, which tries the overlay, then the pushed
 * back-button entries, then the chat fragment, then pad handling.
 */
package com.rentedex.lib_a9im.activity

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBaseFragment
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.VMStores
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.isPad
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.setRound
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus
import com.rentedex.common.utils.anim
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.MeetingFinishEvent
import com.rentedex.im.event.NewMsgNumberEvent
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.forward.post
import com.rentedex.im.fragment.BaseConversationFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.model.getConfId
import com.rentedex.lib_a9im.conversation.model.getConfTitle
import com.rentedex.lib_a9im.conversation.model.isMeeting
import com.rentedex.lib_a9im.databinding.ConversationBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.widget.GroupTabBottomActionDialog
import com.rentedex.lib_a9im.widget.RectangleTabLayout
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.view.dialog.InputDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import java.util.Locale

class ConversationHolder : PadBindViewFragment<ConversationBinding>() {

    /**
     * Set only by getIntentDate; the vm key, every tab request and the chat fragment's arguments
     * read it, so it must be assigned before any of them run.
     */
    private lateinit var conversation: ConversationOperator

    /**
     * Always tab position 0 in the strip, and loadFragmentWeb maps it to the chat fragment.
     */
    private lateinit var chatTab: GroupTab
    private var fileTab: GroupTab? = null


    /**
     * Last group tab picked at a position above 0; refreshTabs uses it to reselect the same tab
     * after the strip is rebuilt, and it stays null until then.
     */
    private var selectTab: GroupTab? = null

    /**
     * Fragment currently shown in the conversation container; loadFragmentWeb compares against it
     * to skip a redundant transaction, and back presses and activity results are forwarded to it.
     */
    private var currentFragment: Fragment? = null

    //tab对应的fragment
    private var fragmentMap: HashMap<GroupTab, PadBaseFragment> = hashMapOf()

    //底部的fragment列表
    private val bottomFragmentList = arrayListOf<Fragment>()

    /**
     * Optional message read from the "msg" extra and handed to the chat fragment through its
     * arguments bundle.
     */
    private var msg: Msg<out Content>? = null
    /**
     * Copied from vm.toLast whenever getTabs fires; while true, refreshTabs selects the last tab
     * instead of the remembered one.
     */
    var toLast = false

    /**
     * One entry of the back-button stack: viewGetter builds the view shown in backLL, action
     * returns true when it handled the press, once pops the entry before action runs, and
     * doPhysical makes the entry eligible for the hardware back key.
     */
    data class BackStack(
        val viewGetter: () -> View?,
        val action: () -> Boolean,
        val once: Boolean,
        val doPhysical: Boolean = true
    )

    /*只接受群tab*/
    class HolderVM : ViewModel() {
        /**
         * Read by the getTabs observer and reset by refreshTabs once the last tab has been
         * selected.
         */
        var toLast = false

        //底部fragment
        val bottomFragment = MutableLiveData<Fragment>()

        /**
         * Group tabs shown after the chat tab; the tab at index i here sits at strip position i +
         * 1.
         */
        val tabs = arrayListOf<GroupTab>()

        /**
         * Change signal; the observer ignores the initial 0 and rebuilds the strip on every
         * post().
         */
        val tabsChange = MutableLiveData(0L)
        /**
         * Because it starts with a value, the observer receives 0 as soon as it becomes active, so
         * the tab list is fetched once when the view starts and again on every later post.
         */
        val getTabs = MutableLiveData(0L)
    }

    /**
     * Reuses one VMStore per "conversationTab" + targetId key in the shared VMStores map, so every
     * holder opened for the same target gets the same HolderVM, as ViewModelProvider returns the
     * instance already in the store. Touching vm before conversation is assigned throws, because
     * conversation is lateinit.
     */
    private val vm by lazy {
        val key = "conversationTab${conversation.targetId}"
        VMStores.let {
            val store = if (it.keys.contains(key)) {
                it[key]!!
            } else {
                val new = VMStore()
                it[key] = new
                new
            }
            store.bindHost(this)
            ViewModelProvider(store, VMFactory())[HolderVM::class.java]
        }
    }
    /**
     * Built only for group conversations; ivSet pushes it as the bottom fragment, and its
     * onTabSelect moves the strip to the chosen tab.
     */
    private lateinit var tabSetFragment: GroupTabListFragment


    //外部控制的回退键相应
    private val backStack = arrayListOf<BackStack>()

    /**
     * The first push seeds a base entry that shows backIv and delegates to handlePhysicalBack; it
     * has once and doPhysical both false, so it is never popped automatically and is never chosen
     * for the hardware back key. Example: the first call leaves two entries, base plus the new
     * one, and backLL then shows only the new entry's view.
     */
    fun pushBackLLStack(
        viewGetter: () -> View?,
        once: Boolean = true,
        doPhysical: Boolean = true,
        action: () -> Boolean
    ) {
        if (backStack.isEmpty()) {
            backStack.add(BackStack({ bindView.root.backIv }, { handlePhysicalBack() }, false, false))
        }
        backStack.add(BackStack(viewGetter, action, once, doPhysical))
        // backLL only ever shows the top entry's view, so it is cleared before the new one is
        // added.
        bindView.root.backLL.removeAllViews()
        bindView.root.backLL.addView(viewGetter())
    }

    /**
     * Pops the top entry and shows the view of the new top entry. If the stack becomes empty,
     * backLL stays empty; on an already empty stack nothing changes.
     */
    fun backLLStack() {
        if (backStack.removeLastOrNull() != null) {
            bindView.root.backLL.removeAllViews()
            backStack.lastOrNull()?.let {
                it.viewGetter()?.let { view ->
                    bindView.root.backLL.addView(view)
                }
            }
        }
    }


    /**
     * Returns true when the press was consumed. Order matters: the overlay is checked first, then
     * backStack entries, then the chat fragment, and only then the pad or base behavior.
     */
    override fun handlePhysicalBack(): Boolean {

        //底部fragment 部分
        if (bindView.fullLayoutProvide.isShown && bottomFragmentList.size > 0) {
            (bottomFragmentList.last() as? PadBaseFragment)?.apply {
                // The top overlay fragment gets the first chance to consume the press.
                if (handlePhysicalBack()) {
                    return true
                }
            }
            // Otherwise the overlay drops one level: setting the previous fragment makes the
            // bottomFragment observer remove everything above it. Example: list [A, B] → value A →
            // B is removed. With one fragment left, null closes the whole layer.
            if (bottomFragmentList.size > 1) {
                vm.bottomFragment.value = bottomFragmentList[bottomFragmentList.lastIndex - 1]
            } else {
                vm.bottomFragment.value = null
            }
            return true
        }

        //回退栈
        backStack.findLast { it.doPhysical }?.let {
            // findLast picks the newest entry with doPhysical set, so the base entry and the
            // setBackLeftView entries are skipped. A once entry is popped before its action runs,
            // so it is gone even when the action returns false.
            if (it.once) {
                backLLStack()
            }
            if (it.action()) {
                return true
            }
        }

        //具体的业务
        if ((currentFragment as? BaseConversationFragment)?.handlePhysicalBack() == true) {
            // A chat fragment that handles the press itself, for example in a mode it can leave,
            // stops the chain here.
            return true
        }
        activity?.apply {
            if (isPad()) {//pad下才分全屏状态
                // overallIsConfiguration is set by setBackLeftView as "orientation is portrait";
                // on a pad the press is consumed either way, but only portrait clears the detail
                // pane.
                if (overallIsConfiguration) {
                    (activity as? PadMainInstance)?.clearCurDetail()
                }
                return true
            }
        }
        // Only reached on a phone, or when no activity is attached.
        return super.handlePhysicalBack()
    }

    /**
     * Results reach the visible child only inside PadMainInstance; the tab menu starts editors
     * with request codes 112 and 113, passing this holder as the host.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (activity is PadMainInstance) {
            currentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * On a rotation inside PadMainInstance, a back entry matching the new orientation is pushed; a
     * TextView already at the front of backLL blocks it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity is PadMainInstance) {
            val padMainInstance = activity as PadMainInstance
            setBackLeftView(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT, padMainInstance)
        }
    }

    /**
     * Entries capture views of the destroyed layout, and the base entry refers to bindView, so the
     * stack is emptied; the next pushBackLLStack seeds a fresh base entry.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        backStack.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exposes the overlay container under FullLayoutTag to code that holds only the root view.
        view.setTag(R.id.FullLayoutTag, bindView.fullLayoutProvide)

        // These tabs depend on string resources, so they are built here rather than at field
        // initialization.
        chatTab = GroupTab("IM", getString(R.string.uc_comunication))
        fileTab = GroupTab("FILE", getString(R.string.file))
        settingTab = GroupTab("set", getString(R.string.more))

        // The extra may be absent, and then msg stays null and nothing is added to the chat
        // arguments.
        msg = intent?.getSerializableExtra("msg") as Msg<out Content>?
        ConversationExtension.closeMaskAction = {
            bindView.root.setDefBgColor(resources.getColor(if (it) R.color.black_a45 else R.color.bg_l3_default))
            bindView.root.backTv.apply {
                // With the mask on, the unread badge loses its background so it does not stand out
                // on the dark color.
                if (it) {
                    setBackgroundResource(0)
                } else {
                    setBackgroundResource(R.drawable.bg_unread_number)
                }
            }
        }

        bindView.tabLayout.setRound(12f)
        // The strip gets a gradient view to use at its edge.
        bindView.tabLayout.gradualView = bindView.vGradual

        // Must run before initPageSelector, loadFragmentWeb, showMeeting and every vm access,
        // because they all read conversation.
        getIntentDate(intent)

        // For a non-group chat this already shows the chat tab, so the next call finds the cached
        // fragment equal to currentFragment and does nothing.
        initPageSelector(true)
        loadFragmentWeb(chatTab)

        showMeeting()

        // PadMainInstance.configuration holds the current orientation, so the first back entry
        // matches it without waiting for a configuration change.
        if (activity is PadMainInstance) {
            val padMainInstance = activity as PadMainInstance
            setBackLeftView(PadMainInstance.configuration == Configuration.ORIENTATION_PORTRAIT, padMainInstance)
        }

        // On a phone the back text doubles as an unread badge, 22dp high and at least 22dp wide,
        // fed by NewMsgNumberEvent.
        if (!BaseApplication.getInstance().applicationContext.isPad()) {//手机可以看到小红点
            bindView.root.backTv.apply {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setTextColor(getColorSafety(R.color.text_ultrastrong))
                setTextSp(13f)
                setBackgroundResource(R.drawable.bg_unread_number)
                minWidth = dp(22)
                height = dp(22)
                gravity = Gravity.CENTER
            }
            // Counts from 1 to 99 are shown as is, anything above as "99+", and zero or less hides
            // the badge. Example: 150 → "99+"; 0 → GONE. It switches to the UI thread first
            // because the event may arrive off the main thread.
            val onNewMsgNumber: (NewMsgNumberEvent) -> Unit = {
                runOnUiThread {
                    if (it.number > 0) {
                        bindView.root.backTv.visibility = View.VISIBLE
                        if (it.number in 1..99) {
                            bindView.root.backTv.text = it.number.toString()
                        } else if (it.number > 99) {
                            bindView.root.backTv.text = "99+"
                        } else {
                            bindView.root.backTv.visibility = View.GONE
                        }
                    } else {
                        bindView.root.backTv.visibility = View.GONE
                    }
                }
            }
            // The cast is unchecked, so this listener may only be stored under the
            // NewMsgNumberEvent key; the bus list is typed for GlobalEvent.
            @Suppress("UNCHECKED_CAST")
            val newMsgNumberListener = onNewMsgNumber as (GlobalEvent) -> Unit
            // Creates the listener list for this event class the first time any listener
            // registers.
            val newMsgNumberListeners =
                GlobalEventBus.eventMap.getOrPut(NewMsgNumberEvent::class.java) { arrayListOf() }
            newMsgNumberListeners.add(newMsgNumberListener)
            //页面销毁时移除监听
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removal is by the same lambda reference that was added, so only this
                    // holder's listener is dropped when the fragment is destroyed.
                    GlobalEventBus.eventMap[NewMsgNumberEvent::class.java]?.remove(newMsgNumberListener)
                }
            })
        }

        // Strip positions map to tabs as: 0 → chatTab, n → vm.tabs[n - 1].
        bindView.tabLayout.setOnTabSelectedListener(object : RectangleTabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: RectangleTabLayout.Tab) {
                clearGroupSettingViewsState()
                dismissTop()
                // Example: position 2 shows vm.tabs[1] and records it in selectTab so the next
                // refreshTabs can reselect it.
                if (tab.position == 0) {
                    loadFragmentWeb(chatTab)
                } else {
                    // Guards against a strip that has more positions than vm.tabs, for example
                    // between a deletion and the rebuild.
                    if (tab.position - 1 < vm.tabs.size) {
                        selectTab = vm.tabs[tab.position - 1]
                        loadFragmentWeb(vm.tabs[tab.position - 1])
                    }
                }
                // The keyboard is closed on every switch, so input typed in one page does not stay
                // open over the next.
                bindView.tabLayout.hideKeyboard()

                if (tab.position - 1 > 0 && tab.position - 1 < vm.tabs.size) {
                    val groupTab = vm.tabs[tab.position - 1]

                }
            }

            // Clears the title's compound drawables on group tabs, and takes the chat page out of
            // choose mode when leaving it, so a hidden chat does not keep a selection.
            override fun onTabUnselected(tab: RectangleTabLayout.Tab) {
                tab?.apply {

                    if (position > 0) {
                        view.findViewById<TextView>(R.id.title)
                            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    if (position == 0) {
                        (fragmentMap[chatTab] as? BaseConversationFragment)?.let {
                            if (it.adapter.chooseMode) {
                                it.exitChoose()
                            }
                        }
                    }
                }
            }

            // Tapping the selected group tab again opens an action sheet; the actions are built
            // only after groupSetting emits, because the delete rule reads addTabAllowed.
            override fun onTabReselected(tab: RectangleTabLayout.Tab) {
                tab?.apply {
                    if (position > 0) {
                        conversation.asRongGroup()?.groupSetting?.observe(Dispatchers.Main) { groupSetting ->
                            val gt = vm.tabs[position - 1]


                            // Owners and managers count as admins, which unlocks settings, rename
                            // and delete for tabs they did not create.
                            val currentRole = conversation.asRongGroup()?.currentRole
                            val isAdmin =
                                currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value
                            val actions = arrayListOf<GroupTabBottomActionDialog.Action>()


                            // Web-like tab types get copy, reload and open-outside actions. The
                            // url is mobileUrl, else websiteUrl, else an empty string, resolved
                            // against the current server.
                            if (gt.type == "WEBSITE" || gt.type == "MENU_PORTAL" || gt.type == "APPLICATION") {
                                val url = StackPageInfo.subUrl(
                                    gt.mobileUrl ?: gt.websiteUrl ?: "",
                                    getCurrentServer()
                                )
                                actions.add(
                                    GroupTabBottomActionDialog.Action(
                                        getString(R.string.copy_link),
                                        R.drawable.ic_link
                                    ) {

                                        val cmb =
                                            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                        cmb?.setPrimaryClip(
                                            ClipData.newPlainText(
                                                "Label",
                                                url
                                            )
                                        )
                                        toast(R.string.common_copied_to_clipboard)
                                    }
                                )
                                actions.add(
                                    GroupTabBottomActionDialog.Action(
                                        getString(R.string.reload),
                                        R.drawable.ic_reload
                                    ) {
                                        (fragmentMap[gt] as FragmentWeb).apply {
                                            // These types fall through createGroupTab's else
                                            // branch, so the cached fragment for gt is a
                                            // FragmentWeb, and reload reloads the same resolved
                                            // url.
                                            webView?.loadUrl(
                                                url
                                            )
                                        }
                                    }
                                )
                                actions.add(
                                    GroupTabBottomActionDialog.Action(
                                        getString(R.string.open_in_outside),
                                        R.drawable.ic_web
                                    ) {
                                        try {
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(if (!url.startsWith("http")) "http://$url" else url)
                                            )
                                            startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    }
                                )
                            }
                            // Only website tabs get this settings entry, and only for their
                            // creator (a non-blank creatorId equal to the current user's id) or an
                            // admin. It opens GroupTabEditFragment with request code 112.
                            if (gt.type == "WEBSITE" && ((!gt.creatorId.isNullOrBlank() && gt.creatorId == getCurrentUser()?.id) || isAdmin)) {
                                actions.add(
                                    GroupTabBottomActionDialog.Action(
                                        getString(R.string.common_setting),
                                        R.drawable.ic_setting
                                    ) {
                                        PadBaseActivity.startFragment(
                                            this@ConversationHolder,
                                            GroupTabEditFragment::class.java,
                                            Intent()
                                                .putExtra("targetId", conversation.targetId)
                                                .putExtra("groupTab", gt)
                                                .putExtra("chatType", conversation.type),
                                            112
                                        )
                                        requireActivity().overridePendingTransition(
                                            R.anim.bottom_move_in,
                                            R.anim.no_anima
                                        )
                                    }
                                )
                            }

                            // For other types, excluding portals, websites and the group file tab,
                            // the creator or an admin gets either the tab's own edit page, when
                            // mobileEditUrl is set, or a plain rename dialog.
                            if ((!gt.creatorId.isNullOrBlank() && gt.creatorId == getCurrentUser()?.id) || isAdmin) {
                                if (gt.type != "MENU_PORTAL" && gt.type != "WEBSITE" && gt.type != "GROUP_FILE") {
                                    if (!gt.mobileEditUrl.isNullOrBlank()) {
                                        actions.add(
                                            GroupTabBottomActionDialog.Action(
                                                getString(R.string.common_setting),
                                                R.drawable.ic_setting
                                            ) {
                                                PadBaseActivity.startFragment(
                                                    this@ConversationHolder,
                                                    GroupTabConfigWebFragment::class.java,
                                                    Intent()
                                                        .putExtra("targetId", conversation.targetId)
                                                        .putExtra("config", gt)
                                                        .putExtra("chatType", conversation.type),
                                                    113
                                                )
                                                requireActivity().overridePendingTransition(
                                                    R.anim.bottom_move_in,
                                                    R.anim.no_anima
                                                )
                                            }
                                        )
                                    } else {
                                        actions.add(
                                            GroupTabBottomActionDialog.Action(
                                                getString(R.string.common_rename),
                                                R.drawable.ic_set_edit_black
                                            ) {

                                                // newName tracks the dialog input, which is capped
                                                // at 12 characters, and starts from the current
                                                // name; a blank result is ignored.
                                                var newName = gt.suggestedDisplayName
                                                InputDialog(requireContext(),
                                                    getString(R.string.common_rename),
                                                    getString(R.string.rename_tips),
                                                    gt.suggestedDisplayName,
                                                    { newName = it },
                                                    cancel = ModalDialog.Action(getString(R.string.cancel)),
                                                    positive = ModalDialog.Action(
                                                        getString(R.string.sure)
                                                    ) {
                                                        if (!newName.isNullOrBlank()) {
                                                            // gt is changed in place before the request, so
                                                            // vm.tabs already holds the new name; on success
                                                            // tabsChange is posted to redraw the strip, and on
                                                            // failure the server message is shown as a toast.
                                                            gt.suggestedDisplayName = newName
                                                            IMRequests.updateTab(
                                                                conversation.targetId,
                                                                gt
                                                            )
                                                                .catch(
                                                                    Dispatchers.Main,
                                                                    action = {
                                                                        (it.message ?: "").toast()
                                                                    }
                                                                )
                                                                .observe(Dispatchers.Main) {
                                                                    vm.tabsChange.post()
                                                                }
                                                        }
                                                    },
                                                    maxLength = 12
                                                ).show()

                                            }
                                        )
                                    }
                                }

                                // Within the creator-or-admin branch, delete is also offered when
                                // the group setting allows members to add tabs.
                                if (isAdmin || groupSetting.addTabAllowed) {
                                    actions.add(
                                        GroupTabBottomActionDialog.Action(
                                            getString(R.string.common_delete),
                                            R.drawable.ic_set_delete
                                        ) {
                                            // A tab with its own remove page is deleted through
                                            // that page, opened with deleted = true and request
                                            // code 113, and the local confirm dialog is skipped.
                                            if (!gt.mobileRemoveUrl.isNullOrBlank()) {
                                                PadBaseActivity.startFragment(
                                                    this@ConversationHolder,
                                                    GroupTabConfigWebFragment::class.java,
                                                    Intent()
                                                        .putExtra("targetId", conversation.targetId)
                                                        .putExtra("config", gt)
                                                        .putExtra("deleted", true)
                                                        .putExtra("chatType", conversation.type),
                                                    113
                                                )
                                                requireActivity().overridePendingTransition(
                                                    R.anim.bottom_move_in,
                                                    R.anim.no_anima
                                                )
                                                return@Action
                                            }
                                            requireContext()
                                                .apply {
                                                    TextDialog(
                                                        this,
                                                        getString(R.string.do_delete_tab),
                                                        cancel = ModalDialog.Action(getString(R.string.cancel)),
                                                        positive = ModalDialog.Action(
                                                            getString(R.string.sure),
                                                            type = "danger"
                                                        ) {

                                                            // After the user confirms, the server delete runs;
                                                            // only on success is gt removed from vm.tabs and the
                                                            // strip rebuilt, so a failure leaves the tab in
                                                            // place with a toast.
                                                            IMRequests.deleteTab(
                                                                conversation.targetId,
                                                                gt
                                                            )
                                                                .catch(
                                                                    Dispatchers.Main,
                                                                    action = {
                                                                        (it.message ?: "").toast()
                                                                    }
                                                                )
                                                                .observe(Dispatchers.Main) {
                                                                    vm.tabs.remove(gt)
                                                                    vm.tabsChange.post()
                                                                    getString(R.string.delete_success).toast(
                                                                        WarnType.SUCCESS
                                                                    )
                                                                }
                                                        }).show()
                                                }
                                        }.apply {
                                            // The delete entry is tinted with the error color.
                                            tintColor = this@ConversationHolder.getColorSafety(R.color.press_error)
                                        }
                                    )
                                }
                            }

                            // The sheet opens only when at least one action applies and the
                            // fragment is still attached to an activity.
                            if (actions.isNotEmpty()) {
                                activity?.apply {
                                    GroupTabBottomActionDialog(this, actions).show()
                                } ?: return@observe
                            }
                        }
                    }
                }

            }
        })

        //只有群聊才会有tab功能
        if (conversation.type == "group") {
            // For group chats the strip starts visible; refreshTabs later hides it when only the
            // chat tab remains.
            bindView.tabLayout.visibility = View.VISIBLE
            //fragment监听全局的显示
            vm.bottomFragment.observe(viewLifecycleOwner) {
                // The observer is tied to the view lifecycle; the check skips any event that
                // arrives while this fragment is detached.
                if (!isAdded) return@observe
                // A new fragment hides the current top and is pushed onto bottomFragmentList; a
                // fragment already in the list pops everything above it. Example: [A, B, C] with
                // value A removes C, then B, leaving [A].
                val fragmentManager = childFragmentManager
                val trans = fragmentManager.beginTransaction()
                if (it != null) {//显示的
                    trans.setCustomAnimations(
                        com.rentedex.lib_view_style.R.anim.bottom_move_in,
                        0
                    )
                    bindView.fullLayoutProvide.visibility = View.VISIBLE
                    if (!bottomFragmentList.contains(it)) {
                        bottomFragmentList.apply {
                            if (size > 0) {
                                trans.hide(last())
                            }
                            add(it)
                        }
                    } else if (bottomFragmentList.contains(it)) {
                        val index = bottomFragmentList.indexOf(it)
                        //回退到那一层为止。
                        (index + 1..bottomFragmentList.lastIndex).reversed().forEach { i ->
                            trans.remove(bottomFragmentList[i])
                            bottomFragmentList.removeAt(i)
                        }
                    }
                    // A fragment is added to the container only the first time; a revisited one is
                    // just shown again.
                    if (!it.isAdded) {
                        trans.add(R.id.full_layout_provide, it)
                    }
                    trans.show(it)
                    bindView.fullLayoutProvide.anim(
                        200,
                        Color.parseColor("#0A000000"),
                        Color.parseColor("#4D000000")
                    )
                } else { //隐藏的
                    // Null closes the layer: every fragment is removed from top to bottom,
                    // iterating downward so each removeAt index stays valid, and the container
                    // becomes INVISIBLE in the callback given to anim.
                    trans.setCustomAnimations(
                        0,
                        com.rentedex.lib_view_style.R.anim.bottom_move_out
                    )
                    (bottomFragmentList.size - 1 downTo 0).forEach { i ->
                        trans.remove(bottomFragmentList[i])
                        bottomFragmentList.removeAt(i)
                    }
                    bindView.fullLayoutProvide.anim(
                        200,
                        Color.parseColor("#4D000000"),
                        Color.parseColor("#0A000000")
                    ) {
                        bindView.fullLayoutProvide.visibility = View.INVISIBLE
                    }
                }
                // Allows state loss so a change that lands after state is saved does not throw.
                trans.commitAllowingStateLoss()
            }

            //刷新界面 仅刷新tablayout
            vm.tabsChange.observe(viewLifecycleOwner) {
                if (it == null || it != 0L) {//初始值0不刷新
                    refreshTabs()
                }
            }
            //请求接口 需要全部刷新 tabsChange跟着post 重新刷新tabView
            vm.getTabs.observe(viewLifecycleOwner) {
                // toLast is copied before the fetch so the refreshTabs triggered by the result
                // sees it.
                toLast = vm.toLast
                getGroupTabList()
            }

            //获取当前所有tab
            tabSetFragment = GroupTabListFragment().target(
                conversation.targetId, conversation.type
            )
                .onTabSelect {
                    // A tab already in vm.tabs is selected at its index plus one. An IM tab goes
                    // to position 0 when its name matches the chat title and to 1 otherwise. In
                    // every case the overlay is then closed.
                    if (vm.tabs.contains(it)) {
                        bindView.tabLayout.selectIndex(vm.tabs.indexOf(it) + 1)
                    } else if (it.type == "IM") {
                        bindView.tabLayout.selectIndex(if (it.suggestedDisplayName == getString(R.string.uc_comunication)) 0 else 1)
                    }
                    vm.bottomFragment.value = null
                }
        } else {
            bindView.tabLayout.visibility = View.GONE
        }
        //右上角 切换tab的
        bindView.ivSet.throttleFirstClick {
            // Pushes the tab list panel onto the overlay stack through the bottomFragment
            // observer.
            vm.bottomFragment.value = tabSetFragment
        }
        //全局点击事件
        bindView.fullLayoutProvide.throttleFirstClick {
            // A tap on the overlay background acts as a back press, so it closes one overlay level
            // at a time.
            handlePhysicalBack()
        }

        //设置水印
        Watermark.getInstance().setBackGroundColor(
            resources.getColor(
                R.color.liner_fill_otherfold_start
            )
        ).showWatermark(bindView.conversation)
    }

    /**
     * 创建自定义标签页
     */
    private fun createGroupTab(tab: GroupTab) {
        // Builds and caches the fragment for a tab whose fragment is not cached yet. "FILE" and
        // "GROUP_FILE" get file fragments; every other type gets a FragmentWeb that fetches a
        // logged-in url in the callback given to doOnResume, loads it, and answers the page's
        // "TeamWork.getTeamContext" call with a JSON object describing the chat, the user and the
        // tab.
        fragmentMap[tab] = when (tab.type) {
            "FILE" -> FilePreViewGroupTabFragment.newInstance(tab)
            "GROUP_FILE" -> FileGroupTabFragment.newInstance(conversation.targetId)
            else -> FragmentWeb.obtain().also {
                it.canShowContorl = true
                it.doOnResume(true) {
                    IMRequests.getLoggedInUrl(tab).observe(Dispatchers.Main) { url ->
                        url ?: return@observe
                        it.loadInside(StackPageInfo(url, "", "", false, false, false))
                        it.webView?.onJsEvent("TeamWork.getTeamContext") { _, back ->
                            RongUtile.getGroupInfo(conversation.targetId)
                                .observe { group ->
                                    back.success(JSONObject().also { obj ->
                                        obj.put(
                                            "targetId",
                                            conversation.targetId
                                        )
                                        // The group's name comes from RongUtile.getGroupInfo, so
                                        // the reply waits for that lookup.
                                        obj.put("targetName", group.i18nName)
                                        obj.put("targetType", conversation.type)
                                        obj.put("userId", getCurrentUser()?.id)
                                        obj.put("userName", getCurrentUser()?.i18nName)
                                        // The whole tab is sent as well, serialized through JSON
                                        // into a nested object.
                                        obj.put("tab", tab.toJson().toJSONObject())
                                    })
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for groupSetting, requests the group's tabs, passes the list through removeAt with
     * each tab's filtered result for the current role and setting, then replaces vm.tabs on the
     * main thread and posts tabsChange. A failure still posts tabsChange, so the strip is rebuilt
     * from the tabs already held.
     */
    private fun getGroupTabList() {
        conversation.asRongGroup()?.groupSetting
            ?.nextFlow { value ->
                IMRequests.getGroupTabs(conversation.targetId).next { list ->
                    list.removeAt {
                        it.filtered(conversation.asRongGroup()!!.currentRole, value)
                    }
                    list
                }
            }
            ?.catch(Dispatchers.Main) {
                vm.tabsChange.post()
            }
            ?.observe(Dispatchers.Main) {
                vm.tabs.clear()
                // Only the first GROUP_FILE tab is given the localized group-file title.
                it.firstOrNull { gt -> gt.type == "GROUP_FILE" }?.apply {
                    suggestedDisplayName = resources.getString(R.string.group_file)
                }
                vm.tabs.addAll(it)
                vm.tabsChange.post()
            }
    }

    /**
     * The "targetId" and "type" extras are used first. If either is blank, the target id comes
     * from the data uri's "targetId" query parameter, and an exception is thrown when it is
     * missing; the type is the upper-cased last path segment, and without one the method returns
     * and conversation stays unassigned.
     */
    private fun getIntentDate(intent: Intent?) {
        val targetId = intent?.getStringExtra("targetId")
        val type = intent?.getStringExtra("type")
        conversation = if (targetId.isNullOrBlank() || type.isNullOrBlank()) {
            ConversationOperator.getConversation(
                intent?.data?.getQueryParameter("targetId")
                    ?: throw Exception("targetId must be set!!"),
                intent.data?.lastPathSegment?.uppercase(Locale.getDefault())
                    ?: return
            )
        } else {
            ConversationOperator.getConversation(targetId, type)
        }
    }

    /**
     * Group chats are left to the tab strip and the later refreshTabs selection; other chats show
     * the chat tab right away.
     */
    private fun initPageSelector(isFirst: Boolean = false) {
        if (conversation.type != "group") {
            loadFragmentWeb(chatTab)
        }
    }

    /*************************************** tab 实现 *********************************************/

    //加载并切换tab对应的fragment
    private fun loadFragmentWeb(tabNow: GroupTab) {

        // Each tab's fragment is created once and then reused from fragmentMap. The "IM" tab gets
        // the fragment produced by conversation.bindHost, with targetId, conversationType and the
        // optional msg in its arguments, and this holder set as its ch.
        if (fragmentMap[tabNow] == null) {
            when (tabNow.id) {
                "IM" -> fragmentMap[tabNow] = conversation.bindHost(bindView.root).also {
                    doOnViewCreated {
                        // Once that fragment's view exists, a tap on backLL runs the top backStack
                        // entry, popping it first when once is set; if no entry handles the tap,
                        // it falls back to handlePhysicalBack, which the base entry also calls.
                        bindView.root.backLL.throttleFirstClick { _ ->
                            backStack.lastOrNull()?.let {
                                if (it.once) {
                                    backLLStack()
                                }
                                if (it.action()) {
                                    return@throttleFirstClick
                                }
                            }
                            handlePhysicalBack()
                        }
                    }
                }.also {
                    it.arguments = Bundle().apply {
                        putString("targetId", conversation.targetId)
                        putString("conversationType", conversation.type)
                        msg?.apply {
                            putSerializable("msg", this)
                        }
                    }
                }.also {
                    (it as? BaseConversationFragment)?.ch = this
                } as PadBaseFragment

                "FILE" -> fragmentMap[tabNow] = FileGroupTabFragment.newInstance(conversation.targetId)
                else -> {
                    createGroupTab(tabNow)
                }
            }
        }
        // Switching hides the previous fragment and shows the target one, so hidden pages keep
        // their state; selecting the page already shown does nothing.
        if (fragmentMap[tabNow] != currentFragment) {
            //fragment切换
            val fragmentTransaction = childFragmentManager.beginTransaction()
            currentFragment?.let {
                fragmentTransaction.hide(it)
            }
            val fragment = fragmentMap[tabNow]
            fragment?.also {
                if (!it.isAdded) {
                    fragmentTransaction.add(R.id.conversation, it)
                }
                fragmentTransaction.show(it)
            }
            fragmentTransaction.commitAllowingStateLoss()
            currentFragment = fragment
        }
    }

    /**
     * True means portrait; setBackLeftView keeps it current and handlePhysicalBack reads it on
     * pads.
     */
    var overallIsConfiguration: Boolean = true

    private var settingTab: GroupTab? = null

    /**
     * 只刷新TabLayout
     */
    private fun refreshTabs(isConfigurationChanged: Boolean = false) {
        // Rebuilds every tab from chatTab plus vm.tabs. Selection order: toLast picks the last tab
        // and clears vm.toLast; otherwise selectTab's index is used, where indexOf returns -1 for
        // a deleted tab and coerceAtLeast turns that into 0; a configuration change always selects
        // 0.
        bindView.tabLayout.removeAllTabs()
        val tabList = arrayListOf<GroupTab?>()


        tabList.add(chatTab)
        tabList.addAll(vm.tabs)
        tabList.forEach {
            bindView.tabLayout.addTab(
                bindView.tabLayout.newTab(
                    requireContext(),
                    it!!.suggestedDisplayName,
                    showRight = it.hasOption
                )
            )
        }
        if (toLast) {
            bindView.tabLayout.selectIndex( tabList.lastIndex)
            vm.toLast = false
        } else {
            if (!isConfigurationChanged) {
                if (selectTab != null) {
                    bindView.tabLayout.selectIndex( tabList.indexOf(selectTab).coerceAtLeast(0))
                } else {
                    bindView.tabLayout.selectIndex( 0)
                }
            } else {
                bindView.tabLayout.selectIndex( 0)
            }
        }
        // Example: chat plus 4 group tabs makes 5 entries, so the strip is shown, gets 37dp of
        // right padding and the groupTableMore button; chat plus 2 makes 3 entries with no padding
        // and no button.
        bindView.tabLayout.visibility = if (tabList.size > 1) View.VISIBLE else View.GONE
        if (tabList.size > 4) {
            bindView.tabLayout.setPadding(0, 0, dp(37), 0)
            bindView.groupTableMore.visibility = View.VISIBLE
        } else {
            bindView.tabLayout.setPadding(0, 0, 0, 0)
            bindView.groupTableMore.visibility = View.GONE
        }
    }


    /*************************************** 设置 *********************************************/
    private fun showMeeting() {
        // The banner shows only when the conversation is a meeting and MeetingUtils has not marked
        // this target as hidden. Closing it records false for the target, so the banner stays
        // hidden while that flag holds.
        conversation.getConversationRO()?.apply {
            if (isMeeting() &&
                (MeetingUtils.groupShowMeetingMap[targetId] == true)
            ) {//会议进行中
                bindView.tvMeeting.visibility = View.VISIBLE
                bindView.ivCloseMeeting.visibility = View.VISIBLE
                bindView.tvMeeting.text = getConfTitle()
            }
            bindView.ivCloseMeeting.throttleFirstClick {
                bindView.tvMeeting.visibility = View.GONE
                bindView.ivCloseMeeting.visibility = View.GONE
                MeetingUtils.groupShowMeetingMap[targetId] = false
            }
        }
        bindView.tvMeeting.throttleFirstClick {
            conversation.getConversationRO()?.apply {
                topActivity?.let { topAct ->
                    //保存会议对应的群组id
                    MeetingUtils.confGroupMap[getConfId()] = targetId
                    MeetingUtils.joinMeeting(topAct, getConfId()).observe()
                }
            }
        }
        // A started meeting shows the banner with the event's subject and sets the target's flag
        // to true; any other event hides it and sets the flag to false.
        val onMeetingFinish: (MeetingFinishEvent) -> Unit = {
            if (it.startMeeting) {
                MeetingUtils.groupShowMeetingMap[conversation.targetId] = true
                bindView.tvMeeting.visibility = View.VISIBLE
                bindView.ivCloseMeeting.visibility = View.VISIBLE
                bindView.tvMeeting.text = it.subject
            } else {
                MeetingUtils.groupShowMeetingMap[conversation.targetId] = false
                bindView.tvMeeting.visibility = View.GONE
                bindView.ivCloseMeeting.visibility = View.GONE
            }
        }
        // The operator sends MeetingFinishEvent to the listeners kept in its state for this
        // view's lifecycle owner; that state is dropped when the conversation is left.
        doOnViewCreated {
            conversation.onEvent(viewLifecycleOwner, onMeetingFinish)
        }
    }

    /**
     * Runs once the view exists. It records the orientation and returns early when backLL already
     * starts with a TextView. Portrait pushes a back arrow that clears the detail pane; landscape
     * pushes a toggle that switches full screen and swaps its icon to match. Both entries use once
     * = false and doPhysical = false, so the hardware back key skips them, and each call pushes a
     * new entry on top of the earlier ones.
     */
    fun setBackLeftView(isConfiguration: Boolean, padMainInstance: PadMainInstance) {
        doOnViewCreated {
            overallIsConfiguration = isConfiguration
            if (bindView.root.backLL.getChildAt(0) is TextView) {
                return@doOnViewCreated
            }
            if (isConfiguration) {
                pushBackLLStack(viewGetter = {
                    ImageView(topActivity).apply {
                        setImageDrawable(
                            BaseApplication.getInstance().applicationContext.getDrawableSafety(R.drawable.title_back)
                        )
                    }
                }, false, false) {
                    padMainInstance.clearCurDetail()
                    true
                }
            } else {
                pushBackLLStack(viewGetter = {
                    ImageView(topActivity).apply {
                        setImageDrawable(
                            BaseApplication.getInstance().applicationContext.getDrawableSafety(
                                R.drawable.vs_to_full_scene
                            )
                        )
                    }
                }, false, false) {
                    // The icon is chosen after the switch, so it reflects the new isFullScreen
                    // value.
                    padMainInstance.switchFullScreen(!padMainInstance.isFullScreen)
                    (bindView.root.backLL.getChildAt(0) as? ImageView)?.setImageDrawable(
                        BaseApplication.getInstance().applicationContext.getDrawableSafety(
                            if (padMainInstance.isFullScreen) R.drawable.vs_to_detail_scene else R.drawable.vs_to_full_scene
                        )
                    )
                    true
                }
            }
        }
    }

    fun dismissTop() {

    }

    private fun clearGroupSettingViewsState() {
    }

}
