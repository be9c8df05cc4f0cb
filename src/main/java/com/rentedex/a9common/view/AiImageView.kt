/*
 * A draggable floating image that sits over an activity's content, shows an animated GIF through
 * Glide, and docks to the left or right edge when released. addToWindow wraps the view in a
 * transparent full-screen FrameLayout, then initLocation waits for the first layout and places it
 * using the margins kept in the companion object. onTouchEvent reads raw screen coordinates:
 * ACTION_DOWN records the start point, ACTION_MOVE shifts the view by each step's delta, and
 * ACTION_UP either reports a click or docks the view and saves its new margins.
 */
package com.rentedex.a9common.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.rentedex.a9common.R
import com.rentedex.common.android.dp
import kotlin.math.abs

class AiImageView : androidx.appcompat.widget.AppCompatImageView {

    /**
     * Raw coordinates of the previous DOWN or MOVE event, used to work out each step's delta.
     */
    private var lastX = 0
    private var lastY = 0

    //移动距离小于该值时视为点击
    private val controlledSpace = 20
    /**
     * Raw coordinates of ACTION_DOWN, compared with the latest move position on release to tell a
     * tap from a drag.
     */
    private var x = 0f
    private var y = 0f
    private val aiSize = dp(50)

    //贴边距离
    private val topSafe = dp(50) //安全距离
    private val bottomSafe = dp(50)

    var mClickListener: OnClickListener? = null

    /**
     * Shared by every instance, so a view added to another activity starts where the last one was
     * docked.
     */
    companion object {
        var lastMarginRight: Int = 0;
        var lastMarginBottom: Int = dp(80)
    }

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    /**
     * 将AI View 添加到activity根布局上
     */
    fun addToWindow(activity: Activity) {

        // The wrapper fills the content area and is not clickable, so touches outside this view
        // still reach the content below.
        FrameLayout(activity).also { realRoot ->
            realRoot.setBackgroundColor(Color.TRANSPARENT)
            realRoot.isClickable = false
            // Size is set before addView so the wrapper measures this view as a square of aiSize.
            layoutParams = FrameLayout.LayoutParams(
                aiSize,
                aiSize
            )
            realRoot.addView(this)
            activity.addContentView(
                realRoot,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            Glide.with(activity)
                .asGif()
                .load(R.drawable.ai_icon)
                .into(this)

            initLocation()
        }
    }

    //这里初始化位置,不能再init里面调用，因为取不到parent的宽高
    fun initLocation() {
        // Parent sizes are zero until layout has run, so positioning waits for the first layout
        // pass.
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed at once so that only the first layout repositions the view.
                view.removeOnLayoutChangeListener(this)
                var sW = (parent as View).width
                var maxHeight = (parent as View).height


                // Turns the saved right and bottom margins into a top-left corner and keeps it
                // inside the parent and the safe bands. Example: parent 1080×2000, aiSize 150,
                // lastMarginRight 0, lastMarginBottom 240 gives toLeft 930 in [0, 930] and toTop
                // 1610 in [150, 1700], taking topSafe and bottomSafe as 150.
                var toLeft = (sW - lastMarginRight - aiSize).coerceIn(0, sW - aiSize)
                var toTop =
                    (maxHeight - lastMarginBottom - aiSize).coerceIn(topSafe, maxHeight - aiSize - bottomSafe)

                layout(
                    toLeft,
                    toTop,
                    toLeft + aiSize,
                    toTop + aiSize
                )

                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Margins hold the position for later layout passes, which would otherwise
                    // pull the view back to the parent's top-left.
                    leftMargin = toLeft
                    topMargin = toTop
                }
            }

        })

        // Starts a layout pass so the listener runs.
        requestLayout()

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {

            //当手指移动时，计算出每次移动量，并同时赋值给左，上，右，下
            MotionEvent.ACTION_MOVE -> {
                val nowX = event.rawX.toInt()
                val nowY = event.rawY.toInt()
                val moveX = nowX - lastX
                val moveY = nowY - lastY
                // The view is only moved by layout() during a drag; its margins change only on
                // release.
                var left = moveX + left
                var top = moveY + top
                var right = moveX + right
                var bottom = moveY + bottom

                //这里做一个边界判断，userview只能在屏幕内拖动
                var parent = (parent as ViewGroup)
                // Each clamp moves the opposite edge by the same amount, so the view keeps its
                // size.
                if (left < 0) {
                    left = 0
                    right = left + width
                }
                if (right > parent.width) {
                    right = parent.width
                    left = right - width
                }

                if (top < topSafe) {
                    top = topSafe
                    bottom = top + height
                }
                if (bottom > parent.height - bottomSafe) {
                    bottom = parent.height - bottomSafe
                    top = bottom - height
                }

                layout(left, top, right, bottom)
            }

            //手指抬起时做吸附效果
            MotionEvent.ACTION_UP -> {
                var nowX = event.rawX.toInt()
                var nowY = event.rawY.toInt()

                var moveX = nowX - lastX
                var moveY = nowY - lastY
                var left = moveX + left
                var top = moveY + top
                var right = moveX + right
                var bottom = moveY + bottom


                var parent = (parent as ViewGroup)
                // Docks to the side of the centre line the view is on. Example with parent width
                // 1080 and view width 150: left 300 is below 540, so the view goes to 0. Left 700
                // leaves left alone; right 850 is above 540, so the view goes to 930–1080.
                if (left < parent.width / 2) {
                    left = 0
                    right = left + width
                }
                if (right > parent.width / 2) {
                    right = parent.width
                    left = right - width
                }
                if (top < topSafe) {
                    top = topSafe
                    bottom = top + height
                }
                if (bottom > parent.height - bottomSafe) {
                    bottom = parent.height - bottomSafe
                    top = bottom - height
                }

                //按下后移动距离在阈值内时按点击处理,否则停靠到新位置

                if (abs(x - lastX) < controlledSpace && abs(y - lastY) < controlledSpace) {
                    // A press that moved less than controlledSpace on both axes counts as a click.
                    mClickListener!!.onClick(this)
                } else {
                    layout(left, top, right, bottom)
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = left
                        topMargin = top
                    }
                    // Saved from the far edges so the same spot works for a parent of a different
                    // size.
                    lastMarginBottom = parent.height - bottom
                    lastMarginRight = parent.width - right
                }
                return true
            }

            //当手指按下时，记录开始的x,y位置
            MotionEvent.ACTION_DOWN -> {
                x = event.rawX
                y = event.rawY
            }

            else -> return true
        }

        // Runs after DOWN and MOVE only, because UP and other actions return early.
        lastX = event.rawX.toInt()
        lastY = event.rawY.toInt()

        // All events are consumed, so this view keeps getting MOVE and UP after DOWN.
        return true
    }
}
