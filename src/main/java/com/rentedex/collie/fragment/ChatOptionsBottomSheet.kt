/*
 * Builds a bottom sheet with the current name filled in and returns it without showing it, so the
 * caller must call show. The submit button trims the input. If nothing is left, it shows a toast
 * and keeps the sheet open; otherwise it closes the sheet and passes the trimmed name on.
 */
package com.rentedex.collie.fragment

import android.app.Activity
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R
import com.rentedex.collie.databinding.ChatDialogEditTitleBinding
import com.rentedex.comi.common.view.ToastUtil

/** The rename sheet of a history chat: the current name to edit, submitted when not blank. */
object ChatOptionsBottomSheet {
    @JvmStatic
    fun showDialog(name: String?, activity: Activity, onRename: (String) -> Unit): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
        val binding = ChatDialogEditTitleBinding.inflate(LayoutInflater.from(activity))
        // A null name leaves the field empty.
        binding.etInput.setText(name)
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.btnSubmit.setOnClickListener {
            val title = binding.etInput.text.toString().trim()
            if (title.isEmpty()) {
                ToastUtil.showToast("The name can't be empty")
                return@setOnClickListener
            }
            // The sheet is dismissed before onRename runs. For example, "  Trip  " reaches
            // onRename as "Trip", and "   " never reaches it.
            dialog.dismiss()
            onRename(title)
        }
        dialog.setContentView(binding.root)
        return dialog
    }
}
