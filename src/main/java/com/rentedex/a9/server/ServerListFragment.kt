/*
 * Shows the saved servers in a list and lets the user pick the current one, add one by form or by
 * scanning a code, open one for editing, or delete one. `servers` is refilled from
 * ServerInfoManager on every resume, with the entry matching currentServer moved to the front. The
 * adapter reads that list by position and records the selected row in curSelect. Picking a
 * different row goes through VPNUtils.loginVPN, then cover(), updateLoginSetting and a pop
 * carrying refresh=true. Theme colours from vm.style are cached in btnColor so rows bound later
 * use them.
 */
package com.rentedex.a9.server

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentServerListBinding
import com.rentedex.a9.databinding.LayoutServerItemBinding
import com.rentedex.a9.login.LoginVM
import com.rentedex.a9.login.updateLoginSetting
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.SlideBindViewFragment
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.margin
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.tvPrimary
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject

class ServerListFragment : SlideBindViewFragment<FragmentServerListBinding>(),
    SingleActivityFragmentInterface<LoginVM> {

    /**
     * Row model of the current server, set while binding when its serviceUrl matches
     * currentServer. Every bind creates a new ServerItemVM, so this holds the one from the latest
     * matching bind. It is cleared on each reload and when its server is deleted.
     */
    var curSelect: ServerItemVM? = null

    /**
     * Scoped to the activity, so the pages opened through vm.push and vm.pop share this same model
     * and its LiveData.
     */
    override val vm by lazy { ViewModelProvider(requireActivity())[LoginVM::class.java] }

    /**
     * Backing list for the adapter; item count and click handlers index into it by position, so
     * any change must be followed by a notify call.
     */
    val servers = arrayListOf<ServerInfo>()

    /**
     * Null means the default theme colour is used for the checkboxes, the add button and the scan
     * text.
     */
    private var btnColor: Int? = null
    private var scanTextView: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 返回
        (bindView.root as? TitledLinearLayout)?.backLL?.throttleFirstClick {
            onBack()
        }
        // Starts at the full display width; a non-null contentMultiWindowWidth posted later
        // overrides it.
        bindView.llPad.layoutParams.apply {
            val dm = DisplayMetrics()
            topActivity?.windowManager?.defaultDisplay?.getMetrics(dm)
            width = dm.widthPixels
        }

        vm.contentMultiWindowWidth.observe(viewLifecycleOwner) {
            it?.apply { bindView.llPad.layoutParams.width = it }
        }

        // 右侧扫描按钮
        (bindView.root as? TitledLinearLayout)?.rightDefaultTv?.run {
            scanTextView = this
            text = context.getString(R.string.scan_add)
            setTextSp(this, 16f)
            // The margin is applied only once the view is attached; otherwise the listener removes
            // itself on first attach so the margin is set exactly once.
            if (isAttachedToWindow) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.run { margin(dp(2), dp(8)) }
            } else {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        this@run.removeOnAttachStateChangeListener(this)
                        (this@run.layoutParams as? ViewGroup.MarginLayoutParams)?.run { margin(dp(2), dp(8)) }
                    }

                    override fun onViewDetachedFromWindow(v: View) {

                    }
                })
            }
            setTextColor(getColorSafety(R.color.interactive_primary))
            throttleFirstClick {
                BatchScanUtil.scan(activity as? EventActivity, context.getString(R.string.scan_toast)).scanResult { code, msg, _ ->
                    if (code == 0) {
                        try {
                            val json = JSONObject(msg)

                            val scanUrl = (json.optString("host")) + (if (json.has("port")) ":" else "") + (json.optString("port"))
                            if (scanUrl.isBlank()) {
                                toast(getString(R.string.enter_the_correct_server_address), WarnType.DANGER)
                                return@scanResult
                            }
                            requestServerInfo(scanUrl.trim())
                        } catch (e: JSONException) {
                            toast(context.getString(R.string.CodeFormatError), WarnType.DANGER)
                        }
                    } else {
                        toast(msg)
                    }
                }
            }
        }

        bindView.add.throttleFirstClick {
            vm.push(ServerAddFragment::class.java)
        }
        bindView.recycler.addItemDecoration(
            LineDivider(
                requireContext(),
                paddingStart = dp(16)
            )
        )
        bindView.recycler.layoutManager = LinearLayoutManager(context)
        bindView.recycler.adapter = object : BindViewRecyclerAdapter<LayoutServerItemBinding>() {
            override fun getItemCount(): Int {
                return servers.size
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(itemBind: LayoutServerItemBinding, position: Int) {
                val server = servers[position]
                itemBind.vm = ServerItemVM(server)
                // Binding is where the selected row is rediscovered after each reload, because
                // getServerInfo resets curSelect to null.
                if (itemBind.vm?.serverInfo?.serviceUrl == currentServer?.serviceUrl) {
                    curSelect = itemBind.vm
                    curSelect?.selected = true
                }
                if (btnColor != null) {
                    itemBind.checkbox.checkBox(btnColor!!)
                } else {
                    itemBind.checkbox.checkBox()
                }

                fun selectServer(){
                    // Tapping the row that is already selected only keeps it checked, updates
                    // settings and pops without the refresh flag; no VPN login is attempted.
                    if (curSelect == itemBind.vm) {
                        itemBind.checkbox.isChecked = true
                        vm.pop()
                        updateLoginSetting()
                        return
                    }
                    VPNUtils.loginVPN(
                        topActivity!!,
                        itemBind.vm?.serverInfo
                    ) { success, toast ->
                        topActivity?.runOnUiThread {
                            // When the callback asks for a toast, only a successful login switches
                            // the selection and a failure unchecks the box. Without a toast, the
                            // switch happens whatever success is.
                            if (toast) {
                                if (success) {
                                    itemBind.vm?.selected = true
                                    curSelect?.selected = false
                                    curSelect = itemBind.vm
                                    // cover() is invoked on the newly chosen server before the
                                    // login settings are updated.
                                    curSelect?.serverInfo?.cover()
                                    updateLoginSetting()
                                    val bundle = Bundle().apply {
                                        putBoolean("refresh", true)
                                    }
                                    // The refresh=true bundle goes back with the pop so the
                                    // receiving page can tell the server changed.
                                    vm.pop(bundle)
                                    VPNUtils.saveSharedPreferences()
                                } else {
                                    itemBind.checkbox.isChecked = false
                                }
                            } else {
                                itemBind.vm?.selected = true
                                curSelect?.selected = false
                                curSelect = itemBind.vm
                                curSelect?.serverInfo?.cover()
                                updateLoginSetting()
                                VPNUtils.saveSharedPreferences()
                                updateLoginSetting()
                                val bundle = Bundle().apply {
                                    putBoolean("refresh", true)
                                }
                                vm.pop(bundle)
                            }
                        }
                    }
                }
                // 单选
                itemBind.checkbox.throttleFirstClick {
                    selectServer()
                }
                itemBind.content.throttleFirstClick {
                    // Tapping the row body goes through the checkbox click, so it takes the same
                    // throttled selection path.
                    itemBind.checkbox.performClick()
                }

                // 展示详情
                itemBind.showDetail.throttleFirstClick {
                    // Opens ServerAddFragment in "Edit" mode with the server serialized. Nothing
                    // is pushed when the row has no ServerInfo.
                    Bundle().apply {
                        itemBind.vm?.serverInfo?.let {
                            putSerializable("serverInfo", it)
                            putString("type", "Edit")
                            vm.push(ServerAddFragment::class.java, this)
                        }
                    }
                }
                // 删除
                itemBind.remove.fText = itemBind.remove.getString(R.string.delete)
                itemBind.remove.tText = itemBind.remove.getString(R.string.delete)
                // Uses the position captured at bind time. The full rebind in updateList refreshes
                // every row's action, so later deletes see the shifted indices.
                itemBind.remove.action = {
                    ServerInfoManager.deleteServerInfo(servers[position])
                    if (curSelect?.serverInfo == servers[position]) {
                        curSelect = null
                    }
                    servers.removeAt(position)
                    updateList()
                }
                itemBind.executePendingBindings()
            }
        }
        // The empty-state button forwards to the add button so both open the same page.
        bindView.recycler.emptyView.setButHint(getString(R.string.common_add)) {
            bindView.add.performClick()
        }
        // 跟随主题
        vm.style.btnColor.observe(viewLifecycleOwner) {
            // Cached before the full rebind so every visible checkbox is restyled with the new
            // colour.
            btnColor = it
            if (it != null) {
                bindView.add.btPrimary(it)
                scanTextView?.setTextColor(it)
            } else {
                bindView.add.btPrimary()
                scanTextView?.setTextColor(getColorSafety(R.color.interactive_primary))
            }
            bindView.recycler.adapter?.notifyDataSetChanged()
        }
        vm.style.btnTextColor.observe(viewLifecycleOwner) {
            it?.apply {
                bindView.add.tvPrimary(it)
            } ?: bindView.add.tvPrimary()
        }

        // When the active page is ServerAddFragment and its arguments carry refresh=true, the
        // account field is reset to loginName, else phoneNumber, else "", and the password is
        // cleared.
        vm.curPage.observe(viewLifecycleOwner) { page ->
            if (page.clz == ServerAddFragment::class.java) {
                page.arguments?.run {
                    val refresh = getBoolean("refresh")
                    if (refresh) {
                        // 重置用户名密码
                        vm.account.value = if (currentUser?.loginName?.isNotBlank() == true) {
                            currentUser?.loginName
                        } else if (currentUser?.phoneNumber?.isNotBlank() == true) {
                            currentUser?.phoneNumber
                        } else {
                            ""
                        }
                        vm.password.value = ""
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so servers added or edited on other pages show up when this
        // page returns to the front.
        getServerInfo()
    }

    /**
     * Falls back to the first entry only when no current server URL is set. For example, a list of
     * three with a blank currentServer URL covers servers[0] and passes it to updateLoginSetting.
     */
    private fun updateList() {
        // 如果有选中的则不用处理，否则默认把第一个设置选中
        if (servers.isNotEmpty() && (currentServer?.serviceUrl.isNullOrBlank())) {
            servers[0].cover()
            updateLoginSetting(servers[0])
        }
        bindView.recycler.adapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getServerInfo() {
        // The list is read on the IO dispatcher, and the result is applied to the UI on Main.
        FlowAble.create(Dispatchers.IO) {
            ServerInfoManager.getServerInfoList()
        }
            .observe(Dispatchers.Main) { t ->
                servers.clear()
                curSelect = null
                t.forEach {
                    if (it.serviceUrl == currentServer?.serviceUrl) {
                        // The current server is moved to index 0, and the rest keep the order the
                        // manager returned.
                        servers.add(0, it)
                    } else {
                        servers.add(it)
                    }
                }
                // With no current server, updateList picks the first entry before notifying;
                // otherwise only a rebind is needed.
                if (currentServer?.serviceUrl.isNullOrBlank()) {
                    updateList()
                } else {
                    bindView.recycler.adapter?.notifyDataSetChanged()
                }
            }
    }

    /** 请求服务器信息 */
    @SuppressLint("NotifyDataSetChanged")
    private fun requestServerInfo(ip: String) {
        vm.requestServerInfo(ip) {
            // Matching is by substring, so any saved serverUrl containing the scanned address
            // counts as already present.
            val inList = servers.firstOrNull { s -> s.serverUrl.contains(ip) }
            if (inList != null) {
                // 在列表中找到则选中，不再新增重复项
                // 如果是当前有选中的服务器，则不再替换，直接退出
                if (curSelect?.serverInfo?.serverUrl?.contains(ip) == false) {
                    inList.cover()
                    val bundle = Bundle().apply {
                        putBoolean("refresh", true)
                    }
                    vm.pop(bundle)
                }
                return@requestServerInfo
            }
            // Second pass also tries each URL's normalPort() form; any match drops the new entry
            // instead of adding a duplicate.
            servers.forEach { server ->
                if (server.serverUrl.contains(ip) || server.serverUrl.normalPort().contains(ip)) {
                    return@requestServerInfo
                }
            }
            // The new server is put at the top, but is neither selected nor covered here.
            servers.add(0, it)
            bindView.recycler.adapter?.notifyDataSetChanged()
        }
    }

    override fun onFragmentSlideBack() {
        // The slide-back gesture takes the same path as the title bar back button.
        onBack()
    }
}
