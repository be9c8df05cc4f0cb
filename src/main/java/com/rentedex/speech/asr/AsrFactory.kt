/*
 * Picks an AsrServiceApi from the "provider" entry of the app's speechConfig map. Both branches
 * construct TencentAsrService, so any provider value yields the Tencent service, including a
 * missing config.
 */
package com.rentedex.speech.asr

import android.content.Context
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.speech.api.AsrServiceApi
import com.rentedex.speech.asr.tencent.TencentAsrService

object AsrFactory {
    fun createAsrService(context: Context): AsrServiceApi {
        // Unchecked cast: a null config gives null here, but a non-Map value throws
        // ClassCastException.
        val speechConfig =
            (SpeechKeyUtil.getAppKey(context, "speechConfig") as Map<String, String>?)
        val provider = speechConfig?.get("provider")

        return when (provider) {
            AsrConstant.TENCENT -> {
                TencentAsrService()
            }
            else -> {
                TencentAsrService()
            }
        }
    }
}
