/*
 * Shows a full-screen dialog that cannot be cancelled and hosts a web view. The web view's bridge
 * is set up with the given fragment, and then the page loads from the current server's URL. The
 * window goes through GrayManager's allGray, and keyboard resizing is passed on to the page.
 */
package com.rentedex.a9.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.rentedex.a9.R
import com.rentedex.a9.databinding.DialogTrueNameVerifyBinding
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.FullScreenKeyBoardResizeHelper
import com.rentedex.common.utils.GrayManager
import com.rentedex.lib_db.manager.getCurrentServer

/**实名认证*/
class TrueNameVerifyDialog(context: Context, val fragment: EventFragment) :
    Dialog(context, R.style.BottomDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor a tap outside the dialog closes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        GrayManager.getInstance().allGray(window)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val binding = DialogTrueNameVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When the keyboard resizes the root, the page receives a scrollToBottom JS event so its
        // content can follow.
        FullScreenKeyBoardResizeHelper.assistRoot(binding.root) {
            binding.webview.jsEvent("scrollToBottom")
        }
        // The bridge is initialised before loadUrl, so it is in place when the page starts
        // loading.
        binding.webview.initBridge(fragment)
        binding.webview.loadUrl("${getCurrentServer()?.serverUrl}/main-mobile/child-frame/ctp-user-mobile/realNameVerification")
    }
}
