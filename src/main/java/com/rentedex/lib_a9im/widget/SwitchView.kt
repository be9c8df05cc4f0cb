/*
 * Draws a two-state switch as a rounded track with a round thumb, and slides the thumb between its
 * two ends with a short animation. onMeasure and onSizeChanged set widthSize, heightSize,
 * thumbRadius and the starting mOffset, and onDraw paints from mOffset and state. A tap or
 * setChecked starts the animation. The state flips only in onAnimationEnd, which then calls
 * onCheckedChangeListener and mInverseBindingListener. setCheckedNoAnima flips state and offset at
 * once and calls neither listener.
 */
package com.rentedex.lib_a9im.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.databinding.InverseBindingListener
import com.rentedex.common.android.dpToPx
import com.rentedex.lib_a9im.R

/**
 * 开关切换控件
 */
class SwitchView @JvmOverloads constructor(
  context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  
  companion object {
    //滑块的移动动画时间
    private const val DURATION_ANIM = 150L
    
    //点击判定的时间阈值
    private const val TIME_DELGE = 100L
  }
  
  /**
   * Default size in px, used only when the measure spec is UNSPECIFIED; onSizeChanged replaces
   * both with the real size.
   */
  private var widthSize: Int = dpToPx(46)
  private var heightSize: Int = dpToPx(28)
  /**
   * Stays zero until onSizeChanged runs, so nothing visible is drawn for the thumb before the
   * first layout.
   */
  private var thumbRadius: Float = 0.toFloat()
  
  /**
   * One paint serves both the track and the thumb, so each draw method sets its colour before
   * drawing.
   */
  private val mPaint: Paint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }
  
  //动画插值器
  private val animInterpolator: Interpolator = OvershootInterpolator(0.1f)
  
  //关,开的颜色值
  private var normalColor: Int = resources.getColor(R.color.disable_color)
  /**
   * Both resource colours are only defaults; init overrides them with the normalColor and
   * checkedColor XML attributes when those are set.
   */
  private var checkedColor: Int = resources.getColor(R.color.active_color)
  
  //滑块的颜色
  private var thumbColor: Int = Color.WHITE
  
  //滑块当前的偏移量
  private var mOffset: Float = 0.toFloat()
  
  //动画
  private var anim: ValueAnimator? = null
  
  //开,关的状态
  private var state: State = State.UNCHECKED
  
  //专门给双向绑定设计的监听器
  var mInverseBindingListener: InverseBindingListener? = null
  
  /**
   * Reads the three colours from the SwitchView styleable, keeping the defaults above for missing
   * attributes; recycle sits in finally so the TypedArray is released even if a read throws.
   */
  init {
    // Load attributes
    val a: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.SwitchView)
    // A null context gives a null TypedArray, and construction fails here.
    a ?: throw IllegalStateException("can't obtain styled attributes")
    
    try {
      this.normalColor = a.getColor(R.styleable.SwitchView_normalColor, this.normalColor)
      this.checkedColor = a.getColor(R.styleable.SwitchView_checkedColor, this.checkedColor)
      this.thumbColor = a.getColor(R.styleable.SwitchView_thumbColor, this.thumbColor)
    } finally {
      a.recycle()
    }
  }
  
  //绘制背景
  private fun drawShapeBackground(canvas: Canvas) {
    // The corner radius is the larger half-dimension, e.g. 23dp for a 46×28dp switch.
    val radius = Math.max(heightSize / 2f, widthSize / 2f)
    //根据当前状态设置画笔颜色
    if (!isChecked()) {
      this.mPaint.color = this.normalColor
    } else {
      this.mPaint.color = this.checkedColor
    }
    
    canvas.drawRoundRect(0f, 0f, widthSize.toFloat(), heightSize.toFloat(), radius, radius, this.mPaint)
  }
  
  //绘制滑块
  private fun drawThumb(canvas: Canvas) {
    this.mPaint.color = this.thumbColor
    // The centre is mOffset plus 1dp horizontally and the middle of the height vertically.
    canvas.drawCircle(mOffset + dpToPx(1), this.heightSize / 2f, this.thumbRadius, this.mPaint)
  }
  
  /**
   * 根据XML的定义宽高，决定自己的宽高
   *
   * @param measureSpec MeasureSpec
   */
  private fun getMeasureHeight(measureSpec: Int): Int {
    // Under UNSPECIFIED the result is the default height plus vertical padding; under EXACTLY or
    // AT_MOST the spec size is returned unchanged.
    val specSize = MeasureSpec.getSize(measureSpec)
    return if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
      this.heightSize + paddingTop + paddingBottom
    } else {
      specSize
    }
  }
  
  /**
   * 根据XML的定义宽高，决定自己的宽高
   *
   * @param measureSpec MeasureSpec
   */
  private fun getMeasureWidth(measureSpec: Int): Int {
    val specSize = MeasureSpec.getSize(measureSpec)
    return if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
      this.widthSize + paddingLeft + paddingRight
    } else {
      specSize
    }
  }
  
  //开始动画
  private fun startAnim(start: Float, end: Float) {
    // A request made while an animation is running is dropped, so a quick second tap starts
    // nothing.
    if (anim != null && anim!!.isRunning) {
      return
    }
    anim = ValueAnimator.ofFloat(start, end)
    anim?.interpolator = animInterpolator
    anim?.duration = DURATION_ANIM
    anim?.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}
      // The offset snaps to the target and state is toggled here, so isChecked still reports the
      // old state during the slide.
      override fun onAnimationEnd(animation: Animator) {
        mOffset = end
        postInvalidate()
        state = if (isChecked()) State.UNCHECKED else State.CHECKED
        if (onCheckedChangeListener != null) {
          onCheckedChangeListener!!.onCheckedChanged(isChecked())
        }
  
        //数据绑定
        mInverseBindingListener?.onChange()
      }
      
      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationStart(animation: Animator) {}
    })
    
    // Each frame copies the animated value into mOffset and redraws.
    anim?.addUpdateListener { animation ->
      mOffset = animation.animatedValue.toString().toFloat()
      postInvalidate()
    }
    
    anim?.start()
  }
  
  /**
   * 从左往右移动
   */
  private fun startLeftToRightAnim() {
    // Worked example for 46×28dp: thumbRadius = (28−2)/2 = 13dp, and the offset runs from 14dp to
    // 46−2−13 = 31dp. With the 1dp added in drawThumb, the thumb ends 1dp from the right edge.
    startAnim(thumbRadius + dpToPx(1), widthSize - dpToPx(2) - thumbRadius)
  }
  
  /**
   * 从右往左移动
   */
  private fun startRightToLeftAnim() {
    // Same example: the offset runs from 31dp back to 13dp, which is the left rest position that
    // onSizeChanged uses.
    startAnim(widthSize - dpToPx(2) - thumbRadius, thumbRadius)
  }
  
  
  /**
   * 是否设置成开
   */
  fun isChecked(): Boolean = state == State.CHECKED
  
  override fun onDraw(canvas: Canvas) {
    //绘制背景
    drawShapeBackground(canvas)
    //绘制滑块
    drawThumb(canvas)
  }
  
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = getMeasureWidth(widthMeasureSpec)
    val height = getMeasureHeight(heightMeasureSpec)
    setMeasuredDimension(width, height)
  }
  
  /**
   * Recomputes the geometry from the new size and parks the thumb at the end matching the current
   * state, so a resize never leaves it mid-track.
   */
  override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)
    this.widthSize = w
    this.heightSize = h
    this.thumbRadius = (Math.min(w, h) - dpToPx(2)) / 2f
    mOffset = this.thumbRadius
    if (isChecked()) {
      mOffset = widthSize - dpToPx(2) - thumbRadius
    }
  }
  
  // 触摸时间,用于辅助处理点击事件
  private var pressedTime: Long = 0
  
  //如果控件是Disabled的话，不处理触摸事件。
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // Returning false leaves the event unconsumed, so a disabled switch ignores touches.
    if (!isEnabled) {
      return false
    }
    
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        pressedTime = System.currentTimeMillis()
      }
      MotionEvent.ACTION_MOVE -> {
      }
      MotionEvent.ACTION_UP -> {
        val duration = System.currentTimeMillis() - pressedTime
        Log.d("SwitchView", "take time = $duration")
        // On release, the thumb slides away from the side matching the current state; the state
        // itself changes when the animation ends.
        if (duration - pressedTime <= TIME_DELGE) {
          if (isChecked()) {
            startRightToLeftAnim()
          } else {
            startLeftToRightAnim()
          }
        }
      }
    }
    // Every event is consumed; returning true on ACTION_DOWN is what lets this view receive the
    // later ACTION_UP.
    return true
  }
  
  /**
   * 设置成指定状态
   *
   * @param checked 是否为开启
   */
  fun setChecked(checked: Boolean): Boolean {
    // Returns false when already in the requested state. Returning true only means an animation
    // was requested, which startAnim may still drop while another one runs.
    if (isChecked() == checked) {
      return false
    }
    if (checked) {
      startLeftToRightAnim()
    } else {
      startRightToLeftAnim()
    }
    return true
  }
  
  /**
   * 不带动画效果的设置方法
   */
  fun setCheckedNoAnima(checked: Boolean): Boolean {
  
    // Neither onCheckedChangeListener nor mInverseBindingListener is called on this path.
    if (isChecked() == checked) {
      return false
    }
    
    if (checked) {
      // The guard above ensures the state differs from checked, so this toggle always lands on
      // checked; the same holds in the else branch.
      state = if (isChecked()) State.UNCHECKED else State.CHECKED
      mOffset = widthSize - dpToPx(2) - thumbRadius
      postInvalidate()
    } else {
      state = if (isChecked()) State.UNCHECKED else State.CHECKED
      mOffset = thumbRadius
      postInvalidate()
    }
    
    return true
  }
  
  /**
   * Called only from onAnimationEnd, after state has changed.
   */
  var onCheckedChangeListener: OnCheckedChangeListener? = null
  
  enum class State {
    CHECKED, UNCHECKED
  }
  
  /**
   * 当状态变化时的监听
   */
  interface OnCheckedChangeListener {
    /**
     * check 的状态改变的时候的回调
     *
     * @param checked 当前的check状态，true表示是开，false表示关
     */
    fun onCheckedChanged(checked: Boolean)
  }
}
