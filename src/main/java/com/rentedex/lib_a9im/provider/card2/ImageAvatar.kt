/*
 * Shows an avatar picked by "id" and "type" (default "private") through loadHeadById. It sizes
 * itself by "size" with the same rules as the card image view: fixed small and middle squares,
 * ratios based on the card width and then on the measured width, a numeric dp square, or a
 * fallback that adjusts to the image's bounds.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.rentedex.common.android.dp
import com.rentedex.common.ext.findActivity
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_view_style.ViewUtils
import org.json.JSONObject

class ImageAvatar(context: Context, element: JSONObject) : AppCompatImageView(context) {
    init {
        val id = element.optString("id")
        val type = element.optString("type", "private")

        // The load is posted to the UI thread of the activity found from this view. If no activity
        // is found, no avatar is loaded.
        findActivity(this)?.runOnUiThread{
            loadHeadById(id, type)
        }

        // By default the view has the full parent width and a wrapped height, unless a size case
        // below overrides them.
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
                // The height starts from the card width; for example, 640 gives 360. The listener
                // switches to this view's measured width once it is laid out.
                height = ViewUtils.cardMsgWidth * 9 / 16
                if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                    layoutParams.height = this.measuredWidth * 9 / 16
                } else {
                    // This is a one-shot listener: it removes itself on the first layout, so later
                    // layouts, including the one caused by the height change, don't run it again.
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
                            layoutParams.height = this@ImageAvatar.measuredWidth * 9 / 16
                        }
                    })
                }
            }

            "1:1" ->{
                // This makes a square of the card width, replaced by the measured width after the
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
                            layoutParams.height = this@ImageAvatar.measuredWidth
                        }
                    })
                }
            }

            "2:1" -> {
                // The height is half the card width, rounded down by integer division, so 641
                // gives 320.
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
                            layoutParams.height = this@ImageAvatar.measuredWidth / 2
                        }
                    })
                }
            }

            else -> {
                // A numeric size gives a square of that many dp; for example, "48" gives 48dp.
                // Otherwise adjustViewBounds keeps the image's aspect ratio.
                element.optString("size").toIntOrNull()?.let {
                    width = it.dp()
                    height = it.dp()
                } ?: run {
                    this.adjustViewBounds = true
                    scaleType = ScaleType.FIT_CENTER
                }
            }
        }

        // This replaces any earlier params. The layout listeners above then adjust the height on
        // this object.
        layoutParams = LinearLayout.LayoutParams(width, height)
    }
}
