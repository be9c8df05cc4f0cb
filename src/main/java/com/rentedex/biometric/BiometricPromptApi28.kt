/*
 * Runs one authentication through the system BiometricPrompt on API 28 and up. It forwards the
 * error and success callbacks to the caller's callback and turns a null message into an empty
 * string.
 */
package com.rentedex.biometric

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.annotation.RequiresApi

/**
 * API 28+：系统 BiometricPrompt 负责界面，取消按钮按用户取消上报。
 */
@RequiresApi(28)
internal class BiometricPromptApi28(private val activity: Activity) : IBiometricPromptImpl {

    override fun getContext(): Context = LanguageContextGetter.get(activity)

    override fun authenticate(
        crypto: BiometricPromptCompat.ICryptoObject?,
        cancel: CancellationSignal,
        callback: BiometricPromptCompat.IAuthenticationCallback
    ) {
        val context = getContext()
        // The negative button and the authentication callbacks both run on the main thread through
        // this executor.
        val executor = activity.mainExecutor
        val cancelText = context.getString(R.string.biometric_dialog_cancel)
        // The negative button has its own listener, so a press on it is reported from that
        // listener as a user cancel, with the button's label as the message.
        val prompt = BiometricPrompt.Builder(context)
            .setTitle(context.getString(R.string.biometric_dialog_title))
            .setNegativeButton(cancelText, executor) { _, _ ->
                callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, cancelText)
            }
            .build()
        prompt.authenticate(cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) =
                callback.onAuthenticationError(errorCode, errString?.toString() ?: "")

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) =
                callback.onAuthenticationSucceeded()
        })
    }
}
