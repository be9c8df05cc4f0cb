/*
 * Runs a voice conversation between speech recognition, a streaming chat request, an embedded web
 * page and text-to-speech. The flow starts with a microphone permission request, and only a grant
 * initializes TTS and then ASR. The ASR ready callback plays a greeting. After that, each
 * recognized utterance, or text typed in the web page, is posted to the chat endpoint. Every
 * streamed message is forwarded to the web view, and its text is cut into sentences that are
 * queued for speech. When playback finishes, listening starts again. The callbacks coordinate
 * through isInterrupt, isFirstSpeech, the shared voiceStart and speakLastId, the sentence buffer,
 * and the tags on tvBottom and iBtnMic.
 */
package com.rentedex.collie

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.AudioRecord
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentedex.collie.databinding.VoiceCallActivityBinding
import com.rentedex.collie.enums.PermissionTypeEnum
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.ui.speech.AsrViewModel
import com.rentedex.collie.ui.speech.TtsViewModel
import com.rentedex.collie.util.FileWriterUtil
import com.rentedex.collie.util.H5SenderUtil
import com.rentedex.collie.util.PermissionUtil
import com.rentedex.collie.util.VoiceCallUtil
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.fragment.ConfirmDialogFragment
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.comi.common.utils.toJson
import com.rentedex.repository.AsrRepository
import com.rentedex.repository.TtsRepository
import com.rentedex.speech.asr.AsrCallback
import com.rentedex.speech.tts.TtsMessageCallback
import constants.SpeechConstant
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.regex.Pattern
import kotlin.math.log10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 语音通话页面
 */
