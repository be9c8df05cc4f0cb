/*
 * Text view placed in SureClickLayout's button container that either asks for confirmation or acts
 * at once, chosen by clickType. With 0, it hands itself to the enclosing SureClickLayout, which
 * shows tText on its confirm button and runs action only after that button is tapped. With any
 * other value, it runs action at once and closes the swipe menu.
 */
package com.rentedex.lib_view_style.view.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.view.SwipeMenuLayout
import com.rentedex.lib_view_style.R

/**
 * 功能： 一个特殊的AppCompatTextView
 * 通过[clickType]控制点击行为
 * 1、[clickType]为0时，确认按钮会出现[tText]内容
 */
class SureClickTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    var clickType = 0
    var tText : String = ""
    var fText : String = ""

    var action : ((SureClickTextView) -> Unit)? = null

    init {
        throttleFirstClick {
            if (clickType == 0) {
                (parent.parent as? SureClickLayout)?.let { parent ->
                    parent.view = this
                    parent.ll?.visibility = View.GONE
                    parent.tv?.let {  btn ->
                        btn.visibility = View.VISIBLE
                        btn.text = tText
                        btn.setTextColor(textColors)
                        // The confirm button takes this view's text colors but gets a fixed
                        // error-color background.
                        btn.setBackgroundColor(context.resources.getColor(R.color.support_error))
                        // 确认按钮测量完成后再展开菜单
                        btn.post {
                            (this@SureClickTextView.parent.parent.parent as? SwipeMenuLayout)?.smoothExpand(btn.measuredWidth)
                        }
                    }
                }
            } else {
                if (action != null) {
                    action?.invoke(this)
                }
                (parent.parent.parent as? SwipeMenuLayout)?.quickClose()
            }
        }
    }

}
