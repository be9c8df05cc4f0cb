/*
 * Picks the speech synthesis implementation from the "provider" entry of the app's "speechConfig"
 * setting. Only the Tencent provider returns an implementation, and it is a shared singleton. Any
 * other value, including "baidu", throws.
 */
package com.rentedex.speech.tts

import android.content.Context

import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.speech.api.TtsSynthesisServiceApi
import com.rentedex.speech.tts.tencent.TencentTtsSynthesisInterfaceImpl

object TtsSynthesisFactory {
    fun creatSpeechSynthesis(context: Context): TtsSynthesisServiceApi {
        // The cast fails with ClassCastException if the stored value is not a map. A missing
        // config gives null, so provider becomes null.
        val speechConfig =
            SpeechKeyUtil.getAppKey(context, "speechConfig") as Map<String, String>?
        val provider = speechConfig?.get("provider")
        return when (provider) {
            TtsFactoryConstant.TENCENT -> TencentTtsSynthesisInterfaceImpl.getInstance()
            else -> throw IllegalArgumentException("不支持的语音合成provider: $provider")
        }

    }
}
