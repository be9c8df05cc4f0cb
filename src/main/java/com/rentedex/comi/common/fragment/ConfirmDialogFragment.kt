/*
 * Shows a confirm dialog built from arguments that newInstance stores in a Bundle. The companion
 * showDialog makes sure only one such dialog is shown at a time. Button clicks go to a
 * NewConversationListener and never dismiss the dialog, so the listener has to dismiss it. The
 * companion fields are shared by every instance; onStart marks the started one as showing and
 * onDismiss clears the flag.
 */
package com.rentedex.comi.common.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rentedex.comi.lib_common.R

class ConfirmDialogFragment : DialogFragment() {




    /**
     * onCreateDialog reads the same key strings as literals, so both places must change together.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val BTN_FIRST = "btnFirst"
        private const val BTN_SECOND = "btnSecond"
        private const val ARG_SHOW_CHECKBOX = "showCheckBox"
        /**
         * isShowing and dialog are companion-level, so one dialog is tracked for all instances.
         * onStart makes the started instance, a restored one too, the tracked dialog.
         */
        private var isShowing = false
        private lateinit var dialog: ConfirmDialogFragment
        /**
         * The texts travel in arguments and survive recreation; the listener does not.
         */
        @JvmStatic
        fun newInstance(title: String, message: String, showChechBox: Boolean, btnFirst: String, btnSecond: String): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putBoolean(ARG_SHOW_CHECKBOX, showChechBox)
            args.putString(BTN_FIRST, btnFirst)
            args.putString(BTN_SECOND, btnSecond)

            fragment.arguments = args
            return fragment
        }

        /**
         * While a dialog is showing, the new texts are ignored and the tracked instance is
         * returned; the result is never null here.
         */
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, title: String, message: String, showCheckBox: Boolean, btnFirst: String, btnSecond: String): ConfirmDialogFragment? {
            if(isShowing) return dialog
            dialog = newInstance(title, message, showCheckBox, btnFirst, btnSecond)
            dialog.show(fragmentManager, "ConfirmDialog")
            return dialog
        }
    }

    interface NewConversationListener {
        fun onConfirm(dontAskAgain:Boolean)
        fun onCancel()

    }

    /**
     * Held only in this instance, so a recreated dialog has no listener and its buttons do nothing
     * until setListener is called again.
     */
    private var listener: NewConversationListener? = null

    fun setListener(listener: NewConversationListener) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        isShowing = true
        // The Companion qualifier targets the shared field rather than DialogFragment's own dialog
        // property.
        Companion.dialog = this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = LayoutInflater.from(context)
        val title = arguments?.getString("title") ?: ""
        val message = arguments?.getString("message") ?: ""
        val btnFirst = arguments?.getString("btnFirst") ?: ""
        val btnSecond = arguments?.getString("btnSecond") ?: ""
        val showCheckBox = arguments?.getBoolean("showCheckBox") ?: false
        val customView = inflater.inflate(R.layout.creat_dialog_layout, null)
        val checkbox = customView.findViewById<CheckBox>(R.id.checkbox_dont_ask_again)
        val dialogTitle = customView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = customView.findViewById<TextView>(R.id.dialog_message)
        val sureBtn = customView.findViewById<Button>(R.id.sure_btn)


        // No dismiss here; closing is up to the listener.
        sureBtn.setOnClickListener {
            listener?.onConfirm(checkbox.isChecked)
        }

        if(!TextUtils.isEmpty(btnSecond)) sureBtn.text = btnSecond

        val cancelBtn = customView.findViewById<Button>(R.id.cancel_btn)

        cancelBtn.setOnClickListener {
            listener?.onCancel()
        }

        if(!TextUtils.isEmpty(btnFirst)) cancelBtn.text = btnFirst

        // With btnFirst empty and btnSecond "OK", only an OK button is shown and the cancel button
        // is removed.
        if(TextUtils.isEmpty(btnFirst) && !TextUtils.isEmpty(btnSecond)){
            sureBtn.text = btnSecond
            cancelBtn.visibility = View.GONE
        }

        // Unlike the flag check in AlertDialogFragment, this sets the visibility explicitly both
        // ways.
        checkbox.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        if(!TextUtils.isEmpty(title)){
            dialogTitle.text = title
            dialogTitle.visibility = View.VISIBLE
        }
        // The message is always set, even when empty, and always uses 16sp black.
        dialogMessage.text = message
        dialogMessage.textSize = 16f
        dialogMessage.setTextColor(context.getColor(R.color.black))

        // The custom view is wrapped in the DialogTheme style and given the rounded background
        // drawable.
        val contextThemeWrapper: Context = ContextThemeWrapper(context, R.style.DialogTheme)
        val dialog =
            MaterialAlertDialogBuilder(contextThemeWrapper).setView(customView)
                .setBackground(context.getDrawable(R.drawable.bg_dialog_rounded)).create()
        return dialog
    }
}
