/*
 * Runs streaming speech recognition through the Tencent AAI SDK and forwards its events to an
 * AsrCallback. init builds two anonymous listeners, one for recorder state and one for recognition
 * results, and creates the AAIClient once from the speechConfig app key. startListening cancels
 * any running task, builds a microphone-backed request and configuration, and hands both listeners
 * to the client; stopListening cancels the task. Slice texts gather in resMap by sequence number.
 * init must precede startListening, and release drops the callback and listeners.
 */
package com.rentedex.speech.asr.tencent

import android.content.Context
import android.util.Log
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.speech.api.AsrServiceApi
import com.rentedex.speech.asr.AsrCallback
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.utils.WavCache
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import java.io.DataOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class TencentAsrService : AsrServiceApi {
    private val TAG = "TencentAsrService"
    var asrCallback: AsrCallback? = null
    var context: Context? = null

    // asr
    var aaiClient: AAIClient? = null
    /**
     * Set true in onStartRecord, and false in onSuccess and stopListening.
     */
    var isRecording: AtomicBoolean = AtomicBoolean(false) // 是否正在录音
    /**
     * Gates PCM writes in onNextAudioData; onStopRecord clears it on the writer executor just
     * before closing the stream.
     */
    private val isWriteFilePrepare: AtomicBoolean = AtomicBoolean(false)
    var isOpenSilentCheck = false
    /**
     * Reset to false by each startListening before the data source is built, so sessions started
     * there do not save files.
     */
    var isSaveAudioRecordFiles = false // 是否保存录音文件


    /**
     * Slice texts keyed by sequence number as a string, kept in insertion order for buildMessage.
     * Cleared at each start and stop.
     */
    var resMap: LinkedHashMap<String, String> = linkedMapOf()
    var audioRecognizeResultlistener: AudioRecognizeResultListener? = null

    // 监听录音机状态
    var audioRecognizeStateListener: AudioRecognizeStateListener? = null

    var isCompress = true

    /**
     * Stores context and callback and rebuilds both listeners. The client is created only if none
     * exists, so a second init keeps the existing client and its credentials but replaces the
     * listeners.
     */
    override fun init(context: Context, asrCallback: AsrCallback) {
        this.context = context
        this.asrCallback = asrCallback
        audioRecognizeStateListener = object : AudioRecognizeStateListener{
            // Created lazily. With a single thread, PCM writes and the closing task from
            // onStopRecord run in the order they were submitted.
            var mExecutorService: ExecutorService? = null
            var dataOutputStream: DataOutputStream? = null
            var fileName : String? = null
            var filePath : String? = null
            var minVoiceDb = Float.MAX_VALUE
            var maxVoiceDb = Float.MIN_VALUE
            override fun onSilentDetectTimeOut() {
                Log.d(TAG, "onSilentDetectTimeOut: ")
            }

            // Marks recording and resets the dB range, then calls onVoiceStart before
            // onStatusReady.
            override fun onStartRecord(request: AudioRecognizeRequest) {
                isRecording.set(true)
                minVoiceDb = Float.MAX_VALUE
                maxVoiceDb = Float.MIN_VALUE


                asrCallback.onVoiceStart()
                Log.i(TAG, "onStartRecord..")

                asrCallback.onStatusReady()
            }

            // Queues a write of the buffer to dataOutputStream only while both saving flags are
            // true; otherwise the audio is not stored here.
            override fun onNextAudioData(audioDatas: ShortArray, readBufferLength: Int) {
                if (isSaveAudioRecordFiles && isWriteFilePrepare.get()){
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newSingleThreadExecutor()
                    }
                    mExecutorService!!.execute { WavCache.savePcmData(dataOutputStream, audioDatas, readBufferLength) }
                }
            }

            override fun onStopRecord(request: AudioRecognizeRequest) {
                Log.i(TAG, "onStopRecord..")
                asrCallback.onVoiceEnd()

                // The close-and-convert task goes onto the same executor, so it runs after every
                // write already queued.
                if (isSaveAudioRecordFiles){
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newSingleThreadExecutor()
                    }
                    mExecutorService!!.execute {
                        isWriteFilePrepare.set(false)
                        WavCache.closeDataOutputStream(dataOutputStream)
                        WavCache.makePCMFileToWAVFile(filePath, fileName, 2.toShort(), 8000)
                    }
                }

            }

            // Forwards the SDK's integer volume to onVolumeCode; onVoiceDb below forwards nothing.
            @Deprecated("建议使用 {@link #onVoiceDb(float db)}.")
            override fun onVoiceVolume(request: AudioRecognizeRequest, volume: Int) {
                asrCallback.onVolumeCode(volume)
            }

            override fun onVoiceDb(volumeDb: Float) {
            }
        }

        audioRecognizeResultlistener = object : AudioRecognizeResultListener {
            /**
             * 分片返回结果
             */
            override fun onSliceSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int) {
                // A repeated seq replaces its earlier text in place. For example, seq 0 "ab", seq
                // 1 "c", then seq 0 "abd" leaves {0:"abd", 1:"c"} and logs "abd\r\nc\r\n". The
                // joined message is only logged; the callback gets just this slice's text.
                resMap.put(seq.toString(), result.text)
                var msg = buildMessage(resMap)
                asrCallback.onStatusProcess(result.text)
                Log.i(TAG, "分片slice msg=" + msg)
            }

            // Each finished segment's text goes out as a final result. resMap is not cleared here,
            // so earlier slices stay in the logged message until the next start or stop.
            override fun onSegmentSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int) {
                val msg = result.text
                Log.i(TAG, "语音流segment msg=" + msg)
                asrCallback.onStatusFinished(msg)
            }

            /**
             * 识别结束前会返回所有结果
             */
            override fun onSuccess(request: AudioRecognizeRequest, result: String) {
                // Only clears the recording flag. The full result string is logged, not passed to
                // the callback.
                isRecording.set(false)
                Log.i(TAG, "识别结束, onSuccess..")
                Log.i(TAG, "识别结束, result = $result")
            }

            override fun onFailure(
                request: AudioRecognizeRequest?,
                clientException: ClientException?,
                serverException: ServerException?,
                response: String?
            ) {
                // Failures are logged and handed to asrCallback, which would otherwise wait on.
                if (response != null) {
                    Log.i(TAG, "onFailure response.. :$response")
                }
                if (clientException != null) Log.i(TAG, "onFailure..:$clientException")
                if (serverException != null) Log.i(TAG, "onFailure..:$serverException")
                // Prefers the raw response, then the client exception, then the server exception,
                // as text. If all three are null, the message is the string "null".
                asrCallback.onError(response ?: (clientException ?: serverException).toString())
            }
        }

        // Credentials come from speechConfig. A missing or non-numeric appId becomes 0, and a
        // missing secretId or secretKey is passed on as null.
        if (aaiClient == null) {
            var speechConfig =
                (SpeechKeyUtil.getAppKey(context.applicationContext, "speechConfig") as Map<String, String>?)
            val provider = speechConfig?.get("provider")
            val appId = (speechConfig?.get("appId")?.toIntOrNull() ?: 0)
            val secretId = (speechConfig?.get("secretId"))
            val secretKey = (speechConfig?.get("secretKey"))
            val credential = LocalCredentialProvider(secretKey)
            aaiClient = AAIClient(
                context,
                appId,
                0,
                secretId,
                credential
            )
        }
    }

    override fun startListening() {
        // Clears old slices and cancels any task still on the client before starting a new one.
        // The returned flag says whether a task existed and is only logged.
        resMap.clear()
        aaiClient?.let {
            val taskExist: Boolean = it.cancelAudioRecognize()
            Log.i(TAG, "asr taskExist=$taskExist")
        }
       Log.i(TAG,"asr startListening")
        isSaveAudioRecordFiles = false
        val audioRecordDataSource =
            DemoAudioRecordDataSource(isSaveAudioRecordFiles, context)
        audioRecordDataSource.enableAEC(true)
        // 设置录音机配置
        var speechConfig =
            (context?.applicationContext?.let { SpeechKeyUtil.getAppKey(it, "speechConfig") } as Map<String, String>?)
        // Hot-word id is null when the config or key is missing, and is passed to the request as
        // is.
        val replaceId = speechConfig?.get("replace_text_id")
        val recognizeConfiguration = AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(audioRecordDataSource) // 从录音机获取音频数据，手机必须要有麦克风
            // 传入 pcmAudioDataSource,即设置了音源来自录音机, 否则音源来自传入的录音文件
            .setEngineModelType("16k_zh") // 引擎类型
            .setFilterDirty(0) // 0 ：默认状态 不过滤脏话 1：过滤脏话
            .setFilterModal(0) // 0 ：默认状态 不过滤语气词  1：过滤部分语气词 2:严格过滤
            .setFilterPunc(0) // 0 ：默认状态 不过滤句末的句号 1：滤句末的句号
            .setConvert_num_mode(1) // 1：默认状态 根据场景智能转换为阿拉伯数字；0：全部转为中文数字。
            .setNeedvad(1)
            .setWordInfo(1)
            .setNoiseThreshold(1f)
            .setApiParam("chat_vad_enable", 1) // 智能分割
            .setApiParam("replace_text_id", replaceId) // 设置热词id
            .build()
        val ConfigPrefer = AudioRecognizeConfiguration.Builder()
            .setSilentDetectTimeOut(isOpenSilentCheck) // 是否开启自动检测（机器判断无人发言，不是vad检测）
            .setSilentDetectTimeOutAutoStop(true) // 是否开启自动检测后自动停止
            .audioFlowSilenceTimeOut(5000) // 静音检测超时时间
            .minVolumeCallbackTime(80) // 录音音量回调时间
            .isCompress(isCompress) // 录音是否压缩
            .build()
        // 开始录音
        try {
            // aaiClient is non-null only after init. Calling startListening first throws
            // NullPointerException, which the catch below logs like any other start failure; the
            // callback is not told.
            aaiClient!!.startAudioRecognize(
                recognizeConfiguration,
                audioRecognizeResultlistener,
                audioRecognizeStateListener,
                ConfigPrefer
            )
        } catch (e: Exception) {
            Log.e(TAG,"asr 长连接报错："+e.message)
        }
    }

    override fun stopListening() {
        // Does nothing before init or after release, since both leave context null. Otherwise it
        // clears slices and the recording flag and cancels the SDK task.
        if (context == null){
            return
        }
        resMap.clear()
        isRecording.set(false)
        aaiClient?.cancelAudioRecognize()
    }

    /**
     * Releases the client and drops context, callback and listeners. Afterwards stopListening
     * returns early because context is null.
     */
    override fun release() {
        aaiClient?.release()
        context = null
        asrCallback = null
        audioRecognizeResultlistener = null
        audioRecognizeStateListener = null
    }

    /**
     * 组建分片消息
     */
    private fun buildMessage(resmap: LinkedHashMap<String, String>): String {
        // Joins slice texts in map order, each followed by CR LF; an empty map gives an empty
        // string.
        val sb = StringBuffer()
        for ((_, value) in resmap) {
            sb.append(value + "\r\n")
        }
        return sb.toString()
    }

}
