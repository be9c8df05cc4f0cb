/*
 * Shows a list of tappable options in a dialog that is centered at 375dp wide on tablets and
 * full-width at the bottom otherwise. The init block sets the layout and background, makes the
 * rl_dialog view and the cancel button dismiss it, then fills the options container through
 * setOptionsLayoutView. That method reads hint, showDivider and showHintDivider each time it runs,
 * so changing them and calling it again rebuilds the list.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.rentedex.common.R
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_view_style.view.ImageTextView

open class OptionDialog(
        context: Context,
        options: MutableList<Option>,
        var hint: String? = null,
        var showDivider: Boolean = true,
        var showHintDivider: Boolean = false,
) : OrderedDialog(context, if (isPad(context)) R.style.CenterDialogStyle else R.style.BottomDialogStyle) {
    data class Option(
            val display: String,
            val textSp: Float? = null,
            @ColorInt val textColor: Int? = null,
            val action: (() -> Unit)? = null
    ) {
        /**
         * These are declared in the class body, so icon and gravity are left out of the data
         * class's equals, hashCode, toString and copy, and must be set after construction.
         */
        var icon: Drawable? = null
        var gravity: Int? = null
    }

    /**
     * This stays null until init looks up ll_options, and every addView below does nothing while
     * it is null.
     */
    private var optionsLayout: LinearLayout? = null
    /**
     * All existing children are removed first, so repeated calls replace the rows rather than
     * append to them. Rows are added in this order: the optional hint, the optional hint divider,
     * then each option followed by a divider when showDivider is true, including after the last
     * option.
     */
    fun setOptionsLayoutView(options: MutableList<Option>) {
        optionsLayout?.removeAllViews()

        // Hint
        if (!hint.isNullOrBlank()) {
            TextView(context).apply {
                setText(hint)
                setTextSp(this, 12f)
                setTextColor(getColorSafety(context, com.rentedex.lib_view_style.R.color.text_medium))
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(-1, dpToPx(48))
            }.let {
                optionsLayout?.addView(it)
            }

            if (showHintDivider) {
                optionsLayout?.run {
                    View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(-1, dpToPx(0.5f))
                        setBackgroundResource(R.color.border_weak)
                    }.let {
                        optionsLayout?.addView(it)
                    }
                }
            }
        }

        for (option in options) {
            // A non-null icon selects ImageTextView over a plain TextView. Either way the row's
            // content is centered unless the option supplies its own gravity.
            val view: View = if (option.icon != null) ImageTextView(context).apply {
                imageView.setImageDrawable(option.icon)
                gravity = option.gravity ?: Gravity.CENTER
            } else TextView(context).apply {
                gravity = option.gravity ?: Gravity.CENTER
            }

            view.padding(dp(16), dp(13))
            view.layoutParams = LinearLayout.LayoutParams(-1, -2)
            optionsLayout?.addView(view)
            // The dialog is dismissed only after a non-null action runs, so tapping an option
            // whose action is null leaves the dialog open.
            view.throttleFirstClick {
                option.action?.let {
                    it()
                    dismiss()
                }
            }

            val textView: TextView = (view as? TextView) ?: (view as ImageTextView).textView
            textView.run {
                text = option.display
                // Size falls back to 16sp and color to text_ultrastrong when the option leaves
                // them null.
                setTextSp(this, option.textSp ?: 16f)
                setTextColor(option.textColor ?: context.resources.getColor(com.rentedex.lib_view_style.R.color.text_ultrastrong))
            }

            if (showDivider) {
                optionsLayout?.run {
                    View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(-1, dpToPx(0.5f))
                        setBackgroundResource(R.color.border_weak)
                    }.let {
                        optionsLayout?.addView(it)
                    }
                }
            }
        }
    }

    init {
        setContentView(R.layout.layout_option_dialog)
        if (isPad(context)) {
            setCenter()
            window?.setLayout(dp(375), ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<View>(R.id.rl_dialog).setBackgroundResource(R.drawable.round12_white_bg)
        } else {
            setBottom()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<View>(R.id.rl_dialog).setBackgroundResource(R.drawable.round_top_bg)
        }

        optionsLayout = findViewById(R.id.ll_options)

        findViewById<View>(R.id.rl_dialog).throttleFirstClick { dismiss() }
        findViewById<View>(R.id.button_cancel).throttleFirstClick { dismiss() }
        // This must run after optionsLayout is assigned. Called earlier, it would add nothing,
        // because every addView goes through a null optionsLayout.
        setOptionsLayoutView(options)

        if (isPad(context)) window?.setWindowAnimations(R.style.dialogWindowAnim)
    }
}
