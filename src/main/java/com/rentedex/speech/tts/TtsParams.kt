/*
 * Fixed default speed, volume and pitch values for speech synthesis.
 */
package com.rentedex.speech.tts

object TtsParams {
   const val speed: Int = 50
   const val volume: Int = 50
   const val pitch: Int = 50
}
