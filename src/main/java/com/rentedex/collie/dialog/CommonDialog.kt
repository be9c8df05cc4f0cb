/*
 * Two-button dialog with a title and message, set up by chained setters before it is shown.
 * onCreate reads the texts, colours and cancel flag once, on first show, so later changes to them
 * do not reach the views, while click callbacks are read at click time. Each button runs its
 * callback and then dismisses.
 */
package com.rentedex.collie.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt

import com.rentedex.collie.R

/**
 * 通用弹出框
 */
class CommonDialog (val mContext: Activity, val mTitle: String, val mContent: String) : Dialog(mContext) {

    private lateinit var leftBtn : Button
    private var leftClick : (() -> Unit)? = null
    private lateinit var rightBtn : Button
    var rightButtonClick: (() -> Unit)? = null
    private lateinit var titleTv : TextView
    private lateinit var contentTv : TextView
    /**
     * Controls both back-key and outside-touch cancelling, and is applied only in onCreate.
     */
    private var mIsOutCancel = true
    var leftString : String = ""
    var rightString : String = ""
    /**
     * 0 means keep the layout's colour, so fully transparent black cannot be chosen here.
     */
    var leftColorInt : Int = 0
    var rightColorInt : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        // 84% of screen width, e.g. 1080 px gives 907 px after truncation.
        params?.width = (mContext.resources.displayMetrics.widthPixels * 0.84).toInt()
        params?.dimAmount = 0.6f
        window?.attributes = params
        // Replaces the transparent background set above with the rounded drawable.
        window?.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_common_dialog_rounded))
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(mIsOutCancel)
        setCanceledOnTouchOutside(mIsOutCancel)

        leftBtn = findViewById(R.id.cancel_btn)
        rightBtn = findViewById(R.id.sure_btn)
        titleTv = findViewById(R.id.dialog_title)
        titleTv.text = mTitle
        contentTv = findViewById(R.id.common_dialog_content)
        contentTv.text = mContent
        // An empty title or message hides its view so no blank gap is left.
        if (mContent.isEmpty()) {
            contentTv.visibility = View.GONE
        }
        if (mTitle.isEmpty()) {
            titleTv.visibility = View.GONE
        }
        if (leftString.isNotEmpty()) {
            leftBtn.text = leftString
        }
        if (rightString.isNotEmpty()) {
            rightBtn.text = rightString
        }

        if (leftColorInt != 0) {
            leftBtn.setTextColor(leftColorInt)
        }

        if (rightColorInt != 0) {
            rightBtn.setTextColor(rightColorInt)
        }

        // Callback first, then dismiss, so a listener set through onDismiss runs after the
        // button's callback.
        leftBtn.setOnClickListener {
            leftClick?.invoke()
            dismiss()
        }

        rightBtn.setOnClickListener {
            rightButtonClick?.invoke()
            dismiss()
        }
    }

    fun setLeftText(text : String) :CommonDialog{
        leftString = text
        return this
    }

    fun setRightText(text : String) :CommonDialog{
        rightString = text
        return this
    }

    fun setRightClick(listener: () -> Unit) : CommonDialog {
        this.rightButtonClick = listener
        return this
    }

    fun setLeftClick(listener: () -> Unit) : CommonDialog {
        this.leftClick = listener
        return this
    }

    fun setLeftTextColor(@ColorInt color: Int) : CommonDialog {
        this.leftColorInt = color
        return this
    }

    fun setRightTextColor(@ColorInt color: Int) : CommonDialog {
        this.rightColorInt = color
        return this
    }

    fun allowOutCancel(isOutCancel : Boolean) : CommonDialog{
        this@CommonDialog.mIsOutCancel = isOutCancel
        return this
    }

    /**
     * Installs the one dismiss listener, replacing any earlier one; it also fires after either
     * button, since both buttons dismiss.
     */
    fun onDismiss(action: () -> Unit): CommonDialog {
        setOnDismissListener {
            action()
        }
        return this
    }
}
