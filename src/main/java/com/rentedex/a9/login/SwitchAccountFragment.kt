/*
 * Shows a three-level list for switching the signed-in account. The top level lists tenants, each
 * tenant lists its child organizations, and an organization can list department/post entries.
 * CloudServerManager pushes data through a listener, which refills `clouds` and `children` and
 * redraws the outer list; each outer row filters `children` by user id to build its own nested
 * list. Tapping an unchecked row at any level shows a progress dialog, stamps `worldStopTime` and
 * sends a switch request through A9Requests. On success, every level clears the two checkExecutive
 * cache maps, disconnects IM, resets `CloudServerManager.inited` and opens the main activity with
 * 4. A failed tenant switch is routed by error code to a re-login, password, locked-account or
 * change-password dialog.
 */
package com.rentedex.a9.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9.A9Requests
import com.rentedex.a9.ChildCorp
import com.rentedex.a9.R
import com.rentedex.a9.Tenant
import com.rentedex.a9.databinding.LayoutRecyclerOnlyBinding
import com.rentedex.a9.databinding.LayoutSwitchAccountContentBinding
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9.toLoginActivity
import com.rentedex.a9.toMainActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dp
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.isPad
import com.rentedex.common.android.margin
import com.rentedex.common.android.padding
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.IMConnect
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.worldStopTime
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.toast.toastExcept401
import kotlinx.coroutines.Dispatchers

