/*
 * Builds the share dialog from a ShareUtils.ShareInfo and turns each pending item into an
 * icon-and-label tile. Tiles of type TYPE_LINE_ABOVE go into the top row, and all other tiles go
 * into the bottom row. On a pad the dialog is centred and 375dp wide; otherwise it sits at the
 * bottom at full width. Tapping a tile runs the item's listener and then closes the dialog.
 */
package com.rentedex.share.ui

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.R
import com.bumptech.glide.Glide
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.padding
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.share.ShareUtils
import com.rentedex.share.ShareUtils.CustomerLogo

class ShareUI(activity: Activity, val info: ShareUtils.ShareInfo) :
    OrderedDialog(activity, R.style.ShareDialogStyle) {

    init {
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setStatusBarTextStyleByColor(activity.resources.getColor(R.color.white_bg))
        }
        setOwnerActivity(activity)
        setContentView(R.layout.share_dialog)
        // Here -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so the dialog's height always wraps its
        // content.
        if (context.isPad()) {
            setCenter()
            window?.setLayout(dp(375), -2)
            findViewById<View>(com.rentedex.common.R.id.root).setBackgroundResource(com.rentedex.common.R.drawable.round12_white_bg)
        } else {
            setBottom()
            window?.setLayout(-1, -2)
            findViewById<View>(com.rentedex.common.R.id.root).setBackgroundResource(com.rentedex.common.R.drawable.round_top_bg)
        }
        val top = findViewById<LinearLayout>(R.id.top)
        val bottom = findViewById<LinearLayout>(R.id.bottom)
        // The cancel view only dismisses the dialog and runs no item listener.
        findViewById<View>(R.id.cancel).throttleFirstClick {
            dismiss()
        }
        // Tiles keep the order of pendingShareItems within each row.
        info.pendingShareItems.forEach { customerLogo ->
            val item = getLogo(customerLogo)
            if (customerLogo.type == CustomerLogo.TYPE_LINE_ABOVE) {
                top.addView(item)
            } else {
                bottom.addView(item)
            }
        }
    }

    /**
     * Builds a vertical tile 72dp wide with a padded 48dp rounded icon above a single-line label,
     * which is cut off with an ellipsis when too long.
     */
    private fun getLogo(logo: CustomerLogo): View {
        val context = context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(dpToPx(72), -2)
            setPadding(0, dpToPx(8), 0, dpToPx(8))
            addView(ImageView(context).apply {
                padding(dp(10))
                setRound(6f)
                setBackgroundColor(context.getColorSafety(R.color.fill_weak))
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                layoutParams = LinearLayout.LayoutParams(dpToPx(48), dpToPx(48))
                val gliderProvider = ShareUtils.gliderProvider
                // A String logo goes through gliderProvider with a 48x48 px target when a provider
                // is set; every other case, including a String with no provider, is loaded
                // directly with Glide.
                if (logo.logo is String && gliderProvider != null) {
                    gliderProvider.invoke(
                        logo.logo as String,
                        arrayOf(dpToPx(48), dpToPx(48)),
                        this
                    )
                } else
                    Glide.with(context).load(logo.logo).into(this)
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    setMargins(0, dpToPx(6), 0, 0)
                }
                setTextColor(context.resources.getColor(R.color.text_strong))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                gravity = Gravity.CENTER
                text = logo.label
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            })
            // The listener runs before dismiss; when no listener is set, the tap only closes the
            // dialog.
            throttleFirstClick() {
                logo.listener?.onClick(it)
                dismiss()
            }
        }
    }
}
