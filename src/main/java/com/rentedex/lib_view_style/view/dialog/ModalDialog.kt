/*
 * Shows a centered dialog made of an optional title, a caller-supplied content view and a negative
 * and a positive button, each driven by an Action. onCreate reads the constructor properties once:
 * it tints the status bar, shows or hides the title and content, then configures each button the
 * same way. A null Action leaves the button with its layout text and makes it dismiss. The
 * NoAction marker hides the button and the shared divider. Any other Action sets the label, click
 * callback, optional auto-dismiss and a text colour chosen by its type. Changes to these
 * properties after onCreate are not applied to the shown views.
 */
package com.rentedex.lib_view_style.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import com.rentedex.common.R
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_view_style.databinding.ModalDialogBinding

/**
 *Dialog包含标题，体模态化，底部按钮
 */
open class ModalDialog(
    context: Context,
    val title: String = "",
    var modal: View? = null,//指定modal View 非泛型
    open var titleGravity: Int? = null,
    val negative: Action? = null,
    var positive: Action? = null
) : OrderedDialog(context, R.style.CenterDialogStyle) {

    lateinit var bindView: ModalDialogBinding

    /**
     * The callback receives the dialog itself, so with autoDismiss = false it can decide when to
     * call dismiss.
     */
    open class Action(
        val text: String? = null,
        val type: String = DEFAULT,//default、system default
        val autoDismiss: Boolean = true,
        val action: ((Dialog) -> Unit)? = null//回调dialog对象
    )

    /**
     * The callback receives the dialog and a value of type T.
     */
    class ParamAction<T>(
        val text: String? = null,
        val autoDismiss: Boolean = true,
        val action: ((Dialog, T) -> Unit)? = null//回调dialog对象、选择对象
    )

    class NoAction : Action()

    companion object {
        const val DEFAULT = "default"
        const val SYSTEM = "system"
        const val DANGER = "danger"

        /**
         * GRAY has the same value as SYSTEM, so a button cannot tell the two apart.
         */
        const val GRAY = "system"
        const val WARN = "warn"
        val NoAction = NoAction()
        @JvmField val noAction = NoAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.also {
            it.setStatusBarTextStyleByColor(context.getColorSafety(R.color.fill_ultraweak))
        }

        bindView = ModalDialogBinding.inflate(layoutInflater)

        with(bindView) {
            root.background = context.getDrawableSafety(R.drawable.round6_white_bg)
            title.text = this@ModalDialog.title
            // A title that is empty or only whitespace hides the title view.
            title.isGone = this@ModalDialog.title.isBlank()

            if (titleGravity != null) {
                // The !! is needed because an open var cannot be smart-cast after the null check.
                title.gravity = titleGravity!!
            }

            modal?.also {
                // Android's addView throws IllegalStateException if the view already has a parent,
                // so a modal view cannot be reused across dialogs.
                content.addView(it)//非泛型直接添加内容
            }
            content.isGone = this@ModalDialog.modal == null

            negative?.apply {
                // The is-check requires an instance of NoAction; a plain Action with null text is
                // treated as a normal button.
                when (this) {
                    is NoAction -> {
                        cancel.isGone = true
                        divider.isGone = true
                    }
                    else -> {
                        text?.apply { cancel.text = this }
                        cancel.throttleFirstClick {
                            this.action?.invoke(this@ModalDialog)
                            if (this.autoDismiss)
                                dismiss()
                        }
                        cancel.setTextColor(
                            context.getColorSafety(
                                when (type) {
                                    // Negative-button colours: "system" (GRAY or SYSTEM) maps to
                                    // interactive_action, "warn" to warning, "danger" to error,
                                    // and "default" or anything else to interactive_secondary.
                                    GRAY -> com.rentedex.lib_view_style.R.color.interactive_action
                                    WARN -> com.rentedex.lib_view_style.R.color.inverse_support_warning
                                    DANGER -> com.rentedex.lib_view_style.R.color.inverse_support_error
                                    else -> com.rentedex.lib_view_style.R.color.interactive_secondary
                                }
                            )
                        )
                    }
                }
            } ?: (cancel.throttleFirstClick {
                dismiss()
            })

            // The explicit receiver is needed because, inside this with(bindView), a bare
            // "positive" resolves to the binding's button, not to this property.
            this@ModalDialog.positive?.apply {
                // 考虑 positive.isGone && negative.isGone

                when (this) {
                    is NoAction -> {
                        positive.isGone = true
                        // Both buttons share one divider, so NoAction on either side hides it.
                        divider.isGone = true
                    }
                    else -> {
                        text?.apply { positive.text = this }
                        positive.throttleFirstClick {
                            action?.invoke(this@ModalDialog)
                            if (autoDismiss)
                                dismiss()
                        }
                        positive.setTextColor(
                            context.getColorSafety(
                                when (type) {

                                    WARN -> com.rentedex.lib_view_style.R.color.inverse_support_warning
                                    DANGER -> com.rentedex.lib_view_style.R.color.inverse_support_error
                                    SYSTEM -> com.rentedex.lib_view_style.R.color.interactive_secondary
                                    else -> com.rentedex.lib_view_style.R.color.interactive_action
                                }
                            )
                        )
                    }
                }
            } ?: (positive.throttleFirstClick {
                dismiss()
            })
        }

        setContentView(bindView.root)
        // -2 is WRAP_CONTENT, so the height follows the content while the width is fixed to
        // toastWidth.
        window?.setLayout(toastWidth, -2)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
    }


    /**
     * This only changes the button if called before onCreate, because positive is read only there.
     */
    fun setPositiveAction(action: Action) {
        positive = action
    }


}
