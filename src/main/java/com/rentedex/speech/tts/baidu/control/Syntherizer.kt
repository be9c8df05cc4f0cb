package com.rentedex.speech.tts.baidu.control

import android.content.Context
import android.os.Handler
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.rentedex.tts.SpeakTtsListener

/** The keys, mode, parameters and listener the synthesizer is set up with. */
class InitConfig(
    val appId: String,
    val appKey: String,
    val secretKey: String,
    val sn: String?,
    val ttsMode: TtsMode,
    val params: Map<String, String>,
    val listener: SpeechSynthesizerListener
) {
    constructor(appId: String, appKey: String, secretKey: String, ttsMode: TtsMode, params: Map<String, String>,
                listener: SpeechSynthesizerListener) : this(appId, appKey, secretKey, null, ttsMode, params, listener)
}

/** Sets up the SDK's synthesizer and passes the playback calls on. */
open class MySyntherizer(context: Context, config: InitConfig) :
    com.rentedex.tts.MySyntherizer(context, com.rentedex.tts.InitConfig(config.appId, config.appKey, config.secretKey,
        config.ttsMode, config.params, config.listener), null as SpeakTtsListener?)

/** A synthesizer whose set-up and errors are reported through the handler of the caller's thread. */
class NonBlockSyntherizer(context: Context, config: InitConfig, val handler: Handler) : MySyntherizer(context, config)
