/*
 * Builds the account-and-password login screen on top of the activity-scoped LoginVM.
 * onViewCreated prefills the account and wires LiveData observers that switch the title between
 * the OUTSIDE and NATURAL modes and enable the login button. Its click handlers check input before
 * calling vm.login, or push the server, phone or web screens. It also embeds a FragmentWeb, and
 * onResume loads the current server's register page into it only when that URL has changed, which
 * lastUrl tracks. DataManager and the "def" SharedPreferences keep the guidance flag and the
 * privacy agreement across views and logouts.
 */
package com.rentedex.a9.login

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentGxLoginStartBinding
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
import com.rentedex.common.android.getFilteredColorDrawable
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.delay
import com.rentedex.im.decorate.LoginNoviceGuidancePop
import com.rentedex.im.util.AnimateUtils
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class GXLoginStartFragment : BindViewFragment<FragmentGxLoginStartBinding>(), SingleActivityFragmentInterface<LoginVM> {

    /**
     * Taken from the activity's ViewModelProvider, so every fragment of that activity gets the
     * same LoginVM instance, and account, password and loginUserState carry over between them.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }

    /**
     * Assigned in onViewCreated, which runs before onResume for each view, so onResume can use it
     * without a check.
     */
    private lateinit var fragmentWeb: FragmentWeb

    /**
     * 是否显示自然人注册
     */
    private var isNaturalRegister = false
    /**
     * 是否显示企业用户注册
     */
    private var isOutsideRegister = false
    /**
     * URL last loaded into fragmentWeb; an empty value means nothing has been loaded for the
     * current view.
     */
    private var lastUrl = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = vm
        bindView.lifecycleOwner = this
        // Sets the root's top margin to the system "status_bar_height" dimension so the content
        // starts below the status bar.
        margin(bindView.root, 0, BaseApplication.instance.applicationContext.resources.getDimension(BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")).toInt(), 0, 0)

        // Asks for the static config with force = true each time the view is created.
        A9Requests.getStaticConfig(force = true).observe()

        // Prefills the account only when the VM has none. The order is loginName, then
        // phoneNumber, then the stored "temporaryLoginAccount". A user with a blank loginName but
        // phone "138..." gets the phone number.
        val account = bindView.vm?.account?.value
        if (account.isNullOrBlank()) {
            when {
                !currentUser?.loginName.isNullOrBlank() -> bindView.vm?.account?.value = currentUser?.loginName
                !currentUser?.phoneNumber.isNullOrBlank() -> bindView.vm?.account?.value = currentUser?.phoneNumber
                else -> bindView.vm?.account?.value = DataManager.getString("temporaryLoginAccount", "", false, false)
            }
        }

        // 隐私保护
        bindView.privacyProtocol.throttleFirstClick {
            PrivacyProtectionDialog(requireContext(), currentServer?.languageTag ?: "zh_CN", BtnInfo(context?.getString(R.string.privacy_protextion_know)) { it.dismiss() }).show()
        }
        bindView.vm?.style?.inputHintColor?.observe(viewLifecycleOwner) {
            val drawable: Drawable? = context?.let { ctx -> getFilteredColorDrawable(ctx, R.drawable.ic_service_scan, it!!) }
            bindView.tvSetServer.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
        // 切换登录观察
        bindView.vm?.loginUserState?.observe(viewLifecycleOwner) {
            // Reads the VM value, not the emitted one. Any value other than "OUTSIDE" or
            // "NATURAL", including null, leaves the title, icon and register link as they are.
            when (vm.loginUserState.value) {
                // 切换外部人员登录
                "OUTSIDE" -> {
                    bindView.tvTitle.text = BaseApplication.instance.applicationContext.getString(R.string.enterprise_user_login)
                    bindView.tvChange.text = BaseApplication.instance.applicationContext.getString(R.string.people_user_login)
                    bindView.ivChange.setImageResource(R.drawable.ic_person_user)
                    // The register link shows only when the flag for the current mode is true.
                    if (isOutsideRegister) {
                        bindView.tvRegister.visibility = View.VISIBLE
                    } else {
                        bindView.tvRegister.visibility = View.GONE
                    }
                }

                // 切换自然人登录
                "NATURAL" -> {
                    bindView.tvTitle.text = BaseApplication.instance.applicationContext.getString(R.string.people_user_login)
                    bindView.tvChange.text = BaseApplication.instance.applicationContext.getString(R.string.enterprise_user_login)
                    bindView.ivChange.setImageResource(R.drawable.ic_enterprise_user)
                    if (isNaturalRegister) {
                        bindView.tvRegister.visibility = View.VISIBLE
                    } else {
                        bindView.tvRegister.visibility = View.GONE
                    }
                }
            }
        }
        // 新手引导提示框
        bindView.tvSetServer.apply {
            // The guidance popup needs tvSetServer's position. If the view is already laid out it
            // shows now; otherwise it waits for the first layout change.
            if (isLaidOut && !isLayoutRequested) {
                if (!DataManager.getBoolean("login_novice_guidance", false, false, false)) {
                    LoginNoviceGuidancePop(bindView.tvSetServer).show()
                    // Storing true means later views and launches skip the popup, so it is shown
                    // once.
                    DataManager.set("login_novice_guidance", true, false, false)
                }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed first so the listener runs only on the first layout pass.
                        v.removeOnLayoutChangeListener(this)
                        if (!DataManager.getBoolean("login_novice_guidance", false, false, false)) {
                            LoginNoviceGuidancePop(bindView.tvSetServer).show()
                            DataManager.set("login_novice_guidance", true, false, false)
                        }
                    }
                })
            }
        }

        // 点击登录按钮
        bindView.next.throttleFirstClick {
            // The checks run in order (account, then password, then agreement), and the first
            // failure shows its toast and stops. vm.login() runs only when all three pass.
            val account = bindView.vm?.account?.value
            if (!account.isNullOrBlank()) {
                val password = bindView.vm?.password?.value
                if (!password.isNullOrBlank()) {
                    if (!bindView.protocalCheck.isChecked) {
                        toast(R.string.privacy_agree_hint)
                    } else {
                        bindView.vm?.login()
                    }
                } else {
                    toast(R.string.login_input_password)
                }
            } else {
                toast(R.string.account_input_hint)
            }
        }
        bindView.next.btPrimary()
        // 同意隐私协议
        bindView.protocalCheck.checkBox()
        // Registered before the restore at the lines below, so setting the box programmatically
        // there, or when privacy is hidden, also writes privacyAgreed.
        bindView.protocalCheck.setOnCheckedChangeListener { _, isChecked ->
            BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreed", isChecked).apply()
        }
        // 已经登录过
        if (currentUser != null) {
            // A logged-in user counts as having agreed, and the listener above saves that
            // agreement.
            bindView.protocalCheck.isChecked = true
        } else {
            // 已经同意隐私协议(退出登录后也需要记住同意隐私协议)
            if (BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).getBoolean("privacyAgreed", false)) {
                bindView.protocalCheck.isChecked = true
            }
        }
        // 设置服务器
        bindView.tvSetServer.throttleFirstClick {
            bindView.accountEt.hintSoftKeyBoard()
            // Opens the server list when any server is stored; with none it goes straight to the
            // add form.
            bindView.vm?.push(if (ServerInfoManager.getServerInfoList().isNotEmpty()) ServerListFragment::class.java else ServerAddFragment::class.java)
        }
        // 切换登录点击
        bindView.llChangeLogin.throttleFirstClick {
            bindView.accountEt.hintSoftKeyBoard()
            // Null or "NATURAL" switches to OUTSIDE. The state is set only in the animation
            // callback, and that change then drives the observer that relabels the screen.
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
        // 其他注册
        bindView.tvRegister.throttleFirstClick {
            bindView.accountEt.hintSoftKeyBoard()
            startWebView(null, StackPageInfo(url = "${currentServer?.serverUrl}/m5-login/register"), activity = topActivity)
        }
        bindView.llPad.layoutParams.width = ViewUtils.contentWidth - dp(64)
        bindView.llPadRoom.layoutParams.width = ViewUtils.contentWidth - dp(32)
        bindView.btVerifyCode.throttleFirstClick {
            // The account is passed only when isPhone() is true. loginFrom carries the current
            // mode, and showChange tells the next screen whether the mode switch is shown here.
            bindView.vm?.push(GXLoginPhoneFragment::class.java, Bundle().also {
                if (bindView.vm?.isPhone() == true) {
                    it.putString("account", bindView.vm?.account?.value)
                }
                it.putString("loginFrom", bindView.vm?.loginUserState?.value)
                it.putBoolean("showChange", bindView.llChangeLogin.visibility == View.VISIBLE)
            })
        }

        bindView.vm?.account?.observe(viewLifecycleOwner) {
            // The button is enabled only with a non-empty account and a password of at least 8
            // characters. For example, password "1234567" (7) keeps it disabled and "12345678"
            // enables it.
            bindView.next.isEnabled = it.isNotEmpty() && !bindView.vm?.password?.value.isNullOrBlank() && bindView.vm?.password?.value?.length!! >= 8
        }
        bindView.vm?.password?.observe(viewLifecycleOwner) {
            // Same rule as the account observer, re-checked whenever the password changes, so
            // either edit can flip the button.
            bindView.next.isEnabled = it.isNotEmpty() && it.length >= 8 && !bindView.vm?.account?.value.isNullOrBlank()
        }
        // 忘记密码
        bindView.btForgetPassword.throttleFirstClick {
            startWebView(null, StackPageInfo(url = "${currentServer?.serverUrl}/main-mobile/retrievePassword?skipCache=1"), activity = topActivity)
        }
        bindView.vm?.style?.showForgetPassword?.observe(viewLifecycleOwner) {
            bindView.btForgetPassword.isVisible = it
        }
        bindView.vm?.style?.showPrivacy?.observe(viewLifecycleOwner) {
            bindView.privacyProtocolWrapper.isVisible = it
            // Hiding the privacy row counts as agreement, so the login check at the agreement step
            // cannot block.
            if (!it) {
                bindView.protocalCheck.isChecked = true
            }
        }

        fragmentWeb = FragmentWeb.obtain()
        // A new view gets a new web fragment: it replaces the one of the last view (or the one
        // restored with the activity), and onResume loads it.
        lastUrl = ""
        // commit() is asynchronous, so fragmentWeb has no view yet here; onResume defers its load
        // with doOnViewCreated.
        parentFragmentManager.beginTransaction().replace(R.id.webview_container, fragmentWeb).commit()
    }

    override fun onResume() {
        super.onResume()
        // The web page reloads only when the derived URL changes. The first resume of each view
        // always loads it, because lastUrl starts empty. With no current server the URL is empty.
        val oldLastUrl = lastUrl
        // For a server whose serverUrl is S, the URL is "S/rentedex-sw-register.html".
        lastUrl = currentServer?.let {
            "${it.serverUrl}/rentedex-sw-register.html"
        } ?: ""
        // Copied into a local so the deferred load uses this resume's URL, even if lastUrl changes
        // before the web view exists.
        val url = lastUrl
        // Returning from a pushed screen with the same server does not reload the page; switching
        // servers does.
        if (oldLastUrl != lastUrl) {
            fragmentWeb.doOnViewCreated {
                fragmentWeb.loadInside(StackPageInfo(url = url, useNativeBanner = false))
            }
        }

        // Passes 200 and Dispatchers.Main to delay, then calls checkBox and btPrimary again on the
        // same views set up in onViewCreated.
        delay(this, 200, Dispatchers.Main, this) {
            bindView.protocalCheck.checkBox()
            bindView.next.btPrimary()
        }
    }
}
