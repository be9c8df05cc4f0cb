/*
 * Exposes gesture-lock actions to web pages through a JS bridge. execFunctions maps each action
 * name to a companion handler, and the set and verify actions are posted to the activity's UI
 * thread before a dialog is built. The open dialog is kept in the dialog field so closeGestureLock
 * can dismiss it, and each set or verify call overwrites that field. Gesture data lives on
 * currentUser.gesture and is saved with currentUser.save(). The password key is stripped from the
 * JSON going through getGestureStates and setGestureStates, and results reach the page through
 * CallbackContext, with "-2" and "-3" as the error codes used here.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.app.Dialog
import android.text.InputType
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_gesturepwd.GestureEditDialog
import com.rentedex.lib_gesturepwd.GestureErrorHint
import com.rentedex.lib_gesturepwd.GestureVerifyDialog
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.toast

class GestureLockPlugin : JSBridge() {
    companion object {
        /**
         * Optional hook set from outside. The verify dialog's lambda passes it an ImageView and
         * the current user's id, or an empty string when there is no user. When the hook is null,
         * nothing is invoked.
         */
        var urlLoader: ((ImageView, String) -> Unit)? = null
        private fun GestureLockPlugin.handleSetGestureLock(
            params: String,
            context: CallbackContext
        ) {
            val jsonObj = params.toJSONObject()
            // optBoolean falls back to true when the key is absent.
            val showLeftArrow = jsonObj.optBoolean("showLeftArrow", true)
            this.showEditDialog(context, showLeftArrow)
        }

        private fun GestureLockPlugin.handleVerifyGestureLock(
            params: String,
            context: CallbackContext
        ) {
            this.showVerifyDialog(params, context)
        }

        private fun GestureLockPlugin.handleCloseGestureLock(
            params: String,
            context: CallbackContext
        ) {
            // The reference is cleared after dismissing, so a later close with nothing open still
            // only reports success.
            this.dialog?.dismiss()
            this.dialog = null
            context.success()
        }

        private fun GestureLockPlugin.runEditOnUiThread(
            params: String,
            context: CallbackContext
        ) {
            // Dialogs must be created on the UI thread, so edit and verify are posted there. Close
            // and the two state calls run on whatever thread the bridge calls them from.
            this.platform.activity.runOnUiThread {
                handleSetGestureLock(params, context)
            }
        }

        private fun GestureLockPlugin.runVerifyOnUiThread(
            params: String,
            context: CallbackContext
        ) {
            this.platform.activity.runOnUiThread {
                handleVerifyGestureLock(params, context)
            }
        }

        private fun getGestureStates(
            params: String,
            context: CallbackContext
        ) {
            // The gesture settings are turned into JSON and the password is removed before
            // replying. With no user or no gesture settings, obj is null and success is called
            // with null.
            val obj = currentUser?.gesture?.toJson()?.toJSONObject()
            obj?.remove("password")
            context.success(obj)
        }

        private fun setGestureStates(
            params: String,
            context: CallbackContext
        ) {
            // The password key is removed before merging, so this call can change other gesture
            // settings but never the stored password. When currentUser is null nothing is merged
            // or saved, but success is still reported.
            val obj = params.toJSONObject()
            obj.remove("password")
            currentUser?.gesture?.merge(obj)
            currentUser?.save()
            context.success()
        }
    }

    /**
     * Dialog currently shown by this plugin, either the edit or the verify dialog.
     */
    private var dialog: OrderedDialog? = null


    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "setGestureLock" to { params, context -> runEditOnUiThread(params, context) },
            "verifyGestureLock" to { params, context -> runVerifyOnUiThread(params, context) },
            "closeGestureLock" to { params, context -> handleCloseGestureLock(params, context) },
            "getGestureStates" to { params, context -> getGestureStates(params, context) },
            "setGestureStates" to { params, context -> setGestureStates(params, context) }
        )
    }

    private fun showVerifyDialog(
        params: String,
        context: CallbackContext,
    ) {
        // The hint exists only when params parse as a JSON object, and missing keys become empty
        // strings. When it is null, running out of login-password tries logs out at once instead
        // of first showing a hint modal.
        val hint = params.toJSONObjectOrNull()?.let {
            GestureErrorHint(
                it.optString("errorTitle"),
                it.optString("errorContent"),
                it.optString("errorBtn")
            )
        }
        val session = BaseApplication.instance.applicationContext.getString(R.string.verify_gesture_code)
        // No dialog is shown when no gesture password has been set
        val password = currentUser?.gesture?.password ?: run {
            // Same "-2" code that onFailed uses for a failed verification.
            context.error(platform.activity.getString(R.string.verify_fail), "-2")
            return
        }
        // Compares against the stored gesture password and draws the path only when gesturePath is
        // exactly true. The button opens a fallback check against the account login password.
        dialog = GestureVerifyDialog(
            platform.activity,
            password,
            { u ->
                urlLoader?.invoke(u, currentUser?.id ?: "")
            },
            currentUser?.i18nName,
            title = session,
            showPath = currentUser?.gesture?.gesturePath == true,
            info = BtnInfo(
                topActivity?.getString(R.string.verify_login_pwd),
                topActivity?.getColorSafety(R.color.active_color)
            ) { d ->
                var clearAbleContentView: ClearAbleEditText =
                    ClearAbleEditText(platform.activity).apply {
                        padding(dp(20), dp(12))
                        background = getDrawableSafety(R.drawable.bg_rectangle_circular_et)
                        this.hint = getString(R.string.input_pwd)
                        inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                ModalDialog(
                    platform.activity,
                    platform.activity.getString(R.string.verify_login_pwd),
                    clearAbleContentView,
                    positive = ModalDialog.Action { dialog ->
                        val pwd = clearAbleContentView.text.toString()
                        // Plain string comparison with the stored login password. A match
                        // dismisses the gesture dialog and reports success to the page.
                        if (pwd == currentUser?.userPassword) {
                            this.dialog?.dismiss()
                            context.success()
                        } else {
                            // While GestureVerifyDialog reports tries left, a wrong login password
                            // only shows a toast. Once the count is zero or less, the gesture
                            // settings are reset and the user is logged out.
                            if (GestureVerifyDialog.getPwdTryCount() > 0) {
                                toast(R.string.password_error)
                            } else {
                                // Replaces the gesture settings with a fresh GestureLockSet and a
                                // fixed password literal before saving, the same reset that
                                // onFailed performs.
                                currentUser?.gesture = LoginUser.GestureLockSet()
                                currentUser?.gesture?.password = "FORGET"
                                currentUser?.save()
                                // With a hint, logout waits behind a modal whose button calls
                                // handleTokenInvalid with "logout". Without one,
                                // handleTokenInvalid is called at once with an empty first
                                // argument.
                                if (hint != null) {
                                    ModalDialog(
                                        platform.activity,
                                        hint.title,
                                        TextView(platform.activity).apply {
                                            text = hint.description
                                            setTextColor(
                                                this.context.getColorSafety(com.rentedex.lib_gesturepwd.R.color.gray_66)
                                            )
                                            setTextSp(14f)
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        },
                                        negative = ModalDialog.NoAction,
                                        positive = ModalDialog.Action(hint.btn) { dialog ->
                                            HttpRequest.handleTokenInvalid?.invoke(
                                                "logout",
                                                "尝试次数过多，请重新登录"
                                            )
                                        }
                                    ).run {
                                        // The back key and outside touches cannot close this
                                        // modal, so its button is the only way out.
                                        setCancelable(false)
                                        setCanceledOnTouchOutside(false)
                                        show()
                                    }
                                } else {
                                    HttpRequest.handleTokenInvalid?.invoke(
                                        "",
                                        "尝试次数过多，请重新登录"
                                    )
                                }
                            }
                        }
                    }
                ).show()
            },
            hint = hint,
            onFailed = {
                currentUser?.gesture = LoginUser.GestureLockSet()
                currentUser?.gesture?.password = "FORGET"
                currentUser?.save()
                HttpRequest.handleTokenInvalid?.invoke("logout", "尝试次数过多，请重新登录")
                context.error(platform.activity.getString(R.string.verify_fail), "-2")
                dismiss()
            },
            onCancel = {
                context.error(platform.activity.getString(R.string.cancel), "-3")
            },
            success = {
                context.success()
                dismiss()
            }
        ).apply {
            show(5000)
        }
    }

    private fun showEditDialog(
        context: CallbackContext,
        showLeftArrow: Boolean
    ) {
        // Cancelling reports "-2" to the page. Finishing marks isSetVerify, stores the new
        // password, sets login to true, saves, and then dismisses the dialog.
        dialog = GestureEditDialog(
            platform.activity,
            showLeftArrow,
            cancel = {
                context.error(platform.activity.getString(R.string.common_cancel), "-2")
            }
        ) { d, pwd ->
            currentUser?.isSetVerify = true
            currentUser?.gesture?.password = pwd
            currentUser?.gesture?.login = true
            currentUser?.save()
            // The new password is returned to the page as the success value, unlike
            // getGestureStates, which strips it.
            context.success(pwd)
            d?.dismiss()
        }.apply {
            show(5000)
        }
    }

}
