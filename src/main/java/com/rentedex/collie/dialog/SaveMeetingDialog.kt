/*
 * Builds a bottom sheet, which the user cannot cancel, for naming and saving a recording, with the
 * title prefilled from defaultTitle. The edit field's changeListener enables or dims the save
 * button. Save enforces a 50-character limit before dismissing and calling confirmClick with force
 * false. Back-to-meeting opens a confirmation dialog whose right button runs stopRecordListener,
 * and go-back dismisses and then calls dismissListener. A global layout listener pads the sheet by
 * the keyboard height so it stays above the keyboard.
 */
package com.rentedex.collie.dialog

import android.app.Activity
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
 * When canGoBack is false, the go-back button is hidden and that exit is unavailable.
 */
class SaveMeetingDialog(
    val mContext: Context,
    defaultTitle: String,
    canGoBack: Boolean,
    val confirmClick: (force: Boolean, content: String) -> Unit
) {

    private val dialog by lazy { BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme) }
    private lateinit var goBack: View
    private lateinit var saveBtn: TextView
    private lateinit var titleTv: TextView
    private lateinit var limitEditText: LimitCountEditTextView
    /**
     * If this is null, confirming the cancel dialog does nothing beyond closing that dialog.
     */
    var stopRecordListener: (() -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.dialog_save_metting, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(R.drawable.round_corner_white)
        goBack = view.findViewById(R.id.go_back)
        if (!canGoBack) {
            goBack.visibility = View.GONE
        }

        val rootView: View = view.findViewById(R.id.root)
        saveBtn = view.findViewById(R.id.save)
        titleTv = view.findViewById(R.id.title_tv)
        titleTv.text = defaultTitle
        limitEditText = view.findViewById(R.id.limit_edit)
        limitEditText.setText(defaultTitle)

        // When canEdit is false, the save button is disabled and drawn at 45% opacity.
        limitEditText.changeListener = { canEdit ->
            saveBtn.isEnabled = canEdit
            saveBtn.alpha = if (canEdit) 1f else 0.45f
        }

        // Reveals the edit field, focuses it and puts the cursor after the last character.
        view.findViewById<View>(R.id.wait_edit).setOnClickListener {
            limitEditText.visibility = View.VISIBLE
            limitEditText.requestEditFocus()
            limitEditText.setSelection(limitEditText.getText().length)
        }

        goBack.setOnClickListener {
            dialog.dismiss()
            dismissListener?.invoke()
        }
        view.findViewById<View>(R.id.back_meeting).setOnClickListener {
            // mContext must be an Activity here, otherwise the cast throws.
            CommonDialog(
                mContext as Activity, "取消录音，将不会保存本次记录\n是否取消？", ""
            ).setLeftText("再考虑下")
                .setLeftTextColor(mContext.getColor(R.color.text_blue))
                .setRightText("取消")
                .setRightTextColor(mContext.getColor(R.color.text_red))
                .setRightClick {
                    stopRecordListener?.invoke()
                }.allowOutCancel(true)
                .show()
        }

        saveBtn.setOnClickListener {
            val title = limitEditText.getText()

            // A 51-character title shows the toast and keeps the sheet open. Exactly 50 characters
            // passes.
            if (title.length > 50) {
                ToastUtil.showToast(mContext.getString(R.string.text_over_50))
            } else {
                dialog.dismiss()
                confirmClick(false, title)
            }
        }

        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // 计算软键盘高度
            var keypadHeight = rootView.rootView.height - (rect.bottom - rect.top)
            if (keypadHeight > 320) { // 键盘出现
                keypadHeight -= 50
                rootView.setPadding(0, 0, 0, keypadHeight)
            } else { // 键盘隐藏
                rootView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setStopListener(listener: (() -> Unit)): SaveMeetingDialog {
        stopRecordListener = listener
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

}
