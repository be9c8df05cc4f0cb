package com.rentedex.speech.api

import android.content.Context
import android.os.Handler
import com.rentedex.speech.tts.TtsMessageCallback
import com.rentedex.speech.tts.TtsParams

/**
 * Events are posted back through the UI-thread Handler passed to init. The three-argument overload
 * also takes a TtsMessageCallback to receive them.
 */
interface TtsSynthesisServiceApi {
    /**
     * 初始化tts
     * @param handler UI线程中的handler，用于返回监听事件
     */
    fun init(context: Context, handler: Handler)

    /**
     * 初始化tts
     * @param handler UI线程中的handler，用于返回监听事件
     * @param callback 监听事件接口
     */
    fun init(context: Context, handler: Handler, callback: TtsMessageCallback)

    /**
     * 设置合成引擎参数
     * @param params 合成引擎参数
     */
    fun setVoiceParams(params: TtsParams)

    /**
     * 开始播放
     * @param text 合成文本
     * @param speakId 合成语句 id
     */
    fun startSpeaking(text: String, speakId: String)

    /**
     * 暂停播放
     */
    fun pauseSpeaking()

    /**
     * 继续播放
     */
    fun resumeSpeaking()

    /**
     * 停止播放
     */
    fun stopSpeaking()

    /**
     * 释放相关资源
     */
    fun release()

    /**
     * 判断TTS是否可用
     */
    fun canUse(): Boolean
}
