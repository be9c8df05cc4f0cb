/*
 * Shows a biometric prompt for an Activity. Callers get a manager from with, may attach a BgInfo
 * through showWithFullScreenBg, and then call authenticate, which runs showPrompt on the UI
 * thread. When a BgInfo is present, showPrompt creates and keeps a FullScreenBgView until dismiss
 * is called. Otherwise it calls BiometricPromptCompat directly, and both callbacks receive a null
 * dialog.
 */
package com.rentedex.biometric

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import com.rentedex.common.android.safetyShow
import com.rentedex.common.utils.BtnInfo

/**
 * 指纹识别对话框显示管理类，保证了线程安全
 */
class BiometricPromptManager(val activity: Activity) {
    /**
     * 背景定制信息
     */
    data class BgInfo(
        val urlLoader: (ImageView) -> Unit,
        val name: String,
        val hint: String,
        val bt1: BtnInfo? = null,
        val bt2: BtnInfo? = null,
        val skip: BtnInfo? = null,
    )

    /**
     * Only showPrompt sets this, and only on the BgInfo path; dismiss clears it, so isShowing
     * returns false after that.
     */
    private var fullScreenBgView: FullScreenBgView? = null

    /**
     * showPrompt reads this when its block runs, so it must be set before authenticate for the
     * full-screen path to be taken.
     */
    private var bgInfo: BgInfo? = null

    fun authenticate(
        error: ((dialog: Dialog?, errCode: Int, errString: String) -> Unit)? = null,
        success: (dialog: Dialog?) -> Unit
    ) {
        // 显示对话框
        activity.runOnUiThread {
            // runOnUiThread runs the block at once when the caller is already on the UI thread and
            // posts it otherwise, so the dialog is always built on the UI thread.
            showPrompt(this, error, success)
        }
    }

    fun dismiss() {
        fullScreenBgView?.dismiss()
        fullScreenBgView = null
    }

    /**
     * 是否正在显示对话框
     */
    fun isShowing(): Boolean {
        // False both when no dialog was created and when one exists but is hidden.
        return fullScreenBgView?.isShowing == true
    }

    /**
     * 使用全屏背景显示
     */
    fun showWithFullScreenBg(
        bgInfo: BgInfo
    ): BiometricPromptManager {
        // Returns this so calls chain:
        // with(activity).showWithFullScreenBg(info).authenticate(...).
        this.bgInfo = bgInfo
        return this
    }

    companion object {
        // 有背景信息时显示全屏背景对话框，否则直接调用系统指纹识别
        private fun showPrompt(
            manager: BiometricPromptManager,
            error: ((dialog: Dialog?, code: Int, errStr: String) -> Unit)?,
            success: (dialog: Dialog?) -> Unit
        ) {
            // The return inside also exits showPrompt, so the direct call below runs only when
            // bgInfo is null.
            manager.bgInfo?.also {
                manager.fullScreenBgView = FullScreenBgView(manager.activity, it, error, success)
                manager.fullScreenBgView?.safetyShow()
                return
            }
            BiometricPromptCompat.authenticate(
                manager.activity,
                { code, errStr ->
                    error?.invoke(null, code, errStr)
                },
                {
                    success(null)
                }
            )
        }

        /**
         * 创建实例
         */
        @JvmStatic
        fun with(activity: Activity): BiometricPromptManager {
            return BiometricPromptManager(activity)
        }
    }
}
