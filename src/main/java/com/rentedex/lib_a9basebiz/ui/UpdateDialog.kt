/*
 * Builds an update prompt dialog from a title, subtitle, body text and up to four button actions,
 * then lets the caller swap the text area for a progress bar. onCreate sizes the window, inflates
 * the layout into bindView, fills in the text and wires each button, and a null or NoAction action
 * hides that button. reset and updateProgress only toggle the content and progress containers, so
 * they must run after onCreate has set bindView.
 */
package com.rentedex.lib_a9basebiz.ui

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.R
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.lib_a9basebiz.databinding.LayoutUpdateBinding
import com.rentedex.lib_view_style.view.dialog.ModalDialog

/**
 * positive is required and its button is always shown; the other three actions default to null,
 * which hides their buttons.
 */
class UpdateDialog(
    context: Context,
    val title: String = "",
    val subTitle: String = "",
    val content: String = "",
    val negative: ModalDialog.Action? = null,
    val positive: ModalDialog.Action,
    val downloadingPositive: ModalDialog.Action? = null,
    val downloadingNegative: ModalDialog.Action? = null,
) : OrderedDialog(context, R.style.CenterDialogStyle) {

    /**
     * Assigned in onCreate; reset or updateProgress called before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindView: LayoutUpdateBinding

    override fun onCreate(onSavedInstanceState: Bundle?) {
        super.onCreate(onSavedInstanceState)
        window?.apply {
            setStatusBarTextStyleByColor(this, context.resources.getColor(R.color.white_bg))
        }
        window?.apply {
            // Width is contentWidth minus 84dp of total margin, and the height follows the
            // content.
            setLayout(contentWidth - 84.dp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bindView = LayoutUpdateBinding.inflate(layoutInflater)

        bindView.title.text = title
        bindView.contentTitle.text = subTitle
        bindView.content.text = content
        // A blank body also hides the subtitle, even when subTitle itself is not empty.
        if (content.isBlank()) {
            bindView.content.visibility = View.GONE
            bindView.contentTitle.visibility = View.GONE
        }
        // Lets long content scroll inside the TextView.
        bindView.content.movementMethod = ScrollingMovementMethod.getInstance()

        // With no action set, the positive button does nothing unless autoDismiss is true.
        bindView.positive.throttleFirstClick {
            positive.action?.let {
                it(this)
            }
            if (positive.autoDismiss) {
                dismiss()
            }
        }

        // The negative and download buttons all follow one pattern. NoAction hides the button, and
        // null text keeps the layout's label. A click with no action closes the dialog, while a
        // click with an action closes it only when autoDismiss is true.
        negative?.let { negativeAction ->
            if (negativeAction is ModalDialog.NoAction) {
                bindView.negative.visibility = View.GONE
            } else {
                if (negativeAction.text != null) {
                    bindView.negative.text = negativeAction.text
                }
                bindView.negative.throttleFirstClick {
                    val action = negativeAction.action
                    if (action != null) {
                        action.invoke(this)
                    } else {
                        dismiss()
                    }
                    if (negativeAction.autoDismiss) {
                        dismiss()
                    }
                }
            }
        } ?: run {
            bindView.negative.visibility = View.GONE
        }

        downloadingPositive?.let { positiveAction ->
            if (positiveAction is ModalDialog.NoAction) {
                bindView.downloadPositive.visibility = View.GONE
            } else {
                if (positiveAction.text != null) {
                    bindView.downloadPositive.text = positiveAction.text
                }
                bindView.downloadPositive.throttleFirstClick {
                    val action = positiveAction.action
                    if (action != null) {
                        action.invoke(this)
                    } else {
                        dismiss()
                    }
                    if (positiveAction.autoDismiss) {
                        dismiss()
                    }
                }
            }
        } ?: run {
            bindView.downloadPositive.visibility = View.GONE
        }

        downloadingNegative?.let { negativeAction ->
            if (negativeAction is ModalDialog.NoAction) {
                bindView.downloadNegative.visibility = View.GONE
            } else {
                if (negativeAction.text != null) {
                    bindView.downloadNegative.text = negativeAction.text
                }
                bindView.downloadNegative.throttleFirstClick {
                    val action = negativeAction.action
                    if (action != null) {
                        action.invoke(this)
                    } else {
                        dismiss()
                    }
                    if (negativeAction.autoDismiss) {
                        dismiss()
                    }
                }
            }
        } ?: run {
            bindView.downloadNegative.visibility = View.GONE
        }

        setContentView(bindView.root)
    }

    /**
     * Shows the text area again; the bar and percentage keep their last values until the next
     * updateProgress call.
     */
    fun reset() {
        bindView.contentContainer.visibility = View.VISIBLE
        bindView.progressContainer.visibility = View.GONE
    }

    /**
     * Each call hides the content and shows the progress area, so updateProgress(42) sets the bar
     * to 42 and the label to "42%". The value is not clamped.
     */
    fun updateProgress(progress: Int) {
        bindView.contentContainer.visibility = View.GONE
        bindView.progressContainer.visibility = View.VISIBLE
        bindView.progress.progress = progress
        bindView.progressTv.text = "$progress%"
    }
}
