/*
 * Wraps a conference SDK behind one object that gates features on a stored signature setting, logs
 * in lazily and then creates, books, joins, calls, cancels and lists meetings. Each public meeting
 * action first goes through login(), which reuses the last login while the app token is unchanged
 * and otherwise authenticates with the stored appId signature. initSdk must run before login can
 * succeed; when the SDK rejects the call, login initializes it and retries after a helper activity
 * returns. SDK callbacks are turned into FlowAble results, toasts or log lines, and the shared
 * maps and action lambdas connect meeting events to the rest of the app.
 */
package com.rentedex.lib_meeting

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity

import com.huawei.cloudlink.openapi.HWMSdk
import com.huawei.cloudlink.openapi.OpenSDKConfig
import com.huawei.cloudlink.openapi.api.param.CallParam
import com.huawei.cloudlink.openapi.api.param.ConfType
import com.huawei.cloudlink.openapi.api.param.CreateConfParam
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam
import com.huawei.hwmbiz.HWMBizSdk
import com.huawei.hwmbiz.eventbus.LoginResult
import com.huawei.hwmbiz.eventbus.LogoutResult
import com.huawei.hwmbiz.login.api.AppIdAuthParam
import com.huawei.hwmconf.presentation.dependency.IDeviceStrategyWhenConfAccept
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParam
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfPermissionType
import com.huawei.hwmconf.sdk.model.conf.entity.MeetingType
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel
import com.huawei.hwmfoundation.Foundation
import com.huawei.hwmfoundation.callback.HwmCallback
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack
import com.huawei.hwmsdk.NativeSDK
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_view_style.view.dialog.InputDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers

object MeetingUtils {
    /**
     * Key under which login() stores the appId from the conference setting; initSdk reads it back
     * and isSupportMeeting(true) requires it to be non-blank.
     */
    const val HW_APP_ID = "hwAppId"
    /**
     * Receives the JSON of a ConfInfo when the user shares a meeting from the in-meeting menu;
     * logout() clears it.
     */
    var forwardAction: ((String) -> Unit)? = null
    /**
     * Looks up a Role by user id; getShareInfo uses it to get the current user's display name, and
     * logout() clears it.
     */
    var userGetter: ((String) -> Role?)? = null
    /**
     * Written by sdkJoinMeeting with 1 on a successful join and 2 when the SDK reports the meeting
     * as over, keyed by conference id.
     */
    var confStateMap= hashMapOf<String,Int>()
    var confGroupMap= hashMapOf<String,String>()
    var groupShowMeetingMap= hashMapOf<String,Boolean>()
    /**
     * The appId the SDK was last initialized with; blank means it is not initialized, and
     * unInitSdk resets it to blank.
     */
    private var preInitAppId = ""
    /**
     * The currentToken value at the last successful login, so login() can skip authentication
     * while the token stays the same; logout() clears it.
     */
    private var loginToken: String = ""


