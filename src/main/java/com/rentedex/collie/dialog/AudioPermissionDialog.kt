/*
 * Bottom sheet that explains a missing audio permission and reports the user's choice through
 * onButtonClick. Confirming also opens this app's system details settings page, where the
 * permission can be granted.
 */
package com.rentedex.collie.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R

class AudioPermissionDialog(
    val mContext: Activity,
    title: String,
    tips: String,
    onButtonClick: (Boolean) -> Unit
) {
    private val dialog: BottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)

    init {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_confirm, null)
        dialog.setContentView(view)
        // Only touches outside are blocked; the back key can still close the sheet, and then
        // onButtonClick is not called.
        dialog.setCanceledOnTouchOutside(false)
        val bottomSheet: View? = view.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.round_corner_white)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.tips).text = tips
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
            onButtonClick(false)
        }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            // The callback runs before the settings page opens; the settings result comes back to
            // mContext's onActivityResult with request code 0.
            onButtonClick(true)
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", mContext.packageName, null)
            mContext.startActivityForResult(intent, 0)
        }
    }

    fun show() {
        dialog.show()
    }
}
