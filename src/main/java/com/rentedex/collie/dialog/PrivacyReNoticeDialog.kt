/*
 * Shows a follow-up privacy prompt that the user cannot cancel, with fixed body text. The layout's
 * agree and disagree views are relabelled with the review and exit strings. Tapping either passes
 * true or false to userAction and dismisses the dialog. toWebView opens the fixed privacy page in
 * PurityWebActivity.
 */
package com.rentedex.collie.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.rentedex.collie.PurityWebActivity
import com.rentedex.collie.R

/**
 * 再次查看隐私提醒
 */
class PrivacyReNoticeDialog(val mContext: Context, val userAction: (agree: Boolean) -> Unit) :
    Dialog(mContext) {

    /**
     * All three views are assigned in onCreate and are only usable after the dialog is first
     * shown.
     */
    lateinit var contentTv: TextView
    lateinit var agreeTv: TextView
    lateinit var disAgreeTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.dialog_privacy_re_notice, null)
        contentTv = view.findViewById(R.id.content)
        agreeTv = view.findViewById(R.id.agree)
        disAgreeTv = view.findViewById(R.id.disagree)

        // The agree view, relabelled as review, reports true. The disagree view, relabelled as
        // exit, reports false.
        view.findViewById<TextView>(R.id.agree).setOnClickListener {
            userAction(true)
            this.dismiss()
        }
        view.findViewById<TextView>(R.id.disagree).setOnClickListener {
            userAction(false)
            this.dismiss()
        }
        // These labels replace whatever text the layout gives the two views.
        agreeTv.text = context.getString(R.string.review)
        disAgreeTv.text = context.getString(R.string.exit_app)

        contentTv.text = context.getString(R.string.privacy_renotice)

        setContentView(view)

        val window = this.window
        window?.setBackgroundDrawable(window.context.getDrawable(R.drawable.round_bg_white_expand))
        val lp = window?.attributes
        // The dialog takes 80% of the screen width, for example 864px on a 1080px display.
        lp?.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt() // 设置宽度
        lp?.dimAmount = 0.45f
        window?.setAttributes(lp)
        setCanceledOnTouchOutside(false) //点击透明区域不可关闭
        setCancelable(false) //点击返回键不可关闭
    }

    fun toWebView() {
        val intent = Intent(context, PurityWebActivity::class.java)
        intent.putExtra("url", "https://privacy.example/privacy/privacy.html")
        intent.putExtra("showTitle", "true")
        context.startActivity(intent)
    }
}
