/*
 * Lays out a 3x3 grid of image cells for a gesture pattern. It pairs the grid with a
 * GestureDrawLine that receives the same cell list and the caller's callback. At construction it
 * reads the screen size, shrinks it on tablets, and takes a quarter of the width as the block size
 * from which every cell rectangle is derived. setParentView must then add the line layer and this
 * grid to a parent, both with identical sizes.
 */
package com.rentedex.lib_gesturepwd

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.rentedex.common.android.isPad

/**
 * 九宫格手势视图：放置9个ImageView,并把GestureDrawline放在其下层用于绘制手势轨迹.
 */
class GestureContentView(context: Context, callBack: GestureDrawLine.GestureCallBack) :
    ViewGroup(context) {
    /**
     * For example, a 1080 px wide screen gives 270.
     */
    private val blockWidth: Int// 每个GestureView宽高
    /**
     * Divisor for each cell's side inset. With blockWidth 270, integer division trims 270/6 = 45
     * px.
     */
    private val baseNum = 6// 基准参数
    private val screenDisplay: IntArray// 屏幕宽高 0 宽 1高
    private val list: ArrayList<GesturePoint>// 坐标集合信息
    private val gestureDrawline: GestureDrawLine// 滑动轨迹和动画效果控制
    
    private var currentOrientation = -1
    
    init {
        currentOrientation = context.resources.configuration.orientation
        screenDisplay = getScreenDisplay(context)
        // On tablets both values come from the shorter screen side: width is 60% of it and height
        // 80%. For example, a shorter side of 1600 gives 960 and 1280.
        if(context.isPad()){
            val min = screenDisplay[0].coerceAtMost(screenDisplay[1])
            val gestureWindowWidth = min * 0.6f
            screenDisplay[0] = gestureWindowWidth.toInt()
            screenDisplay[1] = (min * 0.8f).toInt()
        }
        blockWidth = screenDisplay[0] / 4
        list = ArrayList()
        addChild()// 添加九个GestureView
        gestureDrawline = GestureDrawLine(context, list, callBack)// 用来描绘手势轨迹
    }
    
    /**
     * 每个GestureView对应一个id以及在GestureContentView中的位置
     */
    private fun addChild() {
        // Cell i gets row i/3 and column i%3, and its GesturePoint carries i+1, so cells are
        // numbered 1 to 9 left to right, top to bottom.
        for (i in 0..8) {
            val imageView = ImageView(getContext())
            imageView.setBackgroundResource(R.drawable.gesture_pattern_item_bg)
            addView(imageView)
            invalidate()
            
            // 方向：上下左右，边框的宽度(blockWidth - blockWidth * 2 / baseNum)
            val row = i / 3 // 行
            val col = i % 3 // 列
            // These bounds must stay identical to the ones in onLayout, or hit areas would drift
            // from the drawn cells. With blockWidth 270, cell index 4 spans left 135+270+45 = 450,
            // right 270+135+270-45 = 630, top 270 and bottom 270+135+45 = 450, a 180 px square.
            val childLeft = blockWidth / 2 + col * blockWidth + blockWidth / baseNum
            val childRight =
                blockWidth + blockWidth / 2 + col * blockWidth - blockWidth / baseNum
            val childTop = row * blockWidth
            val childBottom =
                row * blockWidth + blockWidth / 2 + blockWidth / baseNum
            
            list.add(
                GesturePoint(
                    childLeft,
                    childRight,
                    childTop,
                    childBottom,
                    imageView,
                    i + 1
                )
            )
        }
    }
    
    fun clearDrawLineState(time: Long) {
        gestureDrawline.clearDrawlineState(time)
    }
    
    /**
     * The l, t, r and b arguments are ignored, and positions come only from blockWidth and the
     * child index.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 每个GestureView的区间由blockWidth确认,父布局的左边距是 blockWidth/2,
        // 每个子view左右各留出 blockWidth/6,所以每个子view的属性应该是
        // left= blockWidth/2 + col*blockWidth + blockWidth/6
        // right=blockWidth + blockWidth/2 + col*blockWidth - blockWidth/6
        // top=row*blockWidth
        // bottom=row*blockWidth + blockWidth/2 + blockWidth/6
        for (i in 0 until childCount) {
            val row = i / 3 // 行
            val col = i % 3 // 列
            val childView = getChildAt(i)
            childView.layout(
                blockWidth / 2 + col * blockWidth + blockWidth / baseNum,
                row * blockWidth,
                blockWidth + blockWidth / 2 + col * blockWidth - blockWidth / baseNum,
                row * blockWidth + blockWidth / 2 + blockWidth / baseNum
            )
        }
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 对子View进行测量,
        for (i in 0 until childCount) {
            // 为每个子元素设置宽高
            val childView = getChildAt(i)
            // Each child receives the parent's own measure specs. Its final rectangle is imposed
            // later by onLayout.
            childView.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }
    
    /**
     * 设置放置视图
     */
    fun setParentView(parentView: ViewGroup) {
        // bottomSpace is two thirds of a block, so with blockWidth 270 it is 270-90 = 180 and the
        // height is 5*180 = 900. That covers the last row, whose bottom is 2*270+135+45 = 720.
        val bottomSpace = blockWidth - blockWidth * 2 / baseNum // 每个图标的边框宽度
        val width = screenDisplay[0]
        val height = 5 * bottomSpace
        // GestureDrawline 与当前类使用相同的宽高,先添加GestureDrawline
        gestureDrawline.layoutParams = LayoutParams(width, height)
        layoutParams = LayoutParams(width, height)
        // The line layer is added first, so this grid is the later child of the parent and draws
        // above it.
        parentView.addView(gestureDrawline)
        parentView.addView(this)
    }
    
    /**
     * 设置是否可以绘制线条
     */
    fun setShowPath(flag: Boolean) {
        gestureDrawline.setDrawPath(flag)
    }
    
    companion object {
        /**
         * 获取竖屏方向的屏幕宽高,横屏时交换宽高
         */
        @JvmStatic
        fun getScreenDisplay(context: Context): IntArray {
            val intArray = IntArray(2)
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            var width = dm.widthPixels
            var height = dm.heightPixels
            val orientation = context.resources.configuration.orientation
            // In landscape the metrics report the long side as width, so swapping makes index 0
            // the portrait width. The grid then gets the same size in either orientation.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = dm.heightPixels
                height = dm.widthPixels
            }
            intArray[0] = width
            intArray[1] = height
            return intArray
        }
    }
}
