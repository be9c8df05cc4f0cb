/*
 * Offers a bottom-sheet menu of login methods and passes the chosen LoginMethod to listener. Only
 * the methods whose bit is set in type are shown. The init block inflates the options layout,
 * tests type one bit at a time to reveal rows and their dividers, and wires each row to call
 * listener and then dismiss. Cancel only dismisses. The code only ever makes rows visible, so a
 * row whose bit is clear keeps whatever visibility the layout gives it.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R

class BottomLoginMenuDialog(
    val context: Context,
    val type: Int,
    val listener: (LoginMethod) -> Unit
) {
    private val dialog: BottomSheetDialog
    private val layoutSmsLogin: View
    private val layoutPasswordLogin: View
    private val layoutQrLogin: View
    private val layoutOneKeyLogin: View
    init {
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.login_ottom_sheet_options, null)
        dialog.setContentView(view)
        layoutSmsLogin = view.findViewById(R.id.layout_sms_login)
        layoutPasswordLogin = view.findViewById(R.id.layout_password_login)
        layoutQrLogin = view.findViewById(R.id.layout_qr_login)
        layoutOneKeyLogin = view.findViewById(R.id.layout_one_key_login)

        // The rounded background is applied only if the bottom-sheet container is found inside the
        // inflated view.
        view.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(R.drawable.round_corner_white)
        val layoutCancel = view.findViewById<View>(R.id.layout_cancel)

        // Bit 0b10 selects QR login. For example, type 0b1010 shows the QR and SMS rows but not
        // the password or one-key rows.
        if (type and 0b0000_0010 == 0b0000_0010) {
            layoutQrLogin.visibility = View.VISIBLE
        }
        // Bit 0b100 selects password login, together with divider2.
        if (type and 0b0000_0100 == 0b0000_0100) {
            layoutPasswordLogin.visibility = View.VISIBLE
            view.findViewById<View>(R.id.divider2)?.visibility = View.VISIBLE
        }
        // Bit 0b1000 selects SMS login, together with divider1.
        if (type and 0b0000_1000 == 0b0000_1000) {
            layoutSmsLogin.visibility = View.VISIBLE
            view.findViewById<View>(R.id.divider1)?.visibility = View.VISIBLE
        }
        // Bit 0b1 selects one-key login. divider0 is looked up on the dialog, not on the inflated
        // view.
        if (type and 0b0000_0001 == 0b0000_0001) {
            layoutOneKeyLogin.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.divider0)?.visibility = View.VISIBLE
        }
        layoutOneKeyLogin.setOnClickListener {
            listener.invoke(LoginMethod.ONE_KEY)
            dialog.dismiss()
        }
        layoutSmsLogin.setOnClickListener {
            listener.invoke(LoginMethod.SMS)
            dialog.dismiss()
        }
        layoutPasswordLogin.setOnClickListener {
            listener.invoke(LoginMethod.PASSWORD)
            dialog.dismiss()
        }
        layoutQrLogin.setOnClickListener {
            listener.invoke(LoginMethod.QR_CODE)
            dialog.dismiss()
        }
        layoutCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }

    enum class LoginMethod {
        SMS, PASSWORD, QR_CODE, ONE_KEY
    }
}