@AndroidEntryPoint(BaseActivity::class)
class VoiceCallActivity : Hilt_VoiceCallActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    private var audioRecord: AudioRecord? = null
    var internalCacheDir: File = BaseApplication.getInstance().cacheDir
    var fileName: String = "recording_tmp.pcm"
    /**
     * Computed once at construction, so assigning internalCacheDir or fileName later leaves this
     * path unchanged.
     */
    var filePath: String = File(internalCacheDir, fileName).absolutePath
    /**
     * Both view models are created here with their own repositories, so each activity instance
     * owns separate speech engines, which onDestroy releases.
     */
    private val ttsViewModel = TtsViewModel(TtsRepository())
    private val asrViewModel = AsrViewModel(AsrRepository())
    private lateinit var binding: VoiceCallActivityBinding
    /**
     * Assigned only when streamChat takes the network branch; onStop checks isInitialized before
     * cancelling it.
     */
    private lateinit var call: Call
    private var isHeadsetConnected = false
    private var headsetReceiver: BroadcastReceiver? = null;
    /**
     * Set by a tap on the bottom label and cleared when a new turn starts or in onVoiceEnd. While
     * true, stream results are dropped, TTS_BACK messages are let through, and TTS_FINISH does not
     * restart recognition.
     */
    private var isInterrupt = false //是否手动打断，手动打断进行TTS后，不进行ASR，拖延等待时不收到，则需要ASR监听
    private var isMicMuted = false //是否手动关闭麦克风
    /**
     * Stays true until the greeting is queued in onStatusReady; while it is true, the recognition
     * callbacks return early instead of starting a chat turn.
     */
    private var isFirstSpeech = true //开始前是否初次播报
    /**
     * Taken from the "sessionId" extra when that is non-empty, otherwise from aiSessionId in
     * stream data, and returned to the caller when the call ends.
     */
    private var sessionId: String = ""
    private var sender: H5SenderUtil? = null
    private var streamCount: Int = 0 //流式接口返回消息条数
    private var streamFinished: Boolean = false //是否流式接口返回已经结束
    /**
     * When true together with isDebug, streamChat replays saved streamContent files instead of
     * calling the server.
     */
    private var readLocalFile: Boolean = false
    var speechNum = 0 //播放数量
    var speechSize = 0 //总播放片段
    val gson = Gson()
    val TAG = "VoiceCallActivity"
    private val processedVoice: ArrayList<Any> = ArrayList()
    /**
     * Enables the test entry button and the debug text dumps in speechContent and streamChat.
     */
    private val isDebug = true //测试模式
    /**
     * Holds streamed delta text that has not yet reached sentence-ending punctuation;
     * onNewStreamData trims spoken sentences off the front, and clearStream empties it.
     */
    private val buffer = StringBuilder()
    /**
     * A zero-width lookbehind, so each match position lies just after 。！？!?; in "你好。再见" the only
     * match ends at index 3.
     */
    private val sentenceEndRegex = Pattern.compile("(?<=[。！？!?])")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoiceCallActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tag 0 makes tvBottom act as the interrupt button; tag 1 marks the "thinking" label, and
        // taps on it are ignored.
        binding.tvBottom.tag = 0
        // Only requests the permission; the speech SDKs are set up later in
        // onRequestPermissionsResult.
        initLongChat()
        initView()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backDialog()
            }
        })
        // Created after initView; stream data arriving before this point is simply not offered,
        // because of the safe call.
        sender = H5SenderUtil(applicationContext, binding.callWebview)
        VoiceCallUtil.clearFiles(isDebug, readLocalFile, applicationContext)
        // A provider failure only logs and shows a toast; the activity keeps running without a
        // working TTS provider.
        try {
            ttsViewModel.setTtsProvider(applicationContext)
        } catch (e: Exception) {
            Log.e(TAG, "${e.message}")
            ToastUtil.showToast(getString(R.string.no_speech_key))
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        if (isDebug) {
            binding.tvTest.setOnClickListener { startActivity(Intent(baseContext, InputWebActivity::class.java)) }
        }
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initSpeaker(audioManager)
        // isMicrophoneMute acts on the system AudioManager, so this sets device-wide microphone
        // muting, starting unmuted.
        audioManager.isMicrophoneMute = isMicMuted //默认开启麦克风
        // Switching to the text panel resets the tag so that the bottom label works as the
        // interrupt button there.
        binding.ivChangeText.setOnClickListener {
            binding.tvBottom.tag = 0
            binding.llText.visibility = View.VISIBLE
            binding.llCall.visibility = View.GONE
        }
        binding.ivSmallAvatar.setOnClickListener {
            // The "thinking" label (tag 1) belongs to the text panel, so it is reset and hidden on
            // returning to the call view.
            if (binding.tvBottom.tag == 1) {
                binding.tvBottom.tag = 0
                setViewDisplay(binding.tvBottom, View.INVISIBLE)
            }
            binding.llCall.visibility = View.VISIBLE
            binding.llText.visibility = View.GONE
        }
        // The bridge is set up before loadUrl so that the page can reach it as soon as it loads.
        binding.callWebview.initBridge(this)
        binding.callWebview.loadUrl(UrlConfigManager.getFullUrl("callWebview", this))
        // Ends the call the same way as confirming the back dialog: sessionId goes back under
        // result_data_key with result code 10002.
        binding.btnEndCall.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra("result_data_key", sessionId)
            setResult(10002, resultIntent)
            Log.d(TAG, "关闭打电话sessionid$sessionId")
            finish()
        }
        binding.iBtnMic.setOnClickListener {
            isMicMuted = !isMicMuted
            audioManager.isMicrophoneMute = isMicMuted
            // Must run before restoreTalk, because restoreTalk and setViewDisplay read the
            // drawable id that updateMicUI stores in the button tag.
            updateMicUI(binding.iBtnMic)
            // Muting stops recognition directly without touching TTS. Unmuting stops any speech
            // and returns to listening.
            if (isMicMuted) { //麦克风关闭了，语音合成播报了麦克风还是关闭的,状态就是语音合成正常，麦克风关闭
                stopASR() //停止语音，绕开回调更新页面
                setViewDisplay(binding.ivWaveform, View.INVISIBLE)
                setTimerViewText(binding.tvOpt, getString(R.string.voice_mic_close), 2000)
            } else {
                ttsViewModel.stopSpeaking()
                setViewDisplay(binding.tvBottom, View.INVISIBLE)
                restoreTalk() //打开麦克风，整体状态恢复，重新监听
                setTimerViewText(binding.tvOpt, getString(R.string.voice_mic_open), 2000)
            }
        }
        binding.tvBottom.setOnClickListener {
            // Interrupting tells the page the answer is finished (type 3, finish 1), drops queued
            // sentences and pending web text, stops playback, and listens again. isInterrupt then
            // keeps late stream chunks and the TTS finish callback from acting.
            if (binding.tvBottom.tag != 1) { //打断
                isInterrupt = true
                //发送h5打断，H5按钮状态复原
                val responseData: MutableMap<String, Any> = HashMap()
                val contentData: MutableMap<String, Any> = HashMap()
                contentData["content"] = "" //其他标识前台做了初始化处理
                contentData["finish"] = 1      //结束
                // contentData is nested as a JSON string inside the outer JSON, which is then
                // URI-encoded and passed as the callContent event argument.
                responseData["contentData"] = contentData.toJson()
                responseData["type"] = 3
                runOnUiThread {
                    val fullresponse = responseData.toJson()
                    val finalResulth5 = Uri.encode(fullresponse, "UTF-8")
                    binding.callWebview.jsEvent("callContent", finalResulth5, null)
                }
                clearStream() //清空播放队列
                sender?.clear()  //清空文本队列
                ttsViewModel.stopSpeaking() //手动打断播放
                Log.d(TAG, "点击了打断")
                setViewDisplay(binding.tvBottom, View.INVISIBLE)
                restoreTalk()
            }
        }
    }

    /**
     * 扬声器默认为麦克风播放，若插入了耳机则播放耳机
     */
    private fun initSpeaker(audioManager: AudioManager) {
        // The output route is chosen once, when the view is set up; a wired or Bluetooth SCO
        // headset takes precedence over the loudspeaker.
        if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn) {
            VoiceCallUtil.openHeadset(audioManager)
        } else {
            VoiceCallUtil.openSpeaker(audioManager)
        }
    }

    /**
     * Entering speech only stops recognition; the actual playback is started by speechContent.
     */
    private fun startBaiduTTS() { //进入语音合成，停止语音识别
        stopASR()
    }

    /**
     * Hides the interrupt label and abandons focus with a null listener, matching the
     * null-listener request in startBaiduASR; any exception is only logged.
     */
    private fun stopASR() { //结束百度语音识别
        try {
            Log.i(TAG, "停止了说话，开始合成语音")
            asrViewModel.stopListening()
            setViewDisplay(binding.tvBottom, View.INVISIBLE)
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(null)
        } catch (e: Exception) {
            Log.e(TAG, "语音停止报错：" + e.message)
        }
    }

    private fun startBaiduASR() { //开始百度语音识别
        Log.i(TAG, "停止了合成，获取说话的相关权限")
        // Loads the interrupt text but keeps the label hidden until speechContent shows it for the
        // next answer.
        setTimerViewText(binding.tvBottom, getString(R.string.voice_interrupt), 0)
        setViewDisplay(binding.tvBottom, View.INVISIBLE)
        if (!isFirstSpeech) {
            setViewDisplay(binding.ivWaveform, View.VISIBLE)
        }
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Requests transient focus on the music stream before listening starts; stopASR abandons
        // it.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        asrViewModel.startListening()
    }

    private fun restoreTalk() { //整体说话状态恢复
        setPrompt(getString(R.string.voice_call_prompt_voice))
        setViewDisplay(binding.ivWaveform, View.VISIBLE)
        // The mic tag decides here: with the mic closed, the prompt and state are restored but no
        // recognition starts.
        if (binding.iBtnMic.tag != R.drawable.close_mic) {
            startBaiduASR()
        }
    }

    /**
     * 初始化业务参数
     */
    private fun initLongChat() {
        // Also reached from onVolumeExit, so that callback resets voiceStart and asks for the
        // permission again.
        voiceStart = false
        initPermission()
    }

    /**
     * A time of 0 leaves the text in place. Otherwise, a delayed clear is posted, and only tv_opt
     * is also hidden. Earlier posts are not cancelled, so toggling the mic twice within 2000 ms
     * lets the first timer clear the second message.
     */
    fun setTimerViewText(view: TextView, text: String, time: Long) { // 在指定 View 显示文本，并在指定时间后清空然后消失
        view.visibility = View.VISIBLE
        view.text = text
        if (time > 0) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                view.text = ""
                if (view.id == R.id.tv_opt) { //麦克风的提示消失
                    view.visibility = View.GONE
                }
            }, time)
        }
    }

    fun setViewDisplay(view: View, display: Int) { // 设置指定 View 的显示状态 INVISIBLE、VISIBLE、GONE
        // The waveform is the only gated view: it cannot be made visible while the mic tag is
        // close_mic, and every other request passes through.
        if (view == binding.ivWaveform) {
            if (binding.iBtnMic.tag == R.drawable.close_mic && display == View.VISIBLE) {
                Log.d(TAG, "设置播报条形图，但是麦克风关闭中....  不显示")
                return
            }
        }
        view.visibility = display
    }

    /**
     * 播报语音，声音都是完整的句子
     *
     * @Params： content 需要播报的文本
     * @Params： changePromptText 是否同步修改提示文本
     * @Params: speakId 流式接口返回的顺序号
     */
    fun speechContent(content: String, changePromptText: Boolean, speakId: String) {
        //过滤表格等内容不进行播放
        val debugName = "speechContent.txt"
        // Debug dumps keep the raw and filtered text side by side.
        if (isDebug) FileWriterUtil.writeToFile(applicationContext, debugName, content, true, true)
        Log.i(TAG, "speechContent 播放文本收到播放的内容：$content | speakId:$speakId")
        val value = VoiceCallUtil.filterOutBlocks(content, applicationContext)
        Log.i(TAG, "speechContent 播放文本收到播放的内容过滤后：$value | speakId:$speakId")
        if (isDebug) FileWriterUtil.writeToFile(baseContext, "speechContentFilter.txt", value, true, true)
        // speakId goes with each segment; the literal "end" is used for the closing segment of a
        // turn, including when the text is empty.
        ttsViewModel.startSpeaking(value, speakId)
        speechNum = 0
        // Posted to the UI thread because this is called from network and stream callbacks.
        runOnUiThread {
            if (changePromptText) { //查看文本界面的，显示播报状态为回答
                if (binding.llText.visibility == View.VISIBLE) {
                    binding.tvBottom.tag = 0
                    setViewDisplay(binding.tvBottom, View.INVISIBLE)
                }
                setTimerViewText(binding.tvPrompt, getString(R.string.voice_answer), 0)
            }
            // Whatever the panel, the label ends visible with the interrupt text, so each spoken
            // sentence can be cut off.
            setTimerViewText(binding.tvBottom, getString(R.string.voice_interrupt), 0)
            setViewDisplay(binding.tvBottom, View.VISIBLE)
        }
    }

    /**
     * 初始化百度语音合成sdk
     */
    fun initSpeechTTS() {
        var looper = Looper.getMainLooper()
        // The handler's own callback consumes messages without acting; the handling in this method
        // is in the TtsMessageCallback.
        val handler = Handler(looper) { msg ->
            true
        }
        Log.i(TAG, "语音初始化looper" + Looper.getMainLooper())
        ttsViewModel.init(this, handler, object : TtsMessageCallback {
            override fun onMessage(msg: Message) {
                // TTS_BACK messages are ignored unless an interrupt is in progress; other message
                // types go on to the finish check.
                if (msg.what == SpeechConstant.TTS_BACK) { //多打断
                    if (!isInterrupt) {
                        return
                    }
                }
                if (msg.what == SpeechConstant.TTS_FINISH) {
                    Log.d(TAG, "播放完成，重置ASR当前片段ID：$speakLastId")
                    // 重新开启ASR：如果是手动打断启动，如果是播完自动打断也需要开启,如果是关闭麦克风，不自动启动
                    runOnUiThread {
                        // After playback, listening resumes only with the mic open and no
                        // interrupt; after an interrupt, restoreTalk has already started it.
                        if (binding.iBtnMic.tag != R.drawable.close_mic && !isInterrupt) {//播报完成，需要开启ASR,且isInterrupt手动打断，开启语音识别
                            startBaiduASR()
                        }
                    }
                    // Clears leftover sentence state once playback of a turn completes, whether or
                    // not listening restarted.
                    clearStream()
                }
            }
        })
    }

    /**
     * 清空打断客户说话主要变量
     */
    fun clearStream() {
        processedVoice.clear()
        buffer.clear()
    }

    /**
     * H5发送数据到app
     */
    fun h5SpeechCotent(strContent: String) {
        // Text typed in the web page: current speech stops, and isInterrupt is cleared so the new
        // stream's chunks are accepted.
        ttsViewModel.stopSpeaking()
        isInterrupt = false
        streamChat(strContent)
        startBaiduTTS()
        //H5调用app展示内容到web主页
        val responseData: MutableMap<String, Any> = HashMap()
        responseData["contentData"] = strContent
        // Type "1" is sent as a string here, while the finish event uses the integer 3.
        responseData["type"] = "1"
        // Reset so that volume callbacks draw a flat waveform until the next voice start.
        voiceStart = false
        runOnUiThread {
            val fullresponse = responseData.toJson()
            val finalResulth5 = Uri.encode(fullresponse, "UTF-8")
            binding.callWebview.jsEvent("callContent", finalResulth5, null)
        }
        Log.i(TAG, "H5调用app显示文本:$strContent")
    }

    /**
     * 初始化百度语音识别sdk
     */
    fun initSpeechASR() {
        val listener: AsrCallback = object : AsrCallback {
            override fun onStatusReady() {
                val handler = Handler(Looper.getMainLooper())
                // The greeting waits 500 ms after the engine is ready. Recognition is stopped, the
                // greeting is queued, and an empty "end" segment follows so that playback
                // completes and TTS_FINISH reopens listening.
                handler.postDelayed({
                    if (isFirstSpeech) {
                        setPrompt(getString(R.string.voice_call_prompt_voice))
                        speakLastId = generate11DigitRandomNumber()
                        Log.d(TAG, "首次播放添加序列号$speakLastId")
                        startBaiduTTS()
                        speechContent(getString(R.string.voice_call_prompt_voice), false, speakLastId)
                        speechContent("", false, "end")  //防止卡住没有参数播不了，播完，进入下一轮
                        streamFinished = true
                        setViewDisplay(binding.ivWaveform, View.INVISIBLE)
                        if (isFirstSpeech) {
                            isFirstSpeech = false
                        }
                    }
                }, 500)
            }

            override fun onVoiceStart() {
                // Before the greeting, only the flag is set, with no UI change.
                if (isFirstSpeech) {
                    Log.d(TAG, "声音：开始说话")
                    voiceStart = true
                    return
                }
                Log.d(TAG, "声音：开始说话1")
                runOnUiThread {
                    binding.ivWaveform.setAmplitude(0f)
                    voiceStart = true
                    setTimerViewText(binding.tvPrompt, getString(R.string.voice_listen), 0)
                    setViewDisplay(binding.ivWaveform, View.VISIBLE)
                }
            }

            override fun onVolumeCode(volume: Int) {
                Log.d(TAG, "声音：" + volume + "sdk识别到了声音：" + voiceStart)
                if (voiceStart) {
                    Log.d(TAG, "声音显示声波")
                    // Raw amplitude scaled to 0..1, converted to dBFS, then shifted by 100. Volume
                    // 3277 gives about 0.1, which is −20 dB and shows as 80; 32767 shows as 100.
                    // Volume 0 gives log10(0), negative infinity, which is passed on unchanged.
                    val normalizedValue = (volume / 32767.0f).toDouble()
                    // 计算分贝值，参考值为1.0，即最大振幅
                    val db = 20 * log10(normalizedValue).toFloat()
                    // 将负分贝数转换为正百分比
                    val dynamicRangeDb = 100f // 设定一个动态范围为100dB
                    val dbDisplay = db + dynamicRangeDb
                    runOnUiThread {
                        binding.ivWaveform.setAmplitude(dbDisplay)
                    }
                } else {
                    Log.d(TAG, "声音不显示声波")
                    runOnUiThread {
                        binding.ivWaveform.setAmplitude(0f)
                    }
                }
            }

            override fun onStatusFinished(content: String) { // (asr)
                // Results produced before the greeting finishes are not sent anywhere.
                if (isFirstSpeech) {
                    setViewDisplay(binding.ivWaveform, View.VISIBLE)
                    return
                }
                // Same turn start as h5SpeechCotent, without the speech stop: accept stream data,
                // stop listening, post the text, and echo it to the page.
                isInterrupt = false
                startBaiduTTS()
                streamChat(content)
                //H5调用app显示文本内容
                val responseData: MutableMap<String, Any> = HashMap()
                responseData["contentData"] = content
                responseData["type"] = "1"
                voiceStart = false
                runOnUiThread {
                    val fullresponse = responseData.toJson()
                    val finalResulth5 = Uri.encode(fullresponse, "UTF-8")
                    binding.callWebview.jsEvent("callContent", finalResulth5, null)
                }
                Log.i(TAG, "开始播放语音:$content")
            }

            override fun onVoiceEnd() {
                Log.d(TAG, "声音：结束说话")
                // After the greeting or an interrupt, the end of voice only clears isInterrupt;
                // otherwise the UI switches to "thinking".
                if (isFirstSpeech || isInterrupt) { //首次和手动打断
                    isInterrupt = false
                    return
                }
                runOnUiThread {
                    binding.ivWaveform.setAmplitude(0f)
                    voiceStart = false
                    if (binding.llText.visibility == View.VISIBLE) {
                        // In the text panel, tag 1 turns the bottom label into a "thinking" label
                        // that taps do not interrupt.
                        binding.tvBottom.tag = 1
                        setViewDisplay(binding.tvBottom, View.VISIBLE)
                        setTimerViewText(binding.tvBottom, getString(R.string.voice_comi_think), 0)
                    } else {
                        binding.tvBottom.tag = 0
                    }
                    setTimerViewText(binding.tvPrompt, getString(R.string.voice_think), 0)
                    setViewDisplay(binding.ivWaveform, View.INVISIBLE)
                }
            }

            override fun onVolumeExit() {
                // Restarts the setup from the permission request; a grant runs initSpeechTTS and
                // initSpeechASR again.
                initLongChat()
            }

            override fun onError(error: String) {
                // After the greeting, recognition is restarted 1000 ms after an error;
                // startBaiduASR itself does not check the mic tag.
                if (!isFirstSpeech) {
                    voiceStart = false //暂停后，原来说话的按钮也要关闭
                    stopASR()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        startBaiduASR() //开启麦克风
                    }, 1000) // 1秒 = 1000毫秒
                }
            }
        }
        // Provider errors show a toast, but init and startListening still run afterwards.
        try {
            asrViewModel.setAsrProvider(applicationContext)
        } catch (e: Exception) {
            Log.e(TAG, "${e.message}")
            ToastUtil.showToast(getString(R.string.no_speech_key))
        }
        asrViewModel.init(baseContext, listener)
        // Listening starts at once; the greeting is driven by onStatusReady rather than from here.
        asrViewModel.startListening()
    }

    fun getStreamContentFiles(): List<File> {
        // Uses the external Documents folder, or filesDir when that is unavailable; it returns an
        // empty list if listing fails.
        val directory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: filesDir
        return directory.listFiles { _, name -> name.startsWith("streamContent") }?.toList() ?: emptyList()
    }

    fun streamChat(content: String) {
        // Debug replay: each saved line is fed to onNewStreamData on the main thread as if it were
        // a streamed chunk, and no request is made.
        if (isDebug && readLocalFile) { //本地文件读取的时候
            val localFileList = getStreamContentFiles()
            lifecycleScope.launch(Dispatchers.Main) {
                for (i in localFileList) {
                    val lines = FileWriterUtil.readLines(applicationContext, i.name)
                    for (i in lines) {
                        Log.d("开发本地流式数据输出：", i)
                        onNewStreamData(i)
                    }
                }
            }
            return
        }
        streamFinished = false
        val url = UrlConfigManager.getFullUrl("callExchange", this)
        val json = JSONObject()
        // A missing extra becomes the literal string "null", because toString is applied to the
        // nullable result.
        json.put("assistantId", intent.getStringExtra("assistantId").toString())
        json.put("assistantCode", intent.getStringExtra("assistantCode").toString())
        json.put("chatSessionId", intent.getStringExtra("chatSessionId").toString())
        json.put("citations", JSONArray())
        // A non-empty intent sessionId always wins; otherwise the aiSessionId learned from an
        // earlier turn is reused.
        if (!TextUtils.isEmpty(getSeesionIdStr())) {
            sessionId = getSeesionIdStr()
        }
        json.put("sessionId", sessionId)
        json.put("input", content)

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // Kept in call so that onStop can cancel the stream when the screen is left.
        call = OkHttpUtil.postJsonStreamAsync(url, headers, json.toString(), object : OkHttpUtil.OkHttpCallback<String?> {
            override fun onSuccess(result: String?) {
                try {
                    // Each result is parsed as one JSON message. Results arriving after an
                    // interrupt are dropped and are not logged to the debug file.
                    if (result != null&&!isInterrupt) {
                        Log.i(TAG, "流式接口返回：$result")
                        onNewStreamData(result)
                        val debugName = "streamContent.txt"
                        if (isDebug) FileWriterUtil.writeToFile(applicationContext, debugName, result, true, true)
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "返回报错: " + e.message)
                    e.printStackTrace()
                    // A JSONException escapes the callback as a RuntimeException.
                    throw RuntimeException(e)
                }
            }

            override fun onFailure(error: String) {
                // A failed request stops listening, shows the error, or a default message when it
                // is empty, and then returns to listening.
                runOnUiThread {
                    try {
                        stopASR()
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.showToast("服务器开了个小差，请稍后重试")
                        } else {
                            ToastUtil.showToast(error)
                        }
                        restoreTalk() //不为首次提问时，需要重新回到ASR
                    } catch (e: Exception) {
                        Log.e(TAG, "打电话chat返回错误：" + e.message)
                    }
                }
                Log.e(TAG, "打电话chat返回错误：$error")
            }

            override fun onException() {
                // Unlike onFailure, this only shows a toast and does not restart listening.
                Log.e(TAG, "打电话错误：chat返回异常")
                runOnUiThread {
                    ToastUtil.showToast("服务器开了个小差，请稍后重试")
                }
            }
        })
    }

    fun getSeesionIdStr(): String {
        // Returns an empty string when the extra is absent, so callers test it with isEmpty.
        return intent.getStringExtra("sessionId") ?: ""
    }

    private fun initPermission() {
        PermissionUtil.requestPermission(this, PermissionTypeEnum.MICROPHONE)
    }

    //权限申请结果，语音权限通过后初始化语音sdk
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Only request code 1005 leads to setup. One denied entry in grantResults aborts it. TTS
        // is initialized before ASR because the ASR ready callback speaks through ttsViewModel.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, object : PermissionUtil.PermissionResultCallback {
            override fun onPermissionsGranted(grantedPermissions: List<String>) {   //授权成功，无提示
                // 全部权限申请通过
                if (requestCode == 1005) {
                    // 处理语音权限申请结果
                    var results = true
                    for (i in grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showToast("未开启语音通话权限，请开启后重试")
                            Log.i(TAG, "申请权限不足，无法开始语音功能")
                            results = false
                            break
                        }
                    }
                    if (!results) {
                        return
                    }
                    Log.i(TAG, "申请权限成功，开始初始化sdk")
                    initSpeechTTS()
                    initSpeechASR()
                }
            }

            // A denial does nothing further here.
            override fun onPermissionsDenied(deniedPermissions: List<String>) {
            }
        })
    }

    private fun updateMicUI(btnMic: ImageButton) {
        val imgCode = if (isMicMuted) R.drawable.close_mic else R.drawable.mic_open
        btnMic.setImageResource(imgCode)
        // The drawable id stored in the tag is the mute state read by restoreTalk, setViewDisplay
        // and the TTS finish callback.
        btnMic.tag = imgCode
    }

    private fun setPrompt(prompt: String) {
        binding.tvPrompt.text = prompt
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only while the activity is resumed; onPause clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        // 结束打电话，H5数据清空
        val responseData: MutableMap<String, Any> = HashMap()
        val contentData: MutableMap<String, Any> = HashMap()
        contentData["content"] = ""
        contentData["finish"] = 1
        responseData["contentData"] = contentData.toJson()
        responseData["type"] = 3
        runOnUiThread {
            val fullResponse = responseData.toJson()
            val finalResult = Uri.encode(fullResponse, "UTF-8")
            binding.callWebview.jsEvent("callContent", finalResult, null)
        }
        if (::call.isInitialized) {
            call.cancel() //最小化，则流式输出停止
        }
        clearStream()
        stopASR() //结束的时候主动停止
        ttsViewModel.stopSpeaking()
    }

    override fun onRestart() {
        // Listening restarts on return from the background without checking the mic tag.
        startBaiduASR()
        super.onRestart()
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // Releases the web text sender first, then stops and releases both speech engines, and
        // destroys the web view last.
        super.onDestroy()
        sender?.release()
        sender = null
        Log.i(TAG, "销毁activity")
        ttsViewModel.stopSpeaking() //销毁后，停止播放并释放所有资源。
        asrViewModel.stopListening()
        asrViewModel.release()
        ttsViewModel.release()
        Log.i(TAG, "销毁activity")
        binding.callWebview.destroy()
    }

    /**
     * 返回键退出打电话逻辑
     */
    private fun backDialog() { //返回键，弹出确认框
        val title = getString(R.string.voice_back_dialog_titel)
        val message = getString(R.string.voice_back_dialog_message)
        // The confirm path returns sessionId with result code 10002, like the end-call button;
        // cancel only dismisses.
        val dialog = ConfirmDialogFragment.newInstance(title, message, false, "", "")
        dialog.setListener(object : ConfirmDialogFragment.NewConversationListener {
            override fun onConfirm(isChecked: Boolean) { //退出的时候，记录session

                val resultIntent = Intent()
                resultIntent.putExtra("result_data_key", sessionId)
                setResult(10002, resultIntent)
                Log.d(TAG, "关闭打电话sessionid$sessionId")
                finish()
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "NewConversationDialog")
    }

    fun onNewStreamData(result: String) {
        // Gson's untyped map turns every JSON number into a Double, which is why the code compares
        // against 5.0, 1.0 and the strings "2.0" and "1.0".
        val p: Map<String, Any> = gson.fromJson<Map<String, Any>>(result, object : TypeToken<Map<String, Any>>() {}.type)!!
        // A code of 2.0 triggers the guest-mode logout notice, and processing of the message
        // continues.
        if (p.containsKey("code") && p["code"] != null && p["code"].toString() == "2.0") {   // 游客模式，退出登录
            LogoutLiveData.notifyGuestModeOut()
        }
        if (TextUtils.isEmpty(getSeesionIdStr())) {
            if (p.containsKey("aiSessionId") && p["aiSessionId"] != null) {
                sessionId = p["aiSessionId"].toString()
            }
        }
        // Every message, whatever its type, is queued for the web page before the speech handling
        // below.
        sender?.offer(result)
        // Type 5 carries a JSON string whose choices[0].delta.content holds the next text
        // fragment; a message with finish 1.0 goes to the end branch instead.
        if (p["messageType"] == 5.0 && "1.0" != p["finish"].toString()) { // 表示开始
            Log.d(TAG, "流式接口 messageType 5:$result")
            val content = p["content"] ?: return
            if (content is String) {
                if (content.isEmpty()) {
                } else {
                    val message: Map<String, Any> = gson.fromJson<Map<String, Any>>(content, object : TypeToken<Map<String, Any>>() {}.type)
                    val choices = message["choices"] as MutableList<Any>
                    val firstChoice = choices[0] as Map<String, Any>
                    if (firstChoice.containsKey("delta")) {
                        val delta = firstChoice["delta"] as Map<String, Any>
                        val deltaContent = delta["content"]
                        if (deltaContent != null && !TextUtils.isEmpty(deltaContent.toString())) {
                            buffer.append(deltaContent)
                            val text = buffer.toString()
                            val matcher = sentenceEndRegex.matcher(text)
                            var lastCompleteSegmentEnd = -1

                            // Example: buffer "好的。我在！请" matches at 3 and 6. It speaks "好的。" and
                            // "我在！", sets lastCompleteSegmentEnd to 5, and deletes the first 6
                            // characters, leaving "请".
                            while (matcher.find()) {
                                // Counts every boundary, including those whose trimmed text is
                                // empty and is not spoken.
                                streamCount++
                                val segmentEnd = matcher.end()
                                // 提取完整句子（从上次结束到当前结束）
                                val sentence = text.substring(lastCompleteSegmentEnd + 1, segmentEnd).trim()
                                if (sentence.isNotEmpty()) {
                                    // Each sentence gets a fresh random id, kept in speakLastId so
                                    // that later type-1 text reuses the most recent one.
                                    speakLastId = generate11DigitRandomNumber()
                                    Log.d(TAG, "接口添加的语音序列号,完整句子的文本" + speakLastId + "内容" + sentence)
                                    speechContent(sentence, true, speakLastId)
                                }
                                lastCompleteSegmentEnd = segmentEnd - 1
                            }

                            // 移除已处理的内容（保留未结束的片段）
                            if (lastCompleteSegmentEnd >= 0) {
                                buffer.delete(0, lastCompleteSegmentEnd + 1)
                            }
                        }
                    }

                }
            }
        } else if (p["messageType"] == 1.0 && "1.0" != p["finish"].toString()) {    //最后的文本内容
            Log.d(TAG, "流式接口 messageType 1:$result")
            val content = p["content"]
            if (content is String) {
                if (content.isNotEmpty()) {
                    // Text containing "aicard" is replaced by the spoken table hint; the full
                    // message still reached the page through sender.
                    if (content.contains("aicard")) { //卡片内容不直接播报，改为提示语
                        speechContent(getString(R.string.call_table_tips), true, speakLastId)
                    } else {
                        speechContent(content, true, speakLastId)
                    }
                }
            }
            Log.d(TAG, "voicecalActivity sendH5 1.0 结束" + speakLastId + "内容" + result)
        } else if ("1.0" == p["finish"].toString()) { // 表示结束
            Log.d(TAG, "流式接口 结束:$result")
            val content = buffer.toString()
            Log.d(TAG, "流式接口 结束:文本信息" + content)
            speechContent(content, true, "end")
            streamCount = 0
            streamFinished = true
        } else { //常规的表格等
            Log.d(TAG, "流式接口 else:$result")
            Log.d(TAG, "voicecalActivity sendH5 其他" + speakLastId + "内容" + result)
        }
    }

    fun generate11DigitRandomNumber(): String {
        // Eleven independent digits, which may start with 0; two ids can repeat.
        return (1..11).map { ('0'..'9').random() }.joinToString("")
    }

    /**
     * Kept in the companion, so both values are shared by all instances and outlive a recreated
     * activity.
     */
    companion object {
        /**
         * 语音识别是否检测到开始说话
         */
        var voiceStart = false
        private var speakLastId: String = ""//接口返回的语音序列号
    }
}
