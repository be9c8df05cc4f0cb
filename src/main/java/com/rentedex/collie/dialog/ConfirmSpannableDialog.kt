/*
 * Confirm dialog whose message can hold clickable links. Without a message from the caller, it
 * builds one from policy_tips with two links that open PurityWebActivity at fixed policy pages.
 * Both buttons dismiss first and then run confirmAction or cancelAction.
 */
package com.rentedex.collie.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.rentedex.collie.PurityWebActivity
import com.rentedex.collie.R
import com.rentedex.collie.constants.PluginConstants

class ConfirmSpannableDialog(
    val mContext: Context,
    var message: SpannableString? = null,
    val confirmAction: () -> Unit
    ) : Dialog(mContext) {

    /**
     * Only the cancel button runs this; the back key can cancel the dialog without it.
     */
    var cancelAction:(() -> Unit)? = null

    fun onCancel(action: () -> Unit) : ConfirmSpannableDialog {
        cancelAction = action
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog_layout,null)
        setContentView(view)
        val messageView : TextView = view.findViewById(R.id.dialog_message)

        view.findViewById<Button>(R.id.sure_btn).setOnClickListener {
            dismiss()
            // Dismisses before the action, so the dialog is already closed if confirmAction opens
            // another screen or dialog.
            confirmAction()
        }
        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dismiss()
            cancelAction?.invoke()
        }

        message = message ?: generateSpannable()
        messageView.text = message
        // Without LinkMovementMethod, the ClickableSpan onClick handlers never receive taps.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.textSize = 16f
        messageView.setTextColor(mContext.getColor(R.color.black60))

        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        params?.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
        params?.dimAmount = 0.45f
        window?.attributes = params
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun generateSpannable() : SpannableString{
        val message = mContext.getString(R.string.policy_tips)
        val spannableString = SpannableString(message)
        val userProtocol : ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                toPrivacyActivity("https://policy.example/privacy/service.html")
            }

            // Draws the link in text_blue without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }
        }

        val policyProtocol : ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                toPrivacyActivity("https://policy.example/privacy/privacy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.getColor(R.color.text_blue)
                ds.isUnderlineText = false
            }
        }
        // Offsets are fixed: the first link covers characters 7 to 10 and the second covers 12 to
        // 15 (end exclusive). So policy_tips must be at least 16 characters long in every locale
        // or setSpan throws, and the links must line up with the linked words in each translation.
        spannableString.setSpan(userProtocol,7,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(policyProtocol,12,16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun toPrivacyActivity(url: String) {
        val intent = Intent(mContext, PurityWebActivity::class.java)
        intent.putExtra(PluginConstants.URL, url)
        // SHOW_TITLE is passed as the string "true", not a Boolean, so the web activity must read
        // it as a string.
        intent.putExtra(PluginConstants.SHOW_TITLE,"true")
        mContext.startActivity(intent)
    }

}
