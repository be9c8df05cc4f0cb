/*
 * Shows a Material dialog from a custom layout, with a title, a message, an optional checkbox and
 * two buttons. The secondary constructors put the texts in the arguments. showDialog stores the
 * callbacks and shows the dialog under the tag "ConfirmDialog". onCreateDialog applies the texts
 * and colors, then wires each button to run its callback and dismiss. onStart and onDismiss keep
 * isShowing current, so showDialog on a showing instance dismisses it before showing it again.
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
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rentedex.comi.lib_common.R

/**
 * btnFirst labels the cancel button and btnSecond the confirm button. The texts travel in the
 * arguments Bundle, so an instance the fragment manager recreates shows them again; colors and
 * callbacks are held in this instance and must be set again on it.
 */
class AlertDialogFragment() : DialogFragment() {

    /**
     * Only the constructors set fm, and showDialog needs it, so an instance built without
     * arguments cannot be shown through showDialog.
     */
    constructor(fm: FragmentManager, title: String, message: String, showCheckBox: Boolean = false, btnFirst: String, btnSecond: String) : this() {
        this.fm = fm
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
            putBoolean("showCheckBox", showCheckBox)
            putString("btnFirst", btnFirst)
            putString("btnSecond", btnSecond)
        }
    }

    lateinit var fm: FragmentManager
    /**
     * Each getter reads the arguments on every access; requireArguments throws if none were set,
     * and a missing key reads as an empty string.
     */
    val title: String get() = requireArguments().getString("title").orEmpty()
    val message: String get() = requireArguments().getString("message").orEmpty()
    val showCheckBox: Boolean get() = requireArguments().getBoolean("showCheckBox")
    val btnFirst: String get() = requireArguments().getString("btnFirst").orEmpty()
    val btnSecond: String get() = requireArguments().getString("btnSecond").orEmpty()

    /**
     * Zero means keep the layout's text color, so fully transparent (color int 0) cannot be
     * chosen.
     */
    private var sureColor: Int = 0
    private var cancelColor: Int = 0
    /**
     * Assigned in onCreateDialog, so touching them before the dialog is created throws.
     */
    private lateinit var sureBtn: Button
    private lateinit var cancelBtn: Button

    /**
     * True from onStart until onDismiss.
     */
    private var isShowing = false
    private var confirmAction: ((Boolean) -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null


    /**
     * Passing empty button texts keeps the layout's own button labels.
     */
    constructor(
        fm: FragmentManager,
        title: String,
        message: String
    ) : this(fm, title, message, false, "", "")

    /**
     * The colors are applied when the dialog is created, not when they are stored.
     */
    constructor(
        fm: FragmentManager,
        title: String,
        message: String,
        showCheckBox: Boolean,
        btnFirst: String,
        btnSecond: String,
        cancelColor: Int,
        sureColor: Int
    ) : this(fm, title, message, showCheckBox, btnFirst, btnSecond) {
        this.cancelColor = cancelColor
        this.sureColor = sureColor
    }

    /**
     * The callback receives the checkbox state at the moment of the click; any cancelAction set
     * earlier on this instance stays in place.
     */
    fun showDialog(confirmAction: (flag: Boolean) -> Unit): AlertDialogFragment {
        this.confirmAction = confirmAction
        if(isShowing) dismiss()
        super.show(fm, "ConfirmDialog")
        return this
    }

    fun showDialog(confirmAction: (flag: Boolean) -> Unit, cancelAction: () -> Unit): AlertDialogFragment {
        this.confirmAction = confirmAction
        this.cancelAction = cancelAction
        if(isShowing) dismiss()
        super.show(fm, "ConfirmDialog")
        return this
    }

    override fun onStart() {
        super.onStart()
        isShowing = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = LayoutInflater.from(context)
        val customView = inflater.inflate(R.layout.alert_dialog_layout, null)
        val dialogTitle =  customView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage =  customView.findViewById<TextView>(R.id.dialog_message)
        sureBtn = customView.findViewById(R.id.sure_btn)
        cancelBtn = customView.findViewById(R.id.cancel_btn)
        val checkbox = customView.findViewById<CheckBox>(R.id.checkbox_dont_ask_again)


        // Each callback runs before dismiss, so it sees the dialog still attached.
        cancelBtn.setOnClickListener {
            cancelAction?.invoke()
            dismiss()
        }
        sureBtn.setOnClickListener {
            confirmAction?.invoke(checkbox.isChecked)
            dismiss()
        }
        // Colors are read only here, so a setButton call after the dialog is built takes effect
        // only on the next creation.
        if (cancelColor != 0) {
            cancelBtn.setTextColor(cancelColor)
        }
        if (sureColor != 0) {
            sureBtn.setTextColor(sureColor)
        }
        // Without the flag, the checkbox keeps the layout's default visibility.
        if (showCheckBox) {
            checkbox.visibility = View.VISIBLE
        }
        // Title and message become visible only when non-empty.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.text = title
            dialogTitle.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(message)) {
            dialogMessage.text = message
            dialogMessage.visibility = View.VISIBLE
        }

        // btnFirst labels the cancel button and btnSecond the confirm button.
        if (btnFirst != "") {
            cancelBtn.text = btnFirst
        }

        if (btnSecond != "") {
            sureBtn.text = btnSecond
        }

        val contextThemeWrapper: Context = ContextThemeWrapper(context, R.style.DialogTheme)
        val dialog =
            MaterialAlertDialogBuilder(contextThemeWrapper).setView(customView)
                .setBackground(context.getDrawable(R.drawable.alert_dialog_rounded))
                .create()

        // Dims the screen behind the dialog to 45% when the window exists.
        val lp = dialog.window?.attributes
        lp?.dimAmount = .45f
        dialog.window?.attributes = lp
        return dialog
    }
    /**
     * Button 1 is cancel and button 2 is confirm; both setters return this so calls can be
     * chained.
     */
    fun setButton1Color(color: Int): AlertDialogFragment {
        cancelColor = color
        return this
    }

    fun setButton2Color(color: Int): AlertDialogFragment {
        sureColor = color
        return this
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        TODO("Not yet implemented")
    }

}
