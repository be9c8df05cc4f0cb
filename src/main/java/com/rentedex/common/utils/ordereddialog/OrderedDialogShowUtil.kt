/*
 * Queues dialogs per activity and shows them one at a time, highest order first. showDialog
 * registers a wrapper, hooks its dismissal and the activity's destruction, then calls
 * showNextDialog. showNextDialog picks the highest-order wrapper whose judge does not return
 * false, marks it showing and shows it through a 300ms interval on the main thread. When a wrapper
 * is dismissed, it is removed and selection runs again, so the next-highest entry follows.
 */
package com.rentedex.common.utils.ordereddialog

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.safetyShow
import com.rentedex.common.utils.interval
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers

/**
 * 有顺序的 dialog 弹出方式
 */
object OrderedDialogShowUtil {

    private val dialogsByActivity = ConcurrentHashMap<Activity, CopyOnWriteArrayList<OrderedDialogWrapper>>()
    val map get() = dialogsByActivity

    private fun showNextDialog(activity: Activity) {
        synchronized(this@OrderedDialogShowUtil) {
            // Selection is synchronized on the object, so concurrent calls cannot both pick and
            // mark the same wrapper.
            val activityDialogs = dialogsByActivity[activity] ?: return

            //剔除不应该显示的 dialog
            val maxDialog = activityDialogs
                .filter { it.showJudge?.onJudge() != false }
                .maxByOrNull { it.order }

            val maxOrderDialog = maxDialog ?: return

            if (maxOrderDialog.isShowing) return        //maxOrderDialog 已经在显示的话, 忽略后续处理

            //不强制显示时, 已有 dialog 在显示则等它关闭
            if (!maxOrderDialog.mustShowIfOrderIsMax
                && activityDialogs.count { it.isShowing && it.order > 0 } > 0
            ) {
                return
            }

            // This is set before the deferred show, so a re-entry in the meantime returns at the
            // isShowing check instead of scheduling the same wrapper twice.
            maxOrderDialog.isShowing = true

            interval(
                300L,
                Dispatchers.Main,
                true,
                activity as? LifecycleOwner
            ) { count ->
                if (count > 20) {
                    // After more than 20 ticks the whole activity entry is dropped, not just this
                    // wrapper.
                    dialogsByActivity.remove(activity)
                    return@interval true
                }

                // Returning false while the activity is destroyed lets later ticks run until the
                // count limit.
                if (activity.isDestroyed) return@interval false
                // The custom command receives dismissListener, and its notifyDismiss must be
                // called to reach onDialogDismissed and advance the queue.
                if (maxOrderDialog.onShowCommandListener != null) {
                    maxOrderDialog.onShowCommandListener?.onShowCommand(maxOrderDialog.dismissListener)
                } else {
                    maxOrderDialog.dialog?.safetyShow()
                }
                return@interval true
            }
        }
    }


    private fun onDialogDismissed(
        orderedDialog: OrderedDialogWrapper,
        activity: Activity,
        di: DialogInterface?
    ) {
        // The flag is reset and the wrapper removed before reselecting; otherwise the same wrapper
        // would win again or block the others.
        orderedDialog.isShowing = false
        dialogsByActivity[activity]?.remove(orderedDialog)
        showNextDialog(activity)
    }

    private fun dismissAll(activity: Activity) {
        dialogsByActivity[activity]?.forEach {
            it.dialog?.dismiss()
        }
        // This runs on destroy, so the activity key does not stay in the map after the activity is
        // gone.
        dialogsByActivity.remove(activity)
    }

    @JvmStatic
    fun clear(activity: Activity) {
        // Unlike dismissAll, this empties the list but keeps the key and dismisses nothing.
        dialogsByActivity[activity]?.clear()
    }

    @JvmStatic
    fun contains(activity: Activity, order: Int): Boolean {
        return dialogsByActivity[activity]?.any {
            it.order == order
        } == true
    }

    @JvmStatic
    fun refresh(activity: Activity) {
        showNextDialog(activity)
    }

    @JvmStatic
    fun showDialog(
        activity: Activity,
        orderedDialog: OrderedDialogWrapper,
    ) {
        dialogsByActivity[activity]?.let {
            // Resubmitting a queued wrapper only re-runs selection; it adds no second entry or
            // duplicate listeners.
            if (it.contains(orderedDialog)) {
                showNextDialog(activity)
                return
            }
            // With ignoreIfOrderExist, a wrapper is dropped if any queued wrapper has the same
            // order.
            if (orderedDialog.ignoreIfOrderExist && contains(activity, orderedDialog.order)) {
                return
            }
            it.add(orderedDialog)
        } ?: kotlin.run {
            val list = CopyOnWriteArrayList<OrderedDialogWrapper>()
            list.add(orderedDialog)
            dialogsByActivity[activity] = list
        }

        // A destroy hook is registered on every accepted call.
        activity.doOnDestroy {
            dismissAll(activity)
        }

        orderedDialog.addOnDismissListener {
            onDialogDismissed(orderedDialog, activity, it)
        }
        showNextDialog(activity)
    }
}
