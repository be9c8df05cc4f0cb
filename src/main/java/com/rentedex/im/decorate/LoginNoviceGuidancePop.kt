/*
 * Shows a guidance bubble just below a target view, right-aligned with it, holding a text and,
 * when innerGravity is Gravity.TOP, an up arrow with AnimateUtils in/out animations. The
 * constructor inflates the layout, sets the starting alpha and arrow visibility, and places the
 * arrow once the text view's width is known, either at once or on its first layout pass. show()
 * measures the content and places the window from the target's window coordinates. dismiss()
 * handles the out-animation and then runs callback.
 */
package com.rentedex.im.decorate

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.dp
import com.rentedex.common.ext.findActivity
import com.rentedex.im.util.AnimateUtils
import com.rentedex.lib_a9im.databinding.PopLoginNoviceGuidanceBinding

/**
 * 自定义的Popup，新手引导界面独有
 * @param v 弹窗的目标View，弹窗根据它的位置显示在其下方
 * @param innerGravity 弹出时的状态，有两种情况：
 * 1、传[Gravity.TOP] 时，弹窗弹出和消失时带动画，并显示向上箭头，箭头位置根据[v]的宽度计算；
 * 2、其他值时，弹窗直接显示，不显示向上箭头；
 * @param isOut 是否可以手动点击外部使弹窗消失
 * @param textStr 弹窗中文案
 * @param callback 弹窗消失时的一个回调
 */
class LoginNoviceGuidancePop(
    var v: View,
    var innerGravity: Int = Gravity.TOP,
    var textStr: String? = null,
    var isOut: Boolean = true,
    var callback: (() -> Unit)? = null,
) : PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT) {
    // 弹窗的实际弹出位置（与[v]视图有左右和上下的margin）
    private val lrMargin = dp(4)
    /**
     * Vertical gap between the bottom of v and the top of the popup, added in show().
     */
    private var tbMargin = dp(5)
    /**
     * Assigned in init before contentView is set, so every later member can use it.
     */
    val binding: PopLoginNoviceGuidanceBinding

    init {

        binding = PopLoginNoviceGuidanceBinding.inflate(LayoutInflater.from(v.context))

        contentView = binding.root // root view
        // 设置弹窗的初始透明度
        if (innerGravity == Gravity.TOP) {
            binding.root.apply {
                // Starts invisible because animateIn in show() is expected to reveal it; without
                // that call the bubble would stay transparent.
                alpha = 0f
            }
        } else {
            binding.root.apply {
                alpha = 1f
            }
            // The non-TOP mode has no arrow, so the arrow-margin code below only changes a hidden
            // view.
            binding.ivTop.visibility = View.GONE
        }
        // Both outside touch and focus follow isOut, so isOut false also leaves the popup without
        // focus, and key events such as back stay with the window below.
        isOutsideTouchable = isOut //点击外部收起
        // 监听屏幕配置变化，如果有变化，则消失弹窗
        (v.findActivity() as? EventActivity)?.doOnConfigurationChanged {
            // This goes through the overridden dismiss below, so callback also fires on rotation
            // or other configuration changes.
            dismiss()
        }
        isFocusable = isOut //获取焦点
        binding.tvContent.text = textStr
        // 如果tvContent已经有了尺寸，则直接设置向上箭头的位置
        if (ViewCompat.isLaidOut(binding.tvContent) && !binding.tvContent.isLayoutRequested) {
            // Reads v.measuredWidth, so v must already be measured; otherwise the arrow offset is
            // computed from 0.
            val vWidth = v.measuredWidth
            val tvW = binding.tvContent.measuredWidth
            val ivTopParam = binding.ivTop
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Puts the arrow under v's horizontal middle, because show() lines up the popup's
            // right edge with v's right edge; e.g. tvW 200, vWidth 40 and dp(4) giving 8 yields
            // 200 - 20 - 8 = 172.
            params.marginStart = (tvW - vWidth / 2 - dp(4))
            ivTopParam.layoutParams = params
        } else { //否则监听tvContent的尺寸变化
            binding.tvContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removed first so the arrow is positioned only once, on the first layout of
                    // tvContent, and not again on later changes.
                    view.removeOnLayoutChangeListener(this)
                    val vWidth = v.measuredWidth
                    val tvW = binding.tvContent.measuredWidth
                    val ivTopParam = binding.ivTop
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.marginStart = (tvW - vWidth / 2 - dp(4))
                    ivTopParam.layoutParams = params
                }
            })
        }
    }

    override fun dismiss() {
        if (innerGravity == Gravity.TOP) {
            // In TOP mode the window is really closed only inside the animateOut completion
            // lambda.
            AnimateUtils.animateOut(binding.root) {
                super.dismiss()
            }
        } else {
            super.dismiss()
        }
        // 通知弹窗消失
        callback?.invoke()
    }

    /**
     * Call this after construction; the popup is not shown by the constructor.
     */
    fun show() {
        val location = IntArray(2)
        v.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
        // Measures with UNSPECIFIED specs because the window is not laid out yet and
        // contentView.measuredWidth is needed for x.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // x = locX + vWidth - contentWidth + lrMargin; e.g. locX 500, vWidth 40, contentWidth 220,
        // lrMargin 8 gives 328. y = locY + vHeight + tbMargin.
        showAtLocation(
            v,
            Gravity.NO_GRAVITY,
            location[0] + v.measuredWidth - contentView.measuredWidth + lrMargin,
            (location[1] + v.measuredHeight + tbMargin)
        )
        if (innerGravity == Gravity.TOP) {
            AnimateUtils.animateIn(binding.root)
        }
    }
}