/**
 * The suppressions cover the full `notifyDataSetChanged` redraws and the text built by string
 * concatenation in the department rows.
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class SwitchAccountFragment : PadBindViewFragment<LayoutRecyclerOnlyBinding>() {

    /**
     * Tenant entries backing the outer list; its size is the outer item count. The listener sorts
     * it so the current user's tenant comes first, which is why position 0 always qualifies to
     * show its child list.
     */
    val clouds = ArrayList<Tenant>()

    /**
     * Child organizations across all tenants. Each outer row keeps only the entries whose `userId`
     * equals its tenant user's id, and the listener sorts the current organization first.
     */
    val children = ArrayList<ChildCorp>()

    /**
     * Read once when the fragment is created, defaulting to true. When false, only the row at
     * position 0 may expand its organizations, and organization rows never expand into department
     * entries.
     */
    private val showPosition = DataManager.getBoolean("showPosition", true)

    /**
     * This and the next two defaults are read once and used only to reveal tags. A null or blank
     * value shows no tag.
     */
    private val defaultOrgId = DataManager.getString("defaultOrgId")

    private val defaultDepartmentId = DataManager.getString("defaultDepartmentId")

    private val defaultTenantId = DataManager.getString("defaultTenantId")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header's back control goes through the same `handlePhysicalBack` path as the
        // hardware back key.
        bindView.root.titleTv.text = getString(R.string.switch_account_title)
        bindView.root.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        // The current organization id stored in the saved login user's system variables,
        // defaulting to empty. Department rows use it as the selected department when the current
        // user has no `departmentId`.
        val currentOrgId = DataManager.getString("loginUser", "", false).toJSONObject().getJSONObject("systemVariable").optString("system.currentOrgId", "")
        bindView.recycler.layoutManager = LinearLayoutManager(context)
        bindView.recycler.adapter = object : BindViewRecyclerAdapter<LayoutSwitchAccountContentBinding>() {
            override fun getItemCount(): Int {
                return clouds.size
            }

            override fun onBindViewHolder(itemBindView: LayoutSwitchAccountContentBinding, position: Int) {
                // Each outer row corresponds to one tenant, and `list` holds that tenant user's
                // organizations.
                val bean = clouds[position]
                val list = children.filter { it.userId == bean.user?.id }
                // Example: with `showPosition` false, the row at position 2 gets `showChild` false
                // even if it has organizations, so it shows only its own check mark. The row at
                // position 0 with two organizations gets true.
                val showChild = (position == 0 || showPosition) && !list.isNullOrEmpty()
                itemBindView.root.margin(dp(16), dp(6))
                itemBindView.root.background = this@SwitchAccountFragment.getDrawableSafety(R.drawable.round6_white_bg)
                itemBindView.avatar.loadHeadById(bean.user?.id ?: "", user = User(bean.user?.id ?: "", bean.serverId))
                // A blank or null tenant name falls back to a fixed literal.
                itemBindView.crop.text = (bean.tenantName.nullAsEmpty().blankAsNull() ?: "sy")
                itemBindView.name.text = bean.user?.i18nName
                // The check mark marks the current tenant and also gates the click handler below:
                // a checked row does nothing when tapped.
                itemBindView.check.isChecked = bean.useTenantId == currentUser?.tenantId
                // When the nested list is shown, the check mark moves to the organization or
                // department rows, so the tenant row hides its own.
                itemBindView.check.isVisible = !showChild
                itemBindView.dot.isVisible = bean.hasNew == true
                // 设置默认账号
                if (!defaultTenantId.isNullOrBlank() && bean.useTenantId == defaultTenantId && clouds.size > 1) {
                    itemBindView.defaultTenantTag.isVisible = true
                }
                // Held per bind so that the failure and success callbacks of this row's request
                // can dismiss the dialog opened by the same click.
                var dialog: A9DialogUtil.ProgressDialog? = null

                itemBindView.root.throttleFirstClick {
                    if (!itemBindView.check.isChecked) {
                        // Captured before the request so that the re-login path can store the
                        // current phone number for the login screen.
                        val phoneNumber = currentUser?.phoneNumber ?: ""
                        dialog = A9DialogUtil.showProgressDialog(requireActivity(),getString(R.string.account_switching))
                        worldStopTime = System.currentTimeMillis()

                        // `catch` handles a failed switch on the main thread; `observe` handles
                        // success there as well.
                        A9Requests.switchTenant(bean.useTenantId).catch(Dispatchers.Main) {

                            dialog?.dismiss()
                            // Only USER_0002 and USER_0036 yield a non-null value (an empty
                            // string), which triggers the re-login dialog below. Every other
                            // branch shows its own UI and yields null. A non-CodeException has a
                            // null code and falls to the `else` branch.
                            val errorMessage = when((it as? CodeException)?.code) {
                                "USER_0002", "USER_0036" -> {
                                    // 重新登录
                                    ""
                                }
                                "USER_0005" -> {
                                    //  密码认证失败
                                    val context = requireContext()
                                    // The password prompt is built in code: a centred hint text
                                    // above a password-type input, stacked vertically.
                                    val editText = ClearAbleEditText(context)
                                    editText.padding(dp(20), dp(12))
                                    editText.background = editText.getDrawableSafety(R.drawable.bg_rectangle_circular_et)
                                    editText.hint = editText.getString(R.string.input_pwd)
                                    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    val title = getString(R.string.pwd_verify_fail)
                                    val layout = LinearLayout(context)
                                    layout.orientation = LinearLayout.VERTICAL
                                    val tv = TextView(layout.context)
                                    tv.gravity = Gravity.CENTER
                                    val layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                                    layoutParams.bottomMargin = dp(10)
                                    tv.layoutParams = layoutParams
                                    tv.text = tv.getString(R.string.pwd_verify_fail_hint)
                                    layout.addView(tv)
                                    layout.addView(editText)

                                    // Confirming performs a click on the tenant row again. Because
                                    // that row is still unchecked, this repeats the whole
                                    // `switchTenant` flow, including a new progress dialog.
                                    val dialog = ModalDialog(
                                        context,
                                        title,
                                        modal = layout,
                                        positive = ModalDialog.Action(
                                            action = {
                                                itemBindView.root.performClick()
                                            }
                                        ),
                                    )
                                    // Outside touches cannot dismiss the dialog, so the user must
                                    // choose an action.
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                    null
                                }
                                "USER_0007" -> {
                                    // 弹框提示账号已锁定
                                    val context = requireContext()
                                    // Fixed fallback title used when the exception carries no
                                    // message.
                                    val message = "账号已锁定"
                                    val title = (it as? CodeException)?.message
                                    // Only a negative action is offered; `ModalDialog.noAction`
                                    // suppresses the positive one.
                                    val dialog = ModalDialog(
                                        context,
                                        title?:message,
                                        negative = ModalDialog.Action(),
                                        positive = ModalDialog.noAction,
                                    )
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                    null
                                }
                                "USER_0008" -> {
                                    // 提示修改密码
                                    val guid = (it as? CodeException)?.data?.toJson()?.toJSONObject()?.optJSONObject("content")?.optString("guid") ?: ""
                                    // The exception message is preferred, with a fixed literal as
                                    // the fallback title.
                                    val title = (it as? CodeException)?.message ?: "密码强度不够，请修改密码"
                                    val context = requireContext()
                                    val title1 = getString(R.string.sure)
                                    // The negative action, labelled with the `sure` string, clears
                                    // `currentToken` and opens the forced password change page on
                                    // the current server. For example, guid abc gives serverUrl +
                                    // /main-mobile/forceChangePassword/abc?skipCache=1. The page
                                    // info carries a ServerInfo holding this tenant's
                                    // `serviceUrl`.
                                    val dialog = ModalDialog(
                                        context,
                                        title,
                                        negative = ModalDialog.Action(text =title1, action = {
                                            val openServerUrl = bean.serviceUrl
                                            currentToken = null
                                            val url = "${currentServer?.serverUrl}/main-mobile/forceChangePassword/${guid}?skipCache=1"
                                            val stackPageInfo = StackPageInfo(url)
                                            val serverInfo = ServerInfo()
                                            serverInfo.serviceUrl = openServerUrl
                                            stackPageInfo.server = serverInfo
                                            startWebView(this@SwitchAccountFragment, stackPageInfo) { _, _ ->
                                                val context = requireContext()
                                                // When the web page reports back, a password prompt
                                                // appears. Its confirm action performs the
                                                // tenant-row click again, so the switch is retried.
                                                val editText = ClearAbleEditText(context)
                                                editText.padding(dp(20), dp(12))
                                                editText.background = editText.getDrawableSafety(R.drawable.bg_rectangle_circular_et)
                                                editText.hint = editText.getString(R.string.input_pwd)
                                                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                                                val context1 = requireContext()
                                                val title2 = getString(R.string.input_pwd)
                                                val dialog = ModalDialog(
                                                    context1,
                                                    title2,
                                                    modal = editText,
                                                    positive = ModalDialog.Action(
                                                        action = {
                                                            itemBindView.root.performClick()
                                                        }
                                                    ),
                                                )
                                                dialog.setCanceledOnTouchOutside(false)
                                                dialog.show()
                                            }

                                        }),
                                        positive = ModalDialog.noAction,
                                    )
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                    null
                                }
                                else -> {
                                    // 其他错误
                                    it.toastExcept401()
                                    null
                                }
                            }
                            // Reached only for USER_0002 or USER_0036. It offers a re-login that
                            // cannot be dismissed by touching outside.
                            if (errorMessage != null) {
                                val title = getString(R.string.verify_over_time)
                                val context = requireContext()
                                val title1 = getString(R.string.verify_re_login)
                                // The positive action stores the captured phone number under
                                // `temporaryLoginAccount` before opening the login activity.
                                val dialog = ModalDialog(
                                    context,
                                    title,
                                    positive = ModalDialog.Action(text =title1, action = {
                                        DataManager.set("temporaryLoginAccount", phoneNumber, false, false)
                                        activity?.toLoginActivity()
                                    }),
                                )
                                dialog.setCanceledOnTouchOutside(false)
                                dialog.show()
                            }
                        }.observe(Dispatchers.Main) {
                            // The success sequence: dismiss the progress dialog, mark cloud
                            // servers as not initialized, drop the IM connection and open the main
                            // activity with 4.
                            dialog?.dismiss()
                            CloudServerManager.inited = false
                            IMConnect.disConnect()
                            activity?.toMainActivity(4)
                            // Both checkExecutive maps are reset to empty JSON objects so that
                            // cached values from the previous account are not reused.
                            DataManager.set("checkExecutiveInfoMap", HashMap<String, Int>().toJson())
                            DataManager.set("checkExecutiveTimeInfoMap", HashMap<String, Long>().toJson())
                        }
                    }
                }
                // Visibility is set in both branches because recycled item views may carry the
                // previous row's state.
                if (!showChild) {
                    itemBindView.subList.visibility = View.GONE
                    itemBindView.divider.visibility = View.GONE
                } else {
                    itemBindView.subList.visibility = View.VISIBLE
                    itemBindView.divider.visibility = View.VISIBLE
                    // The organization list is indented 40dp under the tenant row.
                    val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    layoutParams.marginStart = dp(40)
                    itemBindView.subList.layoutParams = layoutParams
                    itemBindView.subList.layoutManager = LinearLayoutManager(context)
                    itemBindView.subList.addItemDecoration(LineDivider(requireContext(), paddingStart = dp(31)))
                    itemBindView.subList.adapter = object : BindViewRecyclerAdapter<LayoutSwitchAccountContentBinding>() {
                        override fun getItemCount(): Int {
                            return list.size
                        }

                        override fun onBindViewHolder(contentBindView: LayoutSwitchAccountContentBinding, position: Int) {
                            // Each nested row is one child organization of this tenant.
                            val bean = list[position]
                            // With `showPosition` off, the department entries are replaced by an
                            // empty list, so the organization row never expands.
                            val items = if (!showPosition) ArrayList() else bean.items
                            contentBindView.avatar.visibility = View.GONE
                            contentBindView.crop.text = bean.shortName
                            contentBindView.name.visibility = View.GONE
                            contentBindView.dot.visibility = View.GONE
                            contentBindView.divider.visibility = View.GONE

                            // If the current user has a `userType`, the organization is checked
                            // only when both `institutionId` and `memberType` match. For example,
                            // the same org with member type B while the user is type A stays
                            // unchecked. Without a `userType`, matching the org id is enough.
                            contentBindView.check.isChecked = if (!currentUser?.userType.isNullOrBlank()) {
                                bean.institutionId == currentUser?.orgId && bean.memberType == currentUser?.userType
                            } else {
                                bean.institutionId == currentUser?.orgId
                            }

                            // A department list appears only for more than one entry. A single
                            // entry stays collapsed, and the organization row itself handles the
                            // switch and shows the check mark.
                            if (!items.isNullOrEmpty() && items.size > 1 && showPosition) {
                                contentBindView.subList.visibility = View.VISIBLE
                                contentBindView.check.visibility = View.GONE
                                contentBindView.subList.layoutManager = LinearLayoutManager(context)
                                contentBindView.subList.adapter = object : BindViewRecyclerAdapter<LayoutSwitchAccountContentBinding>() {
                                    override fun onBindViewHolder(contentChildBindView: LayoutSwitchAccountContentBinding, position: Int) {
                                        // Non-null here because the adapter is created only after
                                        // the guard above confirmed that `items` is non-empty.
                                        val childInfo = items!![position]
                                        contentChildBindView.avatar.visibility = View.GONE
                                        // Each department row shows department name and post name
                                        // joined by a slash, on up to three lines.
                                        contentChildBindView.name.text = "${childInfo.departmentName}/${childInfo.postName}"
                                        contentChildBindView.crop.visibility = View.GONE
                                        contentChildBindView.dot.visibility = View.GONE
                                        contentChildBindView.divider.visibility = View.GONE
                                        contentChildBindView.name.maxLines = 3
                                        contentChildBindView.subList.visibility = View.GONE
                                        // The selected department is the user's `departmentId`
                                        // when it is non-blank, otherwise `currentOrgId` from the
                                        // stored login user.
                                        val isEncrypted = if (!currentUser?.departmentId.isNullOrBlank()) {
                                            currentUser?.departmentId
                                        } else currentOrgId
                                        contentChildBindView.check.isChecked = isEncrypted == childInfo.departmentId
                                        // 设置默认单位
                                        if (!defaultDepartmentId.isNullOrBlank() && childInfo.departmentId == defaultDepartmentId) {
                                            contentChildBindView.defaultTag.visibility = View.VISIBLE
                                        }

                                        contentChildBindView.root.throttleFirstClick {
                                            // A tap on the already selected department does
                                            // nothing.
                                            if (!(contentChildBindView.check.isChecked)) {
                                                val dialog = A9DialogUtil.showProgressDialog(requireActivity(),getString(R.string.account_switching))
                                                worldStopTime = System.currentTimeMillis()
                                                // 一个团队 存在多个身份
                                                val running =  if (!currentUser?.userType.isNullOrBlank() && !bean.memberType.isNullOrBlank()) {
                                                    if (currentUser?.userType != bean.memberType) {
                                                        A9Requests.switchOtherNewChildOrg(bean , childInfo)
                                                    } else {
                                                        A9Requests.switchNewChildOrg(bean , childInfo)
                                                    }
                                                } else {
                                                    A9Requests.switchNewChildOrg(bean , childInfo)
                                                }
                                                // A failure only dismisses the dialog and shows a
                                                // message; the list stays as it was.
                                                running.catch(Dispatchers.Main) {
                                                    dialog.dismiss()
                                                    it.toastExcept401()
                                                }.observe(Dispatchers.Main) {
                                                    // 不同状态 记录上一次的缓存信息要清空
                                                    DataManager.set("checkExecutiveInfoMap", HashMap<String, Int>().toJson())
                                                    DataManager.set("checkExecutiveTimeInfoMap", HashMap<String, Long>().toJson())
                                                    dialog.dismiss()
                                                    IMConnect.disConnect()
                                                    CloudServerManager.inited = false
                                                    activity?.toMainActivity(4)
                                                }

                                            }
                                        }
                                    }

                                    override fun getItemCount(): Int {
                                        return items?.size ?: 0
                                    }
                                }
                                // Forces the department list to redraw for the newly bound
                                // organization.
                                contentBindView.subList.adapter?.notifyDataSetChanged()
                            } else {
                                contentBindView.subList.visibility = View.GONE
                                contentBindView.check.visibility = View.VISIBLE
                                // The default-organization tag is shown only on organizations
                                // without a department list.
                                if (!defaultOrgId.isNullOrBlank() && bean.institutionId == defaultOrgId) {
                                    contentBindView.defaultTag.visibility = View.VISIBLE
                                }
                            }

                            contentBindView.root.throttleFirstClick {
                                // Organization rows act only when unchecked and holding at most
                                // one department entry. For example, a row with three entries
                                // ignores taps, because its department rows handle them.
                                if (!(contentBindView.check.isChecked) && (items.isNullOrEmpty() || items.size <= 1)) {
                                    val dialog = A9DialogUtil.showProgressDialog(requireActivity(),getString(R.string.account_switching))
                                    worldStopTime = System.currentTimeMillis()

                                    // 一个团队 存在多个身份
                                    val running =  if (!currentUser?.userType.isNullOrBlank() && !bean.memberType.isNullOrBlank()) {
                                        if (currentUser?.userType != bean.memberType) {
                                            A9Requests.switchOtherChildOrg(bean)
                                        } else {
                                            A9Requests.switchChildOrg(bean)
                                        }
                                    } else {
                                        A9Requests.switchChildOrg(bean)
                                    }
                                    // The failure and success handling matches the department-row
                                    // path exactly.
                                    running.catch(Dispatchers.Main) {
                                        dialog.dismiss()
                                        it.toastExcept401()
                                    }.observe(Dispatchers.Main) {
                                        // 不同状态 记录上一次的缓存信息要清空
                                        DataManager.set("checkExecutiveInfoMap", HashMap<String, Int>().toJson())
                                        DataManager.set("checkExecutiveTimeInfoMap", HashMap<String, Long>().toJson())
                                        dialog.dismiss()
                                        IMConnect.disConnect()
                                        CloudServerManager.inited = false
                                        activity?.toMainActivity(4)
                                    }
                                }
                            }
                        }
                    }
                    // Redraws this tenant's organization list after its adapter is replaced.
                    itemBindView.subList.adapter?.notifyDataSetChanged()
                }
            }
        }
        // The fragment is registered as the listener's owner. The callback hops to the UI thread
        // because it mutates the lists backing the adapters.
        CloudServerManager.addCloudServerChangeListener(this) { cloudServers, childCorps ->
            runOnUiThread {
                clouds.clear()
                if (currentServer != null && cloudServers.none { it.useTenantId == currentUser?.tenantId }) {
                    val toArrayList = cloudServers.toArrayList()
                    val currentTenant = Tenant()
                    currentTenant.useTenantId = currentUser?.tenantId?:""
                    currentTenant.serverId = currentServer?.serverId?:""
                    currentTenant.tenantName = currentUser?.tenantName?:""
                    currentTenant.user = currentUser
                    toArrayList.add(currentTenant)
                }
                // `sortedBy` on a Boolean puts false before true, so the tenant equal to the
                // current `tenantId` comes first. The sort is stable, so the other tenants keep
                // their order. For example, [T2, T1(current), T3] becomes [T1, T2, T3].
                clouds.addAll(cloudServers.sortedBy { it.useTenantId != currentUser?.tenantId })
                children.clear()
                // Same ordering rule applied to organizations: the current `orgId` goes first.
                children.addAll(childCorps.sortedBy { it.institutionId != currentUser?.orgId })
                // The full redraw rebinds every tenant row, which also rebuilds each row's nested
                // adapters.
                bindView.recycler.adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * On a pad host, back clears the host's detail pane and returns false. Otherwise the base
     * fragment's back handling applies.
     */
    override fun handlePhysicalBack(): Boolean {
        return if (activity?.isPad() == true) {
            (activity as? PadMainInstance)?.clearCurDetail()
            false
        } else {
            super.handlePhysicalBack()
        }
    }
}
