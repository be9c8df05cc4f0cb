/*
 * Records stereo 16-bit PCM from the microphone at 44100 Hz into a raw cache file, then adds a
 * 44-byte WAV header and copies it into the caller's directory. startRecordAndFile asks for
 * permissions, and on grant startRecording sets up the AudioRecord and launches a background
 * coroutine that runs writeRawData until stopRecordAndFile sets stopRequested. After the loop,
 * that coroutine releases the recorder, builds the WAV file and reports its path or an error to
 * the CallBack handed to the latest stop call. The recording flag blocks a second start until that
 * coroutine has finished, and stopRequested ends the read loop.
 */
package com.rentedex.a9common.utils

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.getSuitCacheDir
import com.rentedex.common.android.requirePermission
import com.rentedex.common.log.logD
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 录音工具类
 */
class AudioRecorder {

    /**
     * 缓冲区字节大小
     */
    private var bufferSize = 0

    /**
     * 录音对象
     */
    private var audioRecord: AudioRecord? = null

    /**
     * 录音回调
     */
    @Volatile
    private var callBack: CallBack? = null

    /**
     * 录音文件路径
     */
    private var rawPath = ""

    /**
     * 录音文件路径
     */
    private var wavPath = ""

    /**
     * 控制变量，指定是否正在进行录音
     */
    private val recording: AtomicBoolean = AtomicBoolean(false)

    /**
     * 控制变量，是否请求停止录音
     */
    private val stopRequested: AtomicBoolean = AtomicBoolean(false)

    /**
     * 开启录音并保存为文件（异步建议使用）
     */
    fun startRecordAndFile(
        activity: AppCompatActivity,
        dir: String,
        error: (Int, String) -> Unit,
        success: () -> Unit,
    ) {
        // On grant, this instance is passed as self to the companion's startRecording; on denial
        // the caller gets PERMISSION_DENIED (20001).
        activity.requirePermission(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            doOnDenied = {
                error.invoke(PERMISSION_DENIED, "permission denied")
            },
            doOnGranted = {
                startRecording(this, error, dir, success, activity)
            }
        )
    }

    /**
     * 结束录音并把文件通过回调返回（异步建议使用）
     */
    fun stopRecordAndFile(callBack: CallBack?) {
        // Stored before the state check because the background coroutine reads it when the file is
        // done, which is why the field is volatile; a stop with a null callback, as from the
        // activity's destroy hook, still ends the recording but reports nothing.
        this.callBack = callBack
        // Calling stop while idle reports STATE_NOT_RECORDING (2) at once and clears the callback
        // so no later recording reports to it.
        if (!recording.get()) {
            callBack?.onError(STATE_NOT_RECORDING, "not recording")
            this.callBack = null
            return
        }
        // The flag is set before stopping the recorder; the read loop checks it after each read
        // and exits.
        stopRequested.set(true)
        audioRecord?.stop()
    }

