/*
 * Builds a horizontal or vertical LinearLayout from a JSON element. It reads "orientation" and
 * "alignItems" to choose the orientation and the child gravity, and "type" to tint a top-rounded
 * background. It then passes each object in "items" to Box2.getElement with that gravity and
 * orientation, and adds every view that comes back. The companion color getters resolve colors
 * through the application context on each read, so the class holds no Context of its own.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.LinearLayout
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.utils.forEach
import com.rentedex.lib_a9im.R
import org.json.JSONObject

class Div(context: Context, element: JSONObject?) : LinearLayout(context) {
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Only the exact string "column" gives a vertical layout. A null element, a missing key or
        // any other value keeps LinearLayout's default horizontal orientation.
        val isColumn = element?.optString("orientation") == "column"

        var gravity = Gravity.START
        if (isColumn) {
            orientation = VERTICAL
            // The same "alignItems" key acts on different axes. In a column, "center" means
            // CENTER_HORIZONTAL and "end" means END. In a row, "center" means CENTER_VERTICAL and
            // "bottom" means BOTTOM.
            gravity = when (element?.optString("alignItems")) {
                "center" -> Gravity.CENTER_HORIZONTAL
                "end" -> Gravity.END
                else -> Gravity.START
            }
        } else {
            when (element?.optString("alignItems")) {
                "center" -> {
                    gravity = Gravity.CENTER_VERTICAL
                }

                "bottom" -> {
                    gravity = Gravity.BOTTOM
                }

                else -> {
                    gravity = Gravity.START
                }
            }
        }
        // This gravity is also handed to every child in the items loop below, so children follow
        // the container's alignment.
        setGravity(gravity)

        if (element?.has("type") == true) {
            // With SRC_ATOP the color is painted only over the shape's opaque pixels, so the
            // rounded corners stay transparent. An unrecognised "type" leaves this drawable unused
            // and the view without a background.
            var drawable = context.getDrawableSafety(R.drawable.round6_top_bg)
            when (element.optString("type")) {
                "success" -> {
                    drawable?.setColorFilter(successColor, PorterDuff.Mode.SRC_ATOP)
                    background = drawable
                }

                "danger" -> {
                    drawable?.setColorFilter(dangerColor, PorterDuff.Mode.SRC_ATOP)
                    background = drawable
                }

                "primary" -> {
                    drawable?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
                    background = drawable
                }

                "warning" -> {
                    drawable?.setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP)
                    background = drawable
                }

                "disable" -> {
                    drawable?.setColorFilter(disableColor, PorterDuff.Mode.SRC_ATOP)
                    background = drawable
                }
            }
        }

        // This runs after orientation is set, so orientation == VERTICAL reflects "column". Items
        // for which getElement returns null add nothing.
        element?.optJSONArray("items")?.forEach<JSONObject> { json ->
            Box2.getElement(context, json, gravity, orientation == VERTICAL)?.let {
                addView(it)
            }
        }
    }

    companion object {
        inline val successColor: Int
            get() {
                return getColorSafety(
                    BaseApplication.getAppContext(), R.color.success_bg_color
                )
            }
        inline val dangerColor: Int
            get() {
                return getColorSafety(
                    BaseApplication.getAppContext(), R.color.danger_bg_color
                )
            }
        inline val primaryColor: Int
            get() {
                return getColorSafety(
                    BaseApplication.getAppContext(), R.color.primary_bg_color
                )
            }
        inline val warningColor: Int
            get() {
                return getColorSafety(
                    BaseApplication.getAppContext(), R.color.warning_bg_color
                )
            }
        inline val disableColor: Int
            get() {
                return getColorSafety(
                    BaseApplication.getAppContext(), R.color.disable_bg_color
                )
            }
    }
}
