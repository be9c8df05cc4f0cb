/*
 * Lets the user add a new server address or, when a ServerInfo comes in the arguments, edit or
 * delete an existing one, optionally with VPN settings. The "type" argument picks Add or Edit,
 * which sets the title, the bottom row and whether the title bar's right button scans a code or
 * deletes. VPN fields live in the activity-scoped LoginVM, so this screen and SetVpnFragment share
 * them; they are seeded from the edited server and cleared in onDestroy. Saving calls
 * vm.requestServerInfo and then VPNUtils.loginVPN, and the screen pops with "refresh" only after
 * that flow succeeds or needs no VPN login.
 */
package com.rentedex.a9.server

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentServerAddBinding
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.LoginVM
import com.rentedex.a9.login.SetVpnFragment
import com.rentedex.a9.login.updateLoginSetting
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.SlideBindViewFragment
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.SingleActivityVM
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.getIntFilteredDrawable
import com.rentedex.common.android.getString
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.margin
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.replaceBlank
import com.rentedex.common.utils.tvPrimary
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import org.json.JSONException
import org.json.JSONObject

class ServerAddFragment : SlideBindViewFragment<FragmentServerAddBinding>(),SingleActivityFragmentInterface<LoginVM> {
    /**
     * Holds the title bar's right button so the btnColor observer can recolor it after it is set
     * up.
     */
    private var scanTextView:TextView? = null

    /**
     * Non-null only when editing; confirmBack, the VPN button, delete and requestServerInfo all
     * branch on it.
     */
    var serverInfo:ServerInfo? = null

    /**
     * Scoped to the activity, not the fragment, so its values outlive this screen and are shared
     * with the other pushed fragments.
     */
    override val vm by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = ServerAddVM()
        // A missing "type" falls back to Add; a string that is not a Type constant name makes
        // valueOf throw.
        val type = arguments?.getString("type")?.let {type->
            Type.valueOf(type)
        }?:Type.Add

        //这里适配iPad分屏
        val lp = bindView.llPad.layoutParams
        val metrics = DisplayMetrics()
        topActivity?.windowManager?.run {
            defaultDisplay?.getMetrics(metrics)
        }
        // Leaves 16dp on each side, e.g. a 1080px-wide display at density 2 gives a 1016px content
        // width.
        lp.width = metrics.widthPixels - 32.dp
        // Split-screen width updates replace the display width with the same 32dp inset; null
        // values are ignored.
        vm.contentMultiWindowWidth.observe(viewLifecycleOwner){
            if(it!=null){
                bindView.llPad.layoutParams.width = it-32.dp
            }
        }
        (bindView.root as?TitledLinearLayout)?.run {
            val title = titleTv
            if(type == Type.Add) {
                bindView.llBottom.visibility = View.VISIBLE
                title.text = getString(R.string.login_set_server)
            }else{
                bindView.llBottom.visibility = View.GONE
                title.text = getString(R.string.edit_server_address)
            }
            backLL.throttleFirstClick {
                bindView.ipEt.hideKeyboard()
                confirmBack()
            }
        }

