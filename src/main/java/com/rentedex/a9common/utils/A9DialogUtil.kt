/*
 * Builds and shows the app's standard dialogs: ordered confirmation dialogs, list pickers, and
 * progress or success popups sharing the dialog_wait layout. Each method configures a builder or a
 * plain Dialog, shows it and, except for the list picker, returns it so callers can close or
 * update it. The ordered and progress dialogs are dismissed when their Activity is destroyed, the
 * success dialog only when its context is an Activity. Initial messages go through Html.fromHtml,
 * so callers may pass simple HTML markup.
 */
package com.rentedex.a9common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.a9common.R
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.safetyShow
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.ordereddialog.OrderedMaterialDialog

object A9DialogUtil {




    fun showOrderedDialog(activity: Activity, message : String, time: Int = 5000,cancelable: Boolean = true,
                     title: String? = null, negativeText : String?  = null,onNegative : (()->Unit)? = null,
                     positive : String = activity.getString(R.string.common_positive),
                           onPositive : ()->Unit
    ):Dialog{
        // cancelable controls both back-press cancelling and dismissal by touching outside.
        val orderedDialog = OrderedMaterialDialog.Builder(activity)
                .canceledOnTouchOutside(cancelable)
                .cancelable(cancelable)
                .content(Html.fromHtml(message))
                .positiveText(positive)
                .onPositive { _: MaterialDialog,
                              _: DialogAction ->
                    onPositive()
                }
        if(title!=null)
            orderedDialog.title(title).titleGravity(GravityEnum.CENTER)
        // The negative button and its handler are added only when negativeText is given;
        // onNegative alone has no effect.
        if(negativeText!=null){
            orderedDialog.negativeText(negativeText)
            if(onNegative!=null)
                orderedDialog .onNegative { _, _ ->
                    onNegative()
                }
        }

        val dialog = orderedDialog.build()

        // Dismissing on destroy keeps the dialog from staying attached to a destroyed Activity's
        // window.
        activity.doOnDestroy{
            dialog.dismiss()
        }
        dialog.show(time)

        return dialog
    }


    fun showProgressDialog(activity: Activity, message: String?= activity.getString(R.string.common_loading), cancelable: Boolean = true, canceledOnTouchOutside : Boolean = false, callback: ((dialog: Dialog) -> Unit)? = null): ProgressDialog {
        val dialog = ProgressDialog(activity, R.style.dialog_progress)
        dialog.setContentView(R.layout.dialog_wait)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setCancelable(cancelable)
        dialog.findViewById<View>(R.id.rp_progress).visibility = View.VISIBLE
        // A non-null callback makes the dialog window fill the screen.
        if(callback!=null)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With a null message the text view keeps the visibility its layout defines.
        if (message != null) {
            dialog.findViewById<View>(R.id.tv_dialog_msg).visibility = View.VISIBLE
            (dialog.findViewById<View>(R.id.tv_dialog_msg) as TextView).text = Html.fromHtml(message)
        }
        activity.doOnDestroy {
            dialog.dismiss()
        }
        dialog.safetyShow()
        return dialog
    }

    class ProgressDialog(val activity: Activity, theme : Int) : Dialog(activity, theme) {

        fun updateProgress(newStr: String) {
            // Posting to the UI thread lets background work report progress; the text is set as
            // plain text, unlike the HTML-parsed first message, and a missing view is ignored.
            activity.runOnUiThread { (findViewById<View>(R.id.tv_dialog_msg) as? TextView)?.text = newStr }
        }
    }

    fun showSuccessDialog(context: Context?, message: String?, cancelable: Boolean, time: Long): Dialog {
        // A null context fails here with a NullPointerException.
        val dialog = Dialog(context!!, R.style.dialog_progress)
        dialog.setContentView(R.layout.dialog_wait)
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setCancelable(cancelable)
        dialog.findViewById<View>(R.id.rp_progress).visibility = View.GONE
        dialog.findViewById<View>(R.id.iv_ok).visibility = View.VISIBLE
        if (message != null) {
            dialog.findViewById<View>(R.id.tv_dialog_msg).visibility = View.VISIBLE
            (dialog.findViewById<View>(R.id.tv_dialog_msg) as TextView).text = Html.fromHtml(message)
        }
        dialog.safetyShow()
        // A time of zero or less keeps the dialog until it is dismissed or cancelled.
        if (time > 0) {
            delay(time) {
                dialog.dismiss()
            }
        }

        (context as? Activity)?.doOnDestroy{
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Receives list selections from showNoTitleList; buttonOnClick gets the tapped index as wich,
     * and dismiss is called when the list is cancelled.
     */
    abstract class DialogOnIndexClickListener {
        abstract fun buttonOnClick(dialog: Dialog?, wich: Int)
        fun dismiss(){}
    }

    fun showNoTitleList(context: Activity, listener: DialogOnIndexClickListener?, vararg items: CharSequence) {
        OrderedMaterialDialog.Builder(context)
                .items(*items)
                .itemsCallback(object : com.afollestad.materialdialogs.MaterialDialog.ListCallback {
                    // Kept in the callback object, so the 300 ms window is per list dialog;
                    // starting at 0 lets the first tap through.
                    var lastClickTime: Long = 0

                    override fun onSelection(dialog: com.afollestad.materialdialogs.MaterialDialog, itemView: View, which: Int, text: CharSequence) {
                        // Ignore repeated clicks within 300 ms
                        if (System.currentTimeMillis() - lastClickTime < 300)
                            return
                        // Only accepted taps reset the timer: taps at 1000, 1200 and 1350 ms
                        // deliver the first and third, since 200 ms is under 300 but 350 ms is
                        // not.
                        lastClickTime = System.currentTimeMillis()
                        if (listener != null) {
                            listener.buttonOnClick(dialog, which)
                        }
                    }

                })
                .cancelListener {
                    if(listener!=null)
                        listener.dismiss()
                }
                .build()
                .show(5000)
    }
}
