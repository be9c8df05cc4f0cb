/*
 * Keeps a content view's height equal to the visible window frame, so a full-screen window that
 * the system does not resize still shrinks its content when the soft keyboard opens. The
 * constructor registers a global layout listener on the view, either at once or when the view
 * first attaches. Each layout pass cancels the pending job and schedules updateLayoutHeight
 * through the delay helper, using the main dispatcher and the view's lifecycle owner.
 * updateLayoutHeight measures the frame, writes the height and notifies onResize only when the
 * value has changed. Detaching the view, or calling reset, removes the listener again.
 */
package com.rentedex.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.rentedex.common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.lang.ref.SoftReference

open class FullScreenKeyBoardResizeHelper(
    val content: SoftReference<View>,
    private val ignoreStatusBar: Boolean = false,
    private val onResize: (() -> Unit)? = null
) {
    companion object {
        /**
         * Targets the activity's android.R.id.content container with the default options: the
         * status bar is included and there is no resize callback.
         */
        fun assistActivity(activity: Activity): FullScreenKeyBoardResizeHelper {
            return FullScreenKeyBoardResizeHelper(SoftReference(activity.findViewById(android.R.id.content)))
        }

        fun assistRoot(
            content: View,
            ignoreStatusBar: Boolean = false,
            onResize: (() -> Unit)? = null
        ): FullScreenKeyBoardResizeHelper {
            return FullScreenKeyBoardResizeHelper(
                SoftReference(content),
                ignoreStatusBar,
                onResize
            )
        }
    }

    /**
     * Last height written to the layout params; 0 means none yet, so the first non-zero
     * measurement always counts as a change.
     */
    private var lastHeight = 0

    /**
     * Gives the window-relative bottom of the visible frame, minus its top when ignoreStatusBar is
     * set. Example: a frame with top 80 and bottom 1200 gives 1120 with ignoreStatusBar and 1200
     * without; if the view is gone, the Rect stays empty and the result is 0.
     */
    fun getVisibleHeight(): Int {
        val r =  Rect()
        content.get()?.getWindowVisibleDisplayFrame(r)
        return r.bottom - if (ignoreStatusBar) r.top else 0
    }

    open fun updateLayoutHeight() {
        getVisibleHeight().apply {
            // Skipping unchanged heights stops a loop: requestLayout causes another global layout,
            // which calls back here with the same value.
            if (this != lastHeight) {
                content.get()?.layoutParams?.height = this
                content.get()?.requestLayout()
                lastHeight = this
                onResize?.let {
                    it()
                }
            }
        }
    }
    private var job: Job? = null

    /** 布局监听 */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    init {
        content.get()?.let {
            if (ViewCompat.isAttachedToWindow(it)) {
                layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Cancelling the pending job before scheduling a new one collapses a burst
                        // of layout passes into a single updateLayoutHeight call from the latest
                        // job.
                        job?.let {
                            if (!it.isCancelled) {
                                it.cancel()
                            }
                        }
                        job = this@FullScreenKeyBoardResizeHelper.delay(100, Dispatchers.Main, content.get()?.let { ViewTreeLifecycleOwner.get(it) }) {
                            updateLayoutHeight()
                        }
                    }
                }
                if (lastHeight > 0) {
                    content.get()?.layoutParams?.height = lastHeight
                }
                content.get()?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            } else {
                // Not yet attached: the layout listener is only registered once the view attaches,
                // and this attach listener removes itself and the layout listener on detach.
                it.addOnAttachStateChangeListener(object:
                    View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                job?.let {
                                    if (!it.isCancelled) {
                                        it.cancel()
                                    }
                                }
                                job = this@FullScreenKeyBoardResizeHelper.delay(100, Dispatchers.Main, content.get()?.let { ViewTreeLifecycleOwner.get(it) }) {
                                    updateLayoutHeight()
                                }
                            }
                        }
                        if (lastHeight > 0) {
                            content.get()?.layoutParams?.height = lastHeight
                        }
                        content.get()?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                    }

                    // Runs at most once because it unregisters itself first; job and
                    // layoutListener are cleared, so a later reset does nothing.
                    override fun onViewDetachedFromWindow(v: View) {
                        it.removeOnAttachStateChangeListener(this)
                        content.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                        job?.let {
                            if (!it.isCancelled) {
                                it.cancel()
                            }
                        }
                        job = null
                        layoutListener = null
                    }

                })
            }
        }
        // This detach cleanup is only registered when the view is already attached at construction.
        content.get()?.let { content ->
            if (!ViewCompat.isAttachedToWindow(content)) {
                // Not attached: no layout listener was registered above, so this only clears state
                // that is already empty.
                this.content.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                job?.let {
                    if (!it.isCancelled) {
                        it.cancel()
                    }
                }
                job = null
                layoutListener = null
            } else {
                content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        content.removeOnAttachStateChangeListener(this)
                        this@FullScreenKeyBoardResizeHelper.content.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                        job?.let {
                            if (!it.isCancelled) {
                                it.cancel()
                            }
                        }
                        job = null
                        layoutListener = null
                    }
                })
            }
        }

    }

    fun reset() {
        // Acts only while a listener is registered, so repeat calls do nothing; the height goes
        // back to MATCH_PARENT, while lastHeight keeps its value.
        if (layoutListener != null) {
            content.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            content.get()?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            content.get()?.requestLayout()
            layoutListener = null
        }
    }
}
