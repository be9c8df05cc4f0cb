/*
 * Exposes one bridge action, showDialog, which reads dialogName, title and message from the JSON
 * params and opens either a confirm dialog fragment or a two-button CommonDialog. Each button
 * handler builds a small map, turns it into JSON with the shared Gson and passes it to
 * callback.success, so the web side gets a JSON answer with a confirmResult of sure or cancel. A
 * dialogName that matches neither constant shows nothing and sends no answer.
 */
package com.rentedex.collie.plugins

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rentedex.collie.dialog.CommonDialog
import com.rentedex.comi.common.fragment.AlertDialogFragment
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import com.rentedex.speech.api.TtsSynthesisServiceApi

class DialogPlugin : JSBridge() {

    companion object {
        /**
         * Shared Gson instance, which InputPlugin also uses to parse its params.
         */
        val gson = Gson()

        /**
         * Action key under which execFunctions registers the dialog handler.
         */
        const val showDialog: String = "showDialog"

        /**
         * Value of dialogName that selects the confirm dialog with the remember-choice option.
         */
        const val confirmDialog = "confirmDialog"

        /**
         * Value of dialogName that selects the plain two-button dialog.
         */
        const val defaultDialog = "defaultDialog"
    }

    var speech: TtsSynthesisServiceApi? = null
    /**
     * Maps each action name to a lambda that receives the raw params string and the callback
     * context.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            showDialog to
                { params, callbackContext ->
                    val dialogName = gson.fromJson(params, JsonObject::class.java).get("dialogName")?.asString ?: ""
                    // A missing key falls back to an empty string, so
                    // {"dialogName":"defaultDialog"} opens a dialog with an empty title and
                    // message.
                    val message = gson.fromJson(params, JsonObject::class.java).get("message")?.asString ?: ""
                    val title = gson.fromJson(params, JsonObject::class.java).get("title")?.asString ?: ""
                    // The confirm path always passes isRememberChose as true.
                    if (confirmDialog == dialogName) {
                        showConfirmCustomDialog(callbackContext, title, message, true)
                    } else if (defaultDialog == dialogName) {
                        showDefaultDialog(callbackContext, title, message)
                    }
                }
        )
    }

    /**
     * 确认对话弹窗
     */
    private fun showConfirmCustomDialog(callback: CallbackContext, title: String, message: String, isRememberChose: Boolean) {
        // The dialog fragment is hosted by the fragment manager of the bridge's activity.
        val supportFragmentManager = activity.supportFragmentManager
        val showLeft = ""
        val showRight = ""
        val alertDialogFragment =
            AlertDialogFragment(supportFragmentManager, title, message, isRememberChose, showLeft, showRight)
        // The first lambda handles confirmation and receives the remember-choice flag; the second
        // handles cancel.
        alertDialogFragment.showDialog(
            { choose ->
                val hashMap = hashMapOf<String, Any?>()
                hashMap["confirmResult"] = "sure"
                // choose is forwarded as dontAskAgain, giving a result such as
                // {"confirmResult":"sure","dontAskAgain":true}.
                hashMap["dontAskAgain"] = choose
                val resultString = gson.toJson(hashMap)
                callback.success(resultString)
                alertDialogFragment.dismiss()
            },
            {
                val hashMap = hashMapOf<String, Any?>()
                // The cancel result has no dontAskAgain key, only {"confirmResult":"cancel"}.
                hashMap["confirmResult"] = "cancel"
                val resultString = gson.toJson(hashMap)
                callback.success(resultString)
                alertDialogFragment.dismiss()
            },
        )
    }

    /**
     * 默认对话弹窗
     */
    private fun showDefaultDialog(callback: CallbackContext, title: String, message: String) {
        // The right button answers sure and the left answers cancel; no dontAskAgain flag is
        // reported on this path.
        CommonDialog(activity as Activity, title, message)
            .setLeftText("取消")
            .setRightText("确认")
            .setRightClick {
                val resultString = gson.toJson(
                    hashMapOf<String, Any?>(
                        "confirmResult" to "sure",
                    )
                )
                callback.success(resultString)
            }
            .setLeftClick {
                val resultString = gson.toJson(
                    hashMapOf<String, Any?>(
                        "confirmResult" to "cancel",
                    )
                )
                callback.success(resultString)
            }
            .allowOutCancel(false)
            .show()
    }
}
