package com.rentedex.speech.tts.baidu.util

import android.content.Context
import com.baidu.tts.client.TtsMode
import com.rentedex.comi.common.utils.SpeechKeyUtil
import java.io.File
import java.io.IOException

/** The Baidu keys, from the speech configuration the server handed out ("speechConfig"). */
class Auth private constructor(val appId: String, val appKey: String, val secretKey: String, val sn: String?) {
    companion object {
        fun getInstance(context: Context): Auth {
            val config = SpeechKeyUtil.getAppKey(context.applicationContext, "speechConfig") as Map<*, *>?
            return Auth(config?.get("appId") as String? ?: "", config?.get("apiKey") as String? ?: "",
                config?.get("secretKey") as String? ?: "", config?.get("sn") as String?)
        }
    }
}

object IOfflineResourceConst {
    val DEFAULT_SDK_TTS_MODE: TtsMode = TtsMode.ONLINE
}

/** The offline text and voice model files of a voice ("M", "F" ...), copied from the assets to files/. */
class OfflineResource(context: Context, voiceType: String?) {
    val textFilename: String
    val modelFilename: String

    init {
        val dir = File(context.filesDir, "baiduTTS").apply { mkdirs() }
        textFilename = copy(context, dir, "text.dat")
        modelFilename = copy(context, dir, "speech_${voiceType ?: "M"}.dat")
    }

    @Throws(IOException::class)
    private fun copy(context: Context, dir: File, name: String): String {
        val out = File(dir, name)
        if (!out.exists()) context.assets.open(name).use { i -> out.outputStream().use { i.copyTo(it) } }
        return out.absolutePath
    }
}
