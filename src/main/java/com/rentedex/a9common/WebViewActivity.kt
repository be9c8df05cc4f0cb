/*
 * Hosts a FragmentWeb page, links it to a stack of such activities, and backs the static hooks
 * that web pages use for speech recognition and text-to-speech. padFragment builds the fragment
 * from the "pageInfo" or "url" extra, and it releases both speech engines and clears their init
 * flags. onCreate then attaches notifiers that finish this activity with a result, and it assigns
 * the companion lambdas, which capture this instance. Recognition keeps final results in sBuffer
 * and streams partial text to speechCallback. Broadcasting splits text into 60-character chunks,
 * speaks them one after another, and reports progress to broadcastCallback. Because the hooks are
 * static, each onCreate replaces the previous activity's lambdas.
 */
package com.rentedex.a9common

import android.content.Intent
import android.os.Bundle
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.topActivity
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.speech.SpeechManager
import com.rentedex.tts.SpeechTtsManager
import com.baidu.aip.asrwakeup3.core.recog.RecogResult
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener

class WebViewActivity : PadBaseActivity() {
    /**
     * Each flag makes an engine listener register once per activity; padFragment clears both after
     * releasing the engines, so the next start registers again.
     */
    private var initSpeechManager = false
    private var initSpeechTtsManager = false

    /**
     * The chunks still to speak, with the chunk being spoken at the head; speakIndex counts the
     * chunks already finished, so progress within a chunk can be turned into a position in the
     * whole message.
     */
    private var speakTexts: ArrayList<String>? = null
    private var speakIndex = 0
    /**
     * Each callback gets every event through success(..., true), so one JS call receives a stream
     * of partial, progress and completion maps.
     */
    private var broadcastCallback: JSBridge.CallbackContext? = null
    private var speechCallback: JSBridge.CallbackContext? = null


    private var stackPageInfo: StackPageInfo? = null

    private var url = ""

