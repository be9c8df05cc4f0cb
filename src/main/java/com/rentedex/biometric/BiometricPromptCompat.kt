/*
 * The checks run in a fixed order, hardware first and then enrolment, so a device with neither
 * gets ERROR_HW_NOT_PRESENT. Only after both pass is an implementation chosen by SDK level and
 * given a new CancellationSignal. Its callback is then bridged to the two lambdas that the caller
 * passed.
 */
package com.rentedex.biometric

import android.app.Activity
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal

/**
 * 指纹识别入口：查询设备的指纹硬件与录入状态，并按系统版本选择 BiometricPrompt（API 28+）
 * 或 FingerprintManager 加自绘对话框（API 23-27）发起一次认证。
 */
@Suppress("DEPRECATION")
object BiometricPromptCompat {
    /** 与 FingerprintManager / BiometricPrompt 的错误码一致 */
    const val ERROR_NO_FINGERPRINTS = 11
    const val ERROR_HW_NOT_PRESENT = 12

    /** 认证时可携带的加密对象；目前的调用方都不携带 */
    interface ICryptoObject

    interface IAuthenticationCallback {
        fun onAuthenticationError(errorCode: Int, errString: String)
        fun onAuthenticationSucceeded()
    }

    /**
     * Below API 23 this is null, so both queries below report false.
     */
    private fun fingerprintManager(context: Context): FingerprintManager? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(FingerprintManager::class.java) else null

    @JvmStatic
    fun isHardwareDetected(context: Context): Boolean = fingerprintManager(context)?.isHardwareDetected == true

    @JvmStatic
    fun hasEnrolledFingerprints(context: Context): Boolean = fingerprintManager(context)?.hasEnrolledFingerprints() == true

    /**
     * Without hardware or without an enrolled finger, error is called at once and no prompt shows.
     */
    @JvmStatic
    fun authenticate(activity: Activity, error: (Int, String) -> Unit, success: () -> Unit) {
        // Messages come from the language context, while the hardware checks use the activity.
        val context = LanguageContextGetter.get(activity)
        if (!isHardwareDetected(activity)) {
            error(ERROR_HW_NOT_PRESENT, context.getString(R.string.biometric_no_hardware))
            return
        }
        if (!hasEnrolledFingerprints(activity)) {
            error(ERROR_NO_FINGERPRINTS, context.getString(R.string.biometric_not_enrolled))
            return
        }
        // P is API 28. Below 23 the hardware check has already returned, so BiometricPromptApi23
        // is only built for 23 to 27.
        val impl: IBiometricPromptImpl =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) BiometricPromptApi28(activity) else BiometricPromptApi23(activity)
        // Each call gets a new CancellationSignal. It is not returned, so only the prompt's own
        // cancel controls can end the attempt.
        impl.authenticate(null, CancellationSignal(), object : IAuthenticationCallback {
            override fun onAuthenticationError(errorCode: Int, errString: String) = error(errorCode, errString)
            override fun onAuthenticationSucceeded() = success()
        })
    }
}
