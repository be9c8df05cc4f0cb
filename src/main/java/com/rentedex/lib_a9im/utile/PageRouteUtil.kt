/*
 * Routes app entries, identified by string ids, to screens. It builds tab fragments, picks
 * placeholder icons, and opens apps, scan results, search pages and contact pages. Two startApp
 * overloads dispatch on the id in the same way: one starts pages from an activity and the other
 * from a fragment. Any id they do not match falls back to opening the url in a web page tagged
 * with an H5App for that id. Group creation stores a callback in the static
 * PersonSelectWebFragment.hijack before it starts the picker, so whatever the picker produces next
 * is handled by the code installed here.
 */
package com.rentedex.lib_a9im.utile

import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBaseFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.StackInterface
import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.a9common.utils.JumpWebUtils
import com.rentedex.a9common.utils.hasExpired
import com.rentedex.a9common.web.entity.H5App
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.spliceUrl
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.fragment.CreateMeetingFragment
import com.rentedex.im.fragment.JoinMeetingFragment
import com.rentedex.im.fragment.ScanResultFragment
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9basebiz.ui.DebugHelperActivity
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.FragmentMsg
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.fragment.DeviceBindFragmentWeb
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; the only shared state it touches is the static hijack field on
 * PersonSelectWebFragment, which each group-create call overwrites.
 */
object PageRouteUtil {

    /**
     * 根据应用id构建消息页或加载url的FragmentWeb
     */
    fun getAppFragment(appId: String?, url: String?, bottomNavHeight: Int, onlyBottomHeight: Int): PadBaseFragment? {
        // The "ctp-message" id always yields the message fragment and ignores url; for any other
        // id a null or blank url returns null, so callers must handle a missing tab.
        return if (appId == "ctp-message") {
            FragmentMsg().apply {
                // The caller passes bottomNavHeight in dp, and it is converted to pixels only for
                // the message fragment; the web branch below uses the raw number.
                showBottomNav = dp(bottomNavHeight)
            }
        } else if (url.isNullOrBlank()) {
            null
        } else {
            val web = FragmentWeb.obtain()
            // The setup runs in a resume callback, so web.context is read at that point rather
            // than at construction; a null context is treated the same as a small screen.
            web.doOnResume(true) {
                val context = web.context
                if (context == null || !context.isPad()) {
                    //大小屏适配，小屏加安全区域，生成底部tab模式，大屏不加安全区域，使用顶部模式
                    web.safeAreaBottomHeight = bottomNavHeight
                    // Only small screens get the bottom safe area and the bottom clip; on large
                    // screens neither is set, so the page uses the top layout.
                    web.onBottomClipChange(onlyBottomHeight)
                }
                // Passes the key safeAreaBottomHeight and the bottomNavHeight as text (for example
                // "56") to spliceUrl, so the page receives the same height that was set on the
                // fragment.
                val info = StackPageInfo(url.spliceUrl("safeAreaBottomHeight", bottomNavHeight.toString()))
                // A null appId becomes an empty id, so the page is still loaded with an H5App
                // attached.
                info.appInfo = H5App(appId ?: "", "", "")
                web.loadInside(info)
            }
            web
        }


    }


    /**
     * Maps known app ids to bundled drawables; a null id or any unlisted id falls back to the
     * workbench icon.
     */
    fun getIcon(id: String?): Int {
        return when (id) {
            "organization-mobile-address-book" -> R.drawable.ic_union

            "group-create" -> R.drawable.a9_main_team

            "join-conference" -> R.drawable.a9_add_meeting

            "ctp-message" -> R.drawable.ic_message

            "ctp-user-mobile-app-home" -> R.drawable.ic_workbench

            "app-common-mobile-home" -> R.drawable.ic_affair

            "ctp-user-mobile-home" -> R.drawable.ic_me_stroke

            "video-conference" -> R.drawable.a9_create_meeting

            "scan" -> R.drawable.a9_main_scan

            "app_more" -> R.drawable.a9_more

            else -> R.drawable.ic_workbench
        }
    }

    fun setAppIcon(url: String, id: String, view: ImageView) {
        // The drawable from getIcon is only the placeholder shown while glideA9File loads the url.
        view.glideA9File(
            url,
            placeholder = view.context.getDrawableSafety(getIcon(id))
        )
    }

