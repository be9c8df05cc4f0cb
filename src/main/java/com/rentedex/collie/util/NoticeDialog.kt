/*
 * Shows a modal notice with an optional title and message and one confirm button. Callers set the
 * button's action through onClick, which returns the dialog so it can be chained before show.
 * onCreate wires the button, hides the title or message view when that text is null, and sizes the
 * window.
 */
package com.rentedex.collie.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.rentedex.collie.R

class NoticeDialog(val title: String?, val message: String?, context: Context):Dialog(context) {
    var clickAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notice)
        // The action runs before dismiss, so it runs while the dialog is still showing.
        findViewById<View>(R.id.sure_btn).setOnClickListener {
            clickAction()
            dismiss()
        }
        val dialogTitle = findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = findViewById<TextView>(R.id.dialog_message)
        if(title == null) dialogTitle.visibility = View.GONE else dialogTitle.text = title
        if(message == null) dialogMessage.visibility = View.GONE else dialogMessage.text = message

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        // The width is 80% of the screen, so a 1080 px wide display gives an 864 px dialog.
        params?.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        params?.dimAmount = 0.45f
        window?.attributes = params
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun onClick(clickAction: () -> Unit): NoticeDialog {
        this.clickAction = clickAction
        return this
    }
}
