/*
 * Shows a full-screen dialog in BottomDialogStyle that loads a bundled VPN privacy policy page
 * into a WebView under agree and disagree buttons. The optional BtnInfo values supply the button
 * labels and callbacks. Each click runs its callback with the dialog and then dismisses it. The
 * resolved language tag picks the policy page.
 */
package com.rentedex.a9.login

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.rentedex.a9.R
import com.rentedex.a9.databinding.DialogPrivacyProtectionBinding
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.GrayManager
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.tvPrimary

class  VpnPrivacyProtectionDialog(
    context: Context,
    private var languageTag: String,
    private val positive: BtnInfo? = null,
    private val negative: BtnInfo? = null,
    private val btnTextColor: Int? = null,
    private val btnColor: Int? = null,
) : Dialog(context, R.style.BottomDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together these keep back presses and outside taps from closing the dialog, leaving the
        // buttons to dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        GrayManager.getInstance().allGray(getWindow());
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val binding = DialogPrivacyProtectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A given btnColor goes to btPrimary; when it is null the elvis branch applies the default
        // btPrimary style.
        btnColor?.apply {
            binding.agree.btPrimary(this)
        } ?: binding.agree.btPrimary()

        btnTextColor?.apply {
            binding.agree.tvPrimary(this)
        }

        binding.title.text =
            BaseApplication.instance.applicationContext.resources.getText(R.string.vpn_private)
        // With no negative BtnInfo there is no label or callback, so the disagree button is
        // hidden.
        if (negative == null) {
            binding.disagree.visibility = View.GONE
        }
        positive?.text?.let {
            binding.agree.text = it
        }
        binding.agree.throttleFirstClick {
            positive?.action?.invoke(this)
            dismiss()
        }
        negative?.text?.let {
            binding.disagree.text = it
        }
        binding.disagree.throttleFirstClick {
            negative?.action?.invoke(this)
            dismiss()
        }
        // "auto" is resolved to the system default and written back to the field, so the URL check
        // below sees a concrete tag.
        languageTag.let {
            languageTag = if (it == "auto") LanguageUtil.systemDef else it
        }

        // Tags containing "zh" and blank tags load the _ch page, and every other tag loads _en.
        // The current time in t makes each load's URL distinct.
        val url =
            if (languageTag.contains("zh") || languageTag.isBlank())
                "file:android_asset/privacies/vpn_policy_ch.html?t=${System.currentTimeMillis()}"
            else
                "file:android_asset/privacies/vpn_policy_en.html?t=${System.currentTimeMillis()}"
        binding.webview.loadUrl(url)
    }
}
