/*
 * Centered confirm dialog for binding a cooperation; only its two buttons can close it, and the
 * sure button then runs the action set through onBIndClick.
 */
package com.rentedex.collie.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.rentedex.collie.R

class BindCooperationDialog(val mContext: Context): Dialog(mContext) {
    private var onBindAction: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bind_cooperation)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val attributes = window?.attributes
        // 80% of screen width, e.g. a screen 1080 px wide gives 864 px.
        attributes?.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
        attributes?.dimAmount = 0.45f
        window?.attributes = attributes
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.sure_btn).setOnClickListener {
            dismiss()
            onBindAction?.invoke()
        }
        findViewById<View>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns the dialog for chaining. Set the action before the user presses sure, since the
     * click reads onBindAction at that moment and skips it if it is null.
     */
    fun onBIndClick(action: () -> Unit): BindCooperationDialog {
        onBindAction = action
        return this
    }
}