    /**
     * 向文件中写入PCM录制好格式的二进制数据
     */
    private fun writeRawData() {
        // One buffer of bufferSize bytes is reused for every read.
        val data = ByteArray(bufferSize)
        var os: FileOutputStream? = null
        try {
            val file = File(this.rawPath)
            // rawPath is the same cache file for every recording, so the previous recording's data
            // is deleted first.
            if (file.exists()) file.delete()
            os = FileOutputStream(file)
        } catch (e: Exception) {
            // If the file can't be opened, os stays null and the loop still drains the recorder
            // without writing; copyWaveFile then fails to open the raw file and the callback gets
            // an error.
            e.printStackTrace()
            File(this.rawPath).delete()
        }
        // Reads of zero or a negative status are skipped, so only real audio bytes reach the file.
        while (!stopRequested.get()) {
            val read = audioRecord!!.read(data, 0, bufferSize)
            if (read > 0 && os != null) {
                try {
                    // A failed write drops that chunk and recording continues.
                    os.write(data, 0, read)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        logD { "white finish" }
        try {
            // The stream is closed before copyWaveFile takes the file size, so the header length
            // matches the written data.
            os?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * onError receives a numeric code and text; onSuccess receives the finished WAV path.
     */
    interface CallBack {
        fun onError(code: Int, message: String)
        fun onSuccess(path: String)
    }

    companion object {

        /**
         * 录音采样率
         */
        private const val SAMPLE_RATE = 44100

        /**
         * 声音状态 正在录制
         */
        val STATE_RECORDING = 1

        /**
         * 声音状态 没有在录制
         */
        private const val STATE_NOT_RECORDING = 2

        /**
         * 添加wav头，并复制文件
         */
        private fun copyWaveFile(
            self: AudioRecorder,
            inFileName: String,
            outFileName: String,
        ) {
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            val totalAudioLen: Long
            val totalDataLen: Long
            val longSampleRate = SAMPLE_RATE.toLong()
            val channels = 2
            // Bytes per second: 16 bits × 44100 × 2 channels / 8 = 176400.
            val byteRate = (16 * SAMPLE_RATE * channels / 8).toLong()
            val data = ByteArray(self.bufferSize)
            try {
                fis = FileInputStream(inFileName)
                fos = FileOutputStream(outFileName)
                totalAudioLen = fis.channel.size()
                // The RIFF size counts everything after its own first 8 bytes: the 36 remaining
                // header bytes plus the audio, e.g. 1,000,000 raw bytes give 1,000,036.
                totalDataLen = totalAudioLen + 36

                //加入wav文件头
                val header = ByteArray(44)
                header[0] = 'R'.code.toByte() // RIFF
                header[1] = 'I'.code.toByte()
                header[2] = 'F'.code.toByte()
                header[3] = 'F'.code.toByte()
                // Sizes are stored little-endian, lowest byte first; 1,000,036 is 0x000F4264,
                // written as 0x64, 0x42, 0x0F, 0x00.
                header[4] = (totalDataLen and 0xff).toByte() //数据大小
                header[5] = (totalDataLen shr 8 and 0xff).toByte()
                header[6] = (totalDataLen shr 16 and 0xff).toByte()
                header[7] = (totalDataLen shr 24 and 0xff).toByte()
                header[8] = 'W'.code.toByte() //WAVE
                header[9] = 'A'.code.toByte()
                header[10] = 'V'.code.toByte()
                header[11] = 'E'.code.toByte()
                header[12] = 'f'.code.toByte() // 'fmt '
                header[13] = 'm'.code.toByte()
                header[14] = 't'.code.toByte()
                header[15] = ' '.code.toByte()
                // The fmt chunk body is 16 bytes, and format 1 marks uncompressed PCM.
                header[16] = 16 // 4 bytes: size of 'fmt ' chunk
                header[17] = 0
                header[18] = 0
                header[19] = 0
                header[20] = 1 // format = 1
                header[21] = 0
                header[22] = channels.toByte()
                header[23] = 0
                // 44100 is 0xAC44, written as 0x44, 0xAC, 0x00, 0x00.
                header[24] = (longSampleRate and 0xff).toByte()
                header[25] = (longSampleRate shr 8 and 0xff).toByte()
                header[26] = (longSampleRate shr 16 and 0xff).toByte()
                header[27] = (longSampleRate shr 24 and 0xff).toByte()
                header[28] = (byteRate and 0xff).toByte()
                header[29] = (byteRate shr 8 and 0xff).toByte()
                header[30] = (byteRate shr 16 and 0xff).toByte()
                header[31] = (byteRate shr 24 and 0xff).toByte()
                // Block align is bytes per frame: 2 channels × 2 bytes = 4.
                header[32] = (channels * 16 / 8).toByte() // block align
                header[33] = 0
                header[34] = 16 // bits per sample
                header[35] = 0
                header[36] = 'd'.code.toByte()
                header[37] = 'a'.code.toByte()
                header[38] = 't'.code.toByte()
                header[39] = 'a'.code.toByte()
                // The data chunk size is the raw file length, copied after the header unchanged.
                header[40] = (totalAudioLen and 0xff).toByte()
                header[41] = (totalAudioLen shr 8 and 0xff).toByte()
                header[42] = (totalAudioLen shr 16 and 0xff).toByte()
                header[43] = (totalAudioLen shr 24 and 0xff).toByte()
                fos.write(header, 0, 44)
                while (true) {
                    val len = fis.read(data)
                    // read returns -1 at end of file; each chunk may be shorter than the buffer,
                    // so only len bytes are written.
                    if (len == -1) break
                    fos.write(data, 0, len)
                }
                fis.close()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // On failure the partial WAV is deleted, so the coroutine's existence check
                // reports an error instead of a broken file.
                File(outFileName).delete()
            } catch (e: IOException) {
                e.printStackTrace()
                File(outFileName).delete()
            }
        }

        /**
         * 录音权限被拒绝
         */
        private const val PERMISSION_DENIED: Int = 20001

        private fun startRecording(
            self: AudioRecorder,
            error: (Int, String) -> Unit,
            dir: String,
            success: () -> Unit,
            activity: AppCompatActivity,
        ) {
            // A start during a recording reports STATE_RECORDING (1) and leaves the running one
            // untouched.
            if (self.recording.get()) {
                error.invoke(STATE_RECORDING, "recording")
            } else {
                // Both flags are reset before setup so a stop left over from the last run can't
                // end the new read loop at once.
                self.recording.set(true)
                self.stopRequested.set(false)
                try {
                    // The coroutine releases and clears the recorder after each run, so a new one
                    // is normally built for each recording.
                    if (self.audioRecord == null) {
                        val channelIn =
                            AudioFormat.CHANNEL_IN_STEREO
                        val channelOut =
                            AudioFormat.CHANNEL_OUT_STEREO
                        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
                        self.bufferSize =
                            AudioRecord.getMinBufferSize(SAMPLE_RATE, channelOut, audioFormat)
                        self.audioRecord = AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            SAMPLE_RATE,
                            channelIn,
                            audioFormat,
                            self.bufferSize
                        )
                    }
                    self.rawPath =
                        getSuitCacheDir(BaseApplication.instance.applicationContext).absolutePath + "/record.raw"
                    // The name has one-second resolution, so two recordings in the same second
                    // write to the same WAV path.
                    self.wavPath =
                        dir + "/audio_" + DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.ENGLISH)).toString() + ".wav"
                    // Capture starts before the coroutine so its first read already has audio to
                    // return.
                    self.audioRecord?.startRecording()
                    // The steps must stay in this order: the read loop only returns after a stop,
                    // the recorder is released before the next start can build one, and the flags
                    // are cleared last so a new start can't reuse rawPath while it is still being
                    // copied.
                    GlobalScope.launch {
                        self.writeRawData()
                        self.audioRecord?.release()
                        self.audioRecord = null
                        copyWaveFile(self, self.rawPath, self.wavPath)
                        // Success is judged only by the WAV file existing; failures use code 0.
                        if (File(self.wavPath).exists()) self.callBack?.onSuccess(self.wavPath)
                        else self.callBack?.onError(0, "wav file not written")
                        self.callBack = null
                        self.recording.set(false)
                        self.stopRequested.set(false)
                    }
                    // success fires once capture has started, not when the file is ready.
                    success.invoke()
                    // If the activity is destroyed mid-recording, the capture is stopped with no
                    // callback, so its result is dropped; each start adds another such hook.
                    activity.doOnDestroy { self.stopRecordAndFile(null) }
                } catch (e: Exception) {
                    // If setup throws, the recorder is released and the flag cleared so a later
                    // start can try again; the exception text goes out with code 0.
                    if (self.audioRecord !== null) {
                        self.audioRecord!!.release()
                        self.audioRecord = null
                    }
                    self.recording.set(false)
                    error.invoke(0, "$e")
                }
            }
        }
    }

}
