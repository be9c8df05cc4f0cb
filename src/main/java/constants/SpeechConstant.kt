/*
 * Groups shared constants for speech playback results and the names of the speech providers.
 */
package constants

object SpeechConstant {
    /**
     * 语音合成的TTS的返回常量
     */
    const val TTS_SINGLE_END = "end"
    const val TTS_FINISH = 0x6   // TTS语音播放完成
    const val TTS_BACK = 0x5

    const val BAIDU_SPEECH = "baidu"

    const val TENCENT_SPEECH = "tencent"
}
