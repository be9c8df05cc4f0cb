/*
 * Sends login, version-check and SMS-code requests through LoginApiManager, each wrapped in
 * requestFlow inside viewModelScope. A successful login is handed to loginResult or to a caller's
 * callback, and saveLoginType then stores a numeric login code in SPUtil, plus the account name or
 * phone where it applies. The loading callbacks here only dismiss the shared LoadingUtil indicator
 * when told loading is false.
 */
package com.rentedex.collie.model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentedex.collie.BaseApplication
import com.rentedex.collie.api.LoginApiManager
import com.rentedex.collie.bean.LoginRequestBean
import com.rentedex.collie.bean.LoginResult
import com.rentedex.collie.bean.SMSCodeReq
import com.rentedex.collie.util.LoginType
import com.rentedex.collie.util.SPUtil
import com.rentedex.collie.util.SystemUtil
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.comi.common.view.LoadingUtil
import com.rentedex.comi.http.net.requestFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BaseLoginModel : ViewModel() {
    val loginResult: MutableLiveData<LoginResult> = MutableLiveData()
    /**
     * Built lazily from the application instance, so preferences are first touched when a login
     * type is saved.
     */
    val spUtil: SPUtil by lazy { SPUtil(BaseApplication.getInstance()) }
    /**
     * Overwritten from the request on every call of the two-argument loginRequest.
     */
    var successMessage = ""

    fun loginRequest(req: LoginRequestBean) {
        // Uses a no-op error callback, so a failure only clears loginResult.
        loginRequest(req) { _, _ -> }
    }

    fun loginRequest(req: LoginRequestBean, errorAction: (code: Int, message: String) -> Unit) {
        successMessage = req.successMessage
        // The device id is attached to every request, but the password is encrypted only for
        // username logins.
        req.clientUid = SystemUtil.getDeviceId(BaseApplication.getInstance())
        if (req.loginType == LoginType.USERNAME.type) {
            //密码加密
            req.password = SpeechKeyUtil.getEncryptConfig(req.password)
        }
        viewModelScope.launch {
            // On failure errorBlock first posts null, then loginResult is assigned whatever
            // requestFlow returns.
            loginResult.value = requestFlow(requestCall = { LoginApiManager.api.login(req) },
                showLoading = { if (!it) LoadingUtil.getInstance().dismissLoading() },
                errorBlock = { code, errorMessage ->
                    loginResult.value = null
                    errorAction(code, errorMessage)
                })
            loginResult.value?.let {
                // A username login carrying a non-empty token is saved as a mobile login with an
                // empty name, so it is stored as code 1.
                if (req.loginType == LoginType.USERNAME.type && req.token.isNotEmpty()) {
                    saveLoginType("", LoginType.MOBILE.type)
                } else {
                    saveLoginType(req.loginName, req.loginType)
                }
            }

        }
    }

    /**
     * Unlike the other overload, this one leaves clientUid, password and successMessage unchanged
     * and never posts to loginResult.
     */
    fun loginRequest(req: LoginRequestBean,successAction:(LoginResult)->Unit, errorAction: (code: Int, message: String) -> Unit) {
        viewModelScope.launch {
            requestFlow(requestCall = { LoginApiManager.api.login(req) },
                showLoading = { if (!it) LoadingUtil.getInstance().dismissLoading() },errorBlock = errorAction)?.let {
               successAction(it)
               saveLoginType(req.loginName, req.loginType)
            }

        }
    }

    /**
     * Maps type strings to stored codes: username saves 4 plus the account, mobile 1, SMS auth 3
     * plus the phone, and seed 2. Any other string saves nothing.
     */
    fun saveLoginType(loginName: String, loginType: String) {
        if (loginType == LoginType.USERNAME.type) {
            spUtil.saveLoginType(4)
            spUtil.saveAccount(loginName)
        } else if (loginType == LoginType.MOBILE.type) {
            spUtil.saveLoginType(1)
        } else if (loginType == LoginType.SMS_AUTH.type) {
            spUtil.saveLoginType(3)
            spUtil.savePhone(loginName)
        }else if (loginType == LoginType.SEED.type) {
            spUtil.saveLoginType(2)
        }
    }

    fun checkVersion(result: (String) -> Unit) {
        viewModelScope.launch {
            val version = requestFlow(
                requestCall = { LoginApiManager.api.getNewestVersion() },
                errorBlock = { _, message ->
                    Log.e("VERSION_CHECK", message)
                }
            )

            //切换到主线程回调结果
            withContext(Dispatchers.Main) {
                // A null version reaches the caller as an empty string.
                result(version ?: "")
            }
        }
    }

    fun getSmsCode(phoneNum:String, result:()->Unit, errorAction: (code: Int, message: String) -> Unit) {
        val req=SMSCodeReq(phoneNum, "comi")
        req.clientUid = SystemUtil.getDeviceId(BaseApplication.getInstance())
        viewModelScope.launch {
            // Set inside errorBlock so the success callback can be skipped; the response value
            // itself is discarded.
            var failed = false
            requestFlow(requestCall = { LoginApiManager.api.getSMSCode(req) },
                errorBlock = { code, message ->
                    Log.e("SMS_CODE", message)
                    failed = true
                    errorAction(code, message)
                })

            // The result callback runs after the request finishes, only when it succeeded.
            withContext(Dispatchers.Main) {
               if (!failed) result()
            }
        }
    }

}
