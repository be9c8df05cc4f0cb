/*
 * Receives recognition events. Only onVoiceStart, onStatusReady and onStatusFinished must be
 * implemented; onError logs by default and the rest do nothing.
 */
package com.rentedex.speech.asr

import android.util.Log

interface AsrCallback {
    fun onVoiceStart()
    fun onStatusReady()
    fun onVoiceEnd(){

    }
    fun onStatusFinished(content: String)
    fun onError(error: String){
        Log.e("AsrCallback 识别异常", error)
    }

    fun onStatusProcess(content: String){

    }

    fun onVolumeCode(volume: Int){

    }

    fun onWakeUp(){

    }

    fun onVolumeExit(){

    }
}
