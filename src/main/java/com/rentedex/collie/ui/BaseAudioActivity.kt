/*
 * Gives activities an AsrViewModel whose callbacks go to the OnAudioListener most recently passed
 * to startListening. onCreate builds the model and registers for logout events. Nothing here calls
 * initAsrSDK, so the AsrCallback is attached only when a subclass calls it after onCreate.
 * Listening stops on pause, and on destroy the model is released and the logout observer is
 * removed. Permission results and guest-mode exit reach the subclass through the empty
 * startAudioInput and closeAudioInput hooks.
 */
package com.rentedex.collie.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import com.example.lib_hms_scan.HmsScanManager
import com.rentedex.collie.enums.PermissionTypeEnum
import com.rentedex.collie.plugins.SpeechPlugin
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.speech.AsrViewModel
import com.rentedex.collie.util.PermissionUtil
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent
import com.rentedex.repository.AsrRepository
import com.rentedex.speech.asr.AsrCallback

abstract class BaseAudioActivity : BaseActivity(), AudioASRBusiness{
     internal var TAG = "BaseAudioActivity"

    /**
     * Set by startListening and never cleared. While it is null, the safe calls drop every
     * callback.
     */
    private var audioListener : OnAudioListener? = null

    /**
     * Assigned in onCreate, so calling startListening, stopListening or initAsrSDK before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var asrModel: AsrViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asrModel = AsrViewModel(AsrRepository())
        asrModel.asrStatus.observe(this){status ->
            Log.e("###语音识别状态###",status.toString())
        }
        asrModel.setAsrProvider(this)
        // observeForever is not bound to the lifecycle, so only the removeObserver call in
        // onDestroy detaches it. eventObserver is already non-null here because property
        // initializers run at construction, before onCreate.
        LogoutLiveData.logoutLiveData.observeForever(eventObserver)
    }

    fun initAsrSDK(){
        asrModel.init(this,object :AsrCallback{
            override fun onStatusReady() {
                Log.e("#####","onStatusReady")
            }

            override fun onStatusProcess(content: String) {
                Log.e("#####","onStatusProcess:"+content)
                audioListener?.onAudioListening(content)
            }

            /**
             * 监听结果回调
             * */
            override fun onStatusFinished(content: String) {
                Log.e("#####","onStatusFinished:"+content)
                // The final text goes to the listener before listening stops. An exception from
                // either call is printed and swallowed inside the callback.
                try {
                    audioListener?.onAudioListened(content)
                    asrModel.stopListening()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            override fun onVoiceStart() {
                Log.e("#####","onVoiceStart")
                audioListener?.onAudioStart()
            }

            override fun onVoiceEnd() {
                Log.e("#####","onVoiceEnd")
            }

            override fun onWakeUp() {
                super.onWakeUp()
                // Starts a new AISearchActivity for every wake-up event, without checking the
                // current activity's type.
                val intent = Intent(this@BaseAudioActivity, AISearchActivity::class.java)
                startActivity(intent)
            }

        })
    }

    /**
     * Empty hook for subclasses, called once a 1005 permission result has every entry granted.
     */
    open fun startAudioInput(){

    }

    open fun closeAudioInput(){

    }

     /**
      * Replaces any earlier listener before starting, so only the latest caller gets results.
      */
     override fun startListening(listener: OnAudioListener) {
         this.audioListener = listener
         asrModel.startListening()
    }

     override fun stopListening() {
        asrModel.stopListening()
    }

    override fun onPause() {
        super.onPause()
        // Listening stops whenever the activity is paused and is not restarted on resume here.
        asrModel.stopListening()
        SpeechPlugin.closeReport()
    }

    override fun onStop() {
        super.onStop()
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
                // Code 1001 chains a second request: IMAGES on API 33 (TIRAMISU) and above,
                // STORAGE below that.
                if (requestCode == 1001) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PermissionUtil.requestPermission(this@BaseAudioActivity, PermissionTypeEnum.IMAGES)
                    } else {
                        PermissionUtil.requestPermission(this@BaseAudioActivity, PermissionTypeEnum.STORAGE)
                    }
                }else if(requestCode == 1003 || requestCode == 1004){
                    // Codes 1003 and 1004 both launch HmsScanManager.doScan with request code 1.
                    HmsScanManager.doScan(this@BaseAudioActivity, 1)
                } else if (requestCode == 1005) {
                    //判断权限回调处理页面
                    for (grantResult in grantResults) {
                        // Every entry must be granted. For [GRANTED, DENIED], the second entry
                        // shows the toast and returns from onPermissionsGranted, so
                        // startAudioInput is skipped. An empty array skips the loop and starts
                        // audio input.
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

            override fun onPermissionsDenied(deniedPermissions: List<String>) {
            }
        })
    }

    /**
     * Only GUEST_MODE_OUT calls closeAudioInput; every other type is ignored.
     */
    private val eventObserver = Observer<MessageEvent> {messageEvent->
        when(messageEvent.type){
            MessageEvent.Type.GUEST_MODE_OUT -> {
                closeAudioInput()
            }
            else -> {}
        }
    }

}
