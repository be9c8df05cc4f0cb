/*
 * Runs the login screen: it creates LoginVM, binds it to the layout and watches its LiveData to
 * show or hide progress dialogs, open the main screen, or run a verification setup step after a
 * login. A static LoginVM.loginBgChangeListener rebuilds every login style field from locally
 * stored server config, and the curPage observer calls it whenever LoginStartFragment becomes the
 * current page. The vm must be assigned before any observer is registered, and the listener is set
 * before curPage is observed so it exists when the first page shows. The back key goes first to
 * static callbacks for two specific fragments, then to popPage, and otherwise ends the app.
 */
package com.rentedex.a9.login

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.AppInitHelper
import com.rentedex.a9.R
import com.rentedex.a9.StartPageHelper
import com.rentedex.a9.databinding.ActivityLoginBinding
import com.rentedex.a9.server.ServerAddFragment
import com.rentedex.a9.toMainActivity
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.LoginInstance
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.biometric.BiometricPromptCompat
import com.rentedex.biometric.BiometricPromptManager
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.SingleActivityInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.exitApp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.isForgetPassword
import com.rentedex.common.utils.isForgetPasswordUrl
import com.rentedex.common.utils.isPasswordLogin
import com.rentedex.common.utils.isRegisterOrSwitch
import com.rentedex.common.utils.isSMSLogin
import com.rentedex.common.utils.origin
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.IMConnect
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_gesturepwd.GestureEditDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import kotlin.math.abs

class LoginActivity : A9BindViewActivity<ActivityLoginBinding>(), SingleActivityInterface<LoginVM>,LoginInstance{

