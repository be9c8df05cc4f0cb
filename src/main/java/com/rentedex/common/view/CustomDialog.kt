/*
 * Bottom-styled ordered dialog with a title, an optional custom view and up to two buttons, each
 * driven by an Action. All views are built in onCreate, so bindView and the buttons exist only
 * after the dialog is first created.
 */
package com.rentedex.common.view

import android.content.Context
import android.os.Bundle
import android.view.View
import com.rentedex.common.R
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.databinding.DialogCustomBinding
import com.rentedex.common.utils.ordereddialog.OrderedDialog

class CustomDialog(
    context: Context,
    var title: String,
    var customView: View? = null,
    var cancel: Action? = null,
    var positive: Action? = null
) : OrderedDialog(context, R.style.BottomDialogStyle) {

    lateinit var bindView: DialogCustomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView = DialogCustomBinding.inflate(layoutInflater)
        setContentView(bindView.root)

        bindView.tvTitle.text = title
        customView?.let {
            bindView.flCustom.addView(it)
        }
        // A null Action hides its button; an Action whose action is null makes the button just
        // dismiss.
        cancel?.let {
            bindView.atCancel.text = it.text
            bindView.atCancel.throttleFirstClick {
                // Reads the cancel property at click time, so reassigning it after onCreate
                // changes what runs but not the button text.
                cancel?.action?.invoke(this) ?: dismiss()
            }
        } ?: run {
            bindView.atCancel.visibility = View.GONE
        }

        positive?.let {
            bindView.atSave.text = it.text
            bindView.atSave.throttleFirstClick {
                // Same rule as cancel: positive is read on each click, and a null action falls
                // back to dismiss().
                positive?.action?.invoke(this) ?: dismiss()
            }
        } ?: run {
            bindView.atSave.visibility = View.GONE
        }
    }
    
    data class Action(val text: String, val action : ((CustomDialog) -> Unit)? = null)
}
