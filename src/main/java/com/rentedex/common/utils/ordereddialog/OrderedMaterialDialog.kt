/*
 * Wraps a MaterialDialog so it can be shown either directly or through an OrderedDialogWrapper
 * that queues it by order. Dismiss listeners from the Builder and from setOnDismissListener are
 * only held in fields until show time. Plain show() sets them straight on the dialog. show(order)
 * instead hands them to the wrapper and installs one listener that calls the wrapper's list. The
 * showByOrder flag links the two paths, and build() supplies the owner activity that show() needs
 * before it will display anything.
 */
package com.rentedex.common.utils.ordereddialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 有顺序的 Dialog 实现类
 * [com.afollestad.materialdialogs.MaterialDialog]
 *
 * 💡 如需要其他功能请自行添加
 */
class OrderedMaterialDialog private constructor(builder: Builder) : MaterialDialog(builder) {
    /**
     * 默认未开启顺序控制
     */
    var showByOrder = false
    /**
     * Listener saved by the overridden setOnDismissListener; null until one is set.
     */
    internal var listener: DialogInterface.OnDismissListener? = null
    /**
     * Stored by setShowJudge and passed on to the wrapper only in show(order); plain show()
     * ignores it.
     */
    private var showJudge: OrderedDialogWrapper.ShowJudge? = null

    init {
        // Construction off the main looper throws, so build() must be called on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw Exception("must call in main thread")
        }
    }

    /**
     * Shows nothing, and raises no error, when the owner activity is null or already destroyed;
     * build() sets that activity.
     */
    override fun show() {
        // After show(order) has set showByOrder, this branch is skipped, so a later show() call
        // leaves the fan-out listener installed there in place.
        if (!showByOrder) {
            if ((builder as Builder).dListener != null) {
                super.setOnDismissListener((builder as Builder).dListener)
            }
            // Both calls fill the dialog's single dismiss slot, so when both are set, listener
            // (set second) is the one kept.
            if (listener != null) {
                super.setOnDismissListener(listener)
            }
        }
        (ownerActivity ?: return).takeIf { !it.isDestroyed }?.let { super.show() }
    }

    /**
     * 顺序弹窗，使用已设置的可显示判断条件
     */
    @JvmOverloads
    fun show(order: Int, force: Boolean = false, mustShowIfOrderIsMax: Boolean = false) {
        // Set before the wrapper is built, so any show() reached afterwards leaves the listener
        // set below alone. force and mustShowIfOrderIsMax are merged with OR: show(3, force =
        // true) behaves like show(3, mustShowIfOrderIsMax = true).
        showByOrder = true
        OrderedDialogWrapper(order, mustShowIfOrderIsMax = force || mustShowIfOrderIsMax)
            .setDialog(this)
            .addOnDismissListener((builder as Builder).dListener)
            .addOnDismissListener(listener)
            .setShowJudge(showJudge)
            .apply {
                // Inside apply, dismissListeners belongs to the wrapper; the lambda calls each
                // entry and then clears the list, so they fire once per show(order).
                val defaultDismissListener = DialogInterface.OnDismissListener { dialog ->
                    dismissListeners.forEach { it.onDismiss(dialog) }
                    dismissListeners.clear()
                }
                // Calling super skips the storing override below, so this listener reaches the
                // real dialog.
                super.setOnDismissListener(defaultDismissListener)
            }
            .show()
    }

    /**
     * 设置dismiss监听器，因为dialog包装类对dismiss有拦截，这里只保存监听器，在 show() 时再设置
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Replaces any earlier value; it is attached only on the next show or show(order).
        this.listener = listener
    }

    /**
     * Returns this for chaining; takes effect only on the next show(order).
     */
    fun setShowJudge(showJudge: OrderedDialogWrapper.ShowJudge): OrderedMaterialDialog {
        this.showJudge = showJudge
        return this
    }

    /**
     * 基于[MaterialDialog.Builder]的修改
     */
    class Builder(val activity: Activity) : MaterialDialog.Builder(activity) {
        /**
         * Captured here instead of being passed to MaterialDialog.Builder, so the base dialog
         * never holds it and OrderedMaterialDialog attaches it at show time.
         */
        var dListener: DialogInterface.OnDismissListener? = null
            internal set

        /**
         * Each override calls the base method and casts its result to Builder, so chains keep this
         * type and end at the build() that returns OrderedMaterialDialog; the cast relies on the
         * base method returning this same builder.
         */
        override fun autoDismiss(dismiss: Boolean): Builder = run { super.autoDismiss(dismiss) as Builder }

        override fun cancelListener(listener: DialogInterface.OnCancelListener): Builder = run { super.cancelListener(listener) as Builder }

        override fun cancelable(cancelable: Boolean): Builder = run { super.cancelable(cancelable) as Builder }

        override fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder = run { super.canceledOnTouchOutside(canceledOnTouchOutside) as Builder }

        override fun content(content: CharSequence): Builder = run { super.content(content) as Builder }

        override fun dismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dListener = listener
            return this
        }

        override fun items(items: Collection<*>): Builder = run { super.items(items) as Builder }

        override fun items(vararg items: CharSequence): Builder = run { super.items(*items) as Builder }

        override fun itemsCallback(callback: MaterialDialog.ListCallback): Builder = run { super.itemsCallback(callback) as Builder }

        override fun negativeText(message: CharSequence): Builder = run { super.negativeText(message) as Builder }

        override fun onNegative(callback: MaterialDialog.SingleButtonCallback): Builder = run { super.onNegative(callback) as Builder }

        override fun onPositive(callback: MaterialDialog.SingleButtonCallback): Builder = run { super.onPositive(callback) as Builder }

        override fun positiveText(message: CharSequence): Builder = run { super.positiveText(message) as Builder }

        override fun showListener(listener: DialogInterface.OnShowListener): Builder = run { super.showListener(listener) as Builder }

        override fun title(title: CharSequence): Builder = run { super.title(title) as Builder }

        override fun titleGravity(gravity: GravityEnum): Builder = run { super.titleGravity(gravity) as Builder }

        override fun build(): OrderedMaterialDialog {
            val dialog = OrderedMaterialDialog(this)
            // show() returns early without an owner activity, so setting it here is what lets the
            // dialog appear.
            dialog.setOwnerActivity(activity)
            return dialog
        }
    }
}
