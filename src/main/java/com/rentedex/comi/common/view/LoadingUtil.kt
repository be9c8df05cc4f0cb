/*
 * Shows one non-cancelable loading dialog at a time through a lazily created singleton.
 * showLoading dismisses any dialog still held before building a new one bound to the given
 * Activity. dismissLoading clears the reference so the next call starts fresh.
 */
package com.rentedex.comi.common.view

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.rentedex.comi.lib_common.R
import kotlin.jvm.JvmStatic

class LoadingUtil {
    var dialog: Dialog? = null
    fun showLoading(context: Activity, message: String) {
        try {
            // Dismissing the previous dialog first means a second call replaces the loader rather
            // than stacking another one on top.
            dialog?.dismiss()
            dialog = Dialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.fragment_common_dialog, null)
            val textView = view.findViewById<TextView>(R.id.content)
            textView.text = message
            dialog?.setContentView(view)
            dialog?.setCancelable(false)
            dialog?.window?.let {
                it.setDimAmount(0f)
                it.setBackgroundDrawableResource(R.drawable.loading_bg)
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLoading(context: Activity, stringRes: Int) {
        val msg = context.getString(stringRes)
        showLoading(context, msg)
    }

    fun dismissLoading() {
        // Off the main thread, the dismissal is posted to the dialog's decor view so it runs on
        // the UI thread. If no dialog is held, nothing is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog?.dismiss()
            dialog = null
        } else {
            dialog?.window?.decorView?.post {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): LoadingUtil {
            // Uses double-checked locking on the companion. The volatile instance field ensures
            // other threads see the fully built object.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LoadingUtil()
                    }
                }
            }
            return instance!!
        }

        @Volatile
        private var instance: LoadingUtil? = null
    }

    private constructor()
}
