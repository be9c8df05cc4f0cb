/*
 * Streams text to a cloud speech synthesizer and plays the returned 16 kHz mono 16-bit PCM through
 * one AudioTrack, held by a process-wide singleton. init must run first: it builds the track and
 * stores the context and callback that every later call uses. startSpeaking keeps at most one open
 * synthesis session in the synthesizer field: text for an open session is appended, otherwise
 * credentials are read from the stored config and a new session is opened, and an "end" id flushes
 * and stops it. The session listener writes each audio chunk to the track as it arrives and
 * reports fragment and session completion to the callback as TTS_BACK and TTS_FINISH messages that
 * carry the session id.
 */
package com.rentedex.speech.tts.tencent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Message
import android.util.Log

import com.google.gson.Gson
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.speech.api.TtsSynthesisServiceApi
import com.rentedex.speech.tts.TtsMessageCallback
import com.rentedex.speech.tts.TtsParams
import com.rentedex.speech.utils.AudioManagerUtil
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizer
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizerListener
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizerRequest
import com.tencent.cloud.stream.tts.SpeechSynthesizerResponse
import com.tencent.cloud.stream.tts.core.utils.AAILogger
import com.tencent.cloud.stream.tts.core.utils.ByteUtils
import com.tencent.cloud.stream.tts.core.utils.Ttsutils
import com.tencent.cloud.stream.tts.core.ws.Credential
import com.tencent.cloud.stream.tts.core.ws.SpeechClient
import constants.SpeechConstant

import java.nio.ByteBuffer
import java.util.UUID

/**
 * Holds one AudioTrack for its whole life but opens a new synthesizer and listener for each
 * speaking session.
 */
class TencentTtsSynthesisInterfaceImpl : TtsSynthesisServiceApi {
    private var audioManager: AudioManager? = null
    private lateinit var callback: TtsMessageCallback
    private lateinit var backMessage: Message
    /**
     * Used both to size and configure the AudioTrack and as the request sample rate, so the PCM
     * the service returns matches what the track plays.
     */
    private val SAMPLE_RATE: Int = 16000 // 音频采样率

    private var volume: Float = 0f
    private var speed: Float = 1.0f
    private var voiceType: Int = 502003
    var audioTrack: AudioTrack? = null
    private lateinit var context: Context

    private var headsetReceiver: BroadcastReceiver? = null
    private val token: String = "your-token"
    val proxy = SpeechClient()
    /**
     * The current session. When it is null or its state is STATE_CLOSED, the next startSpeaking
     * opens a new one instead of appending.
     */
    private var synthesizer: FlowingSpeechSynthesizer? = null
    private var listener: FlowingSpeechSynthesizerListener? = null

