/*
 * Bridges device biometric checks to the JS side through the JSBridge action table.
 * verifyLocalLock runs a prompt whose outcome goes to onAuthError or onAuthSucceeded, and each of
 * those dismisses the dialog and answers the callback. Hardware and enrollment queries answer
 * right away. The local authentication states are read from and merged into currentUser's finger
 * field, which is then saved.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.app.Dialog
import com.rentedex.biometric.BiometricPromptCompat
import com.rentedex.biometric.BiometricPromptManager
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.entity.currentUser
import org.json.JSONObject

class BiometricPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (params: String, callback: CallbackContext) -> Unit> {
        return mapOf("verifyLocalLock" to ::verifyLocalLock,
            "supportTypes" to ::checkHardware,
            "setLocalAuthenticationStates" to ::setLocalAuthenticationStates,
            "getLocalAuthenticationStates" to ::getLocalAuthenticationStates,
            "getEnrolledState" to ::checkEnrolled
        )

    }

    /**
     * 发起生物识别验证
     */
    private fun verifyLocalLock(param : String, callback: CallbackContext) {
        // The error lambda receives the prompt dialog, an error code and a message. The success
        // lambda receives only the dialog.
        BiometricPromptManager.with(platform.activity).authenticate(
            { dialog, errCode, errMsg -> onAuthError(callback, dialog, errCode, errMsg) },
            { onAuthSucceeded(callback, it) }
        )
    }

    /**
     * 检查是否支持指纹解锁 {"touchId": "支持则返回true，否则返回false"}. Android 下只判断 touchId
     */
    private fun checkHardware(params : String, callback: CallbackContext) {
        callback.success(JSONObject().put("touchId", BiometricPromptCompat.isHardwareDetected(platform.activity)))
    }

    private fun getLocalAuthenticationStates(params: String, callback: CallbackContext) {
        // With no current user or no finger data, success is answered with an empty string instead
        // of an object.
        currentUser?.finger?.let { callback.success(it.toJson().toJSONObject()) } ?: callback.success("")
    }


    private fun checkEnrolled(params: String, callback: CallbackContext) {
        val enrolled = BiometricPromptCompat.hasEnrolledFingerprints(platform.activity)
        if (!enrolled) {
            // 未录入指纹时仍发起一次认证
            BiometricPromptManager.with(platform.activity).authenticate(success = ::onDialogCreated)
        }
        // Answers at once with the enrollment result and does not wait for the prompt started
        // above.
        callback.success(JSONObject().put("isEnrolled", enrolled))
    }



    /**
     * Passed as the success handler of the enrollment prompt and does nothing.
     */
    fun onDialogCreated(dialog : Dialog?) {

    }

    fun onAuthError(callback: CallbackContext, dialog : Dialog?, err_code : Int, err_msg : String) {
        dialog?.dismiss()
        // The error payload is a JSON object holding code and msg.
        callback.error(JSONObject().put("code", err_code).put("msg", err_msg))
    }

    fun onAuthSucceeded(callback: CallbackContext, dialog : Dialog?) {
        // The JS success is sent before the dialog is dismissed.
        callback.success()
        dialog?.dismiss()
    }


    private fun setLocalAuthenticationStates(params: String, callback: CallbackContext) {
        try {
            // Merges the JSON fields from params into the finger data. When currentUser is null,
            // both calls are skipped and success is still reported. Parse or save failures go to
            // callback.error.
            currentUser?.finger?.merge(params.toJSONObject())
            currentUser?.save()
            callback.success()
        } catch (e: Exception) {
            callback.error(e)
        }

    }
}
