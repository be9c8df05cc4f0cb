/*
 * Builds a Toast with its own view: a rounded FrameLayout holding a horizontal LinearLayout with
 * an icon and a text. The init block creates the views and stores them in the three fields. After
 * that, setText and setWarnType only change those views. The toast stays centered because init
 * sets gravity through super and this class ignores later gravity calls.
 */
package com.rentedex.lib_view_style.view.toast

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.padding
import com.rentedex.common.android.round
import com.rentedex.common.android.setTextSp
import com.rentedex.lib_view_style.R

class StyleToast constructor(context: Context) : Toast(context) {

    /**
     * These are declared above init, so their null initializers run first; if they were placed
     * below init, they would reset the views that init assigns back to null.
     */
    private var imageView: ImageView? = null
    private var linearLayout: LinearLayout? = null
    private var textView: TextView? = null

    /**
     * Writes straight into the TextView built in init and never calls the base Toast text
     * handling.
     */
    override fun setText(text: CharSequence) {
        textView?.text = text
    }

    // Position is fixed in init; callers cannot move the toast.
    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {}

    /**
     * Picks the icon and bubble background for a message kind; every branch also replaces the
     * round20 background set in init with round4_white_bg.
     */
    fun setWarnType(warnType: WarnType) {
        when (warnType) {
            WarnType.SUCCESS -> {
                imageView?.setImageResource(R.drawable.ic_toast_success)
                // The 8dp right padding is the gap between the icon and the text.
                imageView?.setPadding(0, 0, dp(8), 0)
                linearLayout?.background =
                    BaseApplication.instance.applicationContext.getFilteredDrawable(
                        R.drawable.round4_white_bg,
                        R.color.tsp_fill_ultrastrong
                    )

            }
            WarnType.DANGER -> {
                imageView?.setImageResource(R.drawable.icon_error_colorful)
                imageView?.setPadding(0, 0, dp(8), 0)
                linearLayout?.background =
                    BaseApplication.instance.applicationContext.getFilteredDrawable(
                        R.drawable.round4_white_bg,
                        R.color.tsp_fill_ultrastrong
                    )
            }
            WarnType.WARN -> {
                imageView?.setImageResource(R.drawable.ic_toast_warn)
                imageView?.setPadding(0, 0, dp(8), 0)
                linearLayout?.background =
                    BaseApplication.instance.applicationContext.getFilteredDrawable(
                        R.drawable.round4_white_bg,
                        R.color.tsp_fill_ultrastrong
                    )
            }
            else -> {
                // Only COMMON reaches this branch; clearing the icon and its gap lets the text
                // stand alone and undoes an earlier typed call on the same toast.
                imageView?.setImageDrawable(null)
                imageView?.setPadding(0, 0, 0, 0)
                linearLayout?.background =
                    BaseApplication.instance.applicationContext.getFilteredDrawable(
                        R.drawable.round4_white_bg,
                        R.color.tsp_fill_ultrastrong
                    )
            }
        }
    }

    init {
        // Calls super because this class's own override ignores gravity, so every StyleToast is
        // shown centered with no offset.
        super.setGravity(Gravity.CENTER, 0, 0)
        val root = FrameLayout(BaseApplication.instance.applicationContext).apply {
            round = 20f
            background =
                BaseApplication.instance.applicationContext.getDrawableSafety(R.color.no)
        }

        linearLayout = LinearLayout(BaseApplication.instance.applicationContext).apply {
            padding(dp(16), dp(8))
            elevation = dp(8).toFloat()
            background =
                BaseApplication.instance.applicationContext.getFilteredDrawable(
                    R.drawable.round20_white_bg,
                    R.color.tsp_fill_ultrastrong
                )
            // WRAP_CONTENT sizes the bubble to fit the icon plus the text.
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            orientation = LinearLayout.HORIZONTAL
            //绘制图标
            imageView = ImageView(BaseApplication.instance.applicationContext)
            // The image is added first, so in the horizontal row the icon sits to the left of the
            // text.
            addView(imageView)
            textView = TextView(BaseApplication.instance.applicationContext).apply {
                setTextColor(
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.text_white)
                )
                setTextSp(14f)
                // Long messages wrap to at most 10 lines, and the last one ends with an ellipsis.
                maxLines = 10
                ellipsize = android.text.TextUtils.TruncateAt.END
            }
            addView(textView)
        }
        root.addView(linearLayout)
        // Installs the custom view that show() displays.
        view = root
    }
}
