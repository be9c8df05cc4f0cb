/*
 * Draws a full-screen network-error page in code: a centered icon, a prompt under it and a hidden
 * logout link, with a tap anywhere triggering a reload callback. It starts hidden, so the owner
 * must make it visible. The reload action is supplied through onReload.
 */
package com.rentedex.jsbridge

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_http.HttpRequest

class ErrorPage(context: Context) : RelativeLayout(context) {
    var reload: (() -> Unit)? = null

    init {

        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        visibility = View.GONE
        setBackgroundColor(context.getResources().getColor(R.color.white_bg))
        gravity = Gravity.CENTER

        val icon = ImageView(context)
        icon.setBackgroundResource(R.drawable.ic_icon_network_error)
        icon.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // The id is needed because both text views position themselves BELOW this icon.
        icon.id = R.id.icon
        addView(icon)

        val prompt = TextView(context)
        prompt.text = "网络出错，轻触屏幕重新加载"
        prompt.textSize = 14f
        prompt.setTextColor(prompt.getColorSafety(R.color.text_medium))
        prompt.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.BELOW, R.id.icon)
            topMargin = dp(85)
        }
        addView(prompt)

        val manual = TextView(context)
        manual.text = "退出登录"
        manual.textSize = 14f
        manual.setTextColor(manual.getColorSafety(R.color.interactive_action))
        manual.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.BELOW, R.id.icon)
            // Both texts are anchored to the icon, not to each other, so the larger margin is what
            // places this one under the prompt.
            topMargin = dp(125)
        }
        manual.visibility = View.GONE
        manual.throttleFirstClick {
            // Logging out goes through the global token-invalid handler; if none is set, the click
            // does nothing.
            HttpRequest.handleTokenInvalid?.invoke("", "手动退出")
        }
        addView(manual)

        // The 2 * 1000 ms window is passed to throttleFirstClick; reload does nothing until
        // onReload has set an action.
        throttleFirstClick(2 * 1000) {
            reload?.invoke()
        }


    }

    fun onReload(action: () -> Unit) {
        this.reload = action
    }
}
