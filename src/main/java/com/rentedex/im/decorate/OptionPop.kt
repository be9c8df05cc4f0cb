/*
 * Shows a menu popup beside an anchor view. setData builds one clickable row per Item and caps the
 * scroll height, and show measures the content and places it from the anchor's right and bottom
 * edges, so setData must run first. With innerGravity TOP the menu fades in through AnimateUtils
 * and closes only after its exit animation. Any other gravity shows the left arrow and opens and
 * closes at once.
 */
package com.rentedex.im.decorate

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.im.util.AnimateUtils
import com.rentedex.a9common.utils.isNavColorFilter
import com.rentedex.a9common.utils.isStorageKey
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemPopNewCreateBinding
import com.rentedex.lib_a9im.databinding.PopOptionBinding
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.glideA9File

/**
 * 菜单弹框
 * */
class OptionPop(var v: View, var innerGravity: Int = Gravity.TOP, var maxHeight: Int = 0) : PopupWindow(v, WRAP_CONTENT, WRAP_CONTENT) {

    private val list = ArrayList<Item>()
    private val lrMargin = 8.dp()
    private var tbMargin = 5.dp()
    val binding = PopOptionBinding.inflate(LayoutInflater.from(v.context))

    init {
        // Replaces the anchor view that the PopupWindow constructor took as its content.
        contentView = binding.root
        // TOP starts at alpha 0, so the root stays invisible until animateIn runs in show; the
        // gravity also picks which arrow image is visible.
        if (innerGravity == Gravity.TOP) {
            binding.root.alpha = 0f
            binding.ivTop.visibility = View.VISIBLE
            binding.ivLeft.visibility = View.GONE
        } else {
            binding.root.alpha = 1f
            binding.ivTop.visibility = View.GONE
            binding.ivLeft.visibility = View.VISIBLE
        }
        binding.scrollView.isScrollbarFadingEnabled = false
        isOutsideTouchable = true
        (v.findActivity() as? EventActivity)?.doOnConfigurationChanged {
            dismiss()
        }
        isFocusable = true
    }

    override fun dismiss() {
        // For TOP the real dismiss runs in the exit animation's callback, so the window stays
        // attached until that animation finishes.
        if (innerGravity == Gravity.TOP) {
            AnimateUtils.animateOut(binding.root) {
                super.dismiss()
            }
        } else {
            super.dismiss()
        }
    }

    fun setData(array: List<Item>): OptionPop {
        list.clear()
        list.addAll(array)
        binding.recycler.removeAllViews()
        list.forEach { item ->
            val binding = ItemPopNewCreateBinding.inflate(LayoutInflater.from(v.context))
            // The fallback drawable is chosen from the item's operationId and tinted with
            // icon_ultraweak.
            binding.iv.glideA9File(item.icon, v.context.getFilteredDrawable(PageRouteUtil.getIcon(item.operationId), R.color.icon_ultraweak))
            if (item.icon.isStorageKey().not() && item.icon.isNavColorFilter()) {
                binding.iv.setColorFilter(v.context.getColorSafety(R.color.icon_ultraweak))
            }
            binding.tv.text = item.title
            binding.root.throttleFirstClick {
                item.action.invoke(item.operationId, item.url)
                dismiss()
            }
            this.binding.recycler.addView(binding.root)
        }
        this.binding.recycler.measure(WRAP_CONTENT, WRAP_CONTENT)
        // The list is capped only when maxHeight is positive and the rows overflow it. For
        // example, maxHeight 400 and rows measuring 520 give a 400-high scrolling list.
        if (maxHeight > 0 && binding.recycler.measuredHeight > maxHeight) {
            binding.scrollView.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, maxHeight)
        }
        return this
    }

    fun show(alignRight: Boolean = false, alignBottom: Boolean = false) {
        val location = IntArray(2)
        v.getLocationInWindow(location)
        contentView.measure(0, 0)
        // x starts at the anchor's right edge, and alignRight pulls the menu back by its own width
        // less lrMargin. For example, an anchor at 300 px that is 40 wide, a menu 200 wide and a
        // 16 px margin give 300 + 40 - 200 + 16 = 156.
        val x = location[0] + v.measuredWidth + (if (alignRight) -contentView.measuredWidth + lrMargin else 0)
        val y = location[1] + v.measuredHeight + (if (alignBottom) -contentView.measuredHeight + tbMargin else 0)
        showAtLocation(
            v,
            Gravity.NO_GRAVITY,
            x,
            y - 5.dpToPx()
        )
        if (innerGravity == Gravity.TOP) {
            AnimateUtils.animateIn(binding.root)
        }
    }
}
