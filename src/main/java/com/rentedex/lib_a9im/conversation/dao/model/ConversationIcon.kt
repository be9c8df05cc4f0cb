/*
 * Builds the drawable shown for a conversation. With a nonzero bgColor, getRes layers the
 * brand-tinted resource centred on a circle whose width is ImgWidth or 48 dp. Otherwise it loads
 * the plain resource. defIcon returns that result first and falls back to the stored drawable only
 * when getRes gives null, which happens when bgColor and resID are both 0.
 */
package com.rentedex.lib_a9im.conversation.dao.model

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredColorDrawable
import com.rentedex.lib_a9im.R

class ConversationIcon(private  val resID:Int = 0,private val bgColor:Int = 0, private val ImgWidth:Int? = null) {
    /**
     * Marked transient so field-based serializers skip the drawable.
     */
    @Transient
    private var storedDefIcon: Drawable? = null  // 真正存储值的地方
    var url:String? = null
    // 优先使用由资源生成的图标，否则使用设置的默认图标
    var defIcon: Drawable?
        get() = getRes() ?: storedDefIcon
        set(value) {
            storedDefIcon = value
        }

    /**
     * Runs on every defIcon read and creates new drawables each time.
     */
    private fun getRes(): Drawable? {
        return if(bgColor != 0) {
            val w = ImgWidth ?: dp(48)
            // 背景圆
            val circleBg = GradientDrawable().apply {
                setColor(bgColor) // 背景色
                shape = GradientDrawable.OVAL
                cornerRadius = dpToPx(6).toFloat() // 圆角
                setBounds(0, 0, w, w)
            }
            // 图标
            val icon = BaseApplication.instance.applicationContext.getFilteredColorDrawable(
                resID,getColorSafety(BaseApplication.instance.applicationContext, R.color.brand1_6))?.apply {
                setBounds(0, 0, w / 2, w / 2)
            }
            LayerDrawable(arrayOf(circleBg, icon)).apply {
                // 居中显示
                val inset = w /4
                setLayerInset(1, inset, inset, inset, inset)
            }
        }else {
            if(resID != 0) {
                getDrawableSafety(BaseApplication.instance.applicationContext,resID)
            }else {
                null
            }
        }
    }
}