        (bindView.root as?TitledLinearLayout)?.rightDefaultTv?.run {
            // In Edit mode the right button deletes; in Add mode it scans a code.
            text = if(type== Type.Edit) context.getString(R.string.delete) else context.getString(R.string.scan_add)
            setTextSp(16F)
            // Margins can only be changed on the attached layout params, so it is done now or once
            // on attach, the listener removing itself so it runs a single time.
            if(isAttachedToWindow){
                (layoutParams as? ViewGroup.MarginLayoutParams)?.margin(2.dp, 8.dp)
            }else{
                addOnAttachStateChangeListener(object:View.OnAttachStateChangeListener{
                    override fun onViewAttachedToWindow(v: View) {
                        removeOnAttachStateChangeListener(this)
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.margin(2.dp, 8.dp)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
            scanTextView = this
            setTextColor(getColorSafety(if(type== Type.Edit) R.color.support_error else R.color.interactive_primary))
            throttleFirstClick {
                if(type== Type.Edit){
                    // Confirming deletes the stored server, refreshes login settings and leaves;
                    // if serverInfo is null nothing happens.
                    TextDialog(requireContext(),
                        context.getString(R.string.Delete_Server_Address),
                        context.getString(R.string.DeleteServerInfoToast),
                        cancel = ModalDialog.Action(getString(R.string.cancel)),
                        positive = ModalDialog.Action(getString(R.string.sure),"danger"){d->
                            serverInfo?.let {
                                ServerInfoManager.deleteServerInfo(it)
                                updateLoginSetting()
                                onBack()
                            }
                        }
                    ).show()
                }else{
                    BatchScanUtil.scan(
                        activity as? EventActivity,
                        context.getString(R.string.scan_toast)
                    ).scanResult{code,msg, _ ->
                        // code 为 0 表示扫码成功，否则 msg 为失败提示
                        if(code == 0){
                            try{
                                val jsonObject = JSONObject(msg)
                                // Builds host plus ":port" only when the JSON has a "port" key,
                                // e.g. {"host":"srv","port":"8080"} gives "srv:8080", and
                                // {"host":"srv"} gives "srv".
                                bindView.vm?.url = jsonObject.optString("host") + (if(jsonObject.has("port")) ":" else "") + jsonObject.optString("port")
                                // After a short delay the scanned address is saved through the
                                // same save button click path, so blank checks and the request run
                                // as for typed input.
                                bindView.ipEt.postDelayed({
                                    bindView.save.performClick()
                                },500)
                            }catch (e:JSONException){
                                // Any scan payload that is not valid JSON ends here with an error
                                // toast and nothing saved.
                                context.getString(R.string.CodeFormatError).toast(
                                    WarnType.DANGER)
                            }
                        }else{
                            msg.toast()
                        }
                    }
                }
            }
        }

        bindView.ipEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Enables save for any non-empty text; whitespace-only text still enables it but
                // is rejected by the blank check on click.
                bindView.save.isEnabled = !(bindView.ipEt.text.isNullOrEmpty())
            }
        })

        bindView.save.throttleFirstClick {
            if (bindView.ipEt.text.isNullOrBlank()) {
                getString(R.string.enter_the_correct_server_address).toast(
                    WarnType.DANGER
                )
                return@throttleFirstClick
            }
            // The typed text is passed through replaceBlank before the request.
            requestServerInfo(bindView.ipEt.text.toString().replaceBlank())
        }
        // A null style color falls back to interactive_primary for every tinted view, so the
        // themed and default paths must be kept in step.
        vm.style.btnColor.observe(viewLifecycleOwner){
            if (it != null) {
                scanTextView?.setTextColor(it)
                bindView.save.btPrimary(it)
                bindView.tvSearch.setTextColor(it)
                bindView.ivSearch.setImageDrawable(context?.getIntFilteredDrawable(R.drawable.sys_search,it))
                bindView.tvVPN.setTextColor(it)
                bindView.ivVPN.setColorFilter(it)
            } else {
                scanTextView?.setTextColor(getColorSafety(R.color.interactive_primary))
                bindView.save.btPrimary()
                bindView.tvSearch.setTextColor(getColorSafety(R.color.interactive_primary))
                bindView.tvVPN.setTextColor(getColorSafety(R.color.interactive_primary))
                bindView.ivSearch.setImageDrawable(context?.getFilteredDrawable(R.drawable.sys_search, R.color.interactive_primary))
                bindView.ivVPN.setColorFilter(getColorSafety(R.color.interactive_primary))
            }
        }
        vm.style.btnTextColor.observe(viewLifecycleOwner){
            if (it != null) {
                bindView.save.tvPrimary(it)
            } else {
                bindView.save.tvPrimary()
            }
        }
        (arguments?.getSerializable("serverInfo") as? ServerInfo)?.also {
            serverInfo = it
            bindView.vm?.url = it.serverUrl
            vm.serverVPN.value = it.serverVPN
            vm.userNameVPN.value = it.userNameVPN
            vm.pwVPN.value = it.pwVPN
            vm.spaVPN.value = it.spaVPN
        }




        vm.serverVPN.observe(viewLifecycleOwner){
            // The label shows "set" once a VPN server is present, regardless of the user name or
            // password.
            val configVPN = getString(R.string.setting_vpn) + " (" + getString(R.string.vpn_already_set) + ")"
            if(it.isNullOrBlank()){
                bindView.tvVPN.text = getString(R.string.setting_vpn)
            }else{
                bindView.tvVPN.text = configVPN
            }
        }


        bindView.vm?.type?.value = type
        bindView.btAddBySearch.throttleFirstClick {
            (vm as? SingleActivityVM)?.push(ServerCloudFragment::class.java)
        }
        bindView.btAddVPN.throttleFirstClick {
            // When editing, SetVpnFragment gets the server and Edit type; when adding it opens
            // empty and writes into the shared VPN fields.
            if(serverInfo!=null){
                (vm as? SingleActivityVM)?.push(SetVpnFragment::class.java, Bundle().apply {
                    putSerializable("serverInfo", serverInfo)
                    putString("type", "Edit")
                })
            }else{
                (vm as? SingleActivityVM)?.push(SetVpnFragment::class.java)
            }
        }

        // Routes LoginActivity's back press through confirmBack so unsaved VPN setup is handled;
        // the hook is cleared in onDestroy.
        if (topActivity is LoginActivity) {
            LoginActivity.actionAddOnBackPressed = {
                confirmBack()
            }
        }
    }



