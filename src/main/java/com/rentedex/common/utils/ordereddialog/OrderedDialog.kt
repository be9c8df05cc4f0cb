/*
 * A Dialog that sizes its window from the top activity's real display size, or from fixed dp
 * values on tablets, and applies status-bar immersion and graying when it is built. It can be
 * shown in two ways. Plain show() hands the stored dismiss listener straight to the platform.
 * show(priority, ...) instead wraps the dialog in an OrderedDialogWrapper and installs a
 * dispatcher that runs the wrapper's dismiss listeners, optionally after `delay`.
 * setOnDismissListener only records the listener, so it must be called before either show path to
 * take effect. The position helpers reset the window layout after construction.
 */
package com.rentedex.common.utils.ordereddialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.DialogInterface.OnDismissListener
import android.content.res.Configuration
import android.graphics.Point
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.rentedex.common.android.dp
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.handleBottomSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.utils.GrayManager
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.setStatusBarImmersion
import kotlinx.coroutines.Dispatchers

/**
 * 有序弹框
 */
open class OrderedDialog : Dialog {

    /**
     * Wait passed to delay() before the wrapper's dismiss listeners run in show(priority, ...);
     * zero or a negative value runs them immediately instead.
     */
    var delay: Long = 0
    /**
     * Set to true only by show(priority, ...) and never reset. Once true, plain show() stops
     * registering `listener` with the platform dialog.
     */
    var showByOrder = false
    /**
     * Window width used by the constructors and by setCenter, setBottom and setTop. On phones it
     * is the display's short side: for 1080x2400 it is 1080 in portrait, and in landscape
     * getRealSize gives 2400x1080, so y = 1080.
     */
    var contentWidth = 0
    /**
     * Default height: dp(414) on tablets, otherwise the display's long side. It is 0 when there is
     * no top activity.
     */
    var contentHeight = 0
    /**
     * Default width: dp(263) on tablets, otherwise the display's short side minus dp(112).
     */
    var toastWidth = 0
    /**
     * Read only by show(priority, ...), which forwards it to the wrapper; plain show() does not
     * consult it.
     */
    private var showJudge: OrderedDialogWrapper.ShowJudge? = null
    /**
     * Held here instead of being registered with Dialog, so that each show path can decide how
     * dismissal is delivered.
     */
    internal var listener: DialogInterface.OnDismissListener? = null
    var showMore = false

    /**
     * Only stores the listener. A listener set after show() reaches the platform dialog only if
     * show() runs again.
     */
    override fun setOnDismissListener(listener: OnDismissListener?) {
        this.listener = listener
    }

