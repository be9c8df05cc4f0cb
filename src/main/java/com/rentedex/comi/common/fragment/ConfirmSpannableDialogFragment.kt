/*
 * Shows a confirm/cancel dialog built from a custom layout, with a SpannableString message whose
 * links can be tapped, and reports which button was pressed, plus the checkbox state, to a
 * listener. The secondary constructor packs every text into the arguments Bundle, and the getters
 * read them back on each access, so onCreateDialog works the same on a recreated instance.
 * onCreateDialog inflates the layout, wires the buttons, applies any non-empty texts, then wraps
 * the view in a Material dialog sized to 80% of the screen width with a dimmed backdrop. The click
 * handlers only call the listener and do not dismiss the dialog.
 */
package com.rentedex.comi.common.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rentedex.comi.lib_common.R

/**
 * btnFirst labels the cancel button and btnSecond the confirm button. An empty string keeps the
 * label from the layout. The texts travel in the arguments Bundle, so an instance the fragment
 * manager recreates shows them again; the listener must be set again on it.
 */
class ConfirmSpannableDialogFragment() : DialogFragment() {

    /**
     * Each value is stored under its own key, and the getters below read the same keys, so
     * renaming a key on one side alone loses that value.
     */
    constructor(title: String, message: SpannableString, showCheckBox: Boolean, btnFirst: String, btnSecond: String) : this() {
        arguments = Bundle().apply {
            putString("title", title)
            putCharSequence("message", message)
            putBoolean("showCheckBox", showCheckBox)
            putString("btnFirst", btnFirst)
            putString("btnSecond", btnSecond)
        }
    }

    /**
     * requireArguments throws IllegalStateException when no arguments were set, as happens if the
     * no-argument constructor is used on its own; a missing string reads as "".
     */
    val title: String get() = requireArguments().getString("title").orEmpty()
    /**
     * A missing message becomes an empty SpannableString, and each read builds a new wrapper.
     */
    val message: SpannableString get() = SpannableString(requireArguments().getCharSequence("message") ?: "")
    val showCheckBox: Boolean get() = requireArguments().getBoolean("showCheckBox")
    val btnFirst: String get() = requireArguments().getString("btnFirst").orEmpty()
    val btnSecond: String get() = requireArguments().getString("btnSecond").orEmpty()

    /**
     * While this is null, both buttons do nothing when tapped.
     */
    var listener: NewConversationListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.creat_dialog_layout, null)
        val checkBox = dialogView.findViewById<CheckBox>(R.id.checkbox_dont_ask_again)
        val titleView = dialogView.findViewById<TextView>(R.id.dialog_title)
        val messageView = dialogView.findViewById<TextView>(R.id.dialog_message)
        val sureBtn = dialogView.findViewById<Button>(R.id.sure_btn)
        sureBtn.setOnClickListener {
            // isChecked is read at tap time, so the listener gets the box's state as it is when
            // confirm is pressed.
            this.listener?.onConfirm(checkBox.isChecked)
        }
        if (!TextUtils.isEmpty(btnSecond)){
            sureBtn.setText(btnSecond)
        }
        val cancelBtn = dialogView.findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            this.listener?.onCancel()
        }
        if (!TextUtils.isEmpty(btnFirst)){
            cancelBtn.setText(btnFirst)
        }
        checkBox.visibility = if (showCheckBox){
            View.VISIBLE
        }else{
            View.GONE
        }
        // With an empty title, the title view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(title)){
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }
        messageView.apply {
            text = message
            // LinkMovementMethod makes clickable spans in the message respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setTextSize(16f)
            setTextColor(context.getColor(R.color.black_60))
        }
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.DialogTheme)
        val dialog = MaterialAlertDialogBuilder(contextThemeWrapper)
            .setView(dialogView)
            .setBackground(context.getDrawable(R.drawable.bg_dialog_rounded))
            .create()
        // A transparent window background lets the rounded background drawable show its corners.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog.window?.attributes
        // On a screen 1080 px wide this gives 1080 * 0.8 = 864 px.
        params?.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below.
        params?.dimAmount = 0.45f
        // Assigning the attributes back pushes the new width and dim amount to the window.
        dialog.window?.attributes = params
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    /**
     * onConfirm receives the checkbox state; onCancel comes from the cancel button.
     */
    interface NewConversationListener{
        fun onConfirm(dontAskAgain:Boolean)
        fun onCancel()
    }
}