    companion object {
        @Volatile
        private var instance: TencentTtsSynthesisInterfaceImpl? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside the lock stops two racing threads from each creating one.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: TencentTtsSynthesisInterfaceImpl().also { instance = it }
            }
    }

    override fun init(context: Context, handler: Handler, callback: TtsMessageCallback) {
        if (volume == null) volume = 0.0f
        if (speed == null) speed = 0.0f
        if (voiceType == null) voiceType = 502003

        // Smallest buffer the platform accepts for this format, used as the track's streaming
        // buffer, so writes block until playback frees room.
        val bufferSize: Int =
            AudioTrack.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
        audioTrack =
            AudioTrack(
                AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM
            )
        // Both fields are lateinit, so calling startSpeaking or stopSpeaking before init throws
        // UninitializedPropertyAccessException.
        this.context = context
        this.callback = callback

        // 3. 初始化 AudioManager
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AudioManagerUtil.initSpeaker(manager)
        val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)

    }

    // 送进来的文本
    // speakId 会话ID，为 "end" 时表示最后一段
    override fun startSpeaking(text:String,speakId:String) {
        // Stripping happens before the emptiness checks below, so text made only of emoji counts
        // as empty and is never sent.
        val speekText = removeEmojis(text)

       // An "end" id sends any remaining text and then stop() closes the session. If there is no
       // open session (the last one closed when it ended), text that comes only with "end" opens
       // one and closes it at once, so it is spoken and its end is reported.
       if("end".equals(speakId)){
           // 判别是什么状态
           if (synthesizer != null && synthesizer?.state?.name != "STATE_CLOSED") {
               try {
                   Log.d("TencentSpeechSynthesis", "tts最后一段" + this.hashCode() + "speaktext" + speekText)
                   if (speekText.isNotEmpty()) {
                       synthesizer?.process(speekText)
                   }
                   synthesizer?.stop()
                   return
               } catch (stopException: Exception) {
                   // A failed process or stop falls through to the code below, which may open a
                   // fresh session for the same text.
                   Log.e("TencentSpeechSynthesis", "stop 异常" +stopException.message)
               }
           }
           // Example: "Hi" with "end" and no open session first opens a session for "Hi" under a
           // random id, then recurses with empty text and "end", which finds that session open and
           // stops it. Empty text with no open session does nothing and sends no TTS_FINISH.
           if (speekText.isNotEmpty()) {
               startSpeaking(speekText, UUID.randomUUID().toString())
               startSpeaking("", "end")
           }
        }else{
           // 追加的场景，不能初始化
           if (synthesizer != null && synthesizer?.state?.name != "STATE_CLOSED") {
               try {
                   if (speekText.isNotEmpty()) {
                       synthesizer?.process(speekText)
                   }
                   return
               } catch (stopException: Exception) {
                   Log.e("TencentSpeechSynthesis", "追加异常"+stopException.message)
               }
           }

           Log.d("TencentSpeechSynthesis", "tts speakId" +speakId + "speaktext" + speekText)
            // The config is read again for every new session, so changes to the stored keys apply
            // to the next session; missing keys are passed to Credential as null.
            val config =
                SpeechKeyUtil.getAppKey(context.applicationContext, "speechConfig") as Map<String, String>?
           val appId = config?.get("appId")
           val secretId = config?.get("secretId")
           var secretKey = config?.get("secretKey")
           // A missing or non-numeric voiceType in the config falls back to the default, replacing
           // any value the field held before.
           voiceType = config?.get("voiceType")?.toIntOrNull() ?: 502003

         // Playback starts before any audio arrives because onSynthesisEnd stops the track and
         // each new session must restart it.
         audioTrack?.play()

           val credential = Credential(appId, secretId, secretKey, token)
           /** 流式语音合成请求相关参数 */
              val request = FlowingSpeechSynthesizerRequest()

              request.volume = 0f // 音量大小
              request.speed = 0f // 语速
              request.codec = "pcm" // 音频格式
              request.sampleRate = SAMPLE_RATE // 音频采样率
              request.voiceType = voiceType // 音色值
              request.enableSubtitle = true // 是否开启时间戳功能
              request.emotionCategory = "neutral" // 合成音频的情感
              request.emotionIntensity = 100 // 控制合成音频情感程度
              // A fresh id per session. The exception path below reports it, while the listener
              // reports the id from each response.
              request.sessionId = UUID.randomUUID().toString() // 用户指定 UUID 用于唯一标识一次合成请求

              // 监听合成事件
              listener =
                      object : FlowingSpeechSynthesizerListener() {
                          // Collects every PCM chunk of this session so onSynthesisEnd can hand
                          // the whole utterance to the WAV writer.
                          private var audio = ByteArray(0)

                          override fun onSynthesisStart(response: SpeechSynthesizerResponse) {
                              val msg =
                                      String.format(
                                              "%s session_id:%s, %s",
                                              "onSynthesisStart",
                                              response.sessionId,
                                              Gson().toJson(response)
                                      )

                              Log.d("TencentSpeechSynthesis", msg)
                              updateMsg(msg)
                          }


                          override fun onSynthesisEnd(response: SpeechSynthesizerResponse) {

                              val msg =
                                      String.format(
                                              "%s session_id:%s, %s",
                                              "onSynthesisEnd",
                                              response.sessionId,
                                              Gson().toJson(response)
                                      )

                              Log.d("TencentSpeechSynthesis", msg)

                              updateMsg(msg)

                              // Tells the caller the whole session finished. Only this path and
                              // the exception path below send TTS_FINISH.
                              backMessage = Message()
                              backMessage.obj = response.sessionId
                              backMessage.what = SpeechConstant.TTS_FINISH
                              callback.onMessage(backMessage)
                              Log.i("TencentSpeechSynthesis", "整体合成完成"+response.sessionId)

                              // The codec is set to "pcm" above, so this always runs: it logs what
                              // the WAV conversion returns, then stops the track.
                              if (request.codec == "pcm") {
                                  AAILogger.d(
                                          "TencentSpeechSynthesis",
                                          "audio file path: " +
                                                  Ttsutils.responsePcm2Wav(
                                                          context,
                                                          SAMPLE_RATE,
                                                          audio,
                                                          request.sessionId
                                                  )
                                  )
                                   audioTrack?.stop()
                              }
                          }

                          override fun onSynthesisCancel() {
                              updateMsg("onSynthesisCancel")
                          }

                          // Copies only the bytes between position and limit. Example: 3200 bytes
                          // are 1600 16-bit samples, 100 ms of audio at 16000 Hz mono.
                          override fun onAudioResult(buffer: ByteBuffer) {
                              val bytes_recv = ByteArray(buffer.remaining())
                              buffer.get(bytes_recv)
                              Log.d(
                                      TAG,
                                      "tts 播放器write当前线程ID: " +
                                              Thread.currentThread().id +
                                              "; 监听器的code" +
                                              listener.hashCode()
                              )
                              // In stream mode this write blocks until the track has buffered all
                              // the bytes, which paces the listener thread to playback speed.
                              audioTrack?.write(bytes_recv, 0, bytes_recv.size)
                              // Builds a new array holding the old bytes plus this chunk, so the
                              // copied size grows with every chunk of a long session.
                              audio = ByteUtils.concat(audio, bytes_recv)
                          }

                          override fun onTextResult(response: SpeechSynthesizerResponse) {
                              val msg =
                                      String.format(
                                              "%s session_id:%s, %s",
                                              "onTextResult",
                                              response.sessionId,
                                              Gson().toJson(response)
                                      )

                              AAILogger.d("TencentSpeechSynthesis", msg)

                            Log.i("TencentSpeechSynthesis", "一个片段完成"+response.sessionId)

                              // Sent once for each text result; the caller gets TTS_BACK per
                              // fragment and TTS_FINISH once per session.
                              backMessage = Message()
                              backMessage.obj = response.sessionId
                              // 一个片段完成时通知
                              backMessage.what = SpeechConstant.TTS_BACK
                              callback.onMessage(backMessage)
                          }

                          override fun onSynthesisFail(response: SpeechSynthesizerResponse) {
                              val msg =
                                      String.format(
                                              "%s session_id:%s, %s",
                                              "onSynthesisFail",
                                              response.sessionId,
                                              Gson().toJson(response)
                                      )
                              AAILogger.d("TencentSpeechSynthesis", msg)
                              updateMsg(msg)
                          }
                      }

              // 3. 创建 FlowingSpeechSynthesizer
              try {
                 // The listener built above is bound to this session only; the next new session
                 // replaces both.
                 synthesizer =
                  FlowingSpeechSynthesizer(
                          proxy,
                          credential,
                          request,
                          listener
                  )
                  // 4. process   流式合成
                  val start1 = System.currentTimeMillis()

                  // 建立连接
                  synthesizer?.start()
                  Log.i("TencentSpeechSynthesis", "首次执行"+speekText)

                  synthesizer?.process(speekText)

                // Blocks the calling thread for half a second after the first fragment is sent.
                Thread.sleep(500)
                  val end1 = System.currentTimeMillis()
              } catch (e: Exception) {
                  Log.i("TencentSpeechSynthesis", "异常"+e.message)
                  // Clearing the session makes the next call open a new one. TTS_FINISH is still
                  // sent with the request's id so the caller is not left waiting for an end.
                  synthesizer = null
                  audioTrack?.stop()
                  backMessage = Message()
                  backMessage.obj = request.sessionId
                  backMessage.what = SpeechConstant.TTS_FINISH
                  callback.onMessage(backMessage)
              }
        }
    }

    // 移除文本中的表情符号
    fun removeEmojis(input: String): String {
        // Removes high and low surrogates, which covers every character outside the Basic
        // Multilingual Plane and not only emoji, plus the miscellaneous symbols and dingbats
        // block, the variation selector and the zero-width joiner. Example: "Hi😀!" becomes "Hi!".
        val emojiRegex = "[\\uD83C-\\uDBFF\\uDC00-\\uDFFF\\u2600-\\u27BF\\uFE0F\\u200D]+".toRegex()
        return emojiRegex.replace(input, "")
    }


    override fun stopSpeaking() {
        try {
             // The message's what is left at its default of 0, so receivers can tell it apart from
             // TTS_BACK and TTS_FINISH only by that and by its obj.
             backMessage = Message()
                backMessage.obj = "2432"
                callback.onMessage(backMessage)
             // The track is stopped before the session is cancelled, so any later write from the
             // listener has nothing to play until the next session calls play.
             audioTrack?.stop()
              synthesizer?.cancel()
              synthesizer?.stop()
              // Clearing the field makes the next startSpeaking open a new session even if cancel
              // or stop did not close the old one.
              synthesizer = null
        } catch (e: Exception) {
            Log.e("TencentSpeechSynthesis", "synthesizer stop exception: " + e.toString())
        }
    }
    /**
     * Only playback pauses; the session keeps running and its listener keeps writing audio to the
     * track.
     */
    override fun pauseSpeaking(){
        audioTrack?.pause()
    }

    override fun resumeSpeaking(){
        audioTrack?.play()
    }
    /**
     * A released AudioTrack cannot play again, so init must run before this instance speaks again,
     * since init builds a new track.
     */
    override fun release() {
        try {
                synthesizer?.cancel()
              synthesizer?.stop()
             audioTrack?.release()
              synthesizer = null
              listener = null

        } catch (e: Exception) {
            Log.e("TencentSpeechSynthesis", e.message.toString())
        }
    }
    /**
     * True once init has created a track.
     */
    override fun canUse(): Boolean {
        return audioTrack !=null;
    }
    private fun updateMsg(msg: String) {
        Log.i("TencentSpeechSynthesis", msg)
    }

    fun speaking(text: String) {
    }

    override fun init(context: Context,handler: Handler) {
    }
    /**
     * Has no effect here; the voice type comes from the stored speech config each time a session
     * opens.
     */
    override fun setVoiceParams(params: TtsParams) {
    }
}
