/*
 * Turns a JSON image element into an image view. It loads "url" through glideA9File with a default
 * placeholder and error image, and on click opens a TouchGallery preview unless the element has an
 * action or "isClick" is false. It then sizes itself by "size", tints by "filter" (a parsed color
 * or a named style from Text's palette) and rounds its corners by "radius".
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.dp
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.TouchGallery
import org.json.JSONObject

class Image(context: Context, element: JSONObject) : AppCompatImageView(context) {
    init {
        val url = element.optString("url")

        tryCatch {
            val requestOptions =
                RequestOptions.placeholderOf(R.drawable.ic_default_image).error(R.drawable.ic_default_image)

            // maxHeight only takes effect when adjustViewBounds is on, which the non-numeric
            // fallback size branch below turns on.
            maxHeight = 1000.dp()
            // Any other value, including a missing key, crops the image to fill the view.
            when (element.optString("scaleType")) {
                "centerInside" -> scaleType = ScaleType.CENTER_INSIDE
                "fitCenter" -> scaleType = ScaleType.FIT_CENTER
                else -> scaleType = ScaleType.CENTER_CROP
            }

            glideA9File(
                model = url,
                options = requestOptions
            )

            // An element with any action key never gets the preview click. Otherwise "isClick"
            // defaults to true.
            if (!element.hasAction() && element.optBoolean("isClick", true)) {
                this.throttleFirstClick {
                    getTopActivity()?.let { activity ->
                        val gallery = TouchGallery.with(activity, this)
                        gallery.image(ImageData(url).apply {
                            // The enclosing message, found through the Box2 tags above this view
                            // at click time, is attached to the gallery entry as JSON. It is null
                            // when there is no such Box2.
                            this.extra = findMessage()?.toJson()
                        }).show()
                    }
                }
            }
        }
        // By default the view fills the parent's width with a wrapped height. Each size case
        // overrides one or both values before the final LayoutParams are built.
        var width = ViewGroup.LayoutParams.MATCH_PARENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        when (element.optString("size")) {
            "small" -> {
                width = 16.dp()
                height = 16.dp()
            }

            "middle" -> {
                width = 64.dp()
                height = 64.dp()
            }

            "16:9" -> {
                // The starting height comes from ViewUtils.cardMsgWidth; for example, 320 gives
                // 320 * 9 / 16 = 180. After layout, the view's own measured width is used with the
                // same ratio.
                height = ViewUtils.cardMsgWidth * 9 / 16
                if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                    layoutParams.height = this.measuredWidth * 9 / 16
                } else {
                    // The listener removes itself on its first call, so the height is recomputed
                    // once, from the width of the first layout pass.
                    addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                            view.removeOnLayoutChangeListener(this)
                            layoutParams.height = this@Image.measuredWidth * 9 / 16
                        }
                    })
                }
            }

            "1:1" ->{
                // This makes a square: first the card width, then the measured width after the
                // first layout.
                height = ViewUtils.cardMsgWidth
                if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                    layoutParams.height = this.measuredWidth
                } else {
                    addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                            view.removeOnLayoutChangeListener(this)
                            layoutParams.height = this@Image.measuredWidth
                        }
                    })
                }
            }

            "2:1" -> {
                // Integer division halves the width and rounds down, so 321 gives 160.
                height = ViewUtils.cardMsgWidth / 2
                if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                    layoutParams.height = this.measuredWidth / 2
                } else {
                    addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                            view.removeOnLayoutChangeListener(this)
                            layoutParams.height = this@Image.measuredWidth / 2
                        }
                    })
                }
            }

            else -> {
                // A numeric size such as "40" makes a 40dp square. An empty or non-numeric value
                // keeps the default width and wrapped height, and adjustViewBounds keeps the
                // image's aspect ratio.
                element.optString("size").toIntOrNull()?.let {
                    width = it.dp()
                    height = it.dp()
                } ?: run {
                    this.adjustViewBounds = true
                    scaleType = ScaleType.FIT_CENTER
                }
            }
        }

        // These params are assigned last and replace any earlier ones. The layout listeners above
        // change the height of whatever layoutParams object is current when they fire.
        layoutParams = LinearLayout.LayoutParams(width, height)

        element.optString("filter").let { filter ->
            filter.parseColor().zeroAsNull()?.let {
                setColorFilter(it)
            } ?:run{
                when (filter) {
                    "success" -> {
                        setColorFilter(Text.successColor)
                    }

                    "danger" -> {
                        setColorFilter(Text.dangerColor)
                    }

                    "normal" -> {
                        setColorFilter(Text.normalColor)
                    }

                    "secondary" -> {
                        setColorFilter(Text.secondaryColor)
                    }

                    "primary" -> {
                        setColorFilter(Text.primaryColor)
                    }

                    "warning" -> {
                        setColorFilter(Text.warningColor)
                    }

                    "disable" -> {
                        setColorFilter(Text.disableColor)
                    }
                }
            }
        }

        // A missing or zero radius falls back to 4.
        element.optInt("radius").zeroAsNull()?.let {
            setRound(this, it.toInt())
        } ?: run {
            setRound(this, 4f)
        }
    }
}
