package com.rentedex.speech.asr

/**
 * Provider keys compared with the speechConfig "provider" value in AsrFactory.
 */
object AsrConstant {
    const val BAIDU = "baidu"


    const val TENCENT = "tencent"
}
