package com.rentedex.lib_a9im.widget

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.isPad

/**
 * 水印控制
 */
@Suppress("DEPRECATION")
class Watermark {

  companion object {

    /**
     * The synchronized lazy creates one instance on first access even under concurrent calls; the
     * JvmName keeps the generated getter from clashing with getInstance for Java callers.
     */
    @get:JvmName("instanceValue") val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create() }
    @JvmStatic fun getInstance() = instance
    private fun create() = Watermark()

    /**
     * 应用水印到对应View上面去.
     */
    private fun applyWatermark(watermark: Watermark, view: View) {
      val text: String = watermark.mText

      // When show is false the view's current background is left untouched.
      if (watermark.show) {
        val watermarkDrawable = WatermarkDrawable()
        watermarkDrawable.mText = text
        watermarkDrawable.mTextColor = watermark.mTextColor
        watermarkDrawable.backgroundColor = watermark.backgroundColor
        watermarkDrawable.mTextSize = watermark.mTextSize
        watermarkDrawable.mRotation = watermark.mRotation
        watermarkDrawable.mAlpha = watermark.mAlpha
        view.background = watermarkDrawable
      }
    }
  }

  //    是否显示  水印总开关
  var show = false
  private var mAlpha = 6
  private var mRotation = -25f
  private var mTextSize = 12f
  //  显示的文字内容
  var mText = ""
  private var mTextColor = Color.parseColor("#131F31")
  var backgroundColor = 0

  //    水印的View
  private val views = ArrayList<View>()

  /**
   * Runs after the property initializers, so mAlpha ends up 13 rather than 6; the other
   * assignments repeat the initial values.
   */
  init {
    mRotation = -25f
    mTextSize = 12f
    mText = ""
    mTextColor = Color.parseColor("#131F31")
    backgroundColor = 0
    mAlpha = 13
  }

  /**
   * set text color
   *
   * @param textColor the text color for paint
   */
  fun setTextColor(textColor: Int): Watermark {
    mTextColor = textColor
    // Every setter returns the singleton so calls can be chained.
    return instance
  }

  // 设置背景颜色
  fun setBackGroundColor(backGroundColor: Int): Watermark {
    this.backgroundColor = backGroundColor
    return instance
  }

  // 水印的显示状态
  fun setIsShow(isShow: Boolean, appMenus: ArrayList<String>): Watermark {
    // show is true only when isShow is set and the menu list contains "m5".
    show = appMenus.isNotEmpty() && appMenus!!.contains("m5") && isShow

    if (views.isNotEmpty() && views!!.size > 0) {
      for (view in views) {
        // Posting defers each reapply to the view's message queue, so it runs after work already
        // queued there.
        view.post { applyWatermark(this, view) }
      }
    }

    return instance
  }

  // 水印的倾斜角度
  fun setRotation(rotation: Float): Watermark {
    // The value is negated before use: setRotation(25f) stores −25f, which equals the default.
    mRotation = -rotation
    return instance
  }

  // 字体大小
  fun setTextSize(textSize: Float): Watermark {
    mTextSize = textSize
    return instance
  }

  // 水印内容
  fun setText(subscript: String, mCodeList: Array<String>): Watermark {

    mText = ""
    // Non-numeric parts, including "" or " 2", are skipped. Example: "0,2,5" with 3 codes
    // keeps 0 and 2 and gives "A C ", with a trailing space.
    val subscriptArray1 = subscript.split(",")
    val subscriptArray = ArrayList(subscriptArray1.mapNotNull { it.toIntOrNull() })

    //角标
    val mCode = ArrayList<Int>()

    for (code in subscriptArray) {
      // Indices outside the array are dropped, e.g. 5 with 3 codes; a repeated index such as "1,1"
      // appends its code twice.
      if (code >= 0 && code < mCodeList.size) {
        mCode.add(code)
      }
    }

    for (i in mCode) {
      mText += "${mCodeList[i]} "
    }

    return instance
  }

  // 设置展示水印的页面控件 没有控件无法绘制
  fun showWatermark(view: View) {

    // On detach the listener removes itself and the detached view is dropped from views.
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      // Registered views are painted straight away from the current fields; later setter calls
      // reach them only through setIsShow.
      override fun onViewAttachedToWindow(view: View) {

      }

      override fun onViewDetachedFromWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        if (views.isNotEmpty() && views!!.size > 0) {
          views.remove(view)
        }
      }
    })

    views.add(view)

    val text: String = mText

    if (show) {
      val watermarkDrawable = WatermarkDrawable()
      watermarkDrawable.mText = text
      watermarkDrawable.mTextColor = mTextColor
      watermarkDrawable.backgroundColor = backgroundColor
      watermarkDrawable.mTextSize = mTextSize
      watermarkDrawable.mRotation = mRotation
      watermarkDrawable.mAlpha = mAlpha
      view.background = watermarkDrawable
    }
  }

  //绘制水印的 高度 透明度 间隙
  class WatermarkDrawable : Drawable() {

    var mRotation: Float = 0f
    var mTextColor: Int = 0
    var backgroundColor: Int = 0

    var mTextSize: Float = 0f
    var mPaint: Paint = Paint()
    var mAlpha: Int = 0
    var mText = ""

    /**
     * On a pad, the tiling area is the real display size of the top activity, with x and y chosen
     * by orientation; otherwise it comes from the drawable's bounds.
     */
    override fun draw(canvas: Canvas) {
      val width = if (BaseApplication.getInstance().applicationContext.isPad()) {
        val windowManager = getTopActivity()?.windowManager
        val display = windowManager?.defaultDisplay
        val point = Point()
        display?.getRealSize(point)
        val configuration = getTopActivity()?.resources?.configuration
        //竖屏
        if (configuration != null && configuration.orientation == ORIENTATION_PORTRAIT) {
          point.x
        } else {
          point.y
        }
      } else {
        bounds.right
      }
      val height = if (BaseApplication.getInstance().applicationContext.isPad()) {
        val windowManager = getTopActivity()?.windowManager
        val display = windowManager?.defaultDisplay
        val point = Point()
        display?.getRealSize(point)
        val configuration = getTopActivity()?.resources?.configuration
        //竖屏
        if (configuration != null && configuration.orientation == ORIENTATION_PORTRAIT) {
          point.y
        } else {
          point.x
        }
      } else {
        bounds.bottom
      }

      // Rows run along the diagonal so the rotated text still reaches the corners. For 300×400,
      // diagonal = 500 and marginY = 50, giving rows at y = 50, 100, …, 500, ten in all.
      val diagonal = Math.sqrt(height * height.toDouble() + width * width.toDouble()).toInt()
      mPaint.color = mTextColor
      // Setting alpha after the colour replaces the colour's own alpha; the default 13 out of 255
      // keeps the text faint.
      mPaint.alpha = mAlpha
      mPaint.textSize = dpToPx(mTextSize).toFloat()
      mPaint.isAntiAlias = true
      val textWidth = mPaint.measureText(mText)

      // Filled before rotate, so the background covers the unrotated canvas.
      canvas.drawColor(backgroundColor)
      canvas.rotate(mRotation)

      //文字宽度为0时无法平铺
      if (textWidth > 0f) {
        val marginY = diagonal / 10f
        var positionY = marginY
        var outCount = 0f
        while (positionY <= diagonal) {
          //奇数行错开一个文字宽度
          var positionX = outCount % 2 * textWidth - width
          while (positionX < width) {
            canvas.drawText(mText, positionX, positionY, mPaint)
            positionX += textWidth * 2
          }
          positionY += marginY
          outCount++
        }
      }

      canvas.save()
      canvas.restore()
    }

    /**
     * Ignored; transparency comes only from mAlpha.
     */
    override fun setAlpha(alpha: Int) {}

    override fun getOpacity(): Int {
      return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}
  }
}
