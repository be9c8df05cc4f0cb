/*
 * Holds serializable settings for a title bar left button in a normal and an active state, and
 * applies them to an attached TextImageView. The buttonView setter applies a shared shadow style.
 * setSelected swaps the text, color and size, then shows either an image, a colored shadow or a
 * plain bottom-aligned label, and records the state. getLeftInstance builds the default view.
 */
package com.rentedex.lib_titlebar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.dpToPx
import com.rentedex.common.utils.parseColor
import java.io.Serializable

open class LeftButtonParams : Serializable {
    var id: String? = null
    var text: String? = null
    var textSize: Int? = null
    var textColor: String? = null
    var backgroundColor: String? = null
    var backgroundImage: String? = null
    var activeText: String? = null
    var activeTextSize: Int? = null
    var activeTextColor: String? = null
    var activeBackgroundColor: String? = null
    var activeBackgroundImage: String? = null

    /**
     * Excluded from serialization, so it is null after deserializing, and setSelected then does
     * nothing.
     */
    @Transient
    var buttonView: TextImageView? = null
        set(value) {
            field = value
            //统一样式
            field?.shadow?.setCornerRadius(dpToPx(25))?.setShadowPadding(dpToPx(3))?.setShadowDxy(dpToPx(0.5f), dpToPx(2))
        }

    //切换按钮的选中样式
    fun setSelected(selectedItem: Boolean, reselect: Boolean) {
        buttonView?.let {
            // With reselect true, asking for the state the view already has returns without
            // restyling; with reselect false the style is applied again.
            if (it.isStateSelected == selectedItem && reselect) {
                return
            }
            // Any exception is swallowed, which leaves the styling applied so far in place and
            // keeps the old isStateSelected.
            try {
                if (selectedItem) {
                    // Active fields that are null leave the current text, color or size in place.
                    activeText?.let { text -> it.setText(text) }
                    activeTextColor?.let { color -> it.setTextColor(color.parseColor()) }
                    activeTextSize?.let { size -> it.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat()) }

                    // An image wins over a color, and the color is used only when activeTextSize
                    // equals textSize, with both null counting as equal.
                    if (!activeBackgroundImage.isNullOrBlank()) {
                        it.shadow.layoutParams.width = dpToPx(37)
                        Glide.with(it.context)
                                .load(activeBackgroundImage)
                                .apply(RequestOptions.centerInsideTransform())
                                .into(it.iv)
                        it.shadow.hideShadow()
                    } else if (!activeBackgroundColor.isNullOrBlank() && activeTextSize == textSize) {
                        //图片清空
                        it.iv.setImageBitmap(null)
                        // Uses the text view's last measured width, since this branch does not
                        // measure it.
                        it.shadow.layoutParams.width = it.tv.measuredWidth
                        it.shadow.setColor(activeBackgroundColor!!.parseColor()).draw()
                        it.tv.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                    } else {
                        //图片清空
                        it.iv.setImageBitmap(null)
                        // Height is activeTextSize*6/5 passed to dpToPx, so 20 becomes dpToPx(24);
                        // a null size gives -1, which is MATCH_PARENT.
                        it.tv.layoutParams.height = activeTextSize?.let { size -> dpToPx(size.toFloat() * 6 / 5) } ?: -1
                        it.tv.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        it.tv.setPadding(dpToPx(7), 0, dpToPx(13), -dpToPx(1))
                        it.shadow.hideShadow()
                    }
                } else {
                    // Unlike the active branch, a null text clears the label to an empty string.
                    it.setText(text ?: "")
                    textColor?.let { color -> it.setTextColor(color.parseColor()) }
                    textSize?.let { size -> it.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat()) }
                    // Measured first so that the shadow width set below matches the new text.
                    it.tv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.shadow.layoutParams.width = it.tv.measuredWidth
                    if (!backgroundImage.isNullOrBlank()) {
                        it.shadow.layoutParams.width = dpToPx(37)
                        Glide.with(it.context)
                                .load(backgroundImage)
                                .apply(RequestOptions.centerInsideTransform())
                                .into(it.iv)
                        it.shadow.hideShadow()
                    } else if (!backgroundColor.isNullOrBlank() && activeTextSize == textSize) {
                        //图片清空
                        it.iv.setImageBitmap(null)
                        it.shadow.layoutParams.width = it.tv.measuredWidth
                        it.shadow.setColor(backgroundColor!!.parseColor()).draw()
                        it.tv.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                    } else {
                        //图片清空
                        it.iv.setImageBitmap(null)
                        // The normal label also takes its height from activeTextSize, not from
                        // textSize.
                        it.tv.layoutParams.height = activeTextSize?.let { size -> dpToPx(size.toFloat() * 6 / 5) } ?: -1
                        it.tv.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        it.shadow.hideShadow()
                        it.tv.setPadding(dpToPx(7), 0, dpToPx(13), 0)
                    }
                }
                it.isStateSelected = selectedItem
            } catch (e: Exception) {
            }
        }
    }

    companion object {

        /**
         * Builds the default left button: full height and vertically centered in a LinearLayout,
         * with 20sp text in the main_fc color, a center-inside image and dpToPx(13) side padding
         * on the label.
         */
        @JvmStatic
        fun getLeftInstance(context: Context): TextImageView {
            return TextImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setPadding(0, dpToPx(5), 0, dpToPx(5))
                setTextColor(resources.getColor(R.color.main_fc))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                (tv.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                tv.includeFontPadding = false
                iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val horizontalPadding = dpToPx(13)
                tv.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            }
        }
    }
}
