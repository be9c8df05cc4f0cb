/*
 * Hosts a web page that adds, edits or removes tabs of a conversation, and relays the page's
 * TeamWork.* JavaScript events to tab requests. onViewCreated reads the target id, chat type,
 * deleted flag and a serialized config from the intent. It binds a HolderVM from a
 * per-conversation store, picks the page URL and context parameters, loads the page and registers
 * the event handlers. When a request succeeds, a handler signals the view model's getTabs with the
 * current time, clears bottomFragment and finishes with RESULT_OK. setFileName keeps new tab names
 * distinct from existing ones.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.spliceUrl
import com.rentedex.im.forward.postCurrentTime
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.ConversationHolder.HolderVM
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.toast.toast

import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

class GroupTabConfigWebFragment: FragmentWeb() {

    private lateinit var targetId: String
    private lateinit var chatType: String
    private var isDeleted: Boolean = false
    private var config: MessageExtApp? = null
    private var editConfig: GroupTab? = null
    var vm: HolderVM? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a targetId the method returns before anything is loaded or registered, so the
        // page stays blank.
        targetId = intent?.getStringExtra("targetId") ?: return
        chatType = intent?.getStringExtra("chatType") ?: "group"
        isDeleted = intent?.getBooleanExtra("deleted", false) ?: false
        // The config extra is either a MessageExtApp (adding a new app tab) or a GroupTab (editing
        // or removing one), and at most one of the two fields gets set. A missing extra returns
        // early.
        intent?.getSerializableExtra("config")?.also {
            (it as? MessageExtApp)?.let { app ->
                config = app
            }
            (it as? GroupTab)?.let { tab ->
                editConfig = tab
            }
        } ?: return

        "conversationTab$targetId".let {
            // Stores in vMStores are keyed by "conversationTab" plus targetId, so this fragment
            // receives the same HolderVM as other hosts bound to that key. The store is created on
            // first use, and this fragment is bound to it either way.
            vm = vMStores.let { map ->
                (if (map.keys.contains(it)) map[it]!! else {
                    VMStore().also { newStore -> map[it] = newStore }
                }).also { store -> store.bindHost(this) }
            }.let { store->
                ViewModelProvider(store, VMFactory()).get(HolderVM::class.java)
            }
        }
        // Title falls back from the intent title, to the edited tab's name, to the generic add
        // label.
        bindView.root.titleTv.text = intent?.getStringExtra("title") ?: editConfig?.suggestedDisplayName ?: getString(
            R.string.common_add
        )
        var curl = ""
        var params: JSONObject = JSONObject()
        config?.let {
            // Only the first capability is consulted. A null or blank mobile config URL falls back
            // to the built-in relative team-tab-config route.
            val c = it.capabilities?.firstOrNull()?.mobileConfigUrl?.blankAsNull() ?: "/m5-mobile/#/team-tab-config"
            curl = c
            params.run {
                put("targetId", targetId)
                put("targetName", RongUtile.getTargetNameSync(targetId, chatType))
                put("targetType", chatType.lowercase())
                put("userId", currentUser?.id ?: "")
                put("userName", currentUser?.i18nName ?: "")
                put("config", it.toJson().toJSONObject())
            }
        }
        editConfig?.let {
            // The deleted flag selects the remove page over the edit page. If the chosen URL is
            // null, the method returns without loading anything.
            curl = if (isDeleted) it.mobileRemoveUrl ?: return else it.mobileEditUrl ?: return
            // Params start from the tab's own JSON, so the page receives every tab field plus the
            // target fields. groupId and groupName repeat targetId and its name.
            params = it.toJson().toJSONObject().apply {
                put("targetId", targetId)
                put("targetName", RongUtile.getTargetNameSync(targetId, chatType))
                put("groupId", targetId)
                put("groupName", RongUtile.getTargetNameSync(targetId, chatType))
                put("targetType", chatType.lowercase())
            }
        }
        // spliceUrl adds newAppWebView=true to whichever URL was chosen; useLoading asks for a
        // loading indicator.
        loadInside(
            StackPageInfo(
                url = curl.spliceUrl("newAppWebView", "true"),
                useLoading = true
            )
        )
        // Answers with the params built above, as they were when the page was loaded.
        webView?.onJsEvent(
            "TeamWork.getTeamContext"
        ) { data, callbackId ->
            callbackId.success(params)
        }
        webView?.onJsEvent(
            "TeamWork.createTeamTab"
        ) { data, callbackId ->
            data.optJSONObject("tabInfo")?.let {
                val id = targetId
                // The name is localized, then renamed if it clashes. For example, "Docs" becomes
                // "Docs(1)" when a tab named "Docs" already exists.
                val name = it.optString("suggestedDisplayName").i18n().setFileName()
                val url = it.optString("websiteUrl")
                val delUrl = it.optString("removeUrl")
                val mUrl = it.optString("mobileUrl")
                val editUrl = it.optString("editUrl")
                val mEditUrl = it.optString("mobileEditUrl")
                // A missing type is sent as APPLICATION, the same value getAddedTabsByAppId
                // filters on.
                val type = it.optString("type", "APPLICATION")
                val mDelUrl = it.optString("mobileRemoveUrl")
                val appId = it.optString("entityId")
                val extendData = it.optString("extendData")
                IMRequests.createTab(
                    id,
                    name,
                    url,
                    mUrl,
                    delUrl,
                    mDelUrl,
                    editUrl = editUrl,
                    mobileEditUrl = mEditUrl,
                    type = type,
                    entityId = appId,
                    extendData = extendData
                )
                    .catch(Dispatchers.Main) { e ->
                        e.toJson().toJSONObject().run {
                            // The exception is serialized to JSON so that its code and
                            // detailMessage fields can be passed back to the page.
                            callbackId.error(
                                optString("code"),
                                optString("detailMessage")
                            )
                        }
                        e.message.orEmpty().toast()
                    }
                    .observe(Dispatchers.Main) {
                        callbackId.success(it)
                        // After success, the view model is signalled, its bottomFragment is
                        // cleared and the host is finished with RESULT_OK.
                        vm?.getTabs?.postCurrentTime()
                        vm?.bottomFragment?.value = null
                        result(Activity.RESULT_OK)
                    }
            }
        }

        webView?.onJsEvent("TeamWork.createTeamTabs") { data, callbackId ->
            val list = arrayListOf<Map<String, String>>()
            // autoClose defaults to true. In that case the host finishes with -1, which equals
            // RESULT_OK, and no tabs are created. The page must send false explicitly for tabInfos
            // to be used.
            data.optBoolean("autoClose", true).let {
                if (it) {
                    result(-1)
                    return@onJsEvent
                }
            }
            // Each entry becomes a flat string map with the same fields and defaults as a single
            // createTeamTab.
            data.optJSONArray("tabInfos")?.forEach<JSONObject> {
                val name = it.optString("suggestedDisplayName").i18n().setFileName()
                val tab = mapOf(
                    "groupId" to targetId,
                    "suggestedDisplayName" to name,
                    "mobileUrl" to it.optString("mobileUrl"),
                    "websiteUrl" to it.optString("websiteUrl"),
                    "removeUrl" to it.optString("removeUrl"),
                    "mobileRemoveUrl" to it.optString("mobileRemoveUrl"),
                    "editUrl" to it.optString("editUrl"),
                    "mobileEditUrl" to it.optString("mobileEditUrl"),
                    "entityId" to it.optString("entityId"),
                    "type" to it.optString("type", "APPLICATION"),
                    "extendData" to it.optString("extendData"),
                )
                list.add(tab)
            }
            IMRequests.createTabList(list)
                .catch(Dispatchers.Main) { e ->
                    e.toJson().toJSONObject().run {
                        callbackId.error(
                            optString("code"),
                            optString("detailMessage")
                        )
                    }
                    e.message.orEmpty().toast()
                }
                .observe(Dispatchers.Main) {
                    callbackId.success(it)
                    vm?.getTabs?.postCurrentTime()
                    vm?.bottomFragment?.value = null
                    result(Activity.RESULT_OK)
                }
        }
        webView?.onJsEvent(
            "TeamWork.deleteTeamTab"
        ) { data, callbackId ->
            data.optString("tabInfo")?.toObj(GroupTab::class.java, false)?.let { tab ->
                IMRequests.deleteTab(targetId, tab)
                    .catch(Dispatchers.Main) { e ->
                        e.toJson().toJSONObject().run {
                            callbackId.error(
                                optString("code"),
                                optString("detailMessage")
                            )
                        }
                        e.message.orEmpty().toast()
                    }
                    .observe(Dispatchers.Main) {
                        callbackId.success(it)
                        vm?.getTabs?.postCurrentTime()
                        vm?.bottomFragment?.value = null
                        result(Activity.RESULT_OK)
                    }
            }
        }
        // Both the enabled state and the colour come from the same flag, defaulting to true. true
        // enables the button with the primary colour, and false disables it with the strong border
        // colour.
        webView?.onJsEvent(
            "TeamWork.okButtonStatus"
        ) { data, callbackId ->
            tvFinish?.isEnabled = data.optBoolean("disable", true)
            tvFinish?.setTextColor(
                if (data.optBoolean("disable", true)){
                getColorSafety(R.color.interactive_primary)
            }else{
                getColorSafety(R.color.border_ultrastrong)
            })
        }
        webView?.onJsEvent(
            "TeamWork.getAddedTabsByAppId"
        ) { data, callbackId ->
            val appId = data.optString("appId")
            // Collects the tabs the view model already holds whose type is APPLICATION and whose
            // entityId equals the requested appId. An empty or missing appId matches only tabs
            // with an empty entityId.
            val list = arrayListOf<GroupTab>()
            vm?.tabs?.forEach {
                if (it.type == "APPLICATION" && it.entityId == appId) {
                    list.add(it)
                }
            }
            callbackId.success(list)
        }
        // With autoClose true (the default), the view model is signalled and the host finishes.
        // With false, nothing happens and the callback is never answered.
        webView?.onJsEvent(
            "TeamWork.reloadTeamTabs"
        ) { data, callbackId ->
            if (data.optBoolean("autoClose", true)) {
                vm?.getTabs?.postCurrentTime()
                vm?.bottomFragment?.value = null
                result(Activity.RESULT_OK)
            }
        }
        webView?.onJsEvent("TeamWork.editTeamTab") { data, callbackId ->
            data.optString("tabInfo")?.toObj(GroupTab::class.java, false)?.let {
                // First tries to read a GroupTab from the tabInfo string. If observe returns a
                // non-null handle, the handler stops there, so only one update request goes out.
                val captureId = IMRequests.updateTab(targetId, it)
                    .catch(Dispatchers.Main) { e ->
                        e.message.orEmpty().toast()
                    }
                    .observe(Dispatchers.Main) {
                        vm?.getTabs?.postCurrentTime()
                        vm?.bottomFragment?.value = null
                        result(Activity.RESULT_OK)
                    }
                if (captureId != null) {
                    return@onJsEvent
                }
            }
            // Otherwise the whole event payload is parsed as the GroupTab. If that parse also
            // fails, a fixed message is toasted and no request is sent.
            IMRequests.updateTab(targetId, data.toString().toObj(GroupTab::class.java, false) ?: run {
                "数据解析失败".toast()
                return@onJsEvent
            })
                .catch(Dispatchers.Main) {
                    it.message.orEmpty().toast()
                }
                .observe(Dispatchers.Main) {
                    vm?.getTabs?.postCurrentTime()
                    vm?.bottomFragment?.value = null
                    result(Activity.RESULT_OK)
                }
        }

        addRightTitle()
    }

    // Makes the name unique among the existing tabs and the built-in tab names.
    private fun String.setFileName(): String {
        // Reserved names are every existing tab's display name plus the two built-in tab labels.
        val nameList = arrayListOf<String>()
        nameList.addAll(vm?.tabs?.map { it.suggestedDisplayName }.orEmpty())
        nameList.add(getString(R.string.uc_comunication))
        nameList.add(getString(R.string.file))
        return if (this !in nameList) this else {
            // Suffixes (1) to (100) are tried in order. If all are taken, the current time in
            // milliseconds is used as the suffix instead.
            for (i in 1..100) {
                if ("$this($i)" !in nameList) return "$this($i)"
            }
            "$this(${System.currentTimeMillis()})"
        }
    }

    /**
     * The right title item is added again each time the title is reset.
     */
    override fun onResetTitle() {
        super.onResetTitle()
        addRightTitle()
    }

    /**
     * okButtonStatus events update this view. The null-safe calls make those updates do nothing
     * while it is null.
     */
    private var tvFinish: TextView? = null
    private fun addRightTitle() {
    }
}
