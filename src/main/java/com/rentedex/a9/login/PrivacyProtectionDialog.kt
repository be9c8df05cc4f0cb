/*
 * Shows the privacy policy as a full-screen dialog that cannot be cancelled, with the policy
 * loaded from a bundled HTML asset into a WebView. The optional BtnInfo objects supply the agree
 * and disagree texts and actions. Each button runs its action and then dismisses the dialog. A
 * language tag of "auto" is resolved to the system default, after which a Chinese or blank tag
 * loads the Chinese page and any other tag loads the English one. Links the user taps open in
 * WebViewPureActivity rather than in the dialog.
 */
package com.rentedex.a9.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentedex.a9.R
import com.rentedex.a9.databinding.DialogPrivacyProtectionBinding
import com.rentedex.a9common.WebViewPureActivity
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.handleBottomSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.GrayManager
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.tvPrimary

//隐私协议弹出层
class PrivacyProtectionDialog(context: Context, languageTag: String,
                              private val positive: BtnInfo? = null,
                              private val negative: BtnInfo? = null,
                              private val btnTextColor: Int? = null, private val btnColor: Int? = null)
    : Dialog(context, R.style.BottomDialogStyle) {
    /**
     * Kept mutable because onCreate replaces "auto" with the system language.
     */
    private var languageTag: String = languageTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user can leave only through one of the buttons.
        setCancelable(false);//点击外部不可 dismiss
        setCanceledOnTouchOutside(false)
        GrayManager.instance.allGray(window)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view = DialogPrivacyProtectionBinding.inflate(layoutInflater)
        setContentView(view.root)
        // A given btnColor replaces the default primary button style.
        if (btnColor != null) {
            view.agree.btPrimary(btnColor)
        } else {
            view.agree.btPrimary()
        }
        if (btnTextColor != null) {
            view.agree.tvPrimary(btnTextColor)
        }
        view.title.text = BaseApplication.instance.applicationContext.resources.getText(R.string.privacy_protection_title)
        // Without a negative BtnInfo, the disagree button is hidden.
        if (negative == null) {
            view.disagree.visibility = View.GONE
        }
        positive?.text?.apply {
            view.agree.text = this
        }
        view.agree.throttleFirstClick {
            // The action receives the dialog itself, which is dismissed after the action returns.
            positive?.action?.invoke(this)
            dismiss()
        }
        negative?.text?.apply {
            view.disagree.text = this
        }
        view.disagree.throttleFirstClick {
            negative?.action?.invoke(this)
            dismiss()
        }
        view.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Non-redirect requests with a user gesture, or a null request, open in
                // WebViewPureActivity and return true. Redirects and navigations without a gesture
                // return false and load in this WebView.
                if (request == null || !request.isRedirect) {
                    if (request == null || request.hasGesture()) {
                        //在本页跳转 新链接
                        val intent = Intent(context, WebViewPureActivity::class.java).apply {
                            putExtra("url", request?.url.toString())
                        }
                        context.startActivity(intent)
                        return true
                    }
                }
                return false
            }
        }
        // Example: "auto" on a system set to zh-CN resolves to a tag containing "zh", which loads
        // the Chinese page.
        if (languageTag == "auto") {
            languageTag = LanguageUtil.systemDef
        }
        // Example: "en-US" loads policy_en.html. The current-time query makes each load a
        // different URL.
        val url = if (languageTag.contains("zh")
            || languageTag.isBlank()
        ) "file:android_asset/privacies/policy_ch.html?t=${System.currentTimeMillis()}" else "file:android_asset/privacies/policy_en.html?t=${System.currentTimeMillis()}"
        view.webview.loadUrl(url)
    }

    override fun show() {
        // handleBottomSafety is applied before super.show() displays the dialog.
        this.handleBottomSafety()
        super.show()
    }
}