    /**
     * A slide-back gesture takes the same path as the back button and back press.
     */
    override fun onFragmentSlideBack() {
        confirmBack()
    }

    private fun confirmBack(){
        // Warns only when adding a new server with VPN server, user name and password all filled;
        // editing or partial VPN input goes straight back.
        if(serverInfo == null
            && vm.serverVPN.value?.run{
                this.isNotBlank()
            } == true
                    && vm.userNameVPN.value?.run{
                        this.isNotBlank()
            } == true
                    && vm.pwVPN.value?.run{
                        this.isNotBlank()
            } == true
            ){
            TextDialog(
                topActivity!!,
                getString(R.string.tips_title),
                getString(R.string.not_server_vpn),
                cancel = ModalDialog.Action(getString(R.string.pickerview_cancel)),
                positive = ModalDialog.Action(getString(R.string.sure)){ d->
                    VPNUtils.logoutVPN()
                    // Logs out of the VPN before leaving so a login made for an unsaved server
                    // does not stay active.
                    onBack()
                }
            ).apply {
                // The dialog cannot be dismissed by back or outside touch, so the user must pick
                // cancel or confirm.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }else{
            onBack()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared VPN fields because the activity-scoped view model would otherwise hand
        // them to the next screen that opens.
        vm.serverVPN.value = ""
        vm.userNameVPN.value = ""
        vm.pwVPN.value = ""
        vm.spaVPN.value = ""
        LoginActivity.actionAddOnBackPressed = null
    }

    private fun requestServerInfo(serverAddress: String) {
        // Passes the address, the edited server if any and the current VPN values; the lambda runs
        // afterwards and then attempts a VPN login against currentServer.
        vm.requestServerInfo(serverAddress,serverInfo,vm.spaVPN.value,vm.serverVPN.value,vm.userNameVPN.value,vm.pwVPN.value){
            VPNUtils.loginVPN(topActivity!!,currentServer){ isLoginSuc, isDoLogin ->
                if (isDoLogin) {
                    // When a login was attempted but failed, the screen stays open and nothing is
                    // saved to shared preferences.
                    if(isLoginSuc) {
                        VPNUtils.saveSharedPreferences()
                        bindView.ipEt.hideKeyboard()
                        vm.pop(Bundle().apply { putBoolean("refresh", true) })
                    }
                }else{
                    // No VPN login was needed, so the settings are saved and the screen pops with
                    // refresh as on success.
                    VPNUtils.saveSharedPreferences()
                    bindView.ipEt.hideKeyboard()
                    vm.pop(Bundle().apply { putBoolean("refresh", true) })
                }
            }
        }

    }



}
