/*
 * Keeps one shared Toast with a custom inflated layout and reuses it for every message. init must
 * run first because it builds the toast, view and text view. Until then those fields are null and
 * the show calls do nothing. showBase writes the text and duration onto that single instance and
 * shows it, so a new message overwrites the toast already in use.
 */
package com.rentedex.comi.common.view

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.rentedex.comi.lib_common.R
import kotlin.jvm.JvmStatic

object BlackToast {
    var mContext: Context? = null
    var view: View? = null
    private var tv: TextView? = null
    private var toast: Toast? = null
    private var topHeight = 0

    @JvmStatic
    fun init(context: Context) {
        mContext = context
        toast = Toast(mContext)
        view = LayoutInflater.from(context).inflate(R.layout.layout_black_toast, null)
        tv = view!!.findViewById<TextView>(R.id.toast_content)
        topHeight =
            (context.resources.displayMetrics.heightPixels * 0.4).toInt()
        toast?.setView(view)
        toast?.setGravity(Gravity.CENTER, 0, 0)
    }


    fun show(message: String) {
        showBase(message, Toast.LENGTH_SHORT)
    }

    fun dismiss() {
        toast?.cancel()
    }

    fun showLong(message: String) {
        showBase(message, Toast.LENGTH_LONG)
    }

    fun showDelay(message: String) {
        // The no-argument Handler binds to the calling thread's looper, so the delayed show runs
        // 50 ms later on that same thread.
        Handler().postDelayed({
            showBase(message, Toast.LENGTH_SHORT)
        }, 50)

    }

    /**
     * Drops messages that are exactly "Canceled". Any message containing "failed to connect to" is
     * replaced with a fixed server-connection-failure text.
     */
    private fun showBase(message: String, time: Int) {
        if (message == "Canceled") {
            return
        }
        if (message.contains("failed to connect to")) {
            tv?.text = "服务器连接失败"
        } else {
            tv?.text = message
        }
        toast?.duration = time
        toast?.show()
    }
}
