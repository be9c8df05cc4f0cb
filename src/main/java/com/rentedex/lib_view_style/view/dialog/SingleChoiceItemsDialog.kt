/*
 * Presents options as radio-button rows in a dialog that is centered at 375dp on tablets or
 * full-width at the bottom otherwise. Each row is inflated from item_single_choice and is marked
 * checked when its display text equals select. On click, the row hands its Option to the action
 * and then the dialog closes.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.rentedex.common.android.dp
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.common.utils.tintRadioButton
import com.rentedex.lib_view_style.R

class SingleChoiceItemsDialog(
        context: Context,
        options: List<Option>,
        select: String = "",
        title: String? = null,
) : OrderedDialog(context, if (isPad(context)) com.rentedex.common.R.style.CenterDialogStyle else com.rentedex.common.R.style.BottomDialogStyle) {
    /**
     * Only display is matched against select, while code travels inside the Option that is passed
     * to action.
     */
    data class Option(
            val display: String,
            var code: String = "",
            val action: ((Option) -> Unit)? = null,
    )

    init {
        setContentView(R.layout.dialog_single_choice)
        if (isPad(context)) {
            setCenter()
            window?.setLayout(dp(375), ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<View>(R.id.root).setBackgroundResource(R.drawable.round12_white_bg)
        } else {
            setBottom()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<View>(R.id.root).setBackgroundResource(R.drawable.round_top_bg)
        }

        val llOptions = findViewById<LinearLayout>(com.rentedex.common.R.id.ll_options)

        findViewById<TextView>(R.id.cancel).throttleFirstClick { dismiss() }

        //title不为空时加载默认的title
        if(title!=null){
            // Any non-null title, even an empty one, makes the title bar visible.
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = title
        }

        for (option in options) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_single_choice, llOptions, false)
            view.findViewById<TextView>(R.id.tv).apply {
                text = option.display
            }
            view.findViewById<RadioButton>(R.id.rb).apply {
                // This compares display, not code. With select "B" and options A and B, only B is
                // checked, and two options sharing the display B would both be checked.
                isChecked = option.display == select
                tintRadioButton()
            }
            // The dialog is dismissed on every click, whether or not the option has an action.
            view.throttleFirstClick {
                option.action?.also { it(option) }
                dismiss()
            }
            llOptions.addView(view)
        }
        if (isPad(context)) window?.setWindowAnimations(R.style.dialogWindowAnim)
    }
}
