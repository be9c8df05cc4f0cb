/*
 * Shows a confirm dialog with a cancel button and a confirm button. It is configured by chaining
 * singleButton, onConfirm and onCancel, each of which returns the dialog. Either button first
 * dismisses the dialog and then runs its stored callback, if one was set. The callbacks are read
 * at click time, but showCancelBtn is read only in onCreate, so singleButton must be called before
 * the dialog is first shown.
 */
package com.rentedex.comi.common.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.rentedex.comi.lib_common.R

class CustomDialog(
    val mContext: Context,
    val title: String,
    val message: String
) :
    Dialog(mContext) {
    private var firstButtonText: String = "取消"
    private var secondBtnText: String = "确定"
    private var showCancelBtn: Boolean = true
    private var confirmAction: (() -> Unit)? = null
    private lateinit var cancelBtn: TextView

    /**
     * Replaces the default cancel label (firstButtonText) and confirm label (secondBtnText) with
     * the given texts.
     */
    constructor(
        mContext: Context,
        title: String,
        message: String,
        firstButtonText: String,
        secondBtnText: String
    ) : this(mContext, title, message) {
        this.secondBtnText = secondBtnText
        this.firstButtonText = firstButtonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_layout, null)
        setContentView(view)
        val messageTv = view.findViewById<TextView>(R.id.dialog_message)
        val titleTv = view.findViewById<TextView>(R.id.dialog_title)
        // Title and message keep their layout visibility when the string is empty and are made
        // visible only when the string has text.
        if (title != "") {
            titleTv.visibility = View.VISIBLE
            titleTv.text = title
        }
        if (message != "") {
            messageTv.visibility = View.VISIBLE
            messageTv.text = message
        }
        view.findViewById<Button>(R.id.sure_btn).setOnClickListener {
            dismiss()
            confirmAction?.invoke()
        }
        cancelBtn = view.findViewById<View>(R.id.cancel_btn) as TextView
        // Single-button mode hides the cancel button and its divider. The divider lookup through
        // the dialog works because setContentView has already run.
        if (!showCancelBtn) {
            cancelBtn.visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE

        }
        cancelBtn.setOnClickListener {
            dismiss()
            cancelAction?.invoke()
        }
        cancelBtn.text = this.firstButtonText
        view.findViewById<Button>(R.id.sure_btn).text = this.secondBtnText
        // Gives the window a transparent background so the layout's own background shows. The
        // width is 80% of the screen, e.g. 864 px on a 1080 px display, and the content behind is
        // dimmed at 0.45.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        params?.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
        params?.dimAmount = 0.45f
        window?.attributes = params
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

    }

    fun singleButton(): CustomDialog {
        showCancelBtn = false
        return this
    }

    private var cancelAction: (() -> Unit)? = null

    fun onConfirm(confirmAction: () -> Unit): CustomDialog {
        this.confirmAction = confirmAction
        return this
    }

    fun onCancel(cancelAction: () -> Unit): CustomDialog {
        this.cancelAction = cancelAction
        return this
    }
}
