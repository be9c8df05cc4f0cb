/*
 * Lays out an image and a text view in one horizontal row, separated by an empty spacer view. The
 * child order depends on imgOrientation; the companion constants name its four values.
 */
package com.rentedex.lib_view_style.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rentedex.common.android.dp

class ImageTextView : LinearLayout {

    companion object {
        /**
         * Even values (left, top) put the image first, and odd values (right, bottom) put the text
         * first.
         */
        const val left = 0
        const val right = 1
        const val top = 2
        const val bottom = 3
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0,
        0
    )

    constructor(context: Context) : this(
        context,
        null,
        0,
        0
    )

    /**
     * Created on first access, which happens in init when the children are added.
     */
    val textView by lazy {
        TextView(context)
    }

    val imageView by lazy {
        ImageView(context)
    }

    /**
     * Size in pixels of the spacer between image and text.
     */
    var paddingImg = 12.dp
    var imgOrientation = 0


    init {
        gravity = Gravity.CENTER
        // When the inherited orientation is below 2, the spacer is paddingImg wide and 0 tall;
        // otherwise it is 0 wide and paddingImg tall.
        val params = if (orientation < 2) {
            LayoutParams(paddingImg, 0)
        } else {
            LayoutParams(0, paddingImg)
        }
        orientation = HORIZONTAL
        // For example, imgOrientation 1 is odd, which gives text, spacer, image.
        if (imgOrientation % 2 == 0) {
            addView(imageView)
            addView(
                View(context)
                    .apply { layoutParams = params }
            )
            addView(textView)
        } else {
            addView(textView)
            addView(
                View(context)
                    .apply { layoutParams = params }
            )
            addView(imageView)
        }

    }


}
