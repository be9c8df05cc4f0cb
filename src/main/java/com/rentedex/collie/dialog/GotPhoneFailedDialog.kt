/*
 * Shows a bottom sheet from dialog_got_phone_failed that opens expanded and can't be dragged or
 * swiped away. Its back button only closes it, while reget_phone closes it and then invokes
 * onReGetPhone when one is set.
 */
package com.rentedex.collie.dialog

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R
import com.rentedex.comi.common.BaseActivity

class GotPhoneFailedDialog(val mContext: BaseActivity) {

    /**
     * Assigned by the caller; while it is null, the reget button only dismisses.
     */
    var onReGetPhone: (() -> Unit)? = null

    private val dialog: BottomSheetDialog

    init {
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_got_phone_failed, null)
        dialog.setContentView(view)
        // Looked up on the dialog, so the Material sheet container wrapping the content is the
        // view that gets the rounded background and the locked behavior.
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.round_top_corner16_white)
        }
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With hiding and dragging off, the buttons are the ways offered to close the sheet.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.isDraggable = false
        }

        view.findViewById<View>(R.id.got_phone_failed_back).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.reget_phone).setOnClickListener {
            dialog.dismiss()
            onReGetPhone?.invoke()
        }
    }

    fun show() {
        dialog.show()
    }


}