    /**
     * Local UTC offset in hours, used to shift booking start times. A fractional offset such as
     * "+05:45" gives 5.75, and "-03:30" gives -3.5.
     */
    private val timeZoneOffset: Float
        get() {
            // java.time needs API 26; on older devices the getter falls back to 8.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // SHORT_IDS lets short zone ids resolve to full region ids. The offset is taken at
                // the current instant, so daylight saving in effect now is included.
                val defaultZoneId = ZoneId.of(TimeZone.getDefault().id, ZoneId.SHORT_IDS)
                val zoneOffset: ZoneOffset = defaultZoneId.rules.getOffset(Instant.now())
                // Matches the offset's text id; any offset not listed falls through to 8.
                return when (zoneOffset.id) {
                    "-12:00" -> -12f
                    "-11:00" -> -11f
                    "-10:00" -> -10f
                    "-09:30" -> -9.5f
                    "-09:00" -> -9f
                    "-08:00" -> -8f
                    "-07:00" -> -7f
                    "-06:00" -> -6f
                    "-05:00" -> -5f
                    "-04:00" -> -4f
                    "-03:30" -> -3.5f
                    "-03:00" -> -3f
                    "-02:00" -> -2f
                    "-01:00" -> -1f
                    // UTC 的偏移 id 为 "Z"
                    "Z", "-00:00" -> 0f
                    "+01:00" -> 1f
                    "+02:00" -> 2f
                    "+03:00" -> 3f
                    "+03:30" -> 3.5f
                    "+04:00" -> 4f
                    "+04:30" -> 4.5f
                    "+05:00" -> 5f
                    "+05:30" -> 5.5f
                    "+05:45" -> 5.75f
                    "+06:00" -> 6f
                    "+06:30" -> 6.5f
                    "+07:00" -> 7f
                    "+08:00" -> 8f
                    "+08:45" -> 8.75f
                    "+09:00" -> 9f
                    "+09:30" -> 9.5f
                    "+10:00" -> 10f
                    "+10:30" -> 10.5f
                    "+11:00" -> 11f
                    "+12:00" -> 12f
                    "+12:45" -> 12.75f
                    "+13:00" -> 13f
                    "+14:00" -> 14f
                    else -> 8f
                }
            } else {
                // Same fallback value as the unmatched-offset case.
                return 8f
            }
        }


    /**
     * True only when the stored conferenceSetting JSON parses and its appId, nonce and signature
     * are all non-blank. A missing or malformed setting gives false.
     */
    fun isSupport(): Boolean {
        val settingJson = DataManager.getString("conferenceSetting")
        val setting = settingJson.toObj<NetModel.MeetingSignature>()
        return setting != null && !setting.appId.isNullOrBlank()
                && !setting.nonce.isNullOrBlank() && !setting.signature.isNullOrBlank()
    }

    /**
     * A null or blank videoType is treated as the default service value. The other recognized
     * value depends only on a stored boolean flag, and any unknown value gives false.
     */
    fun isSupportMeeting(isHuaWeiId: Boolean=false): Boolean {
        return when (blankOrNullStrAsNull(DataManager.getString("videoType")) ?: "华为云-服务") {
            "腾讯会议-服务" -> DataManager.getBoolean("isTencentConferenceService")
            "华为云-服务" -> if (!isHuaWeiId){
                isSupport()
            }else{
                // The appId is stored by login(), so with isHuaWeiId set this stays false until a
                // login attempt has found a setting.
                isSupport()&&DataManager.getString(HW_APP_ID).isNotBlank()
            }
            else -> false
        }
    }

    /**
     * Builds the invitation text from a template: the current user's name replaces %1s, the
     * subject replaces %2s, and every %3s, including the one in the join link, becomes the
     * conference id. The link prefix is the current server URL passed through normalPort.
     */
    fun getShareInfo(confInfo: ConfInfo): String {
        val currentServerModel = currentServer
        val serverUrl = currentServerModel?.serverUrl
        // Without a current server or server URL, url is null.
        val url = if (currentServerModel == null || serverUrl == null) null else serverUrl.normalPort()
        return """
        %1s邀请你加入视频会议
        会议主题：%2s
        会议ID：%3s
        会议链接：${url}/m5-cloud/meeting/j/%3s

        手机拨号一键入会
        拨打021-53290005（中文）或021-53290029（中英双语），按照语音提示，输入会议ID%3s，7#静音8#解除静音
        """.trimIndent()
            .replace("%1s", (userGetter?.invoke(currentUser?.id ?: "")?.i18nName ?: ""))
            .replace("%2s", confInfo.confSubject)
            .replace("%3s", confInfo.confId)
    }

    /**
     * Logs in, then creates an instant meeting. A false login result is thrown so that the second
     * catch turns it into a toast; successAction runs only when the SDK returns conference info.
     */
    fun createMeeting(
        activity: Activity,
        subject: String,
        micOn: Boolean=true,
        cameraOn: Boolean=false,
        vmrId: String?="",
        successAction: ((confId: String,subject: String, startTime: String, endTime: String,pwd: String)->Unit)?=null
    ) {
        // observe() at the end starts the chain; nothing runs until it is called.
        login().catch(Dispatchers.Main) { toast(it.message) }.next {
            if (it) {
                sdkCreateMeeting(activity, subject, micOn, cameraOn, vmrId,successAction)
            } else {
                throw Exception("会议未登录")
            }
        }.catch(Dispatchers.Main) { toast(it.message) }.observe()
    }

    /**
     * Returns a flow of the booked ConfInfo. startTime is in epoch seconds and duration is passed
     * to the SDK unchanged; the caller must observe the flow.
     */
    fun bookMeeting(
        activity: Activity,
        subject: String,
        startTime: Long= System.currentTimeMillis() / 1000,
        duration: Int=15,
        vmrId: String?="",
        ): FlowAble<ConfInfo> {
        // When login resolves false, an exception is thrown inside nextFlow, so the returned flow
        // fails with the not-logged-in message.
        return login().catch(null, true) { toast(it.message) }.nextFlow {
            if (it) {
                // The booking is wrapped in a new async flow so its result can be delayed before
                // it is passed on.
                return@nextFlow FlowAble.createAsync { resolver ->
                    sdkBookMeeting(subject, startTime+1, duration, vmrId).catch {
                        resolver.error(it)
                    }.observe { confInfo ->
                        delay(1000) {
                            resolver.next(confInfo)
                        }
                    }
                }
            } else {
                throw Exception("会议未登录")
            }
        }
    }

    /**
     * Shows a progress dialog, logs in, then joins with the given password. Every outcome path,
     * including login failure, join failure, join success and not logged in, dismisses the dialog.
     */
    fun joinMeeting(
        activity: Activity,
        confId: String,
        password: String?=null,
        micOn: Boolean=true,
        cameraOn: Boolean=false,
    ): FlowAble<Unit> {
        val progressDialog = A9DialogUtil.showProgressDialog(activity)
        // On login failure the dialog is dismissed before the toast, because the later steps that
        // would dismiss it do not run.
        return login().catch(null, true) { progressDialog.dismiss();toast(it.message) }.nextFlow {
            if (it) {
                // The join flow's result is returned as this flow's result; dismissing happens on
                // Main because the dialog is a view.
                return@nextFlow sdkJoinMeeting(activity, confId, password, micOn, cameraOn).catch(Dispatchers.Main){
                    progressDialog.dismiss()
                }.next(Dispatchers.Main) {
                    progressDialog.dismiss()
                }
            } else {
                // This branch returns an error flow instead of throwing, so the dialog is
                // dismissed first.
                progressDialog.dismiss()
                return@nextFlow FlowAble.error(Exception("会议未登录"))
            }
        }
    }

    /**
     * Logs in, checks the callee with NetUtils.isActivate, and only starts the call when that
     * check returns exactly true.
     */
    fun callMeeting(
        activity: Activity,
        userId: String,
        name: String,
        isVideo: Boolean = true
    ): FlowAble<Unit> {
        return login().catch(Dispatchers.Main) {
            toast(it.message)
        }.nextFlow {
            if (!it) {
                throw Exception("会议未登录")
            }
            NetUtils.isActivate(userId).next(Dispatchers.Main) {
                // A null result counts as not enabled, so the localized not-enabled message is
                // thrown.
                if (it != true){
                    throw Exception(activity.getString(R.string.the_user_you_are_calling_is_not_enabled))
                }else{
                    sdkCallMeeting(activity, userId, name, isVideo)
                }
            }
        }
    }

    /**
     * 取消预约会议
     */
    fun cancelMeeting(
        activity: Activity,
        confId: String,
        successAction: (()->Unit)?=null
    ) {
        // Logs in, then asks the SDK to cancel the booking; successAction runs only from the SDK
        // success callback. Login errors are shown as a toast on Main.
        login().catch(Dispatchers.Main) { toast(it.message) }.next {
            if (it) {
                sdkCancelMeeting(confId,successAction)
            } else {
                throw Exception("会议未登录")
            }
        }.observe()
    }

    /**
     * Initializes the SDK with the stored appId at most once per appId. A blank id or the same id
     * returns at once, and a different id after an earlier init asks for a restart.
     */
    fun initSdk(app: Application) {
        val appId = DataManager.getString(HW_APP_ID, "")
        // A blank appId means login() has not yet stored a setting, so there is nothing to
        // initialize with.
        if (appId == preInitAppId||appId.isBlank()) {
            return
        }
        // Already initialized with another appId, so the SDK is not initialized again in this
        // process; the user is prompted instead.
        if (preInitAppId.isNotBlank()){
            // The dialog is deferred to MainInstance.doOnCreate and built on topActivity, which
            // must be non-null at that point.
            MainInstance.doOnCreate {
                val dialog = TextDialog(
                    topActivity!!,
                    "检测到华为云环境发生变化\n需要您重新启动app",
                    cancel = ModalDialog.NoAction,
                    positive = ModalDialog.Action {
                        // Confirming ends the process so that the next start initializes with the
                        // new appId.
                        System.exit(0)
                    }
                )
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show(20001)
            }
            return
        }
        // Recorded before init so that later calls with the same id return early.
        preInitAppId = appId
        val sdkConfig = OpenSDKConfig(app).setAppId(preInitAppId)
            // 设置是否需要会议聊天
            .setNeedConfChat(true)
            .setNeedScreenShare(true)
            .setSupportTransferChairOnLeave(true)
            // 关闭反馈
            .setNeedFeedback(false)
        // The SDK is not initialized at application start; it is initialized here, on demand.
        sdkConfig.initOnAppStart = false

        // Custom handlers and menus must be set on the config before HWMSdk.init receives it.
        initCustomConfig(sdkConfig)
        HWMSdk.init(app, sdkConfig)
    }

    /**
     * Resets preInitAppId after uninit so that the next initSdk call initializes again, even with
     * the same appId.
     */
    fun unInitSdk(){
        HWMSdk.uninit(true)
        preInitAppId = ""
    }

    /**
     * Resolves true at once when the last successful login used the current token; otherwise it
     * authenticates on Main with the stored signature setting.
     */
    fun login(): FlowAble<Boolean> = if (loginToken == currentToken){
        FlowAble.next(true)
    } else {
        FlowAble.createAsync(Dispatchers.Main) { resolver ->
                val settingJson = DataManager.getString("conferenceSetting")
                val setting = settingJson.toObj<NetModel.MeetingSignature>()
                // Without a parsed setting the flow fails with the not-enabled message, and
                // nothing is stored.
                if (setting == null) {
                    resolver.error(Exception("暂未开通会议功能"))
                    return@createAsync
                }
                // Stored before the login attempt, so initSdk and isSupportMeeting see this appId
                // even if the login fails.
                DataManager.set(HW_APP_ID, setting.appId)
                Foundation.setAppid(setting.appId)
                val authParam = AppIdAuthParam().apply {
                    // A missing expireTime becomes 0 and a missing nonce becomes empty; the
                    // third-party user id is the current user's id.
                    expireTime = setting.expireTime ?: 0
                    nonce = setting.nonce ?: ""
                    corpId = ""
                    thirdUserId = currentUser?.id
                    signature = setting.signature
                    userName = currentUser?.i18nName ?: "name"
                }
                try {
                    // If the SDK has not been initialized, this call throws and control goes to
                    // the catch block below.
                    HWMSdk.getOpenApi(BaseApplication.instance).loginByAppId(authParam, object :
                        HwmCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult?) {
                            logD { "登录成功" }
                            // Only a real success updates loginToken. The retCode 12 path resolves
                            // true without updating it, so the next login() call authenticates
                            // again.
                            loginToken = currentToken ?: ""
                            resolver.next(true)
                        }

                        override fun onFailed(retCode: Int, desc: String) {
                            logD { "登录错误$retCode--$desc" }
                            // retCode 12 is reported to callers as a successful login; any other
                            // code fails the flow with the SDK's description.
                            if (retCode == 12) {
                                resolver.next(true)
                                return
                            }
                            resolver.error(Exception(desc))
                        }
                    })
                } catch (e: Exception) {
                    // Initializes the SDK from the top activity's application; the exception that
                    // was thrown is not inspected.
                    initSdk(topActivity?.application!!)
                    // The retry needs an EventActivity to get an activity-result callback; without
                    // one the flow fails with the not-enabled message.
                    val eventActivity = topActivity as? EventActivity
                    if (eventActivity == null) {
                        resolver.error(Exception("暂未开通会议功能"))
                        return@createAsync
                    }
                    // AutoCloseActivity is launched, and when it returns, the same authParam is
                    // sent again with the same success and failure handling as the first attempt.
                    eventActivity.startForActivityResult(
                        Intent(
                            topActivity!!,
                            AutoCloseActivity::class.java
                        )
                    ) { _, _ ->
                        HWMSdk.getOpenApi(BaseApplication.instance)
                            .loginByAppId(authParam, object : HwmCallback<LoginResult> {
                                override fun onSuccess(loginResult: LoginResult?) {
                                    logD { "登录成功" }
                                    loginToken = currentToken ?: ""
                                    resolver.next(true)
                                }

                                override fun onFailed(retCode: Int, desc: String) {
                                    logD { "登录错误$retCode--$desc" }
                                    if (retCode == 12) {
                                        resolver.next(true)
                                        return
                                    }
                                    resolver.error(Exception(desc))
                                }
                            })
                    }
                }
        }
    }

    /**
     * Does nothing unless the SDK reports the logged-in state. Otherwise it starts the SDK logout
     * and clears local state at once, without waiting for the logout result.
     */
    fun logout(activity: Activity) {
        // 2 为已登录状态
        if (NativeSDK.getLoginApi().loginStateInfo.loginState.value != 2) return
        // The SDK is uninitialized whether the logout succeeds or fails.
        HWMSdk.getOpenApi(activity.application)
            .logout(object : HwmCallback<LogoutResult> {
                override fun onSuccess(result: LogoutResult?) {
                    unInitSdk()
                }

                override fun onFailed(retCode: Int, desc: String?) {
                    unInitSdk()
                }
            })
        // The notify callbacks, share and user lookups, and the cached token are cleared
        // synchronously, so the next login() authenticates again.
        CustomNotifyHandler.notifyAction = null
        CustomNotifyHandler.meetingStatusAction = null
        CustomNotifyHandler.callEndAction = null
        forwardAction = null
        userGetter = null
        loginToken = ""
    }

    /**
     * Creates a video-and-data conference with no password, open to everyone, recording allowed
     * but not automatic, and the current user as its only attendee.
     */
    private fun sdkCreateMeeting(
        activity: Activity,
        subject: String,
        micOn: Boolean=true,
        cameraOn: Boolean=false,
        vmrId: String?="",
        successAction: ((confId: String, subject: String, startTime: String, endTime: String,pwd: String)->Unit)?=null
    ) {
        // The current user is added with an empty id and the placeholder name "name" when there is
        // no current user.
        val list = arrayListOf<AttendeeModel>()
        list.add(
            AttendeeModel.buildAttendeeByThirdUserId(
                currentUser?.id ?: "",
                currentUser?.i18nName ?: "name"
            )
        )
        val param =
            CreateConfParam().setSubject(subject).setConfType(ConfType.CONF_VIDEO_AND_DATA)
                .setVmrId(vmrId).setNeedPassword(false)
                .setJoinConfRestrictionType(JoinConfPermissionType.PERMIT_EVERYONE)
                // 设置入会时麦克风是否打开
                .setMicOn(micOn)
                // 设置入会时摄像头是否打开
                .setCameraOn(cameraOn)
                // 设置是否支持录制
                .setRecordOn(true)
                .setAutoRecord(false)
        if (list.isNotEmpty()) {
            param.setAttendeeMembers(list)
        }
        // The SDK callback only logs failures and cancellation; the caller is told only of
        // success, through successAction.
        HWMSdk.getOpenApi(activity.application)
            .createConf(param, object : HwmCancelableCallBack<ConfInfo?> {
                override fun onCancel() {}
                override fun onSuccess(confInfo: ConfInfo?) {
                    // Null subject and password are passed to successAction as empty strings.
                    confInfo?.let {
                        successAction?.invoke(it.confId,it.confSubject?:"",it.confStartTime,it.confEndTime,it.confPwd ?: "")
                    }
                    logD { "创建成功$confInfo" }
                }

                override fun onFailed(retCode: Int, desc: String?) {
                    logD { "创建失败$retCode$desc" }
                }
            })
    }

    /**
     * Books a video meeting through the biz API and resolves with the SDK's ConfInfo or fails with
     * the SDK's description.
     */
    private fun sdkBookMeeting(
        subject: String,
        startTime: Long= System.currentTimeMillis() / 1000,
        duration: Int=15,
        vmrId: String?="",
    ): FlowAble<ConfInfo> {
        return FlowAble.createAsync { resolver ->
            val list = arrayListOf<AttendeeModel>()
            list.add(
                AttendeeModel.buildAttendeeByThirdUserId(
                    currentUser?.id ?: "",
                    currentUser?.i18nName ?: "name"
                )
            )
            // The start time is shifted by the local offset in seconds. With offset 8 and
            // startTime 1000000, the SDK receives 1000000 - 28800 = 971200.
            val param = BookConfParam().setConfSubject(subject)
                .setStartTime(startTime+(-timeZoneOffset * 60*60).toInt())
                .setTimeZone(25)//设置预约会议时区
                .setDuration(duration)
                .setConfType(MeetingType.CONF_VIDEO)
                .setVmrIdFlag(!vmrId.isNullOrBlank())
                .setVmrId(vmrId)
                .setNeedConfPwd(false)
                .setJoinConfRestrictionType(JoinConfPermissionType.PERMIT_EVERYONE)
                .setRecordOn(false)
                .setAutoRecord(false)
                .setMailOn(false)
                .setSmsOn(false)
                .setEmailCalenderOn(false)
            if (list.isNotEmpty()) {
                param.attendees = list
            }
            // onCancel does nothing, so a cancelled booking never resolves the flow.
            HWMBizSdk.getBizOpenApi()
                .bookConf(param, object : HwmCancelableCallBack<ConfInfo> {
                    override fun onCancel() {
                    }
                    // The flow resolves before the log line is written.
                    override fun onSuccess(confInfo: ConfInfo) {
                        resolver.next(confInfo)
                        logD { "预约成功$confInfo" }
                    }
                    override fun onFailed(retCode: Int, desc: String?) {
                        resolver.error(Exception("预约失败" + desc))
                        logD { "预约失败$retCode$desc" }
                    }
            })
        }
    }

    /**
     * Joins by conference id and password. Some failure codes open a password dialog and retry
     * recursively, with the retry's outcome forwarded to this flow.
     */
    private fun sdkJoinMeeting(
        activity: Activity,
        confId: String,
        password: String?,
        micOn: Boolean=true,
        cameraOn: Boolean=false
    ): FlowAble<Unit> {
        // Each call, including each retry, creates its own flow and callback.
        return FlowAble.createAsync<Unit> { resolver ->
            val param = PasswordJoinConfParam().setPassword(password)
                .setConfId(confId)
                // 设置入会时昵称
                .setNickname(currentUser?.i18nName ?: "")
                // 设置入会时摄像头是否打开
                .setCameraOn(cameraOn)
                // 设置入会时麦克风是否打开
                .setMicOn(micOn)
            HWMSdk.getOpenApi(activity.application).joinConf(
                param,
                object : HwmCancelableCallBack<Void?> {
                    // Holds the text typed into the password dialog and starts as the password
                    // this call was given.
                    var currentPassword = password
                    override fun onCancel() {
                        logD { "加入会议取消}" }
                        resolver.error("加入会议取消")
                    }
                    // On success the conference is marked 1 in confStateMap and notifyAction is
                    // told the conference id.
                    override fun onSuccess(result: Void?) {
                        resolver.next()
                        logD { "加入成功" }
                        confStateMap[confId]=1
                        CustomNotifyHandler.notifyAction?.invoke(confId)
                    }

                    override fun onFailed(retCode: Int, desc: String?) {
                        // For these two codes the user is asked for a password. Cancel fails the
                        // flow; confirm joins again with the typed text, so a wrong password
                        // reopens the dialog.
                        if (retCode == 35 || retCode == 430400001) {
                            InputDialog(
                                activity,
                                title = BaseApplication.instance.applicationContext.getString(R.string.conference_password),
                                hint = BaseApplication.instance.applicationContext.getString(R.string.please_enter_the_conference_password),
                                onTextChange = {
                                    currentPassword = it
                                },
                                cancel = ModalDialog.Action(activity.getString(R.string.common_cancel)) {
                                    resolver.error("加入会议取消")
                                },
                                positive = ModalDialog.Action(activity.getString(R.string.common_positive)) {
                                    // The retry's error or success is passed on to this flow's
                                    // resolver.
                                    sdkJoinMeeting(activity, confId, currentPassword, micOn, cameraOn).catch {
                                        resolver.error(it)
                                    }.observe {
                                        resolver.next()
                                    }
                                }
                            ).show()
                        } else if (retCode == 103 || retCode == 112) {
                            // For codes 103 and 112 the conference is marked 2, listeners are
                            // notified, the flow fails with the localized ended message, and
                            // meetingStatusAction receives the id with 0, an empty string and 2.
                            confStateMap[confId]=2
                            CustomNotifyHandler.notifyAction?.invoke(confId)
                            resolver.error(BaseApplication.instance.applicationContext.getString(R.string.the_meeting_has_ended))
                            CustomNotifyHandler.meetingStatusAction?.invoke(confId,0, "",2)
                        } else if (retCode == 91 || retCode == 111100012) {
                            // Codes 91 and 111100012 fail with the localized invalid-number
                            // message.
                            resolver.error(BaseApplication.instance.applicationContext.getString(R.string.invalid_conference_number))
                        } else if (retCode == 411000004) {
                            // This code fails with the localized already-in-a-meeting message.
                            resolver.error(BaseApplication.instance.applicationContext.getString(R.string.you_are_in_a_meeting))
                        } else {
                            // Any other code fails with the SDK description appended to the fixed
                            // prefix.
                            resolver.error("加入失败" + desc)
                        }
                        // Runs after every failure branch, including the one that opens the
                        // dialog.
                        logD { "加入失败$retCode-$desc" }
                    }
                })
        }
    }

    /**
     * Starts a one-to-one call to a third-party account id. The outcome is only logged or toasted,
     * never returned to the caller.
     */
    private fun sdkCallMeeting(
        activity: Activity,
        userId: String,
        name: String,
        isVideo: Boolean = true
    ) {
        val param = CallParam().setVideo(isVideo).setThirdAccountId(userId).setNickName(name)
        HWMSdk.getOpenApi(activity.application)
            .startCall(param, object : HwmCancelableCallBack<Void?> {
                override fun onSuccess(result: Void?) {
                    logD { "呼叫成功$result" }
                }
                override fun onCancel() {
                    logD { "呼叫取消" }
                }
                override fun onFailed(errorCode: Int, desc: String) {
                    logD { "呼叫失败：$errorCode, desc: $desc" }
                    // errorCode -1 shows the localized already-in-a-meeting message; any other
                    // code shows the SDK description.
                    if (errorCode == -1) {
                        toast(BaseApplication.instance.applicationContext.getString(R.string.you_are_in_a_meeting))
                    } else {
                        toast("呼叫失败" + desc)
                    }
                }
            })
    }

    /**
     * Loads the virtual meeting rooms on Dispatchers.IO and maps each to a MeetingInfo of
     * conference id, name and room id, keeping null fields as null.
     */
    fun getYMRList(): FlowAble<List<NetModel.MeetingInfo>> {
        return FlowAble.createAsync(Dispatchers.IO) { resolver ->
            HWMBizSdk.getBizOpenApi().getVmrList(object : HwmCallback<List<VmrInfoModel?>?> {
                override fun onSuccess(vmrList: List<VmrInfoModel?>?) {
                    // An empty list resolves as an empty result; only a null list fails, with the
                    // no-content message.
                    vmrList?.also { list ->
                        resolver.next(list.map {
                            NetModel.MeetingInfo(it?.vmrConferenceId, it?.name, it?.vmrId)
                        })
                    } ?: run {
                        resolver.error("暂无内容")
                    }
                }

                override fun onFailed(retCode: Int, desc: String) {
                    resolver.error(desc)
                }
            })
        }
    }

    /**
     * Cancels the booking through the biz API; failure is only logged, so successAction runs on
     * success only.
     */
    private fun sdkCancelMeeting(confId: String, successAction: (()->Unit)?=null) {
        HWMBizSdk.getBizOpenApi().cancelConf(confId, object: HwmCallback<Int> {
            override fun onSuccess(result: Int?) {
                logD { "取消成功$result" }
                successAction?.invoke()
            }

            override fun onFailed(retCode: Int, desc: String?) {
                logD { "取消失败$retCode$desc" }
            }
        })
    }

    /**
     * Requests conference details and only logs the outcome; nothing is returned.
     */
    fun sdkConfDetail(confId: String) {
        HWMBizSdk.getBizOpenApi().getConfDetail(confId, object :
            HwmCallback<ConfDetailModel?> {
            override fun onFailed(retCode: Int, desc: String) {
                logD { "会议详情失败$retCode$desc" }
            }

            override fun onSuccess(detail: ConfDetailModel?) {
                logD { "会议详情成功$detail" }
            }
        })
    }

    /**
     * Puts the app's handlers into the config before init: notifications, four toolbar handles,
     * the participant menu, menu-click actions and device defaults for accepted calls.
     */
    private fun initCustomConfig(sdkConfig: OpenSDKConfig) {
        sdkConfig.setNotifyHandler(CustomNotifyHandler())
        //2.0Menu

        val proxy = ToolBarMenuProxy()
        // Conference and call toolbars each get separate audio and video handles.
        proxy.setConfAudioToolbarHandle(NewConfAudioToolbarHandle())
        proxy.setConfVideoToolbarHandle(NewConfVideoToolbarHandle())
        proxy.setCallAudioToolbarHandle(NewCallAudioToolbarHandle())
        proxy.setCallVideoToolbarHandle(NewCallVideoToolbarHandle())
        sdkConfig.setToolBarMenuProxy(proxy)
        //会议通话中参会人左滑菜单
        val participantMenuHandle = NewParticipantMenuHandle()
        sdkConfig.setParticipantMenuStrategy(participantMenuHandle)

        // Handles three menu ids by the conference info passed in; other ids are ignored.
        sdkConfig.setOnMenuItemClickListener { menu, info ->
            when (menu.id) {
                // Copies the getShareInfo text to the clipboard of the top activity, if there is
                // one.
                R.id.meeting_id_copy -> {
                    (topActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
                        ClipData.newPlainText("Label", getShareInfo(info))
                    )
                    toast("入会信息已复制")
                }
                // Sends the ConfInfo as JSON to forwardAction; nothing happens if the action is
                // unset.
                R.id.meeting_id_share -> {
                    forwardAction?.invoke(info.toJson())
                }
                // Offers both actions above in an option dialog with icons on the left; nothing is
                // shown without a top activity.
                R.id.meeting_id_invite -> {
                    topActivity?.let {
                        OptionDialog(
                            it, arrayListOf(
                                OptionDialog.Option("分享至会话", 16f, getColorSafety(BaseApplication.instance.applicationContext,
                                    R.color.black_fc)){
                                    forwardAction?.invoke(info.toJson())
                                }.apply {
                                    icon = getDrawableSafety(BaseApplication.instance.applicationContext,R.drawable.meeting_ic_share_item)
                                    gravity = Gravity.START
                                },
                                OptionDialog.Option("复制入会信息", 16f, getColorSafety(BaseApplication.instance.applicationContext,
                                    R.color.black_fc)){
                                    (topActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
                                        ClipData.newPlainText("Label", getShareInfo(info))
                                    )
                                    toast("入会信息已复制")
                                }.apply {
                                    icon = getDrawableSafety(BaseApplication.instance.applicationContext,R.drawable.meeting_ic_copy_item)
                                    gravity = Gravity.START
                                },
                            )
                            ).show()
                    }
                }
            }
        }

        //设置接听会议时麦克风、摄像头默认是否打开
        sdkConfig.deviceStrategyWhenConfAccept = object : IDeviceStrategyWhenConfAccept {
            // Accepted conferences start with the camera off and the microphone on.
            override fun isTurnOnCameraWhenConfAccept(): Boolean {
                return false
            }

            override fun isTurnOnMicWhenConfAccept(): Boolean {
                return true
            }
        }
    }

    /**
     * Returns true when the link contains the join path and its last path segment parses as a
     * Long, and starts a join on the top activity. For example, "…/meeting/j/987654" joins 987654.
     */
    fun handleUrl(it: String):Boolean{
        var confId: Long? = null
        if (it.contains("/meeting/j/")){
            // Only the last segment is used: a trailing slash gives a blank segment, and "123?x=1"
            // fails toLongOrNull, so both cases return false.
            it.split("/").lastOrNull()?.blankAsNull()?.toLongOrNull()?.let {
                confId=it
            }
            confId?.let {
                topActivity?.let { activity ->
                    joinMeeting(activity,it.toString()).observe()
                }
                // True is returned once the id parses, even if no top activity exists and no join
                // starts.
                return true
            }
        }
        // Links without the join path, or without a numeric last segment, are left for the caller
        // to handle.
        return false
    }
}
