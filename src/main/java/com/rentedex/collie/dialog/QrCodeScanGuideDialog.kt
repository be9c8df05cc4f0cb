/*
 * Wraps a bottom sheet showing an animated scan guide. The sheet is built entirely in init, so it
 * exists as soon as the object is constructed. The go-to-scan button runs action and then
 * dismisses; the close button only dismisses. Every dismissal reaches dismissAction through the
 * dismiss listener. show() displays the sheet and stores the "scan-qr-guide" flag through SPUtil.
 */
package com.rentedex.collie.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R
import com.rentedex.collie.util.SPUtil
import com.rentedex.comi.common.view.RoundedImageView

class QrCodeScanGuideDialog(val mContext: Context, val action: () -> Unit) {

    /**
     * Although declared lazy, this is first touched in init, so the dialog is created at
     * construction.
     */
    private val dialog by lazy { BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme) }
    /**
     * Read only when the sheet is dismissed, so it can be assigned at any point before that.
     */
    var dismissAction: (() -> Unit)? = null
    private lateinit var roundGuideImg: RoundedImageView

    init {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.dialog_qr_scan_guide, null)
        dialog.setContentView(view)
        // Forcing the Material sheet container to expanded, not hideable and not draggable stops
        // the user from swiping it away.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.run {
            setBackgroundResource(R.drawable.round_top_corner16_white)
            with(BottomSheetBehavior.from(this)) {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
                isDraggable = false
            }
        }

        roundGuideImg = view.findViewById(R.id.round_guide)

        // SIZE_ORIGINAL makes Glide decode the GIF at its own pixel size rather than the view's
        // size.
        val dr: RequestBuilder<GifDrawable> =
            Glide.with(mContext).asGif().load(R.raw.scan_guide_img2).override(Target.SIZE_ORIGINAL)
        dr.into(roundGuideImg)

        view.findViewById<View>(R.id.go_to_scan).setOnClickListener {
            action()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.close_scan_guide).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            dismissAction?.invoke()
        }
    }

    fun show() {
        dialog.show()
        // The flag is written as soon as the sheet is shown, whatever the user then taps.
        SPUtil(mContext).put("scan-qr-guide", true)
    }

}
