/*
 * Shows a bottom-sheet dialog for editing a meeting title, with both the header and the edit field
 * starting from defaultTitle. The edit view's changeListener decides whether save is usable. Save
 * dismisses the sheet and passes the text to confirmClick. A global layout listener adds bottom
 * padding to the root while the visible window shrinks. Call show() to display the sheet; it then
 * focuses the field after a short delay.
 */
package com.rentedex.collie.dialog

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R
import com.rentedex.collie.view.view.LimitCountEditTextView
import com.rentedex.comi.common.view.ToastUtil

/**
 * confirmClick only receives text of 50 characters or fewer, and only after the dialog has started
 * dismissing.
 */
class EditMeetingDialog(
    val mContext: Context,
    val defaultTitle: String,
    val confirmClick: (String) -> Unit
) {
    private val dialog: BottomSheetDialog

    private val limitEditText: LimitCountEditTextView

    private val saveBtn: TextView

    private val titleTv: TextView

    private var stopRecordListener: (() -> Unit)? = null

    init {
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_metting, null)
        dialog.setContentView(view)
        val bottomSheet =
            view.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.round_corner_white)
        }
        val root = view.findViewById<View>(R.id.root)
        saveBtn = view.findViewById(R.id.save)
        titleTv = view.findViewById(R.id.title_tv)
        titleTv.text = defaultTitle
        limitEditText = view.findViewById(R.id.limit_edit)
        limitEditText.setText(defaultTitle)
        // The edit view reports a Boolean: true enables save at full opacity, and false disables
        // it and dims it to 0.45.
        limitEditText.changeListener = {
            saveBtn.isEnabled = it
            saveBtn.alpha = if (it) 1f else 0.45f
        }

        view.findViewById<View>(R.id.close_dialog).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.back_meeting).setOnClickListener {
            dialog.dismiss()
        }
        saveBtn.setOnClickListener {
            val inputText = limitEditText.getText()
            // The limit is checked on click, not while typing, so a 51-character title shows a
            // toast and leaves the dialog open.
            if (inputText.length > 50) {
                ToastUtil.showToast(mContext.getString(R.string.text_over_50))
                return@setOnClickListener
            }
            dialog.dismiss()
            confirmClick(inputText)
        }

        // Runs on every layout pass of the root, so the padding follows the visible frame each
        // time it changes.
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            // Gap between the full root height and the visible frame. For example, a 2000-pixel
            // root with a 1200-pixel frame gives 800, which is above 320, so the bottom padding
            // becomes 680.
            var heightDiff = root.rootView.height - (rect.bottom - rect.top)
            if (heightDiff > 320) { // 判断键盘弹出
                heightDiff -= 120
                root.setPadding(0, 0, 0, heightDiff)
            } else {
                // Resetting to zero below the threshold undoes the padding once the visible frame
                // grows back.
                root.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setStopListener(function: () -> Unit): EditMeetingDialog {
        this.stopRecordListener = function
        return this
    }

    fun getStopRecordListener(): (() -> Unit)? {
        return stopRecordListener
    }

    fun setStopRecordListener(stopRecordListener: (() -> Unit)?) {
        this.stopRecordListener = stopRecordListener
    }

    fun show() {
        dialog.show()
        // The 200 ms delay lets the sheet appear before the cursor moves to the end of the default
        // text and focus is requested.
        limitEditText.postDelayed({
            limitEditText.setSelection(defaultTitle.length)
            limitEditText.requestEditFocus()
        }, 200)
    }
}
