/*
 * Runs one fingerprint authentication on API 23 to 27 behind a dialog that this class builds
 * itself. authenticate inflates the layout, shows the dialog with the icon on, and starts
 * FingerprintManager with the caller's CancellationSignal. The system callbacks then either
 * dismiss the dialog and report to the caller, or, for a finger that is not recognised, keep the
 * dialog open with the icon in its error state. The dialog's cancel button and the system error
 * callback share one signal, and that is how a cancel is reported only once.
 */
package com.rentedex.biometric

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.RequiresApi

/**
 * API 23-27：FingerprintManager 认证，界面是 biometric_dialog_fingerprint 对话框
 * （FingerprintDialogLayout 与 FingerprintIconView）。
 */
@Suppress("DEPRECATION")
@RequiresApi(23)
internal class BiometricPromptApi23(private val activity: Activity) : IBiometricPromptImpl {

    /**
     * Strings and the inflated layout come from this context, not from the activity itself, but
     * the Dialog is still built on the activity.
     */
    override fun getContext(): Context = LanguageContextGetter.get(activity)

    override fun authenticate(
        crypto: BiometricPromptCompat.ICryptoObject?,
        cancel: CancellationSignal,
        callback: BiometricPromptCompat.IAuthenticationCallback
    ) {
        val context = getContext()
        val layout = LayoutInflater.from(context).inflate(R.layout.biometric_dialog_fingerprint, null)
        val icon = layout.findViewById<FingerprintIconView>(R.id.fingerprint_icon)
        val status = layout.findViewById<TextView>(R.id.status)
        val dialog = Dialog(activity).apply {
            setContentView(layout)
            // The dialog can't be cancelled, so back or an outside tap can't close it. Only the
            // cancel button or a system result ends it.
            setCancelable(false)
        }
        // Dismisses the dialog, cancels the system request, then reports
        // FINGERPRINT_ERROR_CANCELED itself. The signal is now cancelled, which is the condition
        // the error callback checks.
        layout.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
            cancel.cancel()
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, context.getString(R.string.biometric_dialog_cancel))
        }
        icon.setState(FingerprintIconView.State.ON)
        dialog.show()
        activity.getSystemService(FingerprintManager::class.java).authenticate(null, cancel, 0,
            object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    // Cancelling from the dialog's own button was already reported.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED && cancel.isCanceled) return
                    dialog.dismiss()
                    callback.onAuthenticationError(errorCode, errString?.toString() ?: "")
                }

                // A rejected finger is not final. The dialog stays up and the sensor keeps
                // listening, so only the icon and the status text change.
                override fun onAuthenticationFailed() {
                    icon.setState(FingerprintIconView.State.ERROR)
                    status.setText(R.string.biometric_not_recognized)
                }

                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                    dialog.dismiss()
                    callback.onAuthenticationSucceeded()
                }
            }, null)
    }
}
