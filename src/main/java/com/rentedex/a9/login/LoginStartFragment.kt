/*
 * Runs a login screen that shares a LoginVM with its activity and offers either password login or
 * SMS-code login, switched by style data from that view model. onViewCreated fills in a default
 * account and wires click handlers and LiveData observers. The observers restyle the buttons, show
 * or hide the fields for the current mode, and recompute whether the login button is enabled from
 * the account, the password and the isAddService flag. The country-code picker writes
 * phoneNumberPre, which reconfigures SplitPhoneUtils grouping and sets the digit count that
 * isPhoneComplete checks. Each onResume reloads the embedded FragmentWeb page when the server URL
 * has changed and re-reads the saved server list, disabling login and showing a guidance popup
 * while that list is empty.
 */
package com.rentedex.a9.login

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginStartBinding
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9.server.ServerAddFragment
import com.rentedex.a9.server.ServerListFragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredColorDrawable
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.isTelPhone
import com.rentedex.common.utils.tvPrimary
import com.rentedex.im.decorate.LoginNoviceGuidancePop
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.SingleChoiceItemsDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.SplitPhoneUtils
import kotlinx.coroutines.Dispatchers

/**
 * Navigation goes through vm.push, and the form values live in LoginVM LiveData rather than in the
 * views, so they persist while this fragment's view is rebuilt.
 */
