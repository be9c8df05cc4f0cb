/*
 * Defines how callers start and stop voice listening through a result listener.
 */
package com.rentedex.collie.ui

interface AudioASRBusiness {
    fun startListening(listener: OnAudioListener)
    fun stopListening()
}
