/*
 * Routes communication audio either to a wired or Bluetooth headset or to the built-in speaker.
 * initSpeaker reads the headset flags and delegates to openHeadset or openSpeaker. On API 31 and
 * above, both pick a device from availableCommunicationDevices and pass it to
 * setCommunicationDevice. Below that, the audio mode and speakerphone flag are changed instead.
 */
package com.rentedex.speech.utils

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

object AudioManagerUtil {

    private val TAG = "AudioManagerUtil"

    /**
     * 初始化喇叭设置
     */
    fun initSpeaker(audioManager: AudioManager) {
        // 检查并应用设置
        // 检查耳机状态
        if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn) {
            openHeadset(audioManager) // 走耳机
        } else {
            openSpeaker(audioManager) // 否则，走扬声器
        }
    }

    /**
     * 选择手机扬声器
     */
    fun openSpeaker(audioManager: AudioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 获取所有可用音频设备
            val devices = audioManager.availableCommunicationDevices
            // 查找扬声器设备
            val speakerDevice = devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            // If no built-in speaker is listed, nothing is changed and nothing is logged.
            if (speakerDevice != null) {
                audioManager.setCommunicationDevice(speakerDevice)
                Log.d(TAG, "已切换到扬声器")
            }
        } else {
            // Below API 31, the mode is switched to communication before speakerphone is turned
            // on.
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
        }

    }

    /**
     * 选择耳机
     */
    fun openHeadset(audioManager: AudioManager) {
        // The mode is reset to normal on every API level, before any device is chosen.
        audioManager.mode = AudioManager.MODE_NORMAL
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 获取所有可用音频设备
            val devices = audioManager.availableCommunicationDevices
            // 查找耳机设备
            val headsetDevice = devices.find { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
            // The first matching device in list order wins, whether it is wired or Bluetooth.
            if (headsetDevice != null) {
                audioManager.setCommunicationDevice(headsetDevice)
                Log.d(TAG, "已切换到耳机")
            } else {
                Log.e(TAG, "未找到耳机设备")
            }
        }else{
            Log.d(TAG, "耳机设备已自动切换")
        }
        Log.d(TAG, "已切换到耳机")
    }

}