class LoginStartFragment : BindViewFragment<FragmentLoginStartBinding>(),
    SingleActivityFragmentInterface<LoginVM> {
    /**
     * Scoped to the activity, so every fragment of that activity that asks the same way gets this
     * instance, and a typed account or password survives navigating away and back.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity())[LoginVM::class.java]
    }

    // 根据服务器状态变化， 判断是否禁用登录
    private var isAddService: Boolean = true

    /** 密码登陆：true  验证码登陆：false*/
    private var isPasswordLogin = true

    /** 背景色 */
    private var btnColor: Int? = null

    /** 文本色 */
    private var btnTextColor: Int? = null

    /**
     * Guidance popup anchored to tvSetServer while no server is saved; at most one is kept, its
     * own dismiss callback sets this back to null, and it is dismissed once servers exist or the
     * server button is tapped.
     */
    private var loginpop: LoginNoviceGuidancePop? = null

    /**
     * Groups the digits typed into bindView.phone; the phoneNumberPre observer sets its lengths
     * and groups, and initSplitPhone attaches it in code-login mode.
     */
    private var splitPhoneUtils: SplitPhoneUtils? = SplitPhoneUtils()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's data binding reads the view model, and the lifecycle owner lets bound
        // LiveData refresh the views.
        bindView.vm = vm
        bindView.lifecycleOwner = this

        // 状态栏高度
        bindView.root.margin(
            0,
            BaseApplication.instance.applicationContext.resources.getDimension(
                BaseApplication.instance.applicationContext.resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
            ).toInt(),
            0,
            0
        )

        // Requests the static configuration with force = true each time the view is built; the
        // result is not handled in this file.
        A9Requests.getStaticConfig(force = true).observe()

        // Pre-fills only when the shared view model holds no account, so an account typed earlier
        // wins; otherwise it takes the login name, then the phone number, then the stored
        // temporaryLoginAccount, defaulting to "".
        if (bindView.vm?.account?.value.isNullOrBlank()) {
            if (!currentUser?.loginName.isNullOrBlank()) {
                bindView.vm?.account?.value = currentUser?.loginName
            } else if (!currentUser?.phoneNumber.isNullOrBlank()) {
                bindView.vm?.account?.value = currentUser?.phoneNumber
            } else {
                bindView.vm?.account?.value =
                    DataManager.getString("temporaryLoginAccount", "", false, false)
            }
        }

        // Clears the login state string the shared view model may still hold from an earlier pass.
        bindView.vm?.loginUserState?.value = ""
        // The dialog takes whatever button colors the style observers last stored, and falls back
        // to zh_CN when there is no current server.
        bindView.privacyProtocol.throttleFirstClick {
            PrivacyProtectionDialog(
                context = requireContext(),
                languageTag = currentServer?.languageTag ?: "zh_CN",
                positive = BtnInfo(
                    text = context?.getString(R.string.got_it),
                    action = { it.dismiss() }),
                btnTextColor = btnTextColor, btnColor = btnColor
            ).show()
        }
        // 扫一扫 图标颜色
        bindView.vm?.style?.inputHintColor?.observe(viewLifecycleOwner) { color ->
            val drawable = context?.getFilteredColorDrawable(R.drawable.ic_service_scan, color)
            bindView.tvSetServer.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }

        // 背景颜色
        bindView.vm?.style?.btnColor?.observe(viewLifecycleOwner) { color ->
            btnColor = color
            // btnColor is stored at once so dialogs and pushed screens see it, but the views are
            // restyled 200 ms later on the main thread; a null color restores the default styles
            // and the interactive_action color.
            delay(200, Dispatchers.Main, this) {
                if (color != null) {
                    bindView.next.btPrimary(color)
                    bindView.protocalCheck.checkBox(color)
                    bindView.privacyProtocol.setTextColor(color)
                    bindView.goRegister.setTextColor(color)
                } else {
                    bindView.protocalCheck.checkBox()
                    bindView.next.btPrimary()
                    bindView.privacyProtocol.setTextColor(
                        getColorSafety(R.color.interactive_action)
                    )
                    bindView.goRegister.setTextColor(
                        getColorSafety(R.color.interactive_action)
                    )
                }
            }
        }
        // 字体颜色
        bindView.vm?.style?.btnTextColor?.observe(viewLifecycleOwner) { color ->
            btnTextColor = color
            // Same pattern for the login button's text color: stored immediately, applied after
            // 200 ms, with null meaning the default text style.
            delay(200, Dispatchers.Main, this) {
                if (color != null) {
                    bindView.next.tvPrimary(color)
                } else {
                    bindView.next.tvPrimary()
                }
            }
        }

        // 登录
        bindView.next.throttleFirstClick {

            // The privacy agreement is checked before any mode-specific validation, so an
            // unchecked box blocks both login paths.
            if (!bindView.protocalCheck.isChecked) {
                toast(R.string.privacy_agree_hint)
                return@throttleFirstClick
            }
            if (isPasswordLogin) {
                // Only blank values are rejected here; the six-character password minimum is
                // applied through the button's enabled state instead.
                val account = bindView.vm?.account?.value ?: ""
                if (account.isBlank()) {
                    toast(R.string.account_input_hint)
                    return@throttleFirstClick
                }
                val password = bindView.vm?.password?.value ?: ""
                if (password.isBlank()) {
                    toast(R.string.login_input_password)
                    return@throttleFirstClick
                }

                val top = topActivity
                if (top != null) {
                    // login() runs when the VPN step reports it is not needed, or when it is
                    // needed and succeeded; if it is needed and fails, nothing happens. With no
                    // top activity the VPN step is skipped.
                    VPNUtils.loginVPN(top, currentServer, true) { success, needLogin ->
                        if (!needLogin) {
                            bindView.vm?.login()
                        } else {
                            if (success) {
                                bindView.vm?.login()
                            }
                        }
                    }
                } else {
                    bindView.vm?.login()
                }

            } else {
                // Whitespace is stripped so a grouped entry such as "130 1234 5678" is tested as
                // "13012345678"; a valid number opens LoginVerifyFragment with type = 1.
                val account = bindView.vm?.account?.value?.replace("\\s".toRegex(), "")
                if (account!!.isTelPhone()) {
                    bindView.vm?.push(
                        LoginVerifyFragment::class.java,
                        Bundle().apply { putInt("type", 1) }
                    )
                } else {
                    getString(R.string.please_mobile_number).toast()
                }
            }

        }
        // Default styles are applied at once; the style observers may restyle these views 200 ms
        // later.
        bindView.next.btPrimary()
        bindView.protocalCheck.checkBox()

        // Every change is written to the "def" preferences under privacyAgreed, including the
        // programmatic checks below, because setting isChecked to a new state also calls this
        // listener.
        bindView.protocalCheck.setOnCheckedChangeListener { _, checked ->
            BaseApplication.instance.applicationContext.getSharedPreferences(
                "def", Context.MODE_PRIVATE
            ).edit().putBoolean("privacyAgreed", checked).apply()
        }
        // With no current user the saved agreement is restored; with a user the box is checked
        // outright.
        if (currentUser == null) {
            val privacyAgreed =
                BaseApplication.instance.applicationContext.getSharedPreferences(
                    "def", Context.MODE_PRIVATE
                )
                    .getBoolean("privacyAgreed", false)
            if (privacyAgreed) {
                bindView.protocalCheck.isChecked = true
            }
        } else {
            bindView.protocalCheck.isChecked = true
        }


        // Before leaving, phone grouping is removed, the popup and keyboards are closed, and the
        // server list opens if any server is saved, otherwise the add form. Colors are passed only
        // when set.
        bindView.tvSetServer.throttleFirstClick {
            splitPhoneUtils?.removeSplit(bindView.phone)
            loginpop?.dismiss()
            (bindView.accountEt).hintSoftKeyBoard()
            (bindView.phone).hintSoftKeyBoard()
            bindView.vm?.push(
                if (ServerInfoManager.getServerInfoList().isNotEmpty())
                    ServerListFragment::class.java
                else
                    ServerAddFragment::class.java,
                Bundle()
                    .apply {
                    btnColor?.let { putInt("btnColor", it) }
                    btnTextColor?.let { putInt("btnTextColor", it) }
                })
        }

        // 平板模式下 登陆页成比例
        run {
            // Both panels start at the top activity's display width minus dp(64).
            val layoutParams = bindView.llPad.layoutParams
            val metrics = DisplayMetrics()
            topActivity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            layoutParams.width = metrics.widthPixels - dp(64)
        }

        run {
            val layoutParams = bindView.llPadRoom.layoutParams
            val metrics = DisplayMetrics()
            topActivity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            layoutParams.width = metrics.widthPixels - dp(64)
        }
        // In multi-window mode the reported width overrides that start value; here llPadRoom
        // subtracts dp(32), not dp(64).
        bindView.vm?.contentMultiWindowWidth?.observe(viewLifecycleOwner) {
            it?.let {
                bindView.llPad.layoutParams.width = it - dp(64)
                bindView.llPadRoom.layoutParams.width = it - dp(32)
            }
        }
        // 注册
        bindView.llRegister.throttleFirstClick {
            bindView.accountEt.hintSoftKeyBoard()
            bindView.phone.hintSoftKeyBoard()
            // The registration page is opened in a web view at a fixed path under the current
            // server URL.
            val s = currentServer?.serverUrl + "/m5-login/register"
            startWebView(
                null,
                stackPageInfo = StackPageInfo(
                    url = s
                ),
                activity = topActivity
            )
        }

        // 获取验证码
        bindView.btVerifyCode.throttleFirstClick {
            // LoginPhoneFragment receives the typed account only when vm.isPhone() is true.
            bindView.vm?.push(LoginPhoneFragment::class.java, Bundle().apply {
                if (bindView.vm?.isPhone() == true) {
                    putString("account", bindView.vm?.account?.value)
                }
            })
        }
        // 监听账号输入
        bindView.vm?.account?.observe(viewLifecycleOwner) { account ->
            if (isPasswordLogin) {
                //  密码登录  控制 图片验证码
                bindView.vm?.imgVerifyShow?.value = false
                // 登录按钮enabled
                bindView.next.isEnabled =
                    (account.isNotEmpty() &&
                            !bindView.vm?.password?.value.isNullOrBlank() &&
                            bindView.vm?.password?.value?.length!! >= 6) && isAddService
            } else {
                // 登录按钮enabled
                bindView.next.isEnabled = isAddService && isPhoneComplete(account)
            }
        }

        // The password rule needs at least 6 characters, a non-blank account and a saved server.
        // This observer does not read isPasswordLogin, so it also sets the button in code mode.
        bindView.vm?.password?.observe(viewLifecycleOwner) { password ->
            // 登录按钮enabled
            bindView.next.isEnabled =
                (
                        (password.isNotEmpty() && password.length >= 6) &&
                                !bindView.vm?.account?.value.isNullOrBlank() && isAddService)
        }
        // 忘记密码
        bindView.btForgetPassword.throttleFirstClick {
            // A forgot-password URL from the style data takes priority over the path built from
            // the current server URL.
            val url = bindView.vm?.style?.forgetPasswordUrl?.value
                ?: (currentServer?.serverUrl + "/main-mobile/retrievePassword?skipCache=1")
            startWebView(
                null,
                stackPageInfo = StackPageInfo(
                    url = url
                ),
                activity = topActivity
            )
        }
        // 监听国家选择
        var dialog: SingleChoiceItemsDialog? = null
        // dialog is local to onViewCreated and captured by this handler, so a tap while it is
        // showing closes it; otherwise a new one opens preselected on item's display text.
        bindView.selectCode.throttleFirstClick {
            if (dialog != null && dialog?.isShowing == true)
                dialog?.dismiss()
            else {
                val context = it.context
                dialog = SingleChoiceItemsDialog(
                    context,
                    codes,
                    item?.display ?: ""
                )
                dialog?.show()
            }
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size or the tinted arrow would not show.
        bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner) {
            bindView.selectCode.setCompoundDrawables(
                null,
                null,
                context?.getFilteredColorDrawable(R.drawable.vs_ic_down, it)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                },
                null
            )
        }

        // Ignored while the phone field is hidden. Otherwise the text is cleared so digits grouped
        // for the old code are not kept. Each filter length is the digit count plus one per gap
        // between non-empty groups: 11+2 = 13, 8+1 = 9, 9+2 = 11. Any other code keeps the
        // previous settings.
        bindView.vm?.phoneNumberPre?.observe(viewLifecycleOwner) {

            if (bindView.phoneNumberWrapper.visibility == View.GONE) return@observe
            bindView.phone.setText("")
            when (it) {
                "+86" -> {//大陆手机号码11位数；

                    splitPhoneUtils?.setPhoneFilterLength(13)
                    splitPhoneUtils?.setPhoneLength(11)
                    splitPhoneUtils?.setSplitA(3) // 130
                    splitPhoneUtils?.setSplitB(4) // 1234
                    splitPhoneUtils?.setSplitC(4)
                }

                "+852", "+853" -> {//香港和澳门手机号码八位数；
                    splitPhoneUtils?.setPhoneFilterLength(9)
                    splitPhoneUtils?.setPhoneLength(8)
                    splitPhoneUtils?.setSplitA(4) // 6123
                    splitPhoneUtils?.setSplitB(4) // 1234
                    splitPhoneUtils?.setSplitC(0)
                }

                "+886" -> {//台湾手机号码共九位数；
                    splitPhoneUtils?.setPhoneFilterLength(11)
                    splitPhoneUtils?.setPhoneLength(9)
                    splitPhoneUtils?.setSplitA(3) // 091
                    splitPhoneUtils?.setSplitB(3) // 234
                    splitPhoneUtils?.setSplitC(3)
                }
            }
        }
        // 切换是否密码登录或验证码
        bindView.vm?.style?.showPasswordLogin?.observe(viewLifecycleOwner) {
            // A null value means both flags default to true, which shows password login with the
            // SMS button visible.
            val showSmsLogin = it?.getBoolean("showSmsLogin") ?: true
            isPasswordLogin = it?.getBoolean("isPasswordLogin") ?: true
            if (isPasswordLogin) {
                // 密码登陆
                bindView.accountEt.visibility = View.VISIBLE
                bindView.passEt.visibility = View.VISIBLE
                bindView.phoneNumberWrapper.visibility = View.GONE
                bindView.next.text = resources.getString(R.string.login)
                bindView.btVerifyCode.visibility = if (showSmsLogin) View.VISIBLE else View.INVISIBLE
            } else {
                bindView.accountEt.visibility = View.GONE
                bindView.passEt.visibility = View.GONE
                // The wrapper is made visible before phoneNumberPre is set below, so the
                // phoneNumberPre observer's GONE guard does not drop that update.
                bindView.phoneNumberWrapper.visibility = View.VISIBLE
                bindView.next.text = resources.getString(R.string.login_get_verify)
                bindView.btVerifyCode.visibility = View.INVISIBLE
                // Each emission in code mode resets the picker to the first option (+86) and then
                // attaches grouping to the phone field.
                item = codes.first()
                bindView.vm?.phoneNumberPre?.value = item?.code
                splitPhoneUtils?.initSplitPhone(bindView.phone)
            }
            // The row is hidden only when both of its buttons are hidden. The same test runs in
            // the forget-password observer because either observer may fire last.
            if (bindView.btVerifyCode.visibility == View.INVISIBLE &&
                bindView.btForgetPassword.visibility == View.GONE
            ) {
                bindView.llSmsRetrive.visibility = View.GONE
            } else {
                bindView.llSmsRetrive.visibility = View.VISIBLE
            }
        }
        bindView.vm?.style?.showRegister?.observe(viewLifecycleOwner) {
            // 注册
            bindView.llRegister.visibility = if (it) View.VISIBLE else View.GONE
        }
        // 忘记密码
        bindView.vm?.style?.showForgetPassword?.observe(viewLifecycleOwner) {
            bindView.btForgetPassword.visibility = if (it) View.VISIBLE else View.GONE
            if (bindView.btVerifyCode.visibility == View.INVISIBLE &&
                bindView.btForgetPassword.visibility == View.GONE
            ) {
                bindView.llSmsRetrive.visibility = View.GONE
            } else {
                bindView.llSmsRetrive.visibility = View.VISIBLE
            }
        }
        // 隐私协议
        bindView.vm?.style?.showPrivacy?.observe(viewLifecycleOwner) {
            // When the privacy row is hidden the box is forced on so the agreement check in the
            // login handler passes, and the listener saves that value.
            bindView.privacyProtocolWrapper.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) {
                bindView.protocalCheck.isChecked = true
            }
        }
        // A new web fragment is taken for each new view of this fragment.
        fragmentWeb = FragmentWeb.obtain()
        // A new view gets a new web fragment: it replaces the one of the last view (or the one
        // restored with the activity), and onResume loads it.
        lastUrl = ""
        parentFragmentManager.beginTransaction().run {
            replace(R.id.webview_container, fragmentWeb)
            commit()
        }
    }

    /**
     * Assigned in onViewCreated; onResume uses it, and in the fragment lifecycle onResume runs
     * after the view has been created.
     */
    private lateinit var fragmentWeb: FragmentWeb
    /**
     * The option last chosen in the picker; it also sets the preselection the next time the dialog
     * opens.
     */
    private var item: SingleChoiceItemsDialog.Option? = null
    /**
     * Each option stores itself in item and publishes its code to phoneNumberPre, which regroups
     * the phone field. The first entry, +86, is the default for code mode.
     */
    private val codes: ArrayList<SingleChoiceItemsDialog.Option> = arrayListOf(
        SingleChoiceItemsDialog.Option("中国大陆 +86", "+86") {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option("中国香港 +852", "+852") {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option("中国澳门 +853", "+853") {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option("中国台湾 +886", "+886") {
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        }
    )

    /**
     * The page URL last given to fragmentWeb; onResume compares against it so the same page is not
     * loaded twice.
     */
    private var lastUrl: String = ""

    /** Code login: the account is a phone number of the length its area code takes. */
    private fun isPhoneComplete(account: String): Boolean {
        //去掉空格后进行拼接判断
        val formattedAccount = account.replace("\\s".toRegex(), "") // 去掉所有空格
        // vm.isPhone() must be true and the digits must match the code's length exactly. For
        // example, +852 with "6123 4567" becomes "61234567", which is 8 digits, so it passes; a
        // code not listed gives false.
        return bindView.vm?.isPhone() == true &&
                (when (bindView.vm?.phoneNumberPre?.value) {
                    "+86" -> (formattedAccount.length == 11)
                    "+852" -> (formattedAccount.length == 8)
                    "+853" -> (formattedAccount.length == 8)
                    "+886" -> (formattedAccount.length == 9)
                    else -> false
                })
    }

    /**
     * The server list is read on the IO dispatcher and handled on Main, where it updates the views
     * and isAddService.
     */
    private fun getServerInfo() {
        FlowAble.create(Dispatchers.IO) {
            ServerInfoManager.getServerInfoList()
        }.observe(Dispatchers.Main) { serverInfoList ->
            if (serverInfoList.isEmpty()) {
                // With no servers, startPage and isLoginType are cleared, the background listener
                // is notified, and both action buttons are disabled.
                DataManager.set("startPage", null, false)
                DataManager.set("isLoginType", null, false, true)
                LoginVM.loginBgChangeListener?.invoke()
                // 列表为空
                isAddService = false
                bindView.next.isEnabled = false
                bindView.btVerifyCode.isEnabled = false
                // The popup is created only when none is held; its dismiss callback clears the
                // field, so a later empty result builds a fresh one.
                if (loginpop == null) {
                    loginpop = LoginNoviceGuidancePop(
                        v = bindView.tvSetServer,
                        textStr = resources.getString(R.string.please_set_domain)
                    ) {
                        loginpop = null
                    }
                }
                if (loginpop != null && loginpop?.isShowing == false) {
                    loginpop?.show()
                }
            } else {
                isAddService = true
                bindView.btVerifyCode.isEnabled = true
                // The observers only react to value changes, so they may have left the button
                // disabled while isAddService was false; this recomputes it once a server exists.
                // The block is skipped when the account value is null.
                bindView.vm?.account?.value?.let { account ->
                    bindView.next.isEnabled =
                        account.isNotEmpty() &&
                                (!bindView.vm?.password?.value.isNullOrBlank() &&
                                        bindView.vm?.password?.value?.length!! >= 6)
                }
                // In password login, when both account and password are set, this block runs last
                // and its result is what stays on the button. Neither block reads isAddService,
                // which is true on this branch.
                bindView.vm?.password?.value?.let { password ->
                    bindView.next.isEnabled =
                        (password.isNotEmpty() && password.length >= 6) &&
                                !bindView.vm?.account?.value.isNullOrBlank()
                }
                // In code login the phone number alone decides, as in the account observer.
                if (!isPasswordLogin) {
                    bindView.next.isEnabled = isPhoneComplete(bindView.vm?.account?.value ?: "")
                }
                // Any guidance popup is closed once at least one server is saved.
                loginpop?.dismiss()
            }
        }
    }

    /**
     * Runs on every resume, including the return from the server list or add screens, so the page
     * and server state follow the server now selected.
     */
    override fun onResume() {
        super.onResume()

        // This local shadows the field, and this.lastUrl refers to the field.
        val lastUrl =
            currentServer?.run {
                "$serverUrl/rentedex-sw-register.html"
            } ?: ""
        if (this.lastUrl != lastUrl) {
            this.lastUrl = lastUrl
            // The load is deferred through doOnViewCreated because the commit in onViewCreated is
            // asynchronous, so the web fragment's view may not exist yet.
            fragmentWeb.doOnViewCreated {
                fragmentWeb.loadInside(
                    pageInfo = StackPageInfo(
                        url = lastUrl,
                        useNativeBanner = false
                    )
                )
            }
        }
        getServerInfo()
        // In code mode grouping is attached again, because the server button's handler removes it
        // before leaving.
        if (!isPasswordLogin) {
            splitPhoneUtils?.initSplitPhone(bindView.phone)
        }
    }
}
