/*
 * Shows the result of a scanned QR code, acting on it as a group invitation, a login confirmation
 * or plain text. The code's JSON payload arrives as the "msg" intent extra. onViewCreated first
 * rejects codes whose origin differs from the current server. It then observes VM.showPage and
 * sets it from the payload's "type", so the observer chooses the page, checks the code with the
 * server and fills VM.cd and VM.groupBiz. The perform button and the login and cancel views read
 * VM.showPage again to choose which request to post, and their success paths leave through
 * handlePhysicalBack.
 */
package com.rentedex.im.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.common.android.isPad
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.origin
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentScanResultBinding
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class ScanResultFragment : PadBindViewFragment<FragmentScanResultBinding>() {

    companion object {
        const val JOIN_GROUP_CHAT = "joinGroupChat"
        const val SCAN_LOGIN = "scanLogin"

        /**
         * Maps each page type to the number kept in VM.showPageInt; any other type, including "",
         * maps to 0 in the observer.
         */
        val pageMap = mapOf(
            JOIN_GROUP_CHAT to 1,
            SCAN_LOGIN to 2
        )
    }

    /**
     * Shared with the layout through bindView.vm, so binding expressions can read these values
     * directly.
     */
    class VM : ViewModel() {
        val cd = MutableLiveData<CodeDetail>()
        val showPage = MutableLiveData("")
        /**
         * Derived from showPage inside its observer and never set on its own.
         */
        val showPageInt = MutableLiveData(0)
        val groupBiz = MutableLiveData<GroupBiz>()
    }

    /**
     * Every field is nullable because the group path builds it from response fields while the
     * login path stores the response as returned.
     */
    data class CodeDetail(
        var state: String?,
        var appId: String?,
        var objectId: String?,
        var orgId: String?,
        var url: String?,
        var expireTime: Long?,
        var linkParams: String?, // groupBiz information
        var qrValue: String?,
        var validate: Boolean?, // 对方的二维码是否过期
        var status: String?,
        var hasJoin: Boolean? // 是否存在群并加入
    ) : Serializable

    /**
     * Missing keys read as "" through optString and as false through optBoolean, so callers get
     * empty values rather than exceptions.
     */
    class GroupBiz(json: String?) {
        /**
         * A null input gives an empty JSONObject, so every getter falls back to its default.
         */
        val json: JSONObject = json?.toJSONObject() ?: JSONObject()

        val groupId: String
            get() = json.optString("id")

        val showName: String
            get() = json.optString("name")

        val showAttar: String
            get() = json.optString("image")

        val auth: Boolean
            get() = json.optBoolean("auth")
    }

    lateinit var vm: VM

    /**
     * On a pad the detail pane is cleared and false is returned, so the host stays open; elsewhere
     * the normal back handling runs.
     */
    override fun handlePhysicalBack(): Boolean {
        if (activity?.isPad == true) {
            (activity as? PadMainInstance)?.clearCurDetail()
            return false
        }
        return super.handlePhysicalBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm = ViewModelProvider(this).get(VM::class.java)
        bindView.vm = vm
        bindView.lifecycleOwner = viewLifecycleOwner
        // Without the extra, msgStr is "", which leads to the plain-text page with empty text.
        val msgStr = intent?.getStringExtra("msg") ?: ""

        // 判断组织
        val msgInfo = msgStr.toJSONObject().optString("origin")
        // The environment check runs only when the payload carries an "origin"; both sides pass
        // through normalPort before they are compared.
        if (msgInfo.isNotBlank()) {
            val orgInfo = currentServer?.origin?.let { it.normalPort() }
            val curOrgInfo = Uri.parse(msgInfo).origin().normalPort()
            if (orgInfo != curOrgInfo) {
                context?.let { context ->
                    TextDialog(context, text = "二维码生成环境与当前环境不一致，请检查",
                        positive = ModalDialog.Action("确定") {
                            it.dismiss()
                            handlePhysicalBack()
                        }, cancel = ModalDialog.noAction).apply {
                        // The dialog cannot be dismissed by back or by touching outside, so the
                        // only way out is the confirm action, which also closes the page.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
                // Returning here skips every observer and click handler, so nothing on the page
                // can post a request for a code from another environment.
                return
            }
        }

        val terminal = msgStr.toJSONObject().optString("terminal")

        // 初始展示页面
        vm.showPage.observe(viewLifecycleOwner) { showPageStr ->
            vm.showPageInt.value = pageMap[showPageStr] ?: 0
            when (showPageStr) {
                JOIN_GROUP_CHAT -> {

                    bindView.perform.isVisible = true
                    bindView.perform.text = getString(R.string.join_group_chat)
                    bindView.titleLl.titleTv.text = getString(R.string.code_join_group)

                    val codeValue = msgStr.toJSONObject().optString("data")
                    // On failure showPage is reset to "", which runs this observer again and shows
                    // the raw message instead.
                    IMRequests.getGroupQRCodeCheck(codeValue).catch(Dispatchers.Main) {
                        vm.showPage.value = ""
                    }.observe(Dispatchers.Main) { ret ->
                        vm.cd.value = CodeDetail(
                            state = ret["state"].toString(),
                            orgId = ret["orgId"].toString(),
                            appId = ret["appId"].toString(),
                            objectId = ret["objectId"].toString(),
                            url = ret["url"].toString(),
                            expireTime = ret["expireTime"].toString().toLong(),
                            linkParams = null,
                            qrValue = ret["qrValue"].toString(),
                            validate = ret["valid"].toString().toBoolean(),
                            status = ret["status"].toString(),
                            hasJoin = ret["hasJoin"].toBoolean()
                        )
                        // set group biz info
                        vm.groupBiz.value = GroupBiz(ret["linkParams"].toJSONObject().apply {
                            // The response's top-level "auth" value is copied into the link
                            // parameters, so GroupBiz.auth can read it from the same JSON.
                            ret["auth"]?.let { put("auth", it) }
                        }.toJson())
                        // 是否加入
                        if (ret["hasJoin"]?.toBoolean() == true) {
                            // A user who is already a member skips the join request and goes
                            // straight to the group conversation.
                            joinGroup()
                        }
                    }
                }

                SCAN_LOGIN -> {
                    val codeValue = msgStr.toJSONObject().optString("data")
                    // Here the response is stored as a CodeDetail without field mapping, and the
                    // generic perform button is hidden in favour of the login card.
                    IMRequests.getMWPortalQRCodeCheck(codeValue).catch(Dispatchers.Main) {
                        vm.showPage.value = ""
                    }.observe(Dispatchers.Main) { ret ->
                        vm.cd.value = ret

                        // 隐藏按钮
                        bindView.perform.isVisible = false
                        bindView.perform.text = getString(R.string.code_login)
                        bindView.titleLl.titleTv.text = getString(R.string.code_login)

                        bindView.llScanLoginContent.isVisible = true
                        setRound(bindView.llScanLoginContent, 12f)

                        // Only the exact value "WEB" picks the web title and logo; anything else,
                        // including a missing terminal, picks the desktop ones.
                        if (terminal == "WEB"){
                            bindView.tvLoginTitle.text = getString(R.string.pc_login_confirmation)
                            bindView.ivScanLoginLogo.setImageResource(R.drawable.ic_web_scan_login_logo)
                        } else {
                            bindView.tvLoginTitle.text = getString(R.string.desktop_login_confirmation)
                            bindView.ivScanLoginLogo.setImageResource(R.drawable.ic_scan_login_logo)
                        }
                    }
                }

                else -> {
                    bindView.tv.text = msgStr
                    bindView.perform.isVisible = false
                    bindView.titleLl.titleTv.text = getString(R.string.scan_result)
                }
            }
        }
        // If msgStr is not valid JSON, the value is null, and the observer falls into its else
        // branch.
        vm.showPage.value = msgStr.toJSONObjectOrNull()?.optString("type")

        // The action depends on the page chosen at load time; on the plain-text page a click does
        // nothing.
        bindView.perform.throttleFirstClick {
            when (vm.showPage.value) {
                JOIN_GROUP_CHAT -> {
                    // An absent CodeDetail sends an empty objectId; the conversation opens only
                    // after the invite request succeeds.
                    IMRequests.groupQrInvitePost(vm.cd.value?.objectId ?: "").catch {
                        toast(getString(R.string.qr_code_failure))
                    }.observe(Dispatchers.Main) {
                        joinGroup()
                    }
                }

                SCAN_LOGIN -> {
                    val codeValue = msgStr.toJSONObject().optString("data")
                    IMRequests.qrMWLoginPost(codeValue, true).catch {
                        toast(getString(R.string.qr_code_failure))
                    }.observe(Dispatchers.Main) {
                        handlePhysicalBack()
                    }
                }

                else -> {}
            }
        }

        //扫码登录
        bindView.tvScanLogin.throttleFirstClick {
            // Reuses the perform handler, so login confirmation is written in one place;
            // performClick runs that listener even though the button is hidden on the login page.
            bindView.perform.performClick()
        }

        //点击取消登录
        bindView.tvCancelLogin.throttleFirstClick {
            // The refusal is sent to the server only on the login page, with false as the flag
            // where confirmation sends true.
            when (vm.showPage.value) {
                SCAN_LOGIN -> {
                    val codeValue = msgStr.toJSONObject().optString("data")
                    IMRequests.qrMWLoginPost(codeValue, false).catch {
                        toast(getString(R.string.qr_code_failure))
                    }.observe(Dispatchers.Main) {
                        handlePhysicalBack()
                    }
                }

                else -> {}
            }
            // This runs right after the request is started, so the page closes without waiting for
            // its result.
            handlePhysicalBack()
        }

    }

    private fun joinGroup() {
        // Nothing happens until the code check has filled cd; a missing group gives an empty
        // groupId.
        if (vm.cd.value != null) {
            val groupId = vm.groupBiz.value?.groupId ?: ""
            ConversationOperator.getConversation(groupId, "group").startConversation()
            handlePhysicalBack()
        }
    }

}
