/*
 * Runs a VPN session through a third-party SDK. It checks whether a live, authenticated session
 * already matches the requested settings and logs out first when the saved settings differ. It
 * then applies an optional SPA secret, starts password authentication and passes success, failure
 * or extra-step outcomes to caller callbacks. A successful login writes its settings to the
 * "SF_VPN" shared preferences, and isOutLogin compares later requests against them. A login runs
 * loginVPN → isOutLogin → bindVPN → isOutLogin again → loginVPNCall → setSpaConfig →
 * realLoginVPNCall. After a login or logout a global logout listener is reinstalled, so an
 * unexpected disconnect shows a dialog leading back to the login screen.
 */
package com.rentedex.a9.login.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.webkit.URLUtil
import com.sangfor.sdk.SFMobileSecuritySDK
import com.sangfor.sdk.SFUemSDK
import com.sangfor.sdk.base.SFAuthResultListener
import com.sangfor.sdk.base.SFAuthStatus
import com.sangfor.sdk.base.SFAuthType
import com.sangfor.sdk.base.SFBaseMessage
import com.sangfor.sdk.base.SFLogoutType
import com.sangfor.sdk.base.SFSDKExtras
import com.sangfor.sdk.base.SFSDKMode
import com.rentedex.a9.R
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.toLoginActivity
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import org.json.JSONObject

/**
 * The object holds no fields of its own; session state lives in the SDK singleton and in the
 * SF_VPN preferences file.
 */
object VPNUtils {
    /**
     * 初始化VPN的SDK通信
     * @param ctx 上下文
     */
    fun initVPNSDKIPC(ctx: Context) {
        // An exception here is logged and swallowed, so the caller is not told that initialisation
        // failed.
        try {
            // An empty extras map is passed, so no optional SDK settings are supplied.
            val extras: MutableMap<SFSDKExtras, String> = HashMap()
            SFUemSDK.getInstance().initSDK(ctx, SFSDKMode.MODE_VPN, 42, extras)
        } catch (e: Exception) {
            Log.e("SangforSDK", "init SangforSDK fail", e)
        }
    }

    /**
     * 授权类型提示
     * @param nextType Int
     * @param activity Activity
     * @param message String?
     */
    fun needProgress(nextType: Int, activity: Activity, message: String?) {
        // Only the listed auth-type values produce a toast; every other nextType falls through to
        // the empty else branch.
        when (nextType) {
            //重置密码
            SFAuthType.AUTH_TYPE_RENEW_PASSWORD.intValue(),
            // 短信验证码认证
            SFAuthType.AUTH_TYPE_RAND.intValue(),
            SFAuthType.AUTH_TYPE_RENEW_PASSWORD.intValue() -> {
                // A null or blank message falls back to the environment-check string, so the toast
                // never ends with an empty reason.
                val msg = if (message.isNullOrBlank()) {
                    BaseApplication.getInstance().applicationContext.getString(R.string.vpn_check_env)
                } else {
                    message
                }
                // The toast is posted with runOnUiThread, so this method can be called from a
                // non-UI thread.
                activity.runOnUiThread {
                    toast(BaseApplication.getInstance().applicationContext.getString(R.string.vpn_error) + msg)
                }
            }

            else -> {}
        }
    }

