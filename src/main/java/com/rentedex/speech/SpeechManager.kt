/*
 * Keeps one MyRecognizer and its listener in a process-wide object, so any caller can drive
 * recognition. initSpeech must run first. Until then start, stop, cancel, release and
 * setEventListener do nothing, because of the safe calls.
 */
package com.rentedex.speech

import android.content.Context
import android.os.Environment
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.baidu.aip.asrwakeup3.core.util.FileUtil

object SpeechManager {
    var mRecognizer: MyRecognizer? = null
    var mListener: IRecogListener? = null

    fun initSpeech(context: Context, listener: IRecogListener) {
        mListener = listener
        mRecognizer = MyRecognizer(context, listener)
    }

    fun startSpeech(msg : Map<String, Any>) {
        mRecognizer?.start(msg)
    }

    fun stopSpeech() {
        mRecognizer?.stop()
    }

    fun cancelSpeech() {
        mRecognizer?.cancel()
    }

    fun releaseSpeech() {
        mRecognizer?.release()
    }

    fun setEventListener(listener: IRecogListener) {
        mRecognizer?.setEventListener(listener)
    }

    /**
     * Tries a baiduASR folder on shared external storage first, then the app's own external files
     * folder, and throws if neither can be made.
     */
    fun initSamplePath(context: Context): String {
        var sampleDir = Environment.getExternalStorageDirectory().toString() + "/baiduASR"
        if (!FileUtil.makeDir(sampleDir)) {
            // getExternalFilesDir can return null, and the !! then throws NullPointerException.
            sampleDir = context.getExternalFilesDir("baiduASR")!!.absolutePath
            if (!FileUtil.makeDir(sampleDir)) {
                throw RuntimeException("创建临时目录失败 :" + sampleDir)
            }
        }
        return sampleDir
    }

}
