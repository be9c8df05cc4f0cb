package com.rentedex.a9.login

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.webkit.WebStorage
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.dialog.TowVerifyVM
import com.rentedex.a9.dialog.TwoFactorCaptchaDialog
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.SingleActivityVM
import com.rentedex.common.android.StackInfo
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.isTelPhone
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class LoginVM : SingleActivityVM() {

    companion object {
        /**
         * Held in the companion, so one callback is shared by every LoginVM instance rather than
         * belonging to a single screen.
         */
        var loginBgChangeListener: (() -> Unit)? = null

    }

    // 账号
    val account = MutableLiveData<String>("")

    // 密码
    val password = MutableLiveData<String>("")

    // 二级验证码图片id
    val imgCaptchaId = MutableLiveData<String>("")

    // 二级验证码 图片验证
    val imgVerify = MutableLiveData<String>("")

    // 短信验证码
    val smsVerify = MutableLiveData<String>("")

    // 电话号码国际区号
    val phoneNumberPre = MutableLiveData("+86")

    // 登录用户标识
    val loginUserState = MutableLiveData("")

    /**
     * Strips all whitespace before checking, so "138 0000 0000" is tested as "13800000000". The
     * value must parse as a Long and also pass isTelPhone. The stripped value is used only for
     * this check; loginThings sends the account merely trimmed.
     */
    fun isPhone(): Boolean {
        val value = account.value?.replace("\\s".toRegex(), "")
            ?: return false

        return value.toLongOrNull() != null && isTelPhone(value)
    }

    /**
     * Always returns false, so in loginThings the email slot is always sent empty. The account
     * then goes either to the phone slot or to the plain account slot, as isPhone decides.
     */
    fun isEmail(): Boolean {
        return false
    }

    // 上一次请求成功是否是手机验证
    var lastPhoneVerify = false

    /**
     * Read once when the view model is created; getDimension gives the v90 resource in pixels.
     */
    val marginTop = MutableLiveData(
        BaseApplication.instance.applicationContext.resources.getDimension(R.dimen.v90)
    )

    //1：登录页面 2:登录成功 待输入手势 3:登录成功 无需验证手势 4:登录中
    var loginState = MutableLiveData(0)

    // 图片验证码
    val imgVerifyShow = MutableLiveData(false)

    val style = LoginStyle()

    // 整个上下文的宽度
    val contentMultiWindowWidth = MutableLiveData(
        DisplayMetrics().also {
            // Measured once at construction from topActivity's default display. If topActivity is
            // null, the fresh DisplayMetrics is never filled in and widthPixels stays 0.
            topActivity?.windowManager?.defaultDisplay?.getMetrics(it)
        }.widthPixels
    )

    // VPN
    var serverVPN = MutableLiveData<String>("")
    var userNameVPN = MutableLiveData<String>("")
    var pwVPN = MutableLiveData<String>("")
    var spaVPN = MutableLiveData<String>("")

    // 0:失败 1:成功 2:加载
    var addServerState = MutableLiveData(1)

    /**
     * Pending server-info lookup. It is kept apart from loginDisposable, so cancelLogin on
     * navigation does not abort a server lookup.
     */
    private var disposable: Disposable? = null
    /**
     * Pending login request. It is replaced on each login call and disposed by cancelLogin.
     */
    private var loginDisposable: Disposable? = null

    /**
     * Disposes any pending login before every push. The failure branches in login also call push
     * and pop, so they dispose loginDisposable from inside its own catch handler.
     */
    override fun <T : SingleActivityFragmentInterface<out SingleActivityVM>> push(
        page: Class<T>,
        arguments: Bundle?,
        behindVisible: Boolean
    ) {
        cancelLogin()
        super.push(page, arguments, behindVisible)
    }

    /**
     * Same as push: any pending login is disposed before the page is popped.
     */
    override fun pop(arguments: Bundle?): Boolean {
        cancelLogin()
        return super.pop(arguments)
    }

    /**
     * Builds the m5Login call. A phone-like account goes in the phone slot and leaves the account
     * slot empty; otherwise it goes in the account slot. The trimmed account is passed again as
     * the ninth argument in every case. Captcha id and image code are trimmed, but the SMS code is
     * sent as entered.
     */
    private fun loginThings(server: ServerInfo): FlowAble<Unit> {
        val account = account.value?.trim() ?: ""
        // The password is sent empty whenever a LoginVerifyFragment is anywhere on pageStack, not
        // only on top.
        val password =
            if (this.pageStack.any { it.clz == LoginVerifyFragment::class.java }) ""
            else {
                val pad = password.value?.trim()
                // A null or blank password collapses to an empty string.
                if (pad.isNullOrBlank()) {
                    ""
                } else {
                    pad
                }
            }
        val lus = loginUserState.value ?: ""

        // Decides whether the cached user's tenant and id still apply. A stored user with a blank
        // loginName whose phoneNumber equals the typed account is kept as is. Any other mismatch
        // clears them. For example, stored loginName "alice" with typed "bob" wipes useTenantCode
        // and id and saves. With no current user, the safe calls do nothing.
        if (currentUser?.loginName?.isBlank() == true && currentUser?.phoneNumber == account) {
            //本地存储为手机号，使用手机号登录 不做处理
        } else if (currentUser?.loginName != account) {
            currentUser?.useTenantCode = ""
            currentUser?.id = ""
            currentUser?.save()
        }
        //手动清空缓存

        return A9Requests.m5Login(
            server,
            if (isPhone() || isEmail()) "" else account,
            if (isPhone()) account else "",
            if (isEmail()) account else "",
            password,
            imgCaptchaId.value?.trim() ?: "",
            imgVerify.value?.trim() ?: "",
            smsVerify.value ?: "",
            account,
            lus,
        )

    }

    /**
     * Entry point of the login button. It checks the account, requires a password unless an SMS
     * code is present, and blocks an account stored under the logoff key. It diverts to the image
     * verification page once that is required. Otherwise it sets loginState to 4, sends the
     * request and maps the result.
     */
    fun login() {
        account.value?.trim().let {
            if (!it.isNullOrBlank()) {
                // A password is required only when smsVerify is blank. For example, SMS "123456"
                // with an empty password proceeds.
                if (smsVerify.value.isNullOrBlank() && password.value?.trim().isNullOrBlank()) {
                    toast(
                        BaseApplication.instance.applicationContext.getString(R.string.login_input_password),
                        WarnType.DANGER
                    )
                    return
                }
                // The check runs only when debugTag is false.
                if (!debugTag) {
                    // The key includes the Android release, for example "logoff13" on Android 13.
                    // A stored value equal to the trimmed account stops the login with a toast.
                    DataManager.getString(
                        "logoff" + Build.VERSION.RELEASE, null, false, false
                    ).let {
                        if (it == account.value?.trim()) {
                            toast("账号已被停用", WarnType.DANGER)
                            return
                        }
                    }
                }

                val ivs = imgVerifyShow.value

                // While imgVerifyShow is true, every login call pushes the image verification page
                // and returns without sending a request.
                if (ivs == true) {
                    push(LoginImageVerifyFragment::class.java, null, true)
                    return
                }

                loginState.postValue(4)

                // Captured before the request, so the web views opened from the failure dialogs
                // get the service URL that was current when the login started.
                val serviceUrl = currentServer?.serviceUrl

                // Only one login request is pending at a time.
                loginDisposable?.dispose()
                // With no current server, the request is sent with a blank ServerInfo.
                loginDisposable = loginThings(currentServer ?: ServerInfo()).catch {
                    // Every failure clears the token before its code is examined.
                    currentToken = null
                    val code = (it as? CodeException)?.code

                    // For these codes, image verification becomes mandatory. If that page is not
                    // on top it is pushed. If it is already on top, it is popped, and the code is
                    // reported in a dialog (USER_0035, USER_0042) or a toast, and the SMS code is
                    // cleared.
                    if (code in listOf(
                            "USER_0058",
                            "USER_0002",
                            "CAPTCHA_0001",
                            "USER_0036",
                            "USER_0035",
                            "USER_0042"
                        )
                    ) {
                        imgVerifyShow.postValue(true)

                        if ((curPage.value as? StackInfo)?.clz != LoginImageVerifyFragment::class.java) {
                            push(LoginImageVerifyFragment::class.java, null, true)
                        } else {
                            pop()
                            if (code == "USER_0035" || code == "USER_0042") {
                                // Dialogs are built inside runOnUiThread because this catch
                                // handler is given no dispatcher, unlike observe(Dispatchers.Main)
                                // in requestServerInfo.
                                topActivity?.let { ctx ->
                                    ctx.runOnUiThread {
                                        ModalDialog(
                                            ctx,
                                            (it as? CodeException)?.message ?: "账号被锁定",
                                            null, null,
                                            ModalDialog.noAction,
                                            ModalDialog.Action(
                                                BaseApplication.instance.applicationContext.getString(R.string.sure)
                                            )
                                        ).let {
                                            // Outside taps cannot dismiss it; it closes only
                                            // through its button.
                                            it.setCanceledOnTouchOutside(false)
                                            it.show()
                                        }
                                    }
                                }
                            } else {
                                toast(it.message, WarnType.DANGER)
                            }
                            // postValue is used throughout the handler because it may run off the
                            // main thread.
                            smsVerify.postValue("")
                        }
                        loginState.postValue(1)
                    } else if (code == "USER_0008") {
                        (curPage.value as? StackInfo)?.clz.let {
                            if (it == TwoFactorCaptchaDialog::class.java || it == LoginVerifyFragment::class.java || it == LoginImageVerifyFragment::class.java) {
                                pop()
                                // 暂停验证码失效倒计时
                                (topActivity as? LoginActivity)?.let { t ->
                                    ViewModelProvider(t).get(LoginVerifyVM::class.java)?.countDownJob?.let {
                                        it.cancel()
                                    }
                                }
                                (topActivity as? LoginActivity)?.let { t ->
                                    ViewModelProvider(t).get(
                                        TowVerifyVM::class.java
                                    )?.countDownJob?.let {
                                        it.cancel()
                                    }
                                }
                                smsVerify.postValue("")
                            }
                        }
                        // The password is cleared so it must be re-entered after leaving the
                        // browser flow.
                        password.postValue("")
                        loginState.postValue(1)

                        // The guid is read from the error data at content.guid. For example,
                        // {"content":{"guid":"abc"}} gives
                        // ".../main-mobile/forceChangePassword/abc?skipCache=1". optString yields
                        // an empty string when the key is missing.
                        var createMD5 = ""
                        (it as? CodeException)?.data?.toJson()?.toJSONObject()
                            ?.optJSONObject("content")?.optString("guid")?.let {
                                createMD5 = it
                            }
                        topActivity?.let { activity ->
                            activity
                                .runOnUiThread {
                                    ModalDialog(
                                        activity,
                                        (it as? CodeException)?.message ?: "密码强度不够，请修改密码",
                                        null, null,
                                        ModalDialog.noAction,
                                        ModalDialog.Action(
                                            BaseApplication.instance.applicationContext.getString(R.string.sure)
                                        ) {
                                            // Confirming clears the token again and then opens the
                                            // page in a web view. That web view's server carries
                                            // only the serviceUrl captured before the request.
                                            currentToken = null
                                            "${currentServer?.serverUrl}/main-mobile/forceChangePassword/${createMD5}?skipCache=1".let { url ->
                                                startWebView(
                                                    null,
                                                    StackPageInfo(url).apply {
                                                        server = ServerInfo().apply {
                                                            this.serviceUrl = serviceUrl ?: ""
                                                        }
                                                    },
                                                    activity = topActivity
                                                )
                                            }
                                        }
                                    ).let {
                                        it.setCanceledOnTouchOutside(false)
                                        it.show()
                                    }
                                }

                            // Runs right after the dialog is posted, not after it closes, and only
                            // when topActivity is non-null.
                            updateLoginSetting()
                        }
                        loginState.postValue(1)
                    } else if (code == "USER_0011") {
                        (curPage.value as? StackInfo)?.clz.let {
                            if (it == TwoFactorCaptchaDialog::class.java || it == LoginVerifyFragment::class.java || it == LoginImageVerifyFragment::class.java) {
                                pop()
                                // 暂停验证码失效倒计时
                                (topActivity as? LoginActivity)?.let { t ->
                                    ViewModelProvider(t).get(LoginVerifyVM::class.java)?.countDownJob?.let {
                                        it.cancel()
                                    }
                                }
                                (topActivity as? LoginActivity)?.let { t ->
                                    ViewModelProvider(t).get(
                                        TowVerifyVM::class.java
                                    )?.countDownJob?.let {
                                        it.cancel()
                                    }
                                }
                                smsVerify.postValue("")
                            }
                        }
                        password.postValue("")
                        loginState.postValue(1)

                        // Like the USER_0008 branch, but the id comes from content.captchaId and
                        // the URL path is deviceVerify.
                        var createMD5 = ""
                        (it as? CodeException)?.data?.toJson()?.toJSONObject()
                            ?.optJSONObject("content")?.optString("captchaId")?.let {
                                createMD5 = it
                            }
                        topActivity?.let { activity ->
                            activity
                                .runOnUiThread {
                                    ModalDialog(
                                        activity,
                                        (it as? CodeException)?.message ?: "密码强度不够，请修改密码",
                                        null, null,
                                        ModalDialog.noAction,
                                        ModalDialog.Action(
                                            BaseApplication.instance.applicationContext.getString(R.string.sure)
                                        ) {
                                            currentToken = null
                                            "${currentServer?.serverUrl}/main-mobile/deviceVerify/${createMD5}?skipCache=1".let { url ->
                                                startWebView(
                                                    null,
                                                    StackPageInfo(url).apply {
                                                        server = ServerInfo().apply {
                                                            this.serviceUrl = serviceUrl ?: ""
                                                        }
                                                    },
                                                    activity = topActivity
                                                )
                                            }
                                        }
                                    ).let {
                                        it.setCanceledOnTouchOutside(false)
                                        it.show()
                                    }
                                }

                            updateLoginSetting()
                        }
                        loginState.postValue(1)
                    } else if (code == "USER_0099") {
                        // The guid is read from content.guid and passed to TwoFactorCaptchaDialog
                        // through its arguments Bundle.
                        var guid = ""
                        (it as? CodeException)?.data?.toJson()?.toJSONObject()
                            ?.optJSONObject("content")?.optString("guid")?.let {
                                guid = it
                            }
                        topActivity?.let { activity ->
                            activity
                                .runOnUiThread {
                                    (curPage.value as? StackInfo)?.clz.let {
                                        // The image verification page is dropped first, so the
                                        // two-factor dialog opens over the login flow rather than
                                        // over it.
                                        if (it == LoginImageVerifyFragment::class.java) {
                                            pop()
                                            smsVerify.postValue("")
                                        }
                                    }
                                    val existStack =
                                        pageStack.find { StackInfo -> StackInfo.clz == TwoFactorCaptchaDialog::class.java }
                                    // The dialog is pushed only once. If it is already on the
                                    // stack, the error is shown as a toast and the SMS code is
                                    // cleared so it can be re-entered.
                                    if (existStack == null) {
                                        val bundle = Bundle()
                                        bundle.putString("guid", guid)
                                        push(TwoFactorCaptchaDialog::class.java, bundle)
                                    } else {
                                        // 二次验证 存在时允许弹出toast
                                        toast(it.message)
                                        smsVerify.postValue("")
                                    }
                                }
                        }
                        loginState.postValue(1)
                    } else {
                        (curPage.value as? StackInfo)?.clz.let {
                            // For any other failure, an image verification page on top is closed
                            // before the error is shown.
                            if (it == LoginImageVerifyFragment::class.java) {
                                pop()
                            }
                        }
                        toast(it.message, WarnType.DANGER)
                        smsVerify.postValue("")
                        loginState.postValue(1)
                    }
                }.observe {
                    // Success path: isClearTheme is reset, WebView storage is cleared, login
                    // settings are applied, and loginState picks the next screen.
                    DataManager.set("isClearTheme", false)
                    //清除WebView存储数据
                    WebStorage.getInstance().deleteAllData()
                    //初始化基本信息
                    updateLoginSetting()
                    //需要验证解锁密码
                    if (currentUser?.isSetVerify == true) {
                        // For example, isSetVerify true with gesture password "FORGET" gives 3,
                        // meaning no gesture prompt. A null gesture leaves the password null,
                        // which is not "FORGET", so the result is 2.
                        if (currentUser?.gesture?.password != "FORGET") {
                            loginState.postValue(2)
                        } else {
                            loginState.postValue(3)
                        }
                    } else {
                        loginState.postValue(3)
                    }
                }
            } else {
                toast(
                    BaseApplication.instance.applicationContext.getString(R.string.login_input_account_phone_email),
                    WarnType.DANGER
                )
            }
        }
    }

    // 用户输入的服务器地址ip[http://servername:port]、ip地址、serviceCode
    // 请求服务器信息，后端返回服务器地址:http://servername:port 并缓存
    fun requestServerInfo(
        ip: String,
        serverInfo: ServerInfo? = null,
        spaCode: String? = null,
        urlVPN: String? = null,
        userNameVPN: String? = null,
        pwVPN: String? = null,
        isCover: Boolean = true,
        action: ((ServerInfo) -> Unit)? = null
    ) {
        // 处理登录页面保存按钮切换加载状态
        addServerState.postValue(2);
        // A newer lookup replaces any pending one.
        disposable?.dispose()
        disposable = getServerInfoPost(ip).catch {
            val code = (it as? CodeException)?.code
            // A failure without a code is reported as a network error and is not retried.
            if (code.isNullOrBlank()) {
                addServerState.postValue(0);
                toast(
                    BaseApplication.instance.applicationContext.getString(R.string.common_net_error),
                    WarnType.DANGER
                )
            } else {
                addServerState.postValue(0);
                //尝试使用其他协议进行请求
                if (!ip.lowercase(Locale.getDefault()).startsWith("http", true)) {
                    requestServerInfo("http://" + ip, serverInfo, spaCode, urlVPN, userNameVPN, pwVPN, isCover, action)
                } else {
                    toast(
                        BaseApplication.instance.applicationContext.getString(R.string.server_save_fail),
                        WarnType.DANGER
                    )
                }
            }
        }.observe(Dispatchers.Main) {
            // 处理登录页面保存按钮切换加载状态
            addServerState.postValue(1);

            // When editing an existing server, the old entry is deleted if the response carries a
            // different serverId. With the same id, nothing is deleted here.
            if (serverInfo != null && it.serverId != serverInfo.serverId) {
                //修改服务器
                ServerInfoManager.deleteServerInfo(serverInfo)
            }
            //展示新增加的服务器
            it.addTag = "hand"
            // Null VPN arguments are stored as empty strings.
            it.serverVPN = urlVPN ?: ""
            it.userNameVPN = userNameVPN ?: ""
            it.pwVPN = pwVPN ?: ""
            it.spaVPN = spaCode ?: ""
            // cover is called only after the tag and VPN fields are set on the returned object.
            it.cover()
            // isCover only controls the success toast here; it is also forwarded on the http
            // retry.
            if (isCover) {
                toast(
                    BaseApplication.instance.applicationContext.getString(R.string.server_save_success),
                    WarnType.SUCCESS
                )
            }
            // The new server's settings are applied before the caller's action receives the stored
            // ServerInfo.
            updateLoginSetting(it)
            action?.invoke(it)
        }
    }

    // 请求服务器信息 使用post
    private fun getServerInfoPost(ip: String) = A9Requests.getServerInfoPost(ip, false)

    // 取消登录之类的耗时操作
    private fun cancelLogin() {
        // Only the login request is cancelled; a pending server-info lookup in disposable keeps
        // running.
        loginDisposable?.dispose()
    }
}
