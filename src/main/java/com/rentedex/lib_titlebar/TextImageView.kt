/*
 * Stacks a full-size image under a centered text label inside one RelativeLayout. The children are
 * built in init, so the lateinit fields are set before any setter runs. Each setter then forwards
 * to the matching child.
 */
package com.rentedex.lib_titlebar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class TextImageView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0):RelativeLayout(context, attrs, defStyle) {

    lateinit var shadow: ShadowContainer
    lateinit var iv: ImageView
    lateinit var tv: TextView
    var isStateSelected: Boolean? = null

    init {
        initView()
    }

    private fun initView() {
        shadow = ShadowContainer(context)
        shadow.layoutParams = LayoutParams(-1, -1)
        iv = ImageView(context)
        iv.layoutParams = ShadowContainer.LayoutParams(-1, -1)
        shadow.addView(iv)
        addView(shadow)
        tv = TextView(context)
        // The label's height matches the parent and a rule centers it, so the label's own gravity
        // sets where the text sits vertically.
        tv.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1)
        (tv.layoutParams as LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        addView(tv)
    }

    /**
     * Applies only to the label's text, not to how this layout places its children.
     */
    override fun setGravity(gravity: Int) {
        tv.gravity = gravity
    }

    fun setImageDrawable(drawable: Drawable?) {
        iv.setImageDrawable(drawable)
    }

    fun setScaleType(scaleType: ImageView.ScaleType?) {
        iv.scaleType = scaleType
    }

    fun setText(text: String?) {
        tv.text = text
    }

    fun setTextColor(textColor: Int) {
        tv.setTextColor(textColor)
    }

    fun setTextSize(unit: Int, size: Float) {
        tv.setTextSize(unit, size)
    }

}
