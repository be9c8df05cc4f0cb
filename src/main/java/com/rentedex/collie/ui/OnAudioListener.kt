/*
 * Receives voice input start, in-progress text and final text.
 */
package com.rentedex.collie.ui

interface OnAudioListener {
    fun onAudioListened(msg:String?)
    fun onAudioStart()
    fun onAudioListening(msg:String?)
}
