/*
 * Draws three stacked gradient stripes, the last one half as wide, whose colors pulse in a
 * staggered wave. Each stripe has its own ValueAnimator, whose update listener blends the color
 * pairs into shared arrays and requests a redraw. onDraw then rebuilds each stripe's gradient from
 * those arrays. The animators start in the constructor, offset by 50 ms per stripe plus the
 * optional delayTime attribute, and each reschedules itself 3 seconds after it ends.
 */
package com.rentedex.collie.view.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.rentedex.collie.R

class MultiGradientAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    // 动画时长 (ms)
    private val animatorDuration = 250L
    // 相邻动画片段启动的延迟 (ms)
    private val delayStep = 50L
    // 单个动画片段结束后再次启动的延迟 (ms)
    private val animDelay = 3000L

    // 色块参数
    private val gradientHeight = dp2px(8f)   // 高度8
    private val verticalMargin = dp2px(8f)   // 间距8

    // 动画关键色（渐变色 1）
    private val startColor1 = Color.parseColor("#F1F8FF")
    private val endColor1 = Color.parseColor("#E4EBFF")

    // 动画关键色（渐变色 2）
    private val startColor2 = Color.parseColor("#E4EBFF")
    private val endColor2 = Color.parseColor("#F1F8FF")

    // 当前各个动画片段的渲染颜色
    private val currentStartColors = FloatArray(3) { startColor1.toFloat() }
    private val currentEndColors = FloatArray(3) { endColor1.toFloat() }

    private val animators: List<Animator>
    private var baseDelayTime = 0
    init {
        // 解析自定义属性 delayTime, 默认 0
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.MultiGradientAnimView, 0, 0).apply {
                baseDelayTime = getInt(R.styleable.MultiGradientAnimView_delayTime, 0)
                Log.e("####", "设置动画延时:${baseDelayTime}")
                recycle()
            }
        }

        // startColor1 equals endColor2 and endColor1 equals startColor2, so fraction 0 and
        // fraction 1 give mirror-image gradients. With repeatCount 1 and REVERSE, each run goes
        // from 0 to 1 over 250 ms and back over another 250 ms.
        animators = (0 until 3).map { index ->
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animatorDuration
                repeatCount = 1
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    val evaluateColor = evaluateColor(animatedValue, startColor1, startColor2)
                    val evaluateColor2 = evaluateColor(animatedValue,endColor1,endColor2)
                    currentStartColors[index] = evaluateColor.toFloat()
                    currentEndColors[index] = evaluateColor2.toFloat()
                    postInvalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // start() applies startDelay again. With delayTime 0, the third stripe waits
                    // 100 ms and animates for 500 ms, then pauses 3000 ms plus 100 ms before its
                    // next pulse.
                    override fun onAnimationEnd(animation: Animator) {
                        // 间隔3s继续动画
                        postDelayed({
                            animation.start()
                        }, animDelay)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                // 设置错峰启动延时
                startDelay = index * delayStep + baseDelayTime
                Log.e("#####", "动画延迟时间：${startDelay}")
            }
        }
        animators.forEach { it.start() }
    }

    /**
     * Interpolates each RGB channel linearly and truncates; for example, red going from 200 to 100
     * at fraction 0.25 gives 175. Alpha is not carried over, so the result is opaque.
     */
    private fun evaluateColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)

        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)

        val r = startR + (endR - startR) * fraction
        val g = startG + (endG - startG) * fraction
        val b = startB + (endB - startB) * fraction
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 遍历画三个色块
        for (i in 0..2) {
            // Stripe tops fall at 0, 2h and 4h, where h is the rounded pixel size of 8 dp.
            val top = i * (gradientHeight + verticalMargin)

            // The gradient runs diagonally from the stripe's top-left to its bottom-right corner
            // and is rebuilt on every frame. On the half-width third stripe only the left half of
            // the gradient shows.
            val gradient = LinearGradient(
                0f, top.toFloat(),
                width.toFloat(), (top + gradientHeight).toFloat(),
                currentStartColors[i].toInt(),
                currentEndColors[i].toInt(),
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            if(i == 2) {
                canvas.drawRect(
                    0f, top.toFloat(),
                    width.toFloat()/2, (top + gradientHeight).toFloat(),
                    paint
                )
            }else{
                canvas.drawRect(
                    0f, top.toFloat(),
                    width.toFloat(), (top + gradientHeight).toFloat(),
                    paint
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 从窗口移除时清理动画资源
        animators.forEach { it.cancel() }
    }

    // dp 转换 px
    private fun dp2px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel: 8 dp at density 1.33 is 10.64,
        // plus 0.5 gives 11.14, which truncates to 11.
        return (dp * scale + 0.5f).toInt()
    }
}
