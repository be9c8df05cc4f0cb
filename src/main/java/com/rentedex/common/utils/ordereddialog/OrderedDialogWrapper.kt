/*
 * Holds one queued dialog: its order, selection flags, the activity, and either a Dialog or a
 * custom show command. show() passes the wrapper to OrderedDialogShowUtil.showDialog, which
 * attaches its dismissal callback through addOnDismissListener.
 */
package com.rentedex.common.utils.ordereddialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.rentedex.common.log.logD
import java.util.concurrent.CopyOnWriteArrayList

open class OrderedDialogWrapper(
    val order: Int,
    val mustShowIfOrderIsMax: Boolean = false, //是否一定显示在第一顺位
    val ignoreIfOrderExist: Boolean = false
) {
    /**
     * This must be set through setActivity, or setDialog with an owner activity, before show(); an
     * unset lateinit throws.
     */
    lateinit var activity: Activity
        private set

    var dialog: Dialog? = null
        private set

    internal val dismissListeners = CopyOnWriteArrayList<DialogInterface.OnDismissListener>()

    /**
     * Calls every collected listener with a null DialogInterface, then clears them, so a repeated
     * call does nothing.
     */
    val dismissListener: OnDismissListener = object : OnDismissListener {
        override fun notifyDismiss() {
            dismissListeners.forEach {
                it.onDismiss(null)
            }
            dismissListeners.clear()
        }
    }

    /**
     * Set by OrderedDialogShowUtil when a show is scheduled and reset on dismissal.
     */
    var isShowing = false
        internal set

    var onShowCommandListener: OnShowCommandListener? = null
        private set

    var showJudge: ShowJudge? = null
        private set

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener?): OrderedDialogWrapper {
        listener?.let { dismissListeners.add(it) }
        return this
    }


    internal fun setDialog(dialogx: Dialog): OrderedDialogWrapper {
        this.dialog = dialogx

        //dialog 有 ownerActivity 时, 以它为准
        dialogx.ownerActivity?.let {
            activity = it
        }
        return this
    }

    fun setOnShowCommandListener(listener: OnShowCommandListener): OrderedDialogWrapper {
        onShowCommandListener = listener
        return this
    }

    /**
     * A null judge leaves the wrapper eligible, because only an explicit false excludes it.
     */
    fun setShowJudge(showJudge: ShowJudge?): OrderedDialogWrapper {
        this.showJudge = showJudge
        return this
    }

    fun setActivity(activity: Activity): OrderedDialogWrapper {
        this.activity = activity
        return this
    }

    fun show() {
        logD {
            "$order"
        }
        OrderedDialogShowUtil.showDialog(activity, this)
    }

    interface OnShowCommandListener {
        fun onShowCommand(dismissListener: OnDismissListener)
    }

    interface OnDismissListener {
        fun notifyDismiss()
    }

    /**
     * 用于条件判断是否 "显示" 的 dialog
     */
    interface ShowJudge {
        fun onJudge(): Boolean
    }
}
