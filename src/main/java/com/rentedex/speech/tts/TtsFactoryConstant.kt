/*
 * String keys naming the speech synthesis providers that the factory compares against.
 */
package com.rentedex.speech.tts

object TtsFactoryConstant {
    const val TENCENT = "tencent"
    const val BAIDU = "baidu"
}