    /**
     * Clears the committed and in-progress recognition text; it runs on each start and after each
     * stop, so a new session never appends to the old text.
     */
    private fun resetData() {
        sBuffer = StringBuffer()
        nowString = ""
        text = ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the current top activity is a WebViewActivity, its fragment's non-stack pages are
        // cleared before this activity's notifiers are attached.
        if (!isFinishing) {
            val activity = topActivity as? WebViewActivity
            val fragment = activity?.fragment as? FragmentWeb
            fragment?.clearNonStackPage()
            val fragmentWeb = this.fragment as FragmentWeb
            val currentActivity = this@WebViewActivity
            // The forwarded pageNum subtracts this fragment's stack size, so the caller gets the
            // count still to pop; e.g. pageNum 5 with 3 pages here sends 2 with STACK_RESULT_CODE.
            fragmentWeb.addOnRootRemoveNotifier { pageNum, backParam, top, appInfo ->
                val intent = Intent()
                intent.putExtra("pageNum", pageNum - (this.fragment as FragmentWeb).pageInfoStack.size)
                intent.putExtra("backParam", backParam)
                intent.putExtra("appInfo", appInfo)
                currentActivity.setResult(STACK_RESULT_CODE, intent)
                currentActivity.finish()
            }
            // This second notifier passes the given result code and data on unchanged before
            // finishing.
            this.fragment.onRootRemoveNotifier = { resultCode, backParam ->
                currentActivity.setResult(resultCode, backParam)
                currentActivity.finish()
            }
        }

        val currentActivity = this

        // The callback is stored before the listener is registered, because every listener event
        // reports through speechCallback rather than the callback passed in.
        aiStartSpeechRecognition = {
            resetData();
            speechCallback = it
            if (!initSpeechManager) {
                initSpeechManager = true

                SpeechManager.initSpeech(currentActivity, object : IRecogListener {
                    override fun onAsrReady() {}

                    override fun onAsrBegin() {
                    }

                    override fun onAsrEnd() {
                    }

                    override fun onAsrPartialResult(results: Array<out String>?, recogResult: RecogResult?) {
                        // The committed text plus the current hypothesis is sent; e.g. sBuffer
                        // "hello " and partial "wor" give "hello wor".
                        nowString = results?.get(0) ?: ""
                        text = sBuffer.toString() + nowString
                        speechCallback?.success(mapOf("text" to (text)), true)
                    }

                    override fun onAsrOnlineNluResult(nluResult: String?) {
                    }

                    override fun onAsrFinalResult(
                        results: Array<out String>?,
                        recogResult: RecogResult?
                    ) {
                        // Only a non-empty final result is committed, and nowString is cleared, so
                        // the next partial starts after the committed text.
                        val firstResult = results?.get(0)
                        if (firstResult != null && firstResult.isNotEmpty()) {
                            sBuffer.append(firstResult)
                        }
                        nowString = ""
                        text = sBuffer.toString()
                        speechCallback?.success(mapOf("text" to text, "complete" to true), true)
                    }

                    override fun onAsrFinish(recogResult: RecogResult?) {
                    }

                    override fun onAsrFinishError(
                        p0: Int,
                        p1: Int,
                        p2: String?,
                        recogResult: RecogResult?
                    ) {
                        // An error ends the session with a "complete" flag and no text.
                        speechCallback?.success(mapOf("complete" to true), true)
                    }

                    override fun onAsrLongFinish() {
                    }

                    override fun onAsrVolume(volumePercent: Int, volume: Int) {
                        // The percent is scaled by 100, so 45 is sent as 0.45 under the key
                        // "volumn" as spelled.
                        speechCallback?.success(mapOf("volumn" to volumePercent / 100f), true)
                    }

                    override fun onAsrAudio(p0: ByteArray?, p1: Int, p2: Int) {
                    }

                    override fun onAsrExit() {
                    }

                    override fun onOfflineLoaded() {
                    }

                    override fun onOfflineUnLoaded() {
                    }
                })
            }

            val speechParams: MutableMap<String, Any> = LinkedHashMap<String, Any>()
            // 设置持续说话模式的vad模型
            speechParams["accept-audio-volume"] = true
            speechParams["vad"] = "dnn"
            speechParams["enable.long.speech"] = false
            speechParams["infile"] = "#com.baidu.aip.asrwakeup3.core.inputstream.MyMicrophoneInputStream.getInstance()"
            SpeechManager.startSpeech(speechParams)
        }
        // The current text is sent before resetData runs; reversing the two would always send an
        // empty string.
        aiStopSpeechRecognition = {
            SpeechManager.stopSpeech()
            it.success(mapOf("text" to text), true)
            resetData()
        }

        // The chunk size is shared by the chunking and the progress sum in
        // onSpeechProgressChanged.
        val size = 60

        // Any speech in progress is stopped first. An empty msg gives no chunks, so nothing is
        // spoken and no completion is sent.
        aiStartBroadcasting = { msg, callback ->
            SpeechTtsManager.stop()

            // the text is spoken in chunks of [size] characters, one after another
            speakTexts = msg.chunked(size) as ArrayList<String>
            speakIndex = 0
            broadcastCallback = callback
            if (!initSpeechTtsManager) {
                SpeechTtsManager.initSpeechTts(currentActivity, object : SpeechSynthesizerListener {
                    override fun onSynthesizeStart(p0: String?) {
                    }

                    override fun onSynthesizeDataArrived(p0: String?, p1: ByteArray?, p2: Int, p3: Int) {
                    }

                    override fun onSynthesizeFinish(p0: String?) {
                    }

                    override fun onSpeechStart(p0: String?) {
                    }

                    override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) {
                        // Previous chunks are assumed to be full length; e.g. speakIndex 2 and
                        // progress 15 give 60 * 2 + 15 = 135.
                        val speakLength = size * speakIndex + progress
                        broadcastCallback?.success(mapOf("speakLength" to speakLength), true)
                    }

                    // The finished head chunk is removed, and the new head is spoken; when none is
                    // left, speakIndex resets and "complete" is sent.
                    override fun onSpeechFinish(p0: String?) {
                        val copyWithinSpeakTexts = speakTexts
                        if (copyWithinSpeakTexts != null) {
                            copyWithinSpeakTexts.removeAt(0)
                            if (copyWithinSpeakTexts.size >0) {
                                speakIndex += 1
                                SpeechTtsManager.speak(copyWithinSpeakTexts[0])
                            } else {
                                speakIndex = 0
                                broadcastCallback?.success(mapOf("complete" to true), true)
                            }
                        } else {
                            speakIndex = 0
                            broadcastCallback?.success(mapOf("complete" to true), true)
                        }
                    }

                    override fun onError(p0: String?, p1: SpeechError?) {
                        broadcastCallback?.success(mapOf("complete" to true), true)
                    }
                })
                // Unlike the recognition flag, this flag is set only after initSpeechTts returns.
                initSpeechTtsManager = true
            }
            speakTexts?.firstOrNull()?.let { SpeechTtsManager.speak(it) }
        }
        // Only stops the engine and acknowledges; the broadcast callback is not sent a "complete"
        // flag from here.
        aiStopBroadcasting = {
            SpeechTtsManager.stop()
            it.success()
        }
    }


    /**
     * Recognition state: sBuffer holds committed final results, nowString the latest partial
     * result, and text their concatenation as last reported.
     */
    var sBuffer = StringBuffer()
    var nowString = ""
    var text = ""

    /**
     * The slide-out animation applies only to a stack page whose isClose is set. Clearing the
     * notifier stops a finishing activity from being notified again.
     */
    override fun finish() {
        super.finish()
        val stackPageInfo = this.stackPageInfo
        if (stackPageInfo != null && stackPageInfo.isClose) {
            overridePendingTransition(R.anim.no_anima, R.anim.slide_out_left)
        }
        fragment.onRootRemoveNotifier = null
    }

    override fun setOrientationByScreen() {
    }

    /**
     * The getter runs on every access: each access creates a new fragment, releases both speech
     * engines and re-reads the extras.
     */
    override val padFragment: PadBaseFragment get() {
        val fragment = FragmentWeb.obtain()
        this.stackPageInfo = intent.getSerializableExtra("pageInfo") as? StackPageInfo

        initSpeechManager = false
        initSpeechTtsManager = false
        SpeechManager.releaseSpeech()
        SpeechTtsManager.onDestroy()
        if (stackPageInfo != null) {
            val stackPageInfo = stackPageInfo!!
            // Loading waits until the fragment resumes, so the page loads only once the fragment
            // is attached.
            fragment.doOnResume(true) {
                fragment.loadInside(stackPageInfo)
            }
            if (stackPageInfo.isHaveAppInfo) {
                outBottom = true
            }
            url = stackPageInfo.url
        } else {
            // Without pageInfo, the plain "url" extra is used; the optional "title" is sent to the
            // fragment before the page loads.
            intent?.getStringExtra("url")?.let { url ->
                this.url = url
                fragment.doOnResume(true) {
                    intent?.getStringExtra("title")?.let {
                        fragment.onMessage("setTitle", it)
                    }
                    fragment.loadInside(StackPageInfo(url))
                }
            }
        }
        return fragment
    }

    companion object {

        /**
         * These hooks are null until a WebViewActivity's onCreate assigns them, and they keep
         * referring to that instance afterwards.
         */
        var aiStartSpeechRecognition: ((callback: JSBridge.CallbackContext) -> Unit)? = null
        var aiStopSpeechRecognition: ((callback: JSBridge.CallbackContext) -> Unit)? = null
        var aiStartBroadcasting: ((String, callback: JSBridge.CallbackContext) -> Unit)? = null
        var aiStopBroadcasting: ((callback: JSBridge.CallbackContext) -> Unit)? = null
        var initVoiceInputLayout: (() -> Unit)? = null

        /**
         * Request and result codes that link stacked WebViewActivity pages.
         */
        const val STACK_REQUEST_CODE = 60113
        const val STACK_RESULT_CODE = 60114
    }

}
