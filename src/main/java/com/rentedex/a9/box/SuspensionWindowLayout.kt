/*
 * Implements a draggable floating widget that reports where it should be through the action
 * callback instead of moving itself. ACTION_DOWN records the touch offset inside the view, and
 * ACTION_MOVE reports the screen position minus that offset. ACTION_UP either treats a short
 * movement as a tap or animates the widget to the nearer screen edge with a 500 ms bounce.
 * Vertical coordinates are shifted up by the cached status bar height throughout.
 */
package com.rentedex.a9.box

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.rentedex.a9.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.topActivity
import kotlin.math.pow
import kotlin.math.sqrt

class SuspensionWindowLayout(context: Context, isBox: Boolean = true) : RelativeLayout(context) {

    /**
     * down_* and move_* hold raw screen coordinates of the press and the latest pointer, with y
     * reduced by the status bar height. widget_* is the press point relative to this view.
     */
    private var down_x = 0f
    private var down_y = 0f
    private var move_x = 0f
    private var move_y = 0f
    private var widget_x = 0f
    private var widget_y = 0f
    private var statusbarHeight: Int = 0
    /**
     * Called with the widget's top-left x and y in screen coordinates, both while dragging and
     * during the snap animation. clickAction fires instead when the gesture is a tap.
     */
    var action: ((Int, Int) -> Unit)? = null
    var clickAction: (() -> Unit)? = null

    /**
     * The non-box variant plays the ai_icon drawable as an animated GIF. The size is written to
     * companion fields, so every instance shares the values set by the last one constructed.
     */
    init {
        if (isBox) {
            View.inflate(context, R.layout.view_float_layout, this)
        } else {
            val img = View.inflate(context, R.layout.view_ai_float_layout, this).findViewById<ImageView>(R.id.root)
            img?.let {
                Glide.with(this).asGif().load(R.drawable.ai_icon).into(img)
            }
        }
        widget_width = dp(60)
        widget_height = dp(60)
        down_y = down_x
        move_y = down_x
        move_x = move_y
        widget_y = move_x
        widget_x = widget_y
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // A release within 5 pixels of the press counts as a tap. For example, down (100,
                // 200) and last move (103, 204) give distance 5, which invokes clickAction with no
                // snap. A release with no ACTION_MOVE in between is always a tap.
                val xDistance = Math.abs(down_x.toInt() - move_x.toInt())
                val yDistance = Math.abs(down_y.toInt() - move_y.toInt())
                if (sqrt(xDistance.toDouble().pow(2.0) + yDistance.toDouble().pow(2.0)).toInt() <= 5) {
                    clickAction?.invoke()
                    return true
                }
                val rawX = event.rawX
                val display = topActivity?.windowManager?.defaultDisplay
                val screenSize = Point()
                display?.getRealSize(screenSize)
                val w = if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenSize.x
                } else {
                    screenSize.x
                }
                // The side is chosen by comparing the release point with half the real screen
                // width. On a 1080-wide screen, for example, a release at rawX 540 snaps right.
                if (rawX >= w / 2) {
                    // 靠右吸附
                    val start = (move_x - widget_x).toInt()
                    // Each frame re-reads the screen width and moves x linearly from start to w
                    // while y stays at the release height. For example, start 400, w 1080 and
                    // fraction 0.5 give 740.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.duration = 500
                    animator.interpolator = BounceInterpolator()
                    animator.addUpdateListener { animation ->
                        val fraction = animation.animatedValue as Float
                        val display = topActivity?.windowManager?.defaultDisplay
                        val screenSize = Point()
                        display?.getRealSize(screenSize)
                        val w = if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            screenSize.x
                        } else {
                            screenSize.x
                        }
                        val x = start + ((w - start) * fraction).toInt()
                        action?.invoke(x, (move_y - widget_y).toInt())
                    }
                    animator.start()
                } else {
                    // 靠左吸附
                    val start = (move_x - widget_x).toInt()
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.duration = 500
                    animator.interpolator = BounceInterpolator()
                    animator.addUpdateListener { animation ->
                        val fraction = animation.animatedValue as Float
                        val x = start - width - (start * fraction).toInt()
                        action?.invoke(x, (move_y - widget_y).toInt())
                    }
                    animator.start()
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // Subtracting the in-view offset keeps the finger on the same spot of the widget:
                // rawX 300 with event.x 20 reports x 280.
                widget_x = event.x
                widget_y = event.y
                down_x = event.rawX
                down_y = event.rawY - getStatusBarHeight()
                move_x = event.rawX
                move_y = event.rawY - getStatusBarHeight()
            }

            MotionEvent.ACTION_MOVE -> {
                move_x = event.rawX
                move_y = event.rawY - getStatusBarHeight()
                // Each move reports a new position right away; nothing here limits how far the
                // widget can go, including past the screen edges.
                updateWidgetPostion()
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true
    }

    private fun updateWidgetPostion() {
        action?.invoke((move_x - widget_x).toInt(), (move_y - widget_y).toInt())
    }

    private fun getStatusBarHeight(): Int {
        // Zero means the height has not been looked up yet, so the system status_bar_height
        // dimension is read once and reused. If that lookup yields 0, it is repeated on every
        // call.
        if (statusbarHeight == 0) {
            statusbarHeight = BaseApplication.instance.applicationContext.resources.getDimension(BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")).toInt()
        }
        return statusbarHeight
    }

    companion object {

        var widget_width = 0
        var widget_height = 0
    }
}
