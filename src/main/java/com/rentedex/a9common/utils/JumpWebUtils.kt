/*
 * Handles taps on phone numbers and links. A number goes through a CALL_PHONE permission check to
 * an option dialog for dialing or copying it. A link opens in the app's own web screen when its
 * host matches the configured server, and through a general ACTION_VIEW intent otherwise. Every
 * screen is started from the application context with FLAG_ACTIVITY_NEW_TASK, and the shared
 * dialog field stops a second tap from stacking a second dialog.
 */
package com.rentedex.a9common.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.rentedex.a9common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import java.util.Locale

object JumpWebUtils {

    /**
     * Converted to an array on each telPhone call, because requirePermission is given an array.
     */
    val permission = arrayListOf(Manifest.permission.CALL_PHONE)

    /**
     * Nothing happens when there is no top activity. showCallPermissionDenied, which ignores its
     * list and only toasts, is passed as the other callback.
     */
    fun telPhone(phoneNumber: String, widget: View) {
        topActivity?.let { activity ->
            requirePermission(activity, permission.toTypedArray(), ::showCallPermissionDenied) {
                tryShowPhoneOptions(widget, phoneNumber)
            }
        }
    }

    private fun showCallPermissionDenied(permission: List<String>) {
        toast(R.string.no_call_phone_permission)
    }

    private fun tryShowPhoneOptions(widget: View, phoneNumber: String) {
        tryCatch {
            showPhoneOptions(widget, phoneNumber)
        }
    }

    /**
     * Kept after dismissal; it is only checked for isShowing before a new dialog replaces it.
     */
    var dialog: Dialog? = null

    private fun showPhoneOptions(widget: View, phoneNumber: String) {
        dialog?.let {
            if (it.isShowing) return
        }
        // The dialog uses the context of the fragment that hosts widget, so widget must be inside
        // a Fragment's view. Its message is the number followed by a fixed prompt.
        dialog =
            OptionDialog(
                widget.findFragment<Fragment>().requireContext(),
                arrayListOf(
                    OptionDialog.Option(BaseApplication.instance.applicationContext.getString(R.string.call_phone)) {
                        dialPhoneNumber(phoneNumber)
                    },
                    OptionDialog.Option(BaseApplication.instance.applicationContext.getString(R.string.copy_phone)) {
                        tryCopyPhoneNumber(phoneNumber)
                    },
                ),
                "$phoneNumber ${"可能是一个电话号码，你可以"}"
            )
        dialog?.show()
    }

    private fun tryCopyPhoneNumber(phoneNumber: String) {
        tryCatch {
            copyToClipboard(phoneNumber)
        }
    }


    private fun dialPhoneNumber(phoneNumber: String) {
        // true when no usable SIM card is present or the state cannot be read
        val isSimCard = runCatching {
            val telephonyManager =
                BaseApplication.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simState = telephonyManager.simState
            simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN
        }.getOrDefault(true)

        if (isSimCard) {
            toast(R.string.check_sim_card)
            return
        }

        // ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK is needed
        // because the activity is started from the application context.
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).let { intent ->
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.instance.applicationContext.startActivity(intent)
        }
    }

    private fun copyToClipboard(phoneNumber: String) {
        val clipboard =
            BaseApplication.instance.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the current clipboard text with the bare number.
        clipboard.text = phoneNumber
        toast(BaseApplication.instance.applicationContext.getString(R.string.copy_phone_success))
    }

    fun jumpWeb(
        original: String,
        actionWeb: String = "io.rong.imkit.intent.action.webview",
        matchingData: String = currentServer?.serverUrl.orEmpty(),
        fragment: Fragment? = null,
        activity: Activity? = null,
        next: (() -> Unit)? = null
    ) {
        var realUrl = original
        // Only the scheme is lowercased; the host, path and query keep their original case.
        realUrl = Uri.parse(realUrl).normalizeScheme().toString()
        // Any exception, such as no app handling the intent, is swallowed without feedback.
        try {
            if (Uri.parse(realUrl).host != null && (realUrl.startsWith("http") || realUrl.startsWith("https"))) {
                val requestHost = Uri.parse(realUrl).host!!
                val configHost = Uri.parse(matchingData).host ?: ""
                if (requestHost.equals(configHost, ignoreCase = true) ||
                    requestHost.endsWith(".$configHost", ignoreCase = true)
                ) {
                    if (fragment != null || activity != null) {
                        next?.invoke()
                        return
                    }
                    // setPackage keeps the action from resolving outside this app, and the URL
                    // goes in the url extra.
                    val intent = Intent(actionWeb)
                    intent.setPackage(BaseApplication.instance.applicationContext.packageName)
                    intent.putExtra("url", realUrl)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BaseApplication.instance.applicationContext.startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(realUrl)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BaseApplication.instance.applicationContext.startActivity(intent)
                }
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://$realUrl")
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BaseApplication.instance.applicationContext.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }
}
