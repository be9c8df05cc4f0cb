/*
 * Shows a loading drawable, taken from the imageSource attribute or else icon_loading, and spins
 * it with the rotate animation at a linear pace. The spin starts on attach while visible, or when
 * the view becomes visible. It stops on detach or on GONE, and stated tracks whether setVisibility
 * needs to start it.
 */
package com.rentedex.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.rentedex.common.R

class RotateProgressBar : AppCompatImageView {
    private var resource: Drawable? = null
    var stated = false
    /**
     * Initialised before the constructor body runs, so init can set its interpolator.
     */
    var anim = AnimationUtils.loadAnimation(context, R.anim.rotate)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr, 0)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RotateProgressBar, defStyleAttr, defStyleRes
        ).apply {
            resource = getDrawable(R.styleable.RotateProgressBar_imageSource)
            if (resource == null)
                resource = resources.getDrawable(R.drawable.icon_loading)
            setImageDrawable(resource)
            anim.interpolator = LinearInterpolator()
            recycle()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            startAnimation(anim)
            stated = true
        }
    }

    /**
     * Detaching clears the animation but leaves stated true. Attaching again restarts it through
     * onAttachedToWindow, which does not check stated.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()

    }

    fun setType(type: TYPE) {

    }

    class TYPE(val value: Int) {
        companion object {
            var COMMOM = TYPE(0)
            var LITE = TYPE(1)
        }

        /**
         * This is an overload taking TYPE, not an override of Any.equals, so == between TYPE
         * values still compares references.
         */
        fun equals(obj: TYPE): Boolean {
            return value == obj.value
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // INVISIBLE neither starts nor clears the animation. Going from VISIBLE to INVISIBLE and
        // back to VISIBLE keeps the first run going without a restart.
        if (visibility == View.VISIBLE && !stated) {
            startAnimation(anim)
            stated = true
        } else if (visibility == View.GONE) {
            clearAnimation()
            stated = false
        }
    }
}
