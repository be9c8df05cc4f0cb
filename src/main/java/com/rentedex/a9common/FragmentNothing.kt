/*
 * Fragment that shows an empty-state image. refreshEmpty picks one of two drawables, and
 * onViewCreated applies the last choice again. refreshImage sets a flag and then loads a bitmap
 * with Glide. The result stretches the image view to fill its parent and shows a copy scaled by
 * density over three. load returns early until refreshImage has been called at least once.
 */
package com.rentedex.a9common

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.rentedex.lib_view_style.databinding.ViewEmptyBinding

class FragmentNothing : PadBindViewFragment<ViewEmptyBinding>() {

    /**
     * Kept so that a choice passed with update false is applied once the view is created.
     */
    private var useEmptyIcon: Boolean = false

    // true 时才会刷新图片
    private var refreshed = false

    private fun load() {
        if (!refreshed) return
        Glide.with(this)
            .asBitmap()
            .load("")
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {

                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    bindView.imgEmpty.layoutParams = params

                    // Scale relative to density 3: at density 3 it is 1, and at density 2 it is
                    // about 0.67, so a 300×300 bitmap becomes 200×200.
                    val scaler = resources.displayMetrics.density / 3
                    val getImageMatrix = Matrix().apply {
                        postScale(scaler, scaler)
                    }

                    // Makes a new filtered, scaled copy; the loaded bitmap itself is not changed.
                    val bitmap = Bitmap.createBitmap(
                        resource, 0, 0, resource.width, resource.height, getImageMatrix, true
                    )
                    bindView.imgEmpty.setImageBitmap(bitmap)

                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshEmpty(useEmptyIcon, true)
    }

    fun refreshEmpty(
        useEmptyIcon: Boolean,
        update: Boolean
    ) {
        this.useEmptyIcon = useEmptyIcon
        // With update false only the field is stored, so no view is needed.
        if (update) {
            val nullIcon =
                if (useEmptyIcon) R.drawable.pad_view_empty else R.drawable.icon_pad_no_data
            val drawable = ResourcesCompat.getDrawable(resources, nullIcon, null)
            bindView.imgEmpty.setImageDrawable(drawable)
        }
    }

    fun refreshImage() {
        this.refreshed = true
        load()
    }
}
