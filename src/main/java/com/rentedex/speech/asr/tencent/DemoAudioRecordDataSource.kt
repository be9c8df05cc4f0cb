/*
 * Feeds the recognizer microphone audio as 16 kHz mono 16-bit PCM. start opens an AudioRecord on
 * the voice communication source, attaches an echo canceller to its session when enableAEC(true)
 * was called and the device offers one, then begins recording. read copies samples from that
 * recorder. stop stops and releases both the recorder and the canceller.
 */
package com.rentedex.speech.asr.tencent

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import com.tencent.aai.PcmAudioDataSource

/** The microphone as the recognizer's 16 kHz mono PCM source; echo cancelling when asked and available. */
class DemoAudioRecordDataSource(private val isSaveAudioRecordFiles: Boolean, private val context: Context?) :
    PcmAudioDataSource {
    private var audioRecord: AudioRecord? = null
    private var aec: AcousticEchoCanceler? = null
    private var useAec = false

    fun enableAEC(enable: Boolean) {
        // This takes effect at the next start only. A recorder that is already running keeps its
        // current state.
        useAec = enable
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        val size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(size, 3200))
        if (useAec && AcousticEchoCanceler.isAvailable()) {
            // create can return null, in which case recording continues without echo cancelling.
            aec = AcousticEchoCanceler.create(record.audioSessionId)?.also { it.enabled = true }
        }
        record.startRecording()
        audioRecord = record
    }

    /**
     * read returns -1 before start or after stop, when no recorder is held.
     */
    override fun read(audioPcmData: ShortArray, length: Int): Int = audioRecord?.read(audioPcmData, 0, length) ?: -1

    override fun stop() {
        audioRecord?.run {
            stop()
            release()
        }
        // Clearing the fields makes a later read return -1 and lets start run again cleanly.
        audioRecord = null
        aec?.release()
        aec = null
    }

    companion object {
        const val SAMPLE_RATE = 16000
    }
}
