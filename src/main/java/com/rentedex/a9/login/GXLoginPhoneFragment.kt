/*
 * Drives a phone-number login screen that binds the activity-scoped LoginVM to the layout, lets
 * the user pick a dialing prefix and groups the typed digits for display. The login button is
 * enabled only when the digit count matches the chosen prefix. Prefix changes flow through
 * vm.phoneNumberPre, whose observer clears the phone field and reconfigures SplitPhoneUtils, so a
 * preset account must be written after its prefix. Login needs the persisted privacy checkbox and
 * a number passing isTelPhone, then pushes LoginVerifyFragment. Both back paths restore the
 * account captured at view creation when isPhone() is false.
 */
package com.rentedex.a9.login

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginGxPhoneBinding
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getFilteredColorDrawable
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.isTelPhone
import com.rentedex.im.util.AnimateUtils
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.dialog.SingleChoiceItemsDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.SplitPhoneUtils

class GXLoginPhoneFragment : BindViewFragment<FragmentLoginGxPhoneBinding>(),
    SingleActivityFragmentInterface<LoginVM> {

    /**
     * LoginVM is taken from the activity's ViewModelProvider, so other fragments in the same
     * activity that fetch it this way share its account, prefix and login state.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }

    /**
     * Currently chosen prefix option; its display text preselects the entry in the chooser dialog.
     * It is set to the first option in onViewCreated before any click can read it.
     */
    private var item : SingleChoiceItemsDialog.Option? = null

    private var splitPhoneUtils: SplitPhoneUtils? = null

    /**
     * Every option's callback stores the picked option and writes its code into phoneNumberPre,
     * which fires the prefix observer further down. The first entry (+86) is the default.
     */
    private val codes = arrayListOf(
        SingleChoiceItemsDialog.Option(
            "中国大陆 +86",
            "+86"
        )
        {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option(
            "中国香港 +852",
            "+852"
        )
        {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option(
            "中国澳门 +853",
            "+853"
        )
        {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option(
            "中国台湾 +886",
            "+886"
        )
        {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        }
    )

    /**
     * Snapshot of vm.account taken when the view is created; btBack and onBack write it back when
     * isPhone() is false.
     */
    private var account = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = vm
        bindView.lifecycleOwner = this
        // Top margin equals the system status_bar_height dimension, looked up by name in the
        // android package, so content sits below the status bar.
        bindView.root.margin(
            0,
            BaseApplication.instance.applicationContext.resources.getDimension(
                BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height","dimen","android")).toInt(),
            0,
            0)
        account = bindView.vm?.account?.value ?: ""
        // An optional loginFrom argument overrides the login state before the observer below is
        // registered.
        arguments?.getString("loginFrom")?.let {
            bindView.vm?.loginUserState?.value = it
        }
        // Views are hidden when arguments exist and showChange is absent or false; with no
        // arguments at all the comparison is null == false, so they stay visible.
        if (arguments?.getBoolean("showChange", false) == false) {
            bindView.llChangeLogin.visibility = View.GONE
            bindView.tvMore.visibility = View.GONE
        }
        // "NATURAL" shows the personal-user title and offers the enterprise switch, "OUTSIDE" the
        // reverse; any other value leaves the texts and icon unchanged.
        bindView.vm?.loginUserState?.observe(this.viewLifecycleOwner) { state ->
            when (vm.loginUserState.value) {
                "NATURAL" -> {
                    bindView.tvTitle.text =
                        BaseApplication.instance.applicationContext.getString(R.string.people_user_login)
                    bindView.tvChange.text =
                        BaseApplication.instance.applicationContext.getString(R.string.enterprise_user_login)
                    bindView.ivChange.setImageResource(R.drawable.ic_enterprise_user)
                }
                "OUTSIDE" -> {
                    bindView.tvTitle.text =
                        BaseApplication.instance.applicationContext.getString(R.string.enterprise_user_login)
                    bindView.tvChange.text =
                        BaseApplication.instance.applicationContext.getString(R.string.people_user_login)
                    bindView.ivChange.setImageResource(R.drawable.ic_person_user)
                }
            }
        }
        // The state flips only in the animation's completion callback, so title and icon change
        // after the animation finishes.
        bindView.llChangeLogin.throttleFirstClick {
            if (bindView.vm?.loginUserState?.value == "OUTSIDE") {
                AnimateUtils.animateLoginOut(bindView.root) {
                    bindView.vm?.loginUserState?.value = "NATURAL"
                }
            } else {
                AnimateUtils.animateLoginIn(bindView.root) {
                    bindView.vm?.loginUserState?.value = "OUTSIDE"
                }
            }
        }
        bindView.vm?.style?.titleColor?.observe(this.viewLifecycleOwner) { color ->
            val drawableNormal = context?.getFilteredColorDrawable(
                R.drawable.vs_ic_down,
                color
            )
            // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws a drawable with empty bounds as nothing.
            drawableNormal?.setBounds(
                0,
                0,
                drawableNormal.intrinsicWidth,
                drawableNormal.intrinsicHeight,
            )
            bindView.selectCode.setCompoundDrawables(
                null,
                null,
                drawableNormal,
                null
            )
        }
        // Default prefix +86; the phoneNumberPre observer registered later still receives this
        // current value once it is active.
        item = codes.first()
        bindView.vm?.phoneNumberPre?.value = item?.code
        // The dialog reference lives in the click closure, so a second click while it is showing
        // dismisses it instead of opening another.
        var dialog : SingleChoiceItemsDialog? = null
        bindView.selectCode.throttleFirstClick {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    return@throttleFirstClick
                }
            }
            dialog = SingleChoiceItemsDialog(
                it.context,
                codes,
                item?.display ?: ""
            ).apply {
                show()
            }
        }
        // The change listener is installed before the stored value is assigned, so restoring the
        // checkbox also fires it and rewrites the same value to preferences.
        bindView.protocalCheck.checkBox()
        bindView.protocalCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreed",isChecked).apply()
        }
        bindView.protocalCheck.isChecked = BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).getBoolean("privacyAgreed",false)
        bindView.login.throttleFirstClick {
            if(!bindView.protocalCheck.isChecked){
                toast(R.string.privacy_agree_hint)
                return@throttleFirstClick
            }
            // Strips the separators added by the formatter, e.g. "138 0013 8000" becomes
            // "13800138000", before the isTelPhone check.
            val account = bindView.vm?.account?.value!!.replace("\\s".toRegex(), "")
            if (!account.isTelPhone()) {
                getString(R.string.please_mobile_number).toast()
                return@throttleFirstClick
            }
            bindView.vm?.push(LoginVerifyFragment::class.java, Bundle().apply {
                putInt("type", 1)
                putString("loginFrom", bindView.vm?.loginUserState?.value)
            })
        }
        // The formatter is attached here, but its group sizes come from the prefix observer.
        splitPhoneUtils = SplitPhoneUtils()
        splitPhoneUtils?.initSplitPhone(bindView.phone)
        bindView.back.throttleFirstClick() {
            bindView.vm?.pop()
        }
        // A second titleColor observer tints the back icon with SRC_ATOP, keeping its shape but
        // replacing its colour.
        bindView.vm?.style?.titleColor?.observe(this.viewLifecycleOwner) { color ->
            bindView.back.colorFilter = PorterDuffColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        bindView.llPad.layoutParams.width =
            ViewUtils.contentWidth - 56.dp
        bindView.btBack.throttleFirstClick() {
            // Undoes the digit grouping and restores the snapshot before popping; the same steps
            // run in onBack.
            if (bindView.vm?.isPhone() == false) {
                // 去除分割符号
                splitPhoneUtils?.removeSplit(bindView.phone)
                // 恢复原始值
                bindView.vm?.account?.value = account
            }
            bindView.vm?.pop()
        }
        bindView.vm?.account?.observe(this.viewLifecycleOwner){
            val replaceNum = it.replace("\\s".toRegex(), "")
            // The button is enabled only if isPhone() is true and the stripped length fits the
            // prefix: +86 needs 11 digits, +852 and +853 need 8, +886 needs 9. For example "1234
            // 5678" under +852 gives 8 and enables it; an unknown prefix always disables it.
            bindView.login.isEnabled = bindView.vm?.isPhone() == true && when (bindView.vm?.phoneNumberPre?.value) {
                        "+86" -> replaceNum.length == 11
                        "+852" -> replaceNum.length == 8
                        "+853" -> replaceNum.length == 8
                        "+886" -> replaceNum.length == 9
                        else -> false
                    }
        }
        bindView.privacyProtocol.throttleFirstClick {
            // The dialog language falls back to "zh_CN" when currentServer or its languageTag is
            // null; its button just dismisses it.
            PrivacyProtectionDialog(requireContext(), currentServer?.languageTag ?: "zh_CN",BtnInfo(context?.getString(R.string.privacy_protextion_know)){
                it.dismiss()
            }).show()
        }
        bindView.btForgetPassword.throttleFirstClick {
            // Opens the password-retrieval page path in a web view on the top activity; visibility
            // of this button follows style.showForgetPassword.
            startWebView(
                null,
                StackPageInfo(
                    "/main-mobile/retrievePassword"
                ),
                activity = topActivity
            )
        }
        bindView.vm?.style?.showForgetPassword?.observe(this.viewLifecycleOwner) {
            bindView.btForgetPassword.setVisibility(if (it) View.VISIBLE else View.GONE)
        }
        bindView.vm?.phoneNumberPre?.observe(this.viewLifecycleOwner) {
            // Clearing first prevents digits grouped for the old prefix from staying in the field.
            bindView.phone.setText("")
            when (it) {
                "+86" -> {
                    // In each branch the filter length equals the digit count plus one per gap
                    // between non-zero groups: 11+2=13 for 3-4-4, 8+1=9 for 4-4, 9+2=11 for 3-3-3.
                    splitPhoneUtils?.setPhoneFilterLength(13)
                    splitPhoneUtils?.setPhoneLength(11)
                    splitPhoneUtils?.setSplitA(3)
                    splitPhoneUtils?.setSplitB(4)
                    splitPhoneUtils?.setSplitC(4)
                }
                "+852", "+853" -> {
                    splitPhoneUtils?.setPhoneFilterLength(9)
                    splitPhoneUtils?.setPhoneLength(8)
                    splitPhoneUtils?.setSplitA(4)
                    splitPhoneUtils?.setSplitB(4)
                    splitPhoneUtils?.setSplitC(0)
                }
                "+886" -> {
                    splitPhoneUtils?.setPhoneFilterLength(11)
                    splitPhoneUtils?.setPhoneLength(9)
                    splitPhoneUtils?.setSplitA(3)
                    splitPhoneUtils?.setSplitB(3)
                    splitPhoneUtils?.setSplitC(3)
                }
            }
        }
        // 监听 bindView.phone 是否已经绘制完成
        val view = bindView.phone
        // The preset account is applied only after the phone field has been laid out; if it
        // already is, it is applied immediately in the else branch.
        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the preset is applied on the first
                    // layout pass only.
                    v.removeOnLayoutChangeListener(this)
                    arguments?.getString("account")?.let {
                        // The prefix is guessed from length alone: 8 digits give +852 (never
                        // +853), 9 give +886, anything else +86. It is set before the account
                        // because the prefix observer clears the phone field.
                        bindView.vm?.phoneNumberPre?.value = when (it.length) {
                            8 -> "+852"
                            9 -> "+886"
                            else -> "+86"
                        }
                        bindView.vm?.account?.value = it
                    }
                }
            })
        } else {
            arguments?.getString("account")?.let {
                bindView.vm?.phoneNumberPre?.value = when (it.length) {
                    8 -> "+852"
                    9 -> "+886"
                    else -> "+86"
                }
                bindView.vm?.account?.value = it
            }
        }

    }

    /**
     * System back mirrors btBack's restore step, then defers to the interface's default back
     * handling for the return value.
     */
    override fun onBack(): Boolean {
        if (bindView.vm?.isPhone() == false) {
            // 去除分割符号
            splitPhoneUtils?.removeSplit(bindView.phone)
            // 恢复原始值
            bindView.vm?.account?.value = account
        }
        return super<SingleActivityFragmentInterface>.onBack()
    }
}
