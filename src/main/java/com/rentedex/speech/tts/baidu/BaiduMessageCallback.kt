/*
 * Callback interface that receives Android Message objects from the Baidu speech flow.
 */
package com.rentedex.speech.tts.baidu

import android.os.Message

interface BaiduMessageCallback {
    fun onMessage(msg: Message)
}
