/*
 * Shows a centered dialog with a title, optional body text, two option buttons and a cancel
 * button, each button styled and wired from an Option. All setup happens once in onCreate: the
 * binding is inflated, title and body are filled, then each button gets its Option's size, colour,
 * label and a throttled click handler. Every handler runs the Option's callback first and then
 * dismisses the dialog.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.os.Bundle
import androidx.core.view.isVisible
import com.rentedex.common.R
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.databinding.LayoutLineThreeDialogBinding
import com.rentedex.common.utils.ordereddialog.OrderedDialog

open class LineThreeDialog(
    context: Context,
    val title: String = "",
    val text: String? = null,
    val first: Option,
    val second: Option,
    val cancel: Option? = null,
) : OrderedDialog(context, R.style.CenterDialogStyle) {
    /**
     * Fields left null keep the button's styling from the layout, and a null action means a tap
     * only dismisses.
     */
    data class Option(
        /**文案*/
        val display: String,
        /**字号*/
        val textSp: Float? = null,
        /**字色*/
        val textColor: Int? = null,
        /**点击的回调*/
        val action: (() -> Unit)? = null,
    )

    /**
     * Assigned in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindView: LayoutLineThreeDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView = LayoutLineThreeDialogBinding.inflate(layoutInflater)
        setContentView(bindView.root)
        bindView.title.text = title
        if (text != null) {
            bindView.content.isVisible = true
            bindView.content.text = text
        }
        // This check runs after the one above, so blank text wins. For example, text = "  " is
        // first shown and then hidden here.
        if (text.isNullOrBlank()) {
            bindView.content.isVisible = false
        }
        first.textSp?.let {
            bindView.btFirst.setTextSp(it)
        }
        first.textColor?.let {
            bindView.btFirst.setTextColor(it)
        }
        bindView.btFirst.text = first.display
        // Dismissing after the callback means the callback still runs while the dialog is showing.
        bindView.btFirst.throttleFirstClick {
            first.action?.invoke()
            dismiss()
        }
        second.textSp?.let {
            bindView.btSecond.setTextSp(it)
        }
        second.textColor?.let {
            bindView.btSecond.setTextColor(it)
        }
        bindView.btSecond.text = second.display
        bindView.btSecond.throttleFirstClick {
            second.action?.invoke()
            dismiss()
        }
        if (cancel != null) {
            cancel.textSp?.let {
                bindView.btCancel.setTextSp(it)
            }

            cancel.textColor?.let {
                bindView.btCancel.setTextColor(it)
            }
            bindView.btCancel.text = cancel.display
            bindView.btCancel.throttleFirstClick {
                cancel.action?.invoke()
                dismiss()
            }
        }
        // Without a cancel Option, the cancel button keeps its layout label and colour, and a tap
        // only dismisses.
        if (cancel == null) {
            bindView.btCancel.throttleFirstClick {
                dismiss()
            }
        }
        window?.setWindowAnimations(R.style.dialogWindowAnim)
    }
}