    /**
     * 设置VPN连接的URL
     * @param url String
     * @param spaConfig String
     * @param result Function3<String, Long, String?, Unit>?
     */
    private fun setSpaConfig(
        url: String, spaConfig: String,
        result: ((url: String, errorCode: Long, errorMsg: String?) -> Unit)? = null
    ) {
        // Results reach the caller only through result, where errorCode 0 means success. A blank
        // SPA secret skips the SDK and reports success with the URL unchanged. Because this check
        // comes first, the URL is validated only when a secret is present.
        when {
            spaConfig.isBlank() -> {
                result?.invoke(url, 0, null)
                return
            }

            !URLUtil.isValidUrl(url) -> {
                result?.invoke(
                    "",
                    -2,
                    BaseApplication.getInstance().applicationContext.getString(R.string.vpn_address_no_legal)
                )
                return
            }
        }


        //向Sangfor SDK传递vpn地址和SPA密钥
        val jsonObject = JSONObject()
        try {
            // The SDK takes the address and the secret together as one JSON string under these two
            // keys.
            jsonObject.put("loginAddress", url)
            jsonObject.put("spaSecret", spaConfig)
        } catch (e: Exception) {
            result?.invoke(
                "",
                -2,
                BaseApplication.getInstance().applicationContext.getString(R.string.vpn_address_no_legal)
            )
            e.printStackTrace()
        }


        // On an SDK error the original url is passed back with the SDK's code and text; on success
        // the URL the SDK returns is passed instead. loginVPNCall ignores the returned URL and
        // checks only the code.
        SFUemSDK.setSpaConfig(jsonObject.toJson()) { longUrl, sfErrorMessage ->
            if (sfErrorMessage.mErrCode != 0L) {
                result?.invoke(url, sfErrorMessage.mErrCode, sfErrorMessage.mErrStr)
            } else {
                result?.invoke(longUrl, sfErrorMessage.mErrCode, sfErrorMessage.mErrStr)
            }
        }
    }

