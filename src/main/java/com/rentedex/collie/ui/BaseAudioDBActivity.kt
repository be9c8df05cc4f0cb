/*
 * Gives ViewBinding-based activities an AsrViewModel whose callbacks go to the OnAudioListener
 * most recently passed to startListening. Here onCreate builds the model, attaches the AsrCallback
 * through initAsr and registers for logout events, so startListening and stopListening work
 * straight after onCreate. Listening stops on pause, the SpeechPlugin report closes on stop, and
 * on destroy the model is released and the logout observer removed. Permission results and
 * guest-mode exit reach subclasses through the empty startAudioInput and closeAudioInput hooks.
 */
package com.rentedex.collie.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.example.lib_hms_scan.HmsScanManager
import com.rentedex.collie.enums.PermissionTypeEnum
import com.rentedex.collie.plugins.SpeechPlugin
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.speech.AsrViewModel
import com.rentedex.collie.util.PermissionUtil
import com.rentedex.comi.common.base.BaseDataBindActivity
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent
import com.rentedex.repository.AsrRepository
import com.rentedex.speech.asr.AsrCallback

/**
 * DB is the binding type passed through to BaseDataBindActivity.
 */
abstract class BaseAudioDBActivity<DB : ViewBinding> : BaseDataBindActivity<DB>(), AudioASRBusiness {

    /**
     * Replaced by each startListening and never cleared. While it is null, callbacks are dropped
     * by the safe calls.
     */
    private var audioListener: OnAudioListener? = null

    /**
     * lateinit, so any use before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var asrModel: AsrViewModel

    internal val TAG: String = "BaseAudioDBActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asrModel = AsrViewModel(AsrRepository())
        asrModel.asrStatus.observe(this) { status ->
            Log.e("###语音识别状态###-", status.toString())
        }
        asrModel.setAsrProvider(this)
        // Attaching the callback here spares subclasses an extra call. initAsr stays public, so
        // calling it again runs asrModel.init a second time.
        initAsr()
        // observeForever ignores the lifecycle, so the removeObserver call in onDestroy is the
        // only detach. eventObserver is already set because property initializers run before
        // onCreate.
        LogoutLiveData.logoutLiveData.observeForever(eventObserver)
    }

    fun initAsr() {
        // onVoiceEnd and onStatusReady beyond logging are not handled; onVoiceEnd falls back to
        // AsrCallback's own default.
        asrModel.init(this, object : AsrCallback {
            override fun onStatusReady() {
                Log.e("#####", "onStatusReady")
            }

            override fun onStatusProcess(content: String) {
                Log.e("#####", "onStatusProcess:" + content)
                audioListener?.onAudioListening(content)
            }

            /**
             * 监听结果回调
             * */
            override fun onStatusFinished(content: String) {
                // With no try/catch, an exception thrown by onAudioListened leaves the callback
                // before stopListening runs.
                audioListener?.onAudioListened(content)
                asrModel.stopListening()
                // Logged after stopListening, and it still shows the listener because stopping
                // never clears it.
                Log.e("+++++", "监听结果-listener:" + audioListener + ",this:" + this + "   " + content)
            }

            override fun onVoiceStart() {
                Log.e("#####", "onVoiceStart")
                audioListener?.onAudioStart()
            }

            override fun onWakeUp() {
                super.onWakeUp()
                // Skips the launch when this activity is itself an AISearchActivity, so a wake-up
                // there opens no second copy.
                if (this@BaseAudioDBActivity !is AISearchActivity) {
                    val intent = Intent(this@BaseAudioDBActivity, AISearchActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Replaces the earlier listener before starting, so results go only to the latest caller.
     */
    override fun startListening(listener: OnAudioListener) {
        this.audioListener = listener
        asrModel.startListening()
        Log.e("+++++", "开始监听-listener:" + audioListener + "，this:" + this)
    }

    override fun stopListening() {
        asrModel.stopListening()
        Log.e("+++++", "结束监听-listener:" + audioListener + ",this:" + this)
    }

    override fun onPause() {
        super.onPause()
        // Listening stops on every pause and is not restarted on resume here.
        asrModel.stopListening()
    }

    /**
     * Empty hook, called when a GUEST_MODE_OUT event arrives.
     */
    open fun closeAudioInput() {

    }

    /**
     * Empty hook, called once a 1005 permission result has every entry granted.
     */
    open fun startAudioInput() {

    }

    override fun onStop() {
        super.onStop()
        // The report is closed on stop rather than on pause, so a paused but still visible
        // activity keeps it open.
        SpeechPlugin.closeReport()
    }

    override fun onDestroy() {
        super.onDestroy()
        asrModel.release()
        LogoutLiveData.logoutLiveData.removeObserver(eventObserver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, object :
            PermissionUtil.PermissionResultCallback {
            override fun onPermissionsGranted(grantedPermissions: List<String>) {
                // Code 1001 chains a second request: IMAGES on API 33 (TIRAMISU) and up, STORAGE
                // below.
                if (requestCode == 1001) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PermissionUtil.requestPermission(this@BaseAudioDBActivity, PermissionTypeEnum.IMAGES)
                    } else {
                        PermissionUtil.requestPermission(this@BaseAudioDBActivity, PermissionTypeEnum.STORAGE)
                    }
                }else if(requestCode == 1003 || requestCode == 1004){
                    // Codes 1003 and 1004 both launch HmsScanManager.doScan with request code 1.
                    HmsScanManager.doScan(this@BaseAudioDBActivity, 1)
                } else if (requestCode == 1005) {
                    //判断权限回调处理页面
                    for (grantResult in grantResults) {
                        // Every entry must be granted. For [GRANTED, DENIED], the second entry
                        // shows the toast and returns, so startAudioInput is skipped. An empty
                        // array skips the loop and still starts audio input.
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showToast("未开启语音通话权限，请开启后重试")
                            Log.i(TAG, "申请权限不足，无法开始语音功能")
                            return
                        }
                    }
                    Log.i(TAG, "申请权限成功，开始初始化sdk")
                    startAudioInput()
                }
            }

            // Denials get no handling and no hook call here.
            override fun onPermissionsDenied(deniedPermissions: List<String>) {
            }
        })
    }

    /**
     * Only GUEST_MODE_OUT acts, by calling closeAudioInput; every other type is ignored.
     */
    private val eventObserver = Observer<MessageEvent> { messageEvent ->
        when (messageEvent.type) {
            MessageEvent.Type.GUEST_MODE_OUT -> {
                closeAudioInput()
            }

            else -> {}
        }
    }

}