    /**
     * Assigned at the top of onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var vm: LoginVM

    override val fragmentManagerCompat: FragmentManager
        get() = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitHelper.unInit(this)
        vm = ViewModelProvider(this).get(LoginVM::class.java)
        bindView.vm = vm
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when vm
        // values change.
        bindView.lifecycleOwner = this
        StartPageHelper.setStartBackground(this,bindView.flRoot,false)
        // Local variable captured by the observer lambda, so it keeps the shown dialog between
        // emissions.
        var progressDialog:Dialog? = null
        vm.addServerState.observe(this){
            // Any dialog still showing is closed first, so there is at most one progress dialog;
            // value 2 opens a new one and every other value leaves none.
            progressDialog?.let { if (it.isShowing) { it.dismiss(); progressDialog = null } }
            progressDialog = if (it==2){
                A9DialogUtil.showProgressDialog(this)
            } else {
                progressDialog?.dismiss()
                null
            }
        }

        var loginDialog:Dialog? = null
        // Value 4 shows the loading dialog and any other value dismisses it; values 2 and 3 are
        // then handled below.
        vm.loginState.observe(this){
            loginDialog = if (it==4){
                A9DialogUtil.showProgressDialog(this,getString(R.string.login_loading))
            }else {
                loginDialog?.dismiss()
                null
            }
            if (it == 2) {
                //登录成功
                LoginVM.loginBgChangeListener = null
                IMConnect.clearRongCache(this)
                toMainActivity(3)
            } else if (it == 3) {
                // Two-stage chain on the main thread. Stage one yields true when a gesture
                // password should be set up and false when login can finish now. No biometric
                // hardware gives true. Verification already set gives true only if the stored
                // gesture password is "FORGET"; otherwise it posts 2, which brings this observer
                // back to the success branch. Any other case opens the biometric prompt.
                FlowAble.createAsync(Dispatchers.Main){ resolver ->
                    if (!BiometricPromptCompat.isHardwareDetected(this@LoginActivity)) {
                        resolver.next(true)
                    }else if (currentUser?.isSetVerify == true){
                        if (currentUser?.gesture?.password=="FORGET") resolver.next(true) else {
                            vm.loginState.postValue(2)
                            resolver.next(false)
                        }
                    }else {
                        // Full-screen biometric prompt with the user's avatar and name: the
                        // setup-gesture button yields true, the other button marks verification as
                        // set with an empty gesture password, and a successful scan turns on
                        // fingerprint login; the last two post 2 and yield false.
                        BiometricPromptManager.with(this@LoginActivity).showWithFullScreenBg(
                            BiometricPromptManager.BgInfo({
                                it.loadHeadById(currentUser?.id ?: "")
                            },
                                currentUser?.i18nName ?: "",
                                getString(R.string.biometric_dialog_set_hint),
                                BtnInfo(getString(R.string.setup_gesture_code),getColorSafety(this@LoginActivity,R.color.text_medium)){
                                    resolver.next(true)
                                },
                                null,
                                BtnInfo {
                                    currentUser?.gesture?.password = ""
                                    currentUser?.isSetVerify = true
                                    currentUser?.save()
                                    vm.loginState.postValue(2)
                                    resolver.next(false)
                                }
                            )
                        ).authenticate(
                            success = {
                                currentUser?.isSetVerify = true
                                currentUser?.finger?.login = true
                                currentUser?.save()
                                getString(R.string.set_success).toast()
                                vm.loginState.postValue(2)
                                resolver.next(false)
                            }
                        )
                    }
                }.nextAsync(Dispatchers.Main){setGesture,resolver->
                    if (setGesture){
                        // Only reached when stage one yielded true. Skipping clears the gesture
                        // password; success stores pwd and turns on gesture login. Both mark
                        // verification as set, save the user and post 2 so the observer navigates
                        // to the main screen.
                        GestureEditDialog(
                            this@LoginActivity,
                            true,
                            BtnInfo {
                                currentUser?.gesture?.password = ""
                                currentUser?.isSetVerify = true
                                currentUser?.save()
                                vm.loginState.postValue(2)
                                resolver.next(Unit)
                            },success = { _, pwd ->
                                currentUser?.isSetVerify = true
                                currentUser?.gesture?.password = pwd
                                currentUser?.gesture?.login = true
                                getString(R.string.set_success).toast()
                                currentUser?.save()
                                vm.loginState.postValue(2)
                                resolver.next(Unit)
                            }).show()
                    }else {
                        resolver.next(Unit)
                    }
                }.observe()
            }

        }

        // Every style field is posted a default first and may be posted again below. postValue
        // only delivers the latest pending value, so the overrides from stored config replace the
        // defaults.
        LoginVM.loginBgChangeListener = {
            //获取忘记密码的网址
            val forgetUrl = currentServer?.serverUrl + "/main-mobile/retrievePassword?skipCache=1"
            vm.style.bgColor.postValue(null)
            vm.style.titleColor.postValue(getColorSafety(this@LoginActivity,R.color.text_ultrastrong))
            vm.style.inputHintColor.postValue(getColorSafety(this@LoginActivity,R.color.text_medium))
            vm.style.bgMask.postValue(false)
            vm.style.showForgetPassword.postValue(false)
            vm.style.showPrivacy.postValue(true)
            vm.style.btnColor.postValue(null)
            vm.style.btnTextColor.postValue(null)
            vm.style.showRegister.postValue(false)
            vm.style.showPasswordLogin.postValue(JSONObject().apply {
                put("showSmsLogin",true)
                put("isPasswordLogin",true)
            })
            vm.style.forgetPasswordUrl.postValue(forgetUrl)

            var isShowForgetPassword = false
            DataManager.getString("isLoginType", null, false, true)?.toJSONObjectOrNull()?.run {
                isRegisterOrSwitch { showRegister ->
                    vm.style.showRegister.postValue(showRegister)
                }
                vm.style.showPasswordLogin.postValue(JSONObject().apply {
                    put("showSmsLogin",isSMSLogin())
                    put("isPasswordLogin",isPasswordLogin())
                })
                vm.style.showForgetPassword.postValue(isForgetPassword { isShowForgetPassword = it })
                vm.style.forgetPasswordUrl.postValue(isForgetPasswordUrl(forgetUrl))
            }
            //生产样式
            DataManager.getString("startPage", null, false)?.toObj(HashMap::class.java, false)?.let {
                it["appLoginPage-hight-middle-btnBackgroundColor"]?.let {
                  vm.style.btnColor.postValue(it.toString().parseColor())
                }
                it["appLoginPage-hight-middle-btnTextColor"]?.let {
                    vm.style.btnTextColor.postValue(it.toString().parseColor())
                }
                var na_bgImage = ""
                var na_bgSize = ""
                // toBooleanStrictOrNull accepts only "true" or "false", so any other text or a
                // missing key gives false for bgMask.
                val autoBackground = it["appLoginPage-autoBackground"]?.toString()?.toBooleanStrictOrNull() ?: false
                (it["appLoginPage-hight-backgroundImage"] as? Map<*, *>)?.run {
                    // A blank imagePath falls back to storageKey. A path without an http prefix is
                    // prefixed with origin() of the current server URL.
                    na_bgImage = (get("imagePath") as String?)?.let { blankOrNullStrAsNull(it) }?.let {
                        if (it.startsWith("http", true).not()) {
                            "${currentServer?.serverUrl?.let { url -> Uri.parse(url) }?.let { uri -> origin(uri) }}$it"
                        } else it
                    } ?: blankOrNullStrAsNull(get("storageKey").toString()) ?: ""
                }
                na_bgSize = it["appLoginPage-hight-backgroundSize"]?.toString()?:""

                // Width and height are read as in portrait, so the ratio is short side over long
                // side in either orientation, assuming a portrait-shaped device.
                val point = Point()
                topActivity?.windowManager?.defaultDisplay?.getRealSize(point)
                val screenWidth = (if (topActivity?.resources?.configuration?.orientation==Configuration.ORIENTATION_PORTRAIT) point.x else point.y).toFloat()
                val point1 = Point()
                topActivity?.windowManager?.defaultDisplay?.getRealSize(point1)
                val screenHeight = (if (topActivity?.resources?.configuration?.orientation==Configuration.ORIENTATION_PORTRAIT) point1.y else point1.x).toFloat()
                // Example: 1080x2400 gives 0.45, which is 0.0155 from 0.46551725 and 0.1125 from
                // 0.5625, so the hight image stays; 1080x1920 gives 0.5625, so the middle image is
                // used. If no point was filled, 0/0 gives NaN, both comparisons are false, and
                // only a blank hight image switches to middle.
                val scaleX = screenWidth / screenHeight
                //无高清背景或宽高比更接近9:16时改用middle背景
                if (na_bgImage.isBlank() || (abs(scaleX-0.46551725f)>abs(scaleX-0.5625f))) {
                    (it["appLoginPage-middle-backgroundImage"] as? Map<*, *>)?.run {
                        val tempImg = (get("imagePath") as String?)?.let { blankOrNullStrAsNull(it) }?.let {
                            if (it.startsWith("http", true).not()) {
                                "${currentServer?.serverUrl?.let { url -> Uri.parse(url) }?.let { uri -> origin(uri) }}$it"
                            } else it
                        } ?: blankOrNullStrAsNull(get("storageKey").toString()) ?: ""
                        // A blank middle image keeps the hight image, but the background size
                        // below is always taken from the middle key in this branch.
                        if (tempImg.isNotBlank()) {
                            na_bgImage = tempImg
                        }
                    }
                    na_bgSize = it["appLoginPage-middle-backgroundSize"]?.toString()?:""
                }
                vm.style.bgMask.postValue(autoBackground)
                // Runs when the login-type callback did not set the flag to true: the stored
                // passwordModify boolean, true by default, decides visibility.
                if (!isShowForgetPassword){
                    //兜底：以“passwordModify”参数为准
                    vm.style.showForgetPassword.postValue(DataManager.getBoolean("passwordModify", true, false))
                }
                //显示隐私：协议未关闭且未开启等保
                vm.style.showPrivacy.postValue(it["agreement-status"] != false && !DataManager.getBoolean("classifiedProtectionEnable",false,false))
                (it["appLoginPage-hight-middle-backgroundColor"] as? String)?.let {
                    vm.style.bgColor.postValue(it)
                }
                (it["appLoginPage-textColor"] as? Map<*, *>)?.run {
                    (get("h1") as Map<*, *>?)?.run {
                        (get("color") as String?)?.let {
                            vm.style.titleColor.postValue(it.parseColor())
                            // Status bar text style is chosen from the bitwise inverse of the
                            // title colour int.
                            window?.setStatusBarTextStyleByColor(it.parseColor().inv())
                        }
                    }
                    (get("span") as Map<*, *>?)?.run {
                        (get("color") as String?)?.let { vm.style.inputHintColor.postValue(it.parseColor()) }
                    }
                }
                vm.style.bgImg.postValue(na_bgImage)
                vm.style.bgImgStyle.postValue(na_bgSize)
            }
        }
        // Each time the start page becomes current, the style is rebuilt. With a refresh argument,
        // the account is prefilled from loginName, then phoneNumber, then the stored temporary
        // account, and the password is cleared.
        vm.curPage.observe(this){
            if (it.clz==LoginStartFragment::class.java){
                LoginVM.loginBgChangeListener?.invoke()
                if (it.arguments?.getBoolean("refresh") == true){
                    if (currentUser?.loginName.isNullOrBlank().not()){
                        vm.account.value = currentUser?.loginName
                    }else if (currentUser?.phoneNumber.isNullOrBlank().not()){
                        vm.account.value = currentUser?.phoneNumber
                    }else {
                        vm.account.value = DataManager.getString("temporaryLoginAccount", "", false, false)
                    }
                    vm.password.value = ""
                }
            }
        }
        // After recreation the fragment manager restores its fragments, so the start fragment is
        // attached only on a fresh start to avoid a duplicate.
        if (fragmentManagerCompat.fragments.isEmpty()){
            attach(this, R.id.root,LoginStartFragment::class.java)
        }
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // On these two pages Back is consumed even when the matching callback is null, so the
        // activity's default back handling never runs there.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            when(vm.curPage.value?.clz){
                SetVpnFragment::class.java->{
                    actionOnBackPressed?.invoke()
                    return true
                }
                ServerAddFragment::class.java->{
                    actionAddOnBackPressed?.invoke()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // popPage returns true when it handled Back itself; otherwise the activity finishes and
        // the whole app exits.
        if (popPage()) return
        super.onBackPressed()
        exitApp()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The top margin is re-read from resources, since the dimension can differ under the new
        // configuration.
        vm.marginTop.value = BaseApplication.instance.applicationContext.resources.getDimension(R.dimen.v90)
        // Configuration uses 0 for an undefined screen size, so the multi-window width is updated
        // only when a size is known.
        if (newConfig.screenWidthDp!=0 || newConfig.screenHeightDp!=0){
            vm.contentMultiWindowWidth.value = dp(newConfig.screenWidthDp)
        }
    }

    /**
     * Empty body: this activity sets up no swipe-back finish behaviour of its own.
     */
    override fun initSwipeBackFinish() {}

    companion object {
        /**
         * Held statically and called from onKeyDown; a lambda stored here stays reachable after
         * the activity is destroyed unless it is reset to null.
         */
        var actionOnBackPressed: (()->Unit)? = null
        var actionAddOnBackPressed: (()->Unit)? = null
    }
}