    /**
     * 设置SPA配置后登录VPN
     * @param spaCode String
     * @param urlVPN String
     * @param userNameVPN String
     * @param pwVPN String
     * @param serverInfo ServerInfo?
     * @param onAuthResultCallback Function4<Boolean, Long?, String?, String?, Unit>?
     * @param onAuthProgress Function4<Int, Long?, String?, String?, Unit>?
     * @param onPreShowDialog Function1<Boolean, Unit>?
     */
    private fun loginVPNCall(
        spaCode: String,
        urlVPN: String,
        userNameVPN: String,
        pwVPN: String,
        serverInfo: ServerInfo? = null,
        onAuthResultCallback: ((isSuccess: Boolean, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onAuthProgress: ((authType: Int, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onPreShowDialog: ((isShowDialog: Boolean) -> Unit)? = null,
    ) {
        // Password authentication starts only after the SPA step reports code 0. Any other code
        // closes the progress dialog and reports failure with the SPA error and an empty
        // server-info string.
        setSpaConfig(
            urlVPN,
            spaCode
        ) { _, errorCode, errorMsg ->
            if (errorCode == 0L) {
                realLoginVPNCall(
                    spaCode,
                    urlVPN,
                    userNameVPN,
                    pwVPN,
                    serverInfo,
                    onAuthResultCallback,
                    onAuthProgress,
                    onPreShowDialog
                )
            } else {
                onPreShowDialog?.invoke(false)
                onAuthResultCallback?.invoke(false, errorCode, errorMsg, "")
            }
        }
    }

    /**
     * VPN登录的真正登录方法
     * @param spaCode String
     * @param urlVPN String
     * @param userNameVPN String
     * @param pwVPN String
     * @param serverInfo ServerInfo?
     * @param onAuthResultCallback Function4<Boolean, Long?, String?, String?, Unit>?
     * @param onAuthProgress Function4<Int, Long?, String?, String?, Unit>?
     * @param onPreShowDialog Function1<Boolean, Unit>?
     */
    private fun realLoginVPNCall(
        spaCode: String,
        urlVPN: String,
        userNameVPN: String,
        pwVPN: String,
        serverInfo: ServerInfo? = null,
        onAuthResultCallback: ((isSuccess: Boolean, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onAuthProgress: ((authType: Int, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onPreShowDialog: ((isShowDialog: Boolean) -> Unit)? = null,
    ) {
        // Each of the three listener branches removes the listener from the SDK before reporting,
        // so it handles one outcome and a later login installs a fresh one.
        val callBack = object : SFAuthResultListener {
            override fun onAuthSuccess(message: SFBaseMessage?) {
                Log.d("SangforSDK", "vpn登录成功")
                // A null serverInfo stores an empty serverUrl.
                val serverUrl = serverInfo?.serverUrl ?: ""
                //保存vpn信息，用于退出后重新登录
                val sfPreferences: SharedPreferences =
                    BaseApplication.getInstance().getSharedPreferences("SF_VPN", Context.MODE_PRIVATE)
                val sfEditor: SharedPreferences.Editor = sfPreferences.edit()
                // isOutLogin reads these keys back to decide whether a later request matches the
                // live session, and saveSharedPreferences writes the same keys.
                sfEditor.putString("serverVPN", urlVPN)
                sfEditor.putString("userNameVPN", userNameVPN)
                sfEditor.putString("pwVPN", pwVPN)
                sfEditor.putString("spaVPN", spaCode)
                sfEditor.putString("serverUrl", serverUrl)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so an isOutLogin check made right after sees the new values.
                sfEditor.apply()

                SFUemSDK.getInstance().setAuthResultListener(null)

                // The global logout listener is installed only after a successful login, so only a
                // later drop of this session triggers the disconnect dialog.
                registerGlobalLogoutListener()

                onAuthResultCallback?.invoke(
                    true,
                    0,
                    message?.mServerInfo,
                    message?.mServerInfo
                )
                // The progress dialog is closed in every branch; here it happens after the success
                // callback.
                onPreShowDialog?.invoke(false)
            }

            override fun onAuthFailed(message: SFBaseMessage?) {
                SFUemSDK.getInstance().setAuthResultListener(null)
                // A null or blank SDK error text is replaced with the generic auth-failed string.
                val errorStr = if (message?.mErrStr.isNullOrBlank()) {
                    BaseApplication.getInstance().applicationContext.getString(R.string.vpn_auth_failed)
                } else {
                    message?.mErrStr
                }
                onAuthResultCallback?.invoke(
                    false,
                    message?.mErrCode,
                    errorStr,
                    message?.mServerInfo
                )
                onPreShowDialog?.invoke(false)
            }

            // Any extra step the SDK asks for ends this flow: the listener is removed, the dialog
            // closed and the step reported through onAuthProgress. The step itself is not carried
            // out here.
            override fun onAuthProgress(nextAuthType: SFAuthType, message: SFBaseMessage?) {
                SFUemSDK.getInstance().setAuthResultListener(null)
                onPreShowDialog?.invoke(false)
                // For password renewal the SDK's text is replaced with a local reset-password tip;
                // other steps pass the SDK text through.
                if (nextAuthType == SFAuthType.AUTH_TYPE_RENEW_PASSWORD) {
                    onAuthProgress?.invoke(
                        nextAuthType.intValue(),
                        message?.mErrCode,
                        BaseApplication.getInstance().applicationContext.getString(R.string.reset_password_tip),
                        message?.mServerInfo
                    )
                } else {
                    onAuthProgress?.invoke(
                        nextAuthType.intValue(),
                        message?.mErrCode,
                        message?.mErrStr,
                        message?.mServerInfo
                    )
                }

            }

        }
        // The listener is installed before startPasswordAuth, so an outcome delivered during the
        // call is not missed.
        SFUemSDK.getInstance().setAuthResultListener(callBack)
        //用户名密码认证
        SFMobileSecuritySDK.getInstance().startPasswordAuth(urlVPN, userNameVPN, pwVPN)
    }

    /**
     * 需要连接VPN的登录
     * @param activity Activity
     * @param serverInfo ServerInfo?
     * @param isShowDialog Boolean
     * @param action Function2<Boolean, Boolean, Unit>?
     */
    fun loginVPN(
        activity: Activity,
        serverInfo: ServerInfo?,
        isShowDialog: Boolean = false,
        action: ((isSuccess: Boolean, isNeedLogin: Boolean) -> Unit)? = null
    ) {
        //判断ServerInfo数据合法性
        if (serverInfo?.serverVPN.isNullOrBlank()
            || serverInfo?.userNameVPN.isNullOrBlank()
            || serverInfo?.pwVPN.isNullOrBlank()
        ) {
            // A missing address, user name or password ends any active session and reports (false,
            // false). This is the only path where isNeedLogin is false.
            logoutVPN()
            action?.invoke(false, false)
            return
        }

        // isOutLogin reports true only for a live session whose saved settings all match. A
        // session with different complete settings is logged out before false is reported.
        isOutLogin(
            serverInfo?.serverVPN ?: "",
            serverInfo?.userNameVPN ?: "",
            serverInfo?.pwVPN ?: "",
            serverInfo?.spaVPN ?: ""
        ) hasConnect@{ isConnect ->
            if (isConnect) {
                // A matching session is reused without showing a dialog or authenticating again.
                action?.invoke(true, true)
                return@hasConnect
            }

            // dialog is a var so the dismiss callback can set it to null, which makes a second
            // onPreShowDialog(false) a no-op.
            var dialog: Dialog? =
                if (isShowDialog) {
                    A9DialogUtil.showProgressDialog(activity, activity.getString(R.string.common_loading))
                } else {
                    null
                }
            bindVPN(
                spaCode = serverInfo?.spaVPN ?: "",
                urlVPN = serverInfo?.serverVPN ?: "",
                userNameVPN = serverInfo?.userNameVPN ?: "",
                pwVPN = serverInfo?.pwVPN ?: "",
                serverInfo = serverInfo,
                onAuthResultCallback = { isSuccess, _, errorStr, _ ->
                    activity.runOnUiThread {
                        // A failure toast shows the prefix plus the error text; success shows
                        // nothing. In both cases action gets isNeedLogin true.
                        if (!isSuccess) {
                            toast(BaseApplication.getInstance().applicationContext.getString(R.string.vpn_error) + errorStr)
                        }
                        action?.invoke(isSuccess, true)
                    }
                },
                onAuthProgress = { _, _, errorStr, _ ->
                    activity.runOnUiThread {
                        // Any extra authentication step counts as a failure here: its text is
                        // shown and action gets (false, true).
                        toast(BaseApplication.getInstance().applicationContext.getString(R.string.vpn_error) + errorStr)
                        action?.invoke(false, true)
                    }
                },
                onPreShowDialog = { isShow ->
                    activity.runOnUiThread {
                        // Only a false value closes the dialog; the shown code never passes true.
                        if (!isShow) {
                            dialog?.dismiss()
                            dialog = null
                        }
                    }
                }
            )
        }
    }

    /**
     * vpn退出登录
     * @param action Function4<Int, Long, String, String, Unit>?
     */
    fun logoutVPN(
        action: ((vpnType: Int, errorCode: Long, errorStr: String, mServerInfo: String) -> Unit)? = null
    ) {
        // With no authenticated session, action is called at once as a user-initiated logout with
        // code 0, and the SDK is not called.
        if (!isConnectVPN()) {
            action?.invoke(SFLogoutType.LOGOUT_TYPE_USER_ACTIVE.intValue(), 0, "success", "")
            return
        }

        // The one-off listener is installed before logout(), so the logout event reaches it. It
        // reinstalls the global listener at the end, and registerGlobalLogoutListener clears
        // listeners first, which also removes this one.
        SFUemSDK.getInstance().registerLogoutListener { logoutType, message ->
            if (logoutType.intValue() != SFLogoutType.LOGOUT_TYPE_USER_ACTIVE.intValue()) {
                action?.invoke(
                    logoutType.intValue(),
                    message.mErrCode,
                    BaseApplication.getInstance()
                        .applicationContext.getString(R.string.vpn_logout_success),
                    message.mServerInfo
                )
            } else {
                action?.invoke(
                    logoutType.intValue(),
                    message.mErrCode,
                    BaseApplication.getInstance()
                        .applicationContext.getString(R.string.vpn_logout_error),
                    message.mServerInfo
                )
            }
            registerGlobalLogoutListener()
        }
        SFUemSDK.getInstance().logout();
    }

    /**
     * 是否连接了VPN
     */
    private fun isConnectVPN(): Boolean {
        // Only AuthStatusAuthOk counts as connected; every other status, including one part-way
        // through authentication, reads as not connected.
        return SFUemSDK.getInstance()
            .authStatus == SFAuthStatus.AuthStatusAuthOk
    }

    /**
     * 判断是否已用相同配置登录VPN，配置不同时先退出
     */
    private fun isOutLogin(
        urlVPN: String,
        userNameVPN: String,
        pwVPN: String,
        spaVPN: String,
        action: ((isConnect: Boolean) -> Unit)?
    ) {
        //是否连接了VPN
        val isConnect = isConnectVPN()
        // When no session is connected, the result is false and the preferences are not read.
        if (isConnect) {
            //读取已保存的vpn信息
            val sfPreferences: SharedPreferences =
                BaseApplication.getInstance().getSharedPreferences("SF_VPN", Context.MODE_PRIVATE)
            val serverVPN = sfPreferences.getString("serverVPN", "").toString()
            val savedUserNameVPN = sfPreferences.getString("userNameVPN", "").toString()
            val savedPwVPN = sfPreferences.getString("pwVPN", "").toString()
            val savedSpaVPN = sfPreferences.getString("spaVPN", "").toString()
            // Saved settings that are complete but differ in any of address, user name, password
            // or SPA secret cause a logout, and false is reported only once the logout event
            // arrives. Example: saved user "a" and requested user "b" leads to logoutVPN, then
            // action(false).
            if (serverVPN.isNotBlank()
                && savedUserNameVPN.isNotEmpty()
                && savedPwVPN.isNotEmpty()
                && (urlVPN != serverVPN
                        || userNameVPN != savedUserNameVPN
                        || savedPwVPN != pwVPN
                        || savedSpaVPN != spaVPN)
            ) {
                logoutVPN { _, _, _, _ ->
                    action?.invoke(false)
                }
            } else if (serverVPN.isNotBlank()
                && savedUserNameVPN.isNotBlank()
                && savedPwVPN.isNotBlank()
            ) {
                // Complete saved settings that all match report true, so callers skip
                // authentication. The SPA secret was already compared in the first branch.
                action?.invoke(true)
            } else {
                // A live session whose saved address, user name or password is blank reports false
                // and is not logged out.
                action?.invoke(false)
            }
        } else {
            action?.invoke(false)
        }
    }

    /**
     * 连接VPN
     * @param spaCode String
     * @param urlVPN String
     * @param userNameVPN String
     * @param pwVPN String
     * @param serverInfo ServerInfo?
     * @param onAuthResultCallback Function4<Boolean, Long?, String?, String?, Unit>?
     * @param onAuthProgress Function4<Int, Long?, String?, String?, Unit>?
     * @param onPreShowDialog Function1<Boolean, Unit>?
     */
    fun bindVPN(
        spaCode: String,
        urlVPN: String,
        userNameVPN: String,
        pwVPN: String,
        serverInfo: ServerInfo? = null,
        onAuthResultCallback: ((isSuccess: Boolean, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onAuthProgress: ((authType: Int, errorCode: Long?, errorStr: String?, mServerInfo: String?) -> Unit)? = null,
        onPreShowDialog: ((Boolean) -> Unit)? = null,
    ) {
        // bindVPN runs the same-session check itself, so a matching session reports success with
        // code 0 and empty strings without authenticating again.
        isOutLogin(
            urlVPN = urlVPN,
            userNameVPN = userNameVPN,
            pwVPN = pwVPN,
            spaVPN = spaCode
        ) { isConnect ->
            if (isConnect) {
                onAuthResultCallback?.invoke(true, 0, "", "")
                onPreShowDialog?.invoke(false)
                return@isOutLogin
            }

            // A blank address, user name or password turns the VPN off. An active session is
            // logged out and failure is reported when the logout event arrives; with no session,
            // failure is reported at once with code -1111 and the no-VPN string.
            if (urlVPN.isBlank() ||
                userNameVPN.isBlank() ||
                pwVPN.isBlank()
            ) {
                onPreShowDialog?.invoke(false)
                if (isConnectVPN()) {
                    // This one-off listener is installed before logout() so it receives the event.
                    // It ends by reinstalling the global listener, which clears this listener
                    // again.
                    SFUemSDK.getInstance().registerLogoutListener { logoutType, message ->
                        if (logoutType.intValue() != SFLogoutType.LOGOUT_TYPE_USER_ACTIVE.intValue()) {
                            onAuthResultCallback?.invoke(
                                false,
                                -1111,
                                BaseApplication.getInstance()
                                    .applicationContext.getString(R.string.vpn_logout_success),
                                null
                            )
                        } else {
                            onAuthResultCallback?.invoke(
                                false,
                                logoutType.intValue().toLong(),
                                BaseApplication.getInstance()
                                    .applicationContext.getString(R.string.vpn_logout_error),
                                null
                            )
                        }
                        registerGlobalLogoutListener()
                    }
                    SFUemSDK.getInstance().logout()
                } else {
                    onAuthResultCallback?.invoke(
                        false,
                        -1111,
                        BaseApplication.getInstance()
                            .applicationContext.getString(R.string.vpn_no_vpn),
                        null
                    )
                }
                return@isOutLogin
            }

            // Only complete settings with no matching session reach the SPA step and password
            // authentication.
            loginVPNCall(
                spaCode,
                urlVPN,
                userNameVPN,
                pwVPN,
                serverInfo,
                onAuthResultCallback,
                onAuthProgress,
                onPreShowDialog
            )
        }
    }

    /**
     * 注册VPN崩溃重连监听
     */
    fun registerGlobalLogoutListener() {
        // Listeners are cleared first, so repeated calls do not stack duplicate handlers.
        SFUemSDK.getInstance().clearLogoutListeners()
        //VPN崩溃重连
        SFUemSDK.getInstance().registerLogoutListener { logoutType, message ->
            Log.d("SangforSDK", "vpn退出")
            // A user-initiated logout, such as one from logoutVPN or bindVPN, shows no dialog.
            if (logoutType.intValue() == SFLogoutType.LOGOUT_TYPE_USER_ACTIVE.intValue()) {
                return@registerLogoutListener
            }

            // With no foreground activity the event is dropped. The top activity is read again on
            // the UI thread because it can change before the posted block runs.
            val activity = topActivity ?: return@registerLogoutListener
            activity.runOnUiThread {
                val currentActivity = topActivity ?: return@runOnUiThread
                // Back and outside taps are disabled, so the only way out is the button, which
                // moves to the login screen unless that screen is already on top.
                TextDialog(
                    currentActivity,
                    BaseApplication.getInstance().applicationContext.getString(R.string.vpn_error_tip),
                    BaseApplication.getInstance().applicationContext.getString(R.string.vpn_error) + (message.mErrStr ?: ""),
                    cancel = ModalDialog.noAction,
                    positive = ModalDialog.Action(
                        BaseApplication.getInstance().applicationContext.getString(R.string.got_it),
                        action = {
                            if (currentActivity !is LoginActivity) {
                                currentActivity.toLoginActivity()
                            }
                        }
                    )
                ).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show(20_000, true)
            }

        }
    }

    /**
     * 销毁VPN登录相关
     */
    fun onDestroyVPN() {
        SFUemSDK.getInstance()
            .unregisterLogoutListener { _, _ -> }//取消注册退出广播事件
        // Removing the auth listener means a login still in progress reports to no callback.
        SFUemSDK.getInstance().setAuthResultListener(null)
    }

    /**
     * Writes the current server's VPN settings under the same keys realLoginVPNCall uses, storing
     * missing values as empty strings. isOutLogin treats a blank saved address, user name or
     * password as having no saved configuration.
     */
    fun saveSharedPreferences() {
        //保存vpn信息，用于退出后重新登录
        val sfPreferences: SharedPreferences =
            BaseApplication.getInstance().getSharedPreferences("SF_VPN", Context.MODE_PRIVATE)
        val sfEditor: SharedPreferences.Editor = sfPreferences.edit()
        sfEditor.putString("serverVPN", currentServer?.serverVPN ?: "")
        sfEditor.putString("userNameVPN", currentServer?.userNameVPN ?: "")
        sfEditor.putString("pwVPN", currentServer?.pwVPN ?: "")
        sfEditor.putString("spaVPN", currentServer?.spaVPN ?: "")
        sfEditor.putString("serverUrl", currentServer?.serverUrl ?: "")
        sfEditor.apply()
    }
}
