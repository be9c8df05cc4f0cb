/*
 * Bridges web requests to the input area of the host activity the plugin is attached to.
 * registerInput stores the callback context in a companion field, hands it to MainActivity,
 * InputWebActivity or AISearchActivity, and answers with keepCallback set to true, unlike the
 * other actions. canInput, visible and disableInput read a boolean from the params and dispatch by
 * activity type to resumeInput or displayInput. clearInfo reaches only MainActivity. On an
 * activity type that is not matched, the request changes nothing.
 */
package com.rentedex.collie.plugins

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.rentedex.collie.MainActivity
import com.rentedex.collie.ui.main.AISearchActivity
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.ui.main.MultiWebActivity
import com.rentedex.comi.jsbridge.plugin.core.JSBridge

class InputPlugin : JSBridge() {

    /**
     * The action names below are used as keys in execFunctions.
     */
    val registerInput: String = "registerInput"

    val canInput: String = "canInput"

    val visible: String = "visible"

    val disableInput: String = "disableInput"

    val clearInfo: String = "clearInfo"

    data class RegisterCallback(val callback: String)

    val gson = Gson()

    companion object {

        /**
         * Static holder for the most recently registered callback; each registerInput call
         * overwrites it for every instance.
         */
        @JvmStatic
        var inputCallback: CallbackContext? = null
    }

    private fun disableInput() {

    }

    /**
     * MultiWebActivity is not among the receivers here, so on that host only the companion field
     * is set.
     */
    private fun registerInput(inputCallback: CallbackContext) {
        Companion.inputCallback = inputCallback
        if (activity is MainActivity) {
            (activity as MainActivity).registerInputCallback(inputCallback)
        } else if (activity is InputWebActivity) {
            (activity as InputWebActivity).registerInputCallback(inputCallback)
        } else if (activity is AISearchActivity) {
            (activity as AISearchActivity).registerInputCallback(inputCallback)
        }
    }

    /**
     * A true value calls resumeInput and a false value calls the no-argument displayInput.
     */
    private fun canInput(canInput: Boolean) {
        // The local copy lets the is-checks smart-cast, so no explicit casts are needed below.
        val activity = activity
        if (activity is MainActivity) {
            if (canInput) {
                activity.resumeInput()
            } else {
                activity.displayInput()
            }
        } else if (activity is InputWebActivity) {
            if (canInput) {
                activity.resumeInput()
            } else {
                activity.displayInput()
            }
        } else if (activity is AISearchActivity) {
            if (canInput) {
                activity.resumeInput()
            } else {
                activity.displayInput()
            }
        } else if (activity is MultiWebActivity) {
            if (canInput) {
                activity.resumeInput()
            } else {
                activity.displayInput()
            }
        }
    }

    /**
     * Reads platform.activity and passes the flag straight through to displayInput(Boolean) on the
     * matched activity type.
     */
    private fun visibleInput(visible: Boolean) {
        if (platform.activity is MainActivity) {
            (platform.activity as MainActivity).displayInput(visible)
        } else if (platform.activity is InputWebActivity) {
            (platform.activity as InputWebActivity).displayInput(visible)
        } else if (platform.activity is AISearchActivity) {
            (platform.activity as AISearchActivity).displayInput(visible)
        } else if (platform.activity is MultiWebActivity) {
            (platform.activity as MultiWebActivity).displayInput(visible)
        }
    }

    /**
     * Only MainActivity supports clearing; on any other host this does nothing.
     */
    private fun clearInputInfo(clearAssist: Boolean) {
        val activity = activity
        if (activity is MainActivity) {
            activity.clearInputInfo(clearAssist)
        }
    }

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            registerInput to
                { _, callbackContext ->
                    this.registerInput(callbackContext)
                    // keepCallback is true only for this action among those shown.
                    callbackContext.success("", keepCallback = true)
                },
            canInput to
                { params, callbackContext ->
                    val canInputElement: JsonElement? = DialogPlugin.gson.fromJson(params, JsonObject::class.java).get("canInput")
                    // A missing canInput key skips the dispatch but still sends success, so params
                    // {} just returns an empty success.
                    if (canInputElement != null) {
                        val canInputBool = canInputElement.asBoolean
                        canInput(canInputBool)
                    }
                    callbackContext.success("", keepCallback = false)
                },
            visible to
                { params, callbackContext ->
                    val visible: Boolean = DialogPlugin.gson.fromJson(params, JsonObject::class.java).get("visible").asBoolean
                    // The visible key is required here: without it, get returns null and the call
                    // to asBoolean throws before any callback is sent.
                    visibleInput(visible)
                    callbackContext.success("", keepCallback = false)
                },
            disableInput to
                { params, callbackContext ->
                    val visible: Boolean = DialogPlugin.gson.fromJson(params, JsonObject::class.java).get("visible").asBoolean
                    // disableInput reads the same visible key and follows the same path as the
                    // visible action.
                    visibleInput(visible)
                    callbackContext.success("", keepCallback = false)
                },
            clearInfo to
                { params, callbackContext ->
                    if (params.isEmpty()) {
                        Log.e("H5ToNative", "params is empty")
                    } else {
                        try {
                            Log.e("H5ToNative", "params is $params")
                            // The assist key selects clearAssist; a malformed payload or a missing
                            // key throws inside the try and is only logged.
                            val clearAssist: Boolean = DialogPlugin.gson.fromJson(params, JsonObject::class.java).get("assist").asBoolean
                            clearInputInfo(clearAssist)
                        } catch (e: Exception) {
                            Log.e("H5ToNative", "params is $params" + ",error:" + e.message)
                        }
                    }
                }
        )
    }
}
