/*
 * Wraps the speech-recognition repository for the UI: each call is forwarded to the repository.
 * Init, start, stop and release catch any repository exception and report it as a failure message
 * in asrStatus instead of throwing. setAsrProvider has no such guard.
 */
package com.rentedex.collie.ui.speech

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.repository.AsrRepository
import com.rentedex.speech.asr.AsrCallback
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AsrViewModel @Inject constructor(
    private val asrRepository: AsrRepository
) : ViewModel() {

    /**
     * Written with value, so the guarded calls must run on the main thread; init posts a status
     * only when it fails.
     */
    private val _asrStatus = MutableLiveData<String>()
    val asrStatus: LiveData<String> = _asrStatus

    // 当前使用的语音识别服务标识
    private var currentProvider: String? = null

    // 设置语音识别服务
    fun setAsrProvider(context: Context) {
        asrRepository.setAsrService(context)
    }

    // 初始化语音识别
    fun init(context: Context, asrCallback: AsrCallback) {
        try {
            asrRepository.init(context, asrCallback)
        } catch (e: Exception) {
            _asrStatus.value = "设置回调失败: ${e.message}"
        }
    }

    // 开始识别
    fun startListening() {
        try {
            asrRepository.startListening()
            _asrStatus.value = "语音识别开始"
        } catch (e: Exception) {
            _asrStatus.value = "启动失败: ${e.message}"
        }
    }

    // 停止识别
    fun stopListening() {
        try {
            asrRepository.stopListening()
            _asrStatus.value = "语音识别停止"
        } catch (e: Exception) {
            _asrStatus.value = "停止失败: ${e.message}"
        }
    }

    // 释放资源
    fun release() {
        try {
            asrRepository.release()
            _asrStatus.value = "资源释放"
        } catch (e: Exception) {
            _asrStatus.value = "释放失败: ${e.message}"
        }
    }
}
