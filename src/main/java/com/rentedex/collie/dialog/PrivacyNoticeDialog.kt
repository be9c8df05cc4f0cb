/*
 * Shows a privacy consent dialog that the user cannot cancel. The body text holds two tappable
 * ranges that open web pages. Tapping agree or disagree passes true or false to userAction and
 * then dismisses the dialog. onCreate builds the views, attaches the clickable spans and sizes the
 * window. Link taps go through toWebView, which starts PurityWebActivity and leaves the dialog
 * showing.
 */
package com.rentedex.collie.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rentedex.collie.PurityWebActivity
import com.rentedex.collie.R

/**
 * 隐私服务提醒弹窗
 */
class PrivacyNoticeDialog(val mContext: Context, val userAction: (agree: Boolean) -> Unit) :
    Dialog(mContext) {

    /**
     * Assigned in onCreate, so reading it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.dialog_privacy_notice, null)
        contentTv = view.findViewById(R.id.content)

        // The callback runs before dismiss, so the caller gets the choice while the dialog is
        // still attached.
        view.findViewById<TextView>(R.id.agree).setOnClickListener {
            userAction(true)
            this.dismiss()
        }
        view.findViewById<TextView>(R.id.disagree).setOnClickListener {
            userAction(false)
            this.dismiss()
        }

        val spannable = SpannableString(context.getString(R.string.privacy_policy_notice))

        val agreeSpan: ClickableSpan = object : ClickableSpan() {
            // super sets the default link paint first, then the colour is replaced with text_blue
            // and the underline removed.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                toWebView("https://privacy.example/privacy/service.html")
            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                toWebView("https://privacy.example/privacy/privacy.html")
            }
        }
        // The offsets are fixed character indices (0–5 and 7–12, end exclusive) into
        // privacy_policy_notice. If that text changes, the links land on the wrong characters. An
        // index past the string's end makes setSpan throw.
        spannable.setSpan(agreeSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacySpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentTv.text = spannable
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan onClick
        // handlers.
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        setContentView(view)

        val window = this.window
        window?.setBackgroundDrawable(window.context.getDrawable(R.drawable.round_bg_white_expand))
        val lp = window?.attributes
        // The width is 80% of the screen, so a 1080px wide display gives an 864px dialog.
        lp?.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt() // 设置宽度
        lp?.dimAmount = 0.45f
        window?.setAttributes(lp)
        // Together with setCancelable(false), this leaves the two buttons as the user's only way
        // to close the dialog.
        setCanceledOnTouchOutside(false) //点击透明区域不可关闭
        setCancelable(false) //点击返回键不可关闭
    }

    fun toWebView(url: String) {
        val intent = Intent(context, PurityWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("showTitle", "true")
        context.startActivity(intent)
    }
}