    /**
     * This is the activity variant. Here needRefresh defaults to true and is passed straight
     * through as the page's needRefresh, unlike the fragment variant.
     */
    fun startApp(activity: EventActivity, appId: String?, url: String?, forceCreate: Boolean = false, needRefresh: Boolean = true) {
        when (appId) {
            "scan" -> {
                // Without the scanner permission the call does nothing and shows no toast.
                if (ServerAppInfoManager.hasPermissionsByAppKey("scanner")) {
                    BatchScanUtil.scan(
                        activity,
                        BaseApplication.instance.applicationContext.getString(com.rentedex.lib_a9basebiz.R.string.barcode_tip)
                    ).scanResult { code, result, _ ->
                        if (code == 0) {
                            // Code 0 means a successful scan. Text starting with "http" is treated
                            // as a link; any other text is shown in ScanResultFragment.
                            if (result.startsWith("http")) {
                                // The sandbox scan path may appear anywhere in the url; such links
                                // skip JumpWebUtils and go to the webview intent instead.
                                if (result.indexOf("/sandbox-mobile-scan") != -1) {
                                    val intent = Intent("io.rong.imkit.intent.action.webview")
                                    // Pinning the package keeps the implicit webview action inside
                                    // this app.
                                    intent.setPackage(BaseApplication.instance.applicationContext.packageName)
                                    intent.putExtra("url", result)
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    BaseApplication.instance.applicationContext.startActivity(intent)
                                } else {
                                    // The lambda opens the scanned url as a new web page from the
                                    // activity and honours forceCreate.
                                    JumpWebUtils.jumpWeb(original = result, fragment = null, activity = activity) {
                                        startWebView(
                                            fragment = null,
                                            stackPageInfo = StackPageInfo(result),
                                            activity = activity,
                                            forceCreate = forceCreate
                                        )
                                    }
                                }
                            } else {
                                // Plain scanned text is passed to ScanResultFragment under the
                                // "msg" extra.
                                PadBaseActivity.startFragment(
                                    activity,
                                    ScanResultFragment::class.java,
                                    Intent().putExtra("msg", result)
                                )
                            }
                        } else {
                            // On a failed scan, result holds the text that is shown to the user.
                            toast(result)
                        }
                    }
                }
            }

            "video-conference" -> {
                // Creating a meeting is blocked with a reminder toast once hasExpired reports
                // true; joining a meeting has no such check.
                if (hasExpired()) {
                    toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
                } else {
                    PadBaseActivity.startFragment(
                        activity,
                        CreateMeetingFragment::class.java,
                        Intent().putExtra("forceCreate", forceCreate)
                    )
                }
            }

            "join-conference" -> {
                PadBaseActivity.startFragment(
                    activity,
                    JoinMeetingFragment::class.java,
                    Intent().putExtra("forceCreate", forceCreate)
                )
            }

            "group-create" -> {
                // Needs the "uc" permission and a signed-in currentUser; if either is missing the
                // call does nothing.
                if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
                    currentUser?.run {
                        // This must be set before the picker starts so the picker's selection
                        // creates the group here. The result is handled on the main dispatcher to
                        // open a conversation.
                        PersonSelectWebFragment.hijack = { array, executiveIds ->
                            IMRequests.createGroup(array, executiveIds).next(Dispatchers.Main) { result: NetModel.CreateGroupResult ->
                                if (!result.userId.isNullOrBlank()) {//如果是私聊
                                    // If the result carries a userId, a private chat is opened.
                                    // When that id is in executiveIds, for example executiveIds
                                    // ["u1"] and userId "u1", the chat opened is with the current
                                    // user's own id. Otherwise the chat is with userId. A blank
                                    // userId opens the group chat for groupId.
                                    if (executiveIds.contains(result.userId)) {//打开自己的私聊界面
                                        ConversationOperator.getConversation(
                                            currentUser?.id ?: "",
                                            "private"
                                        ).startConversation()
                                    } else ConversationOperator.getConversation(
                                        result.userId ?: "",
                                        "private"
                                    ).startConversation()
                                } else ConversationOperator.getConversation(
                                    result.groupId ?: "",
                                    "group"
                                ).startConversation()
                            }
                        }

                        // The current user is passed in the "exclude" list as a MEMBER entry, so
                        // the picker receives this user to leave out.
                        PadBaseActivity.startFragment(
                            activity,
                            PersonSelectWebFragment::class.java,
                            Intent()
                                .putExtra(
                                    "exclude",
                                    arrayListOf(OrgMemberData(id, i18nName, "MEMBER"))
                                )
                                .putExtra("forceCreate", forceCreate)
                        )
                    }
                }
            }

            else ->
                if (url.isNullOrBlank()) {
                    // Shown when the id matched no case and there is no url to fall back to.
                    toast("无对应操作")
                } else {
                    val info = StackPageInfo(url, needRefresh = needRefresh)
                    info.appInfo = H5App(appId ?: "", "", "")
                    startWebView(
                        fragment = null,
                        stackPageInfo = info,
                        activity = activity,
                        forceCreate = forceCreate
                    )
                }

        }
    }

    /**
     * This is the fragment variant. It also handles "ctp-message" and the device-bind scan path.
     * It always sets needRefresh to true and passes the caller's needRefresh on as needReload.
     */
    fun startApp(
        fragment: EventFragment,
        appId: String?,
        url: String?,
        forceCreate: Boolean = false,
        needRefresh: Boolean = false
    ) {
        // The ids and most of the branches match the activity overload above, but pages are
        // started from the fragment.
        when (appId) {
            "video-conference" -> {
                if (hasExpired()) {
                    toast(BaseApplication.instance.applicationContext.getString(R.string.im_expiration_reminder))
                } else {
                    PadBaseActivity.startFragment(
                        fragment,
                        CreateMeetingFragment::class.java,
                        Intent().putExtra("forceCreate", forceCreate)
                    )
                }
            }

            "join-conference" -> {
                PadBaseActivity.startFragment(
                    fragment,
                    JoinMeetingFragment::class.java,
                    Intent().putExtra("forceCreate", forceCreate)
                )
            }

            "group-create" -> {
                if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
                    currentUser?.run {
                        PersonSelectWebFragment.hijack = { array, executiveIds ->
                            IMRequests.createGroup(array, executiveIds).next(Dispatchers.Main) { result: NetModel.CreateGroupResult ->
                                if (!result.userId.isNullOrBlank()) {//如果是私聊
                                    if (executiveIds.contains(result.userId)) {//打开自己的私聊界面
                                        ConversationOperator.getConversation(
                                            currentUser?.id ?: "",
                                            "private"
                                        ).startConversation()
                                    } else ConversationOperator.getConversation(
                                        result.userId ?: "",
                                        "private"
                                    ).startConversation()
                                } else ConversationOperator.getConversation(
                                    result.groupId ?: "",
                                    "group"
                                ).startConversation()
                            }
                        }

                        PadBaseActivity.startFragment(
                            fragment,
                            PersonSelectWebFragment::class.java,
                            Intent()
                                .putExtra(
                                    "exclude",
                                    arrayListOf(OrgMemberData(id, i18nName, "MEMBER"))
                                )
                                .putExtra("forceCreate", forceCreate)
                        )
                    }
                }
            }

            "scan" -> {
                if (ServerAppInfoManager.hasPermissionsByAppKey("scanner")) {
                    // The fragment variant has no activity of its own to pass, so it uses the
                    // current top activity if that is an EventActivity, and null otherwise.
                    BatchScanUtil.scan(
                        topActivity as? EventActivity,
                        BaseApplication.instance.applicationContext.getString(com.rentedex.lib_a9basebiz.R.string.barcode_tip)
                    ).scanResult { code, result, _ ->
                        if (code == 0) {
                            if (result.startsWith("http")) {
                                // The order of checks matters: a url that contains both the
                                // sandbox path and the device-bind path takes the sandbox intent.
                                if (result.indexOf("/sandbox-mobile-scan") != -1) {
                                    val intent = Intent("io.rong.imkit.intent.action.webview")
                                    intent.setPackage(BaseApplication.instance.applicationContext.packageName)
                                    intent.putExtra("url", result)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    BaseApplication.instance.applicationContext.startActivity(intent)
                                } else if (result.indexOf("/billarchive1957033645480561621-mobile/") != -1) {
                                    // Urls containing this path open in the device-bind web
                                    // fragment instead of going through JumpWebUtils.
                                    DeviceBindFragmentWeb.start(fragment, StackPageInfo(result))
                                } else {
                                    // The fallback lambda opens the url as a web page started from
                                    // the fragment.
                                    JumpWebUtils.jumpWeb(original = result, fragment = fragment) {
                                        startWebView(
                                            fragment = fragment,
                                            stackPageInfo = StackPageInfo(result),
                                            forceCreate = forceCreate
                                        )
                                    }
                                }
                            } else {
                                PadBaseActivity.startFragment(
                                    fragment,
                                    ScanResultFragment::class.java,
                                    Intent().putExtra("msg", result)
                                )
                            }
                        } else {
                            toast(result)
                        }
                    }
                }
            }

            "ctp-message" -> {
                // Message ids open FragmentMsg as a pushed page, with forceCreate passed on.
                PadBaseActivity.startFragment(
                    fragment,
                    FragmentMsg::class.java,
                    Intent().putExtra("forceCreate", forceCreate)
                )
            }

            else -> if (url.isNullOrBlank()) {
                toast("无对应操作")
            } else {
                // needRefresh is always true here; the caller's needRefresh flag is passed on as
                // needReload.
                val info = StackPageInfo(url, needRefresh = true, needReload = needRefresh)
                info.appInfo = H5App(appId ?: "", "", "")
                startWebView(
                    fragment = fragment,
                    stackPageInfo = info,
                    forceCreate = forceCreate
                )
            }
        }
    }

    /**
     * Sends an already scanned string through the same http or text routing as the scan branches,
     * without starting a scan.
     */
    fun startScanResult(fragment: EventFragment, result: String) {
        // Empty or whitespace-only results are ignored.
        if (result.isBlank()) return
        if (result.startsWith("http")) {
            if (result.indexOf("/sandbox-mobile-scan") != -1) {
                val intent = Intent("io.rong.imkit.intent.action.webview")
                intent.setPackage(BaseApplication.instance.applicationContext.packageName)
                intent.putExtra("url", result)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BaseApplication.instance.applicationContext.startActivity(intent)
            } else {
                // Unlike startApp, this passes the webview action string to jumpWeb and supplies
                // no fragment or fallback lambda.
                JumpWebUtils.jumpWeb(result, "io.rong.imkit.intent.action.webview")
            }
        } else {
            // Non-link text always forces a new ScanResultFragment.
            PadBaseActivity.startFragment(
                fragment,
                ScanResultFragment::class.java,
                Intent().putExtra("msg", result).putExtra("forceCreate", true)
            )
        }
    }

    /**
     * A null activity makes this a no-op.
     */
    fun startDebugHelperActivity(activity: EventActivity?) {
        activity?.apply {
            startActivity(Intent(this, DebugHelperActivity::class.java))
        }
    }

    /**
     * 搜索页
     * **/
    fun startSearchView(
        fragment: Fragment?,
        padBaseFragment: PadBaseFragment,
        keyWord: String? = null,
        content: JsonContent? = null,
        pushInDetail: Boolean = true,
        clearDetail: Boolean? = null,
        list: ArrayList<JsonContent>? = null
    ) {
        // When the host activity is a PadMainInstance, the search page is loaded into its page
        // stack; otherwise it opens in a new PadBaseActivity.
        if (fragment?.activity is PadMainInstance) {
            if (fragment is StackInterface) {
                // The current page is told another page is starting before the load is queued.
                fragment.onStartAnotherPage()
            }
            // Launching on Dispatchers.Main queues the work, so setIntent and loadStackPage run
            // after this method returns, even when it is called on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                padBaseFragment.setIntent(Intent().apply {
                    putExtra("keyWord", keyWord)
                    // The list may be null; the extra is written either way, while "searchChat" is
                    // added only when content exists.
                    putExtra("allMail", list)
                    if (content != null) {
                        putExtra("searchChat", content)
                    }
                })

                // The activity is read again inside the coroutine; if the fragment has lost its
                // activity by then, nothing is loaded.
                val mActivity = fragment?.activity as? PadMainInstance

                mActivity?.run {
                    // When clearDetail is null, it is derived from whether the fragment sits in
                    // the list area of the host.
                    loadStackPage(
                        padBaseFragment,
                        pushInDetail,
                        clearDetail ?: isFragmentInListArea(fragment)
                    )
                }
            }
        } else {
            fragment?.startActivity(
                Intent(fragment?.context, PadBaseActivity::class.java).apply {
                    // The fragment class goes in the "fragment" extra, and the same extras as
                    // above are set on the new activity's intent.
                    putExtra("fragment", padBaseFragment::class.java)
                    putExtra("keyWord", keyWord)
                    putExtra("allMail", list)
                    if (content != null) {
                        putExtra("searchChat", content)
                    }
                }
            )
            // Passing 0 for both animations turns off the activity transition.
            fragment?.activity?.overridePendingTransition(0, 0)
        }
    }

    /**
     * 打开联系人信息
     *
     * @param uid
     * @param fragment
     */
    fun toUserPage(
        fragment: Fragment?,
        uid: String,
        clearHeadImageCache: Boolean = true
    ) {
        // The contact page opens only when the organization address-book display config emits
        // true; a false value does nothing.
        A9MessageManager.getOrganizationAddressSetShowConfig().observe {
            if (it) {
                // Clearing the head image cache is started with an empty observe() and is not
                // chained to the page opening below.
                if (clearHeadImageCache) clearHeadCache(uid).observe()

                // The uid is appended to the detail path; for example, uid "u1" gives
                // "/organization-mobile/address-book/detail/u1".
                startWebView(
                    fragment = fragment,
                    stackPageInfo = StackPageInfo("/organization-mobile/address-book/detail/" + uid)
                )
            }

        }
    }

}
