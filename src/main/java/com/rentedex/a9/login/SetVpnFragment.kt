/*
 * Lets the user enter a VPN server address, user name, password and an spa value, then binds the
 * VPN and keeps the values. The four values live in LiveData fields of the activity-scoped
 * LoginVM; the "type" argument picks Add or Edit mode and an optional "serverInfo" argument seeds
 * those fields. Save checks the fields, shows a progress dialog and calls VPNUtils.bindVPN; on
 * success it writes the values back to the view model and, in Edit mode, to the ServerInfo before
 * leaving. The back arrow, the activity back press and slide back all go through confirmBack,
 * which asks before throwing away edits.
 */
package com.rentedex.a9.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentSetVpnBinding
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9.server.Type
import com.rentedex.a9common.SlideBindViewFragment
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.tvPrimary
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class SetVpnFragment : SlideBindViewFragment<FragmentSetVpnBinding>(), SingleActivityFragmentInterface<LoginVM> {

    /**
     * Scoped to the hosting activity, so serverVPN and the other fields outlive this fragment and
     * are shared with any other user of the same activity-scoped LoginVM.
     */
    override val vm by lazy {
        ViewModelProvider(
            requireActivity(),
        )[LoginVM::class.java]
    }

    /**
     * Set only from the "serverInfo" argument; when present it is the baseline that confirmBack
     * (Edit mode) compares against and that tipsDialog restores from, and in Edit mode it is
     * written and persisted with cover() on save or reset.
     */
    private var serverInfo: ServerInfo? = null

    /**
     * Defaults to Add when no "type" argument is given.
     */
    private var type: Type = Type.Add
    /**
     * vpnU, vpnN, vpnP and vpnS snapshot the four fields when the screen opens, but only in Add
     * mode; in Edit mode they stay empty strings.
     */
    private var vpnU = ""
    private var vpnN = ""
    private var vpnP = ""
    private var vpnS = ""

    /**
     * Each text watcher overwrites this with a comparison of its own field only, so it reflects
     * the field edited last: editing the URL sets it true, then typing into the name and deleting
     * back to the original sets it false again.
     */
    private var isChange = false
    /**
     * Latest theme colors, cached so the privacy dialog can match them; null means the default
     * style.
     */
    private var btnColor: Int? = null
    private var btnTextColor: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = vm

        // Type.valueOf throws IllegalArgumentException if the argument is not an exact Type
        // constant name.
        arguments?.getString("type")?.let {
            type = Type.valueOf(it)
        }

        vm.contentMultiWindowWidth.observe(viewLifecycleOwner) { width ->
            width?.let {
                // The pad is 70dp narrower than the width reported by the view model; a null width
                // leaves the layout unchanged.
                bindView.llPad.layoutParams.width = width - 70.dp
            }
        }

        arguments?.getSerializable("serverInfo")?.let {
            if (it is ServerInfo) {
                serverInfo = it
                // Overwrites whatever the shared view model already held with the stored values.
                bindView.vm?.serverVPN?.value = it.serverVPN
                bindView.vm?.userNameVPN?.value = it.userNameVPN
                bindView.vm?.pwVPN?.value = it.pwVPN
                bindView.vm?.spaVPN?.value = it.spaVPN
            }
        }

        if (type == Type.Add) {
            // Taken after the arguments are applied, so the Add baseline is either the serverInfo
            // values or what the shared view model held from an earlier visit.
            vpnU = bindView.vm?.serverVPN?.value ?: ""
            vpnN = bindView.vm?.userNameVPN?.value ?: ""
            vpnP = bindView.vm?.pwVPN?.value ?: ""
            vpnS = bindView.vm?.spaVPN?.value ?: ""
        }

        (bindView.root as? TitledLinearLayout)?.let {
            it.titleTv.visibility = View.GONE
            // The back arrow goes through confirmBack rather than leaving directly, so unsaved
            // edits are caught.
            it.backLL.throttleFirstClick {
                confirmBack()
            }
        }

        (bindView.root as? TitledLinearLayout)?.let {
            // Whether the right action becomes a Reset button is decided once, from the field
            // values at creation; typing afterwards does not show or hide it.
            it.rightDefaultTv?.let { tv ->
                val s = bindView.vm?.serverVPN?.value ?: ""
                val u = bindView.vm?.userNameVPN?.value ?: ""
                val p = bindView.vm?.pwVPN?.value ?: ""
                val s2 = bindView.vm?.spaVPN?.value ?: ""
                if (s.isNotBlank() || u.isNotBlank() || p.isNotBlank() || s2.isNotBlank()) {
                    tv.text = tv.getString(R.string.reset)
                    tv.setTextColor(tv.getColorSafety(R.color.support_error))
                    tv.throttleFirstClick {
                        // Throws if there is no top activity.
                        val activity = getTopActivity()!!
                        val dialog = TextDialog(
                            activity,
                            tv.getString(R.string.clear_vpn_tip),
                            tv.getString(R.string.clear_vpn_info),
                            cancel = ModalDialog.Action(tv.getString(R.string.pickerview_cancel)),
                            positive = ModalDialog.Action(tv.getString(R.string.sure)) {
                                // Only Edit mode clears and persists the stored record; in Add
                                // mode only the view model fields are emptied. Both paths then log
                                // out of the VPN and leave.
                                if (type == Type.Edit) {
                                    serverInfo?.also {
                                        it.serverVPN = ""
                                        it.userNameVPN = ""
                                        it.pwVPN = ""
                                        it.spaVPN = ""
                                        it.cover()
                                    }
                                }
                                bindView.vm?.serverVPN?.value = ""
                                bindView.vm?.userNameVPN?.value = ""
                                bindView.vm?.pwVPN?.value = ""
                                bindView.vm?.spaVPN?.value = ""
                                VPNUtils.logoutVPN()
                                onBack()
                            }
                        )
                        // The dialog can only be closed through one of its two buttons.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                }
            }
        }

        // The default style is applied at once; the observers below re-apply the theme colors
        // 200ms later on the main thread, and a null color falls back to the default style and
        // interactive_action.
        bindView.btnVpnSetSave.btPrimary()
        vm.style.btnColor.observe(viewLifecycleOwner) { bgColor ->
            btnColor = bgColor
            delay(200L, Dispatchers.Main, this@SetVpnFragment) {
                bgColor?.let { color ->
                    bindView.btnVpnSetSave.btPrimary(color)
                    bindView.tvVpnPrivacy.setTextColor(color)
                } ?: let {
                    bindView.btnVpnSetSave.btPrimary()
                    bindView.tvVpnPrivacy.setTextColor(getColorSafety(R.color.interactive_action))
                }
            }
        }
        bindView.vm?.style?.btnTextColor?.observe(viewLifecycleOwner) {
            btnTextColor = it
            delay(200L, Dispatchers.Main, this@SetVpnFragment) {
                it?.let { color ->
                    bindView.btnVpnSetSave.tvPrimary(color)
                } ?: let {
                    bindView.btnVpnSetSave.tvPrimary()
                }
            }
        }

        bindView.tvVpnPrivacy.throttleFirstClick {
            // Uses the current server's language tag, or "zh_CN" when there is no current server
            // or it has no tag, together with the cached button colors.
            VpnPrivacyProtectionDialog(
                requireContext(),
                getCurrentServer()?.languageTag ?: "zh_CN",
                BtnInfo(context?.getString(R.string.got_it)) {
                    it.dismiss()
                },
                btnTextColor = btnTextColor,
                btnColor = btnColor
            ).show()
        }

        bindView.etServerSetUrl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Save is enabled only when URL, name and password are all non-empty; spa is
                // optional. The enabled state is only recomputed when one of these fields changes.
                bindView.btnVpnSetSave.isEnabled =
                    !(bindView.etServerSetUrl.text.isNullOrEmpty() || bindView.etVpnSetName.text.isNullOrEmpty() || bindView.etVpnSetPw.text.isNullOrEmpty())
                isChange = vpnU != bindView.etServerSetUrl.text?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        bindView.etVpnSetName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                bindView.btnVpnSetSave.isEnabled =
                    !(bindView.etServerSetUrl.text.isNullOrEmpty() || bindView.etVpnSetName.text.isNullOrEmpty() || bindView.etVpnSetPw.text.isNullOrEmpty())
                isChange = vpnN != bindView.etVpnSetName.text?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        bindView.etVpnSetPw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                bindView.btnVpnSetSave.isEnabled =
                    !(bindView.etServerSetUrl.text.isNullOrEmpty() || bindView.etVpnSetName.text.isNullOrEmpty() || bindView.etVpnSetPw.text.isNullOrEmpty())
                isChange = vpnP != bindView.etVpnSetPw.text?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The spa watcher leaves the Save button alone, because spa is not required.
        bindView.etVpnSetSpa.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isChange = vpnS != bindView.etVpnSetSpa.text?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        bindView.btnVpnSetSave.throttleFirstClick {
            // Validation reads the view model values, not the edit texts, and uses isBlank: a
            // password of "  " enables the button through the watcher, but Save then shows the
            // vpn_pw_empty toast.
            val server = bindView.vm?.serverVPN?.value ?: ""
            val userName = bindView.vm?.userNameVPN?.value ?: ""
            val pw = bindView.vm?.pwVPN?.value ?: ""
            val spa = bindView.vm?.spaVPN?.value ?: ""

            // Checks run in order (empty server, invalid URL by URLUtil.isValidUrl, empty name,
            // empty password), and the first failure shows a toast and stops.
            if (server.isBlank()) {
                getString(R.string.vpn_server_empty).toast()
                return@throttleFirstClick
            }
            if (!URLUtil.isValidUrl(server)) {
                getString(R.string.vpn_address_no_legal).toast()
                return@throttleFirstClick
            }
            if (userName.isBlank()) {
                getString(R.string.vpn_name_empty).toast()
                return@throttleFirstClick
            }
            if (pw.isBlank()) {
                getString(R.string.vpn_pw_empty).toast()
                return@throttleFirstClick
            }

            val dialog = A9DialogUtil.showProgressDialog(
                getTopActivity()!!,
                getString(R.string.common_loading),
            )

            // Arguments go in the order spa, server, user name, password, record, followed by
            // three callbacks: result, progress and loading state.
            VPNUtils.bindVPN(
                spa,
                server,
                userName,
                pw,
                serverInfo,
                { success, _, errorMessage, _ ->
                    getTopActivity()?.runOnUiThread {
                        if (success) {
                            if (type == Type.Edit) {
                                serverInfo?.also {
                                    it.serverVPN = server
                                    it.userNameVPN = userName
                                    it.pwVPN = pw
                                    it.spaVPN = spa
                                    it.cover()
                                }
                            }
                            bindView.vm?.serverVPN?.value = server
                            bindView.vm?.userNameVPN?.value = userName
                            bindView.vm?.pwVPN?.value = pw
                            bindView.vm?.spaVPN?.value = spa
                            onBack()
                        } else {
                            (getString(R.string.vpn_error) + (errorMessage ?: "")).toast()
                        }
                    }
                },
                { code, from, message, connectState ->
                    getTopActivity()?.runOnUiThread {
                        // Progress reports are passed on to VPNUtils.needProgress, which gets the
                        // code, the top activity and the message.
                        VPNUtils.needProgress(
                            code,
                            getTopActivity()!!,
                            message
                        )
                    }
                },
                {
                    // The progress dialog is dismissed only when the loading callback reports
                    // false.
                    if (!it) {
                        dialog.dismiss()
                    }
                })
        }

        val activity = getTopActivity()
        // The back-press hook is a shared static on LoginActivity, installed only when that is the
        // top activity and cleared in onDestroy.
        if (activity is LoginActivity) {
            LoginActivity.actionOnBackPressed = {
                confirmBack()
            }
        }
    }

    /**
     * Decides whether leaving needs a warning by comparing the current view model values with the
     * baseline for the mode.
     */
    private fun confirmBack() {
        val s = bindView.vm?.serverVPN?.value ?: ""
        val u = bindView.vm?.userNameVPN?.value ?: ""
        val p = bindView.vm?.pwVPN?.value ?: ""
        val s2 = bindView.vm?.spaVPN?.value ?: ""

        if (type == Type.Edit) {
            val serverVPN = serverInfo?.serverVPN
            val userNameVPN = serverInfo?.userNameVPN
            val pwVPN = serverInfo?.pwVPN
            val spaVPN = serverInfo?.spaVPN
            // If serverInfo is null in Edit mode, its fields read as null, and "" never equals
            // null, so the warning dialog is always shown.
            if (s == serverVPN && u == userNameVPN && p == pwVPN && s2 == spaVPN) {
                onBack()
            } else {
                tipsDialog()
            }
        } else {
            // In Add mode the screen closes silently when all four fields are empty (the server
            // only has to be blank) or when isChange is false.
            if ((s.isBlank() && u.isNullOrEmpty() && p.isNullOrEmpty() && s2.isNullOrEmpty()) || !isChange) {
                onBack()
            } else {
                tipsDialog()
            }
        }
    }

    /**
     * Confirming throws the edits away: the fields are restored from serverInfo if present,
     * otherwise from the Add snapshot, then the VPN is logged out and the screen closes. Cancel
     * keeps the user on the screen.
     */
    private fun tipsDialog() {
        val activity = getTopActivity()!!
        val dialog = TextDialog(
            activity,
            getString(R.string.tips_title),
            getString(R.string.back_tip),
            cancel = ModalDialog.Action(getString(R.string.pickerview_cancel)),
            positive = ModalDialog.Action(getString(R.string.sure)) {
                serverInfo?.let {
                    bindView.vm?.serverVPN?.value = it.serverVPN
                    bindView.vm?.userNameVPN?.value = it.userNameVPN
                    bindView.vm?.pwVPN?.value = it.pwVPN
                    bindView.vm?.spaVPN?.value = it.spaVPN
                } ?: let {
                    bindView.vm?.serverVPN?.value = vpnU
                    bindView.vm?.userNameVPN?.value = vpnN
                    bindView.vm?.pwVPN?.value = vpnP
                    bindView.vm?.spaVPN?.value = vpnS
                }
                VPNUtils.logoutVPN()
                onBack()
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ends VPNUtils' session work tied to this screen.
        VPNUtils.onDestroyVPN()

        // Clears the static hook so LoginActivity no longer calls into a destroyed fragment.
        LoginActivity.actionOnBackPressed = null
    }

    override fun onFragmentSlideBack() {
        // Slide back takes the same confirmation path as the back arrow.
        confirmBack()
    }
}