    /**
     * True only for values above 1: showMore(1) gives false and showMore(2) gives true. Returns
     * this for chaining.
     */
    fun showMore(`val`: Int): OrderedDialog {
        showMore = `val` > 1
        return this
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        val activity = getTopActivity()
        var width = 0
        val screenPoint = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint)
        }
        width =
            if (activity?.run {
                    resources?.configuration?.run {
                        orientation == Configuration.ORIENTATION_PORTRAIT
                    }
                } == true
            ) screenPoint.x else screenPoint.y
        this.contentWidth = width

        val screenPoint2 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint2)
        }
        this.contentHeight = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint2.y else screenPoint2.x

        val screenPoint3 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint3)
        }
        this.toastWidth = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint3.x else screenPoint3.y

        // Immersion is applied before the size is computed and the window layout is set.
        window?.let {
            setStatusBarImmersion(it)
        }

        // The tablet check wins over orientation. On phones x and y are swapped outside portrait
        // so the result is always the short side; with no top activity or window manager the value
        // falls back to 0.
        this.contentWidth =
            if (this.context.isPad())
                dp(375)
            else
                getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0

        //这只是默认的，需要单独设置
        this.contentHeight = if (this.context.isPad())
            dp(414)
        else
            getTopActivity()?.run {
                windowManager?.run {
                    Point().apply {
                        defaultDisplay?.getRealSize(this)
                    }
                }?.let {
                    if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                        it.y
                    else it.x
                }
            } ?: 0

        //这只是默认的，需要单独设置
        this.toastWidth =
            if (this.context.isPad())
                dp(263)
            else
                (getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0) - dp(112)

        // Height wraps the content; only the width is fixed at this point.
        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            // Centers horizontally only; setCenter, setBottom or setTop choose the vertical
            // placement afterwards.
            it.setGravity(Gravity.CENTER_HORIZONTAL)
        }

        GrayManager.getInstance().allGray(window)
        // The cast throws ClassCastException for a non-Activity context. The owner activity set
        // here is what show() checks before displaying.
        setOwnerActivity(context as Activity)
    }


    /**
     * Same setup as the themed constructor, using the default dialog theme.
     */
    constructor(context: Context) : super(context) {
        val activity = getTopActivity()
        var width = 0
        val screenPoint = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint)
        }
        width =
            if (activity?.run {
                    resources?.configuration?.run {
                        orientation == Configuration.ORIENTATION_PORTRAIT
                    }
                } == true
            ) screenPoint.x else screenPoint.y
        this.contentWidth = width

        val screenPoint2 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint2)
        }
        this.contentHeight = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint2.y else screenPoint2.x

        val screenPoint3 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint3)
        }
        this.toastWidth = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint3.x else screenPoint3.y

        window?.let {
            setStatusBarImmersion(it)
        }

        this.contentWidth =
            if (this.context.isPad())
                dp(375)
            else
                getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0

        //这只是默认的，需要单独设置
        this.contentHeight = if (this.context.isPad())
            dp(414)
        else
            getTopActivity()?.run {
                windowManager?.run {
                    Point().apply {
                        defaultDisplay?.getRealSize(this)
                    }
                }?.let {
                    if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                        it.y
                    else it.x
                }
            } ?: 0

        //这只是默认的，需要单独设置
        this.toastWidth =
            if (this.context.isPad())
                dp(263)
            else
                (getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0) - dp(112)

        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            it.setGravity(Gravity.CENTER_HORIZONTAL)
        }
        GrayManager.getInstance().allGray(window)
        setOwnerActivity(context as Activity)
    }

    /**
     * Passes cancelable and the cancel listener to Dialog, then repeats the same sizing,
     * immersion, layout and owner setup.
     */
    constructor(context: Context, cancelable: Boolean, cancelListener: OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        val activity = getTopActivity()
        var width = 0
        val screenPoint = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint)
        }
        width =
            if (activity?.run {
                    resources?.configuration?.run {
                        orientation == Configuration.ORIENTATION_PORTRAIT
                    }
                } == true
            ) screenPoint.x else screenPoint.y
        this.contentWidth = width

        val screenPoint2 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint2)
        }
        this.contentHeight = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint2.y else screenPoint2.x

        val screenPoint3 = Point()
        activity?.windowManager?.let {
            it.defaultDisplay?.getRealSize(screenPoint3)
        }
        this.toastWidth = if (activity?.run {
                resources?.configuration?.run {
                    orientation == Configuration.ORIENTATION_PORTRAIT
                }
            } == true
        ) screenPoint3.x else screenPoint3.y

        window?.let {
            setStatusBarImmersion(it)
        }

        this.contentWidth =
            if (this.context.isPad())
                dp(375)
            else
                getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0

        //这只是默认的，需要单独设置
        this.contentHeight = if (this.context.isPad())
            dp(414)
        else
            getTopActivity()?.run {
                windowManager?.run {
                    Point().apply {
                        defaultDisplay?.getRealSize(this)
                    }
                }?.let {
                    if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                        it.y
                    else it.x
                }
            } ?: 0

        //这只是默认的，需要单独设置
        this.toastWidth =
            if (this.context.isPad())
                dp(263)
            else
                (getTopActivity()?.run {
                    windowManager?.run {
                        Point().apply {
                            defaultDisplay?.getRealSize(this)
                        }
                    }?.let {
                        if (resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT)
                            it.x
                        else it.y
                    }
                } ?: 0) - dp(112)

        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            it.setGravity(Gravity.CENTER_HORIZONTAL)
        }
        GrayManager.getInstance().allGray(window)
        setOwnerActivity(context as Activity)
    }

    /**
     * Re-applies immersion and makes the window fill both directions. A later setCenter, setBottom
     * or setTop call shrinks the width back to contentWidth.
     */
    fun setFullScreen() {
        window?.let {
            setStatusBarImmersion(it)
        }
        window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun show() {
        //适配三方导航条
        handleBottomSafety(this)

        // On the ordered path, show(priority, ...) has already installed the dispatcher as the
        // platform listener. Registering the raw listener here would replace it, and the wrapper's
        // listeners would then never run.
        if (!showByOrder) {
            listener?.let { super.setOnDismissListener(it) }
        }
        // A null owner makes this comparison false, so the dialog is skipped as well as when the
        // owner is destroyed; adding a window for a destroyed activity fails on Android.
        if (ownerActivity?.isDestroyed == false) {
            super.show()
        }
    }

    /**
     * Each position helper first restores the contentWidth-by-wrap layout, which undoes
     * setFullScreen, and then sets the gravity.
     */
    fun setCenter() {
        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            it.setGravity(Gravity.CENTER)
        }
    }

    fun setBottom() {
        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            it.setGravity(Gravity.BOTTOM)
        }
    }

    fun setTop() {
        window?.let {
            it.setLayout(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.let {
            it.setGravity(Gravity.TOP)
        }
    }

    /**
     * Stored until show(priority, ...) passes it to the wrapper; returns this for chaining.
     */
    fun setShowJudge(showJudge: OrderedDialogWrapper.ShowJudge) = apply {
        this.showJudge = showJudge
    }

    @JvmOverloads
    fun show(
        priority: Int, highPriority: Boolean = false, aliveWithFront: Boolean = false
    ) {
        // Set before the wrapper is created, so any later call to show() leaves the dispatcher
        // below in place.
        showByOrder = true
        // The stored listener, which may be null, becomes one of the wrapper's dismiss listeners
        // rather than the platform listener.
        val wrapper = OrderedDialogWrapper(priority, highPriority, aliveWithFront)
            .setDialog(this)
            .addOnDismissListener(listener)
            .setShowJudge(showJudge)
        // Calls super directly because the overridden setOnDismissListener only records into the
        // field and never reaches the platform dialog.
        super.setOnDismissListener { dialog ->
            if (delay > 0L) {
                // Runs on the main dispatcher once `delay` has elapsed, so listeners may fire
                // after the dialog has already left the screen.
                delay(delay, Dispatchers.Main) {
                    wrapper.dismissListeners.forEach { listener ->
                        listener.onDismiss(dialog)
                    }
                    // Clearing after the run means a repeated dismissal does not call the same
                    // listeners a second time.
                    wrapper.dismissListeners.clear()
                }
            } else {
                wrapper.dismissListeners.forEach { listener ->
                    listener.onDismiss(dialog)
                }
                wrapper.dismissListeners.clear()
            }
        }
        // This method never calls the dialog's own show(); displaying it is left to the wrapper.
        wrapper.show()
    }
}
