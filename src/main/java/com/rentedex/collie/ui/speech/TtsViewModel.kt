/*
 * Forwards every speech-synthesis action straight to the repository, one call each, and keeps no
 * state of its own. Unlike the recognition view model, nothing here catches exceptions, so
 * repository failures reach the caller.
 */
package com.rentedex.collie.ui.speech

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.repository.TtsRepository
import com.rentedex.speech.tts.TtsMessageCallback
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TtsViewModel @Inject constructor(
    private val ttsRepository: TtsRepository
) : ViewModel() {

    private val _ttsStatus = MutableLiveData<String>()
    val ttsStatus: LiveData<String> = _ttsStatus

    // 设置语音合成服务
    fun setTtsProvider(context: Context) {
        ttsRepository.setTtsService(context)
    }

    // 初始化语音合成
    fun init(context: Context, handler: Handler, callback: TtsMessageCallback) {
        ttsRepository.init(context, handler, callback)
    }

    // 开始语音
    fun startSpeaking(text: String, speakId: String) {
        ttsRepository.startSpeaking(text, speakId)
    }

    // 停止语音
    fun stopSpeaking() {
        ttsRepository.stopSpeaking()
    }


    // 暂停语音
    fun pauseSpeaking() {
        ttsRepository.pauseSpeaking()
    }

    // 恢复语音
    fun resumeSpeaking() {
        ttsRepository.resumeSpeaking()
    }

    // 释放资源
    fun release() {
        ttsRepository.release()
    }

    // 当前语音引擎是否可用
    fun canUse(): Boolean {
        return ttsRepository.canUse()
    }
}
