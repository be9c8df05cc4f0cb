/*
 * Wraps one progress indicator built from a JSON element: a "type" of "circle" selects
 * CircleProgress, and any other value selects LineProgress. Both receive the same arguments: the
 * raw "progress" string, the fixed value 4, a colour chosen from "lineType", and "showText", which
 * defaults to true when absent.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.widget.LinearLayout
import com.rentedex.lib_a9im.provider.card2.widget.CircleProgress
import com.rentedex.lib_a9im.provider.card2.widget.LineProgress
import org.json.JSONObject

class Progress: LinearLayout {

    constructor(context: Context, element: JSONObject) : super(context) {
        // The lineType keywords map to Text's theme colours. "normal" is not among them, so it
        // falls back to the primary colour, as an unknown or missing value does.
        val progressView = if (element.optString("type") == "circle") {
            CircleProgress(
                context = context,
                progress = element.optString("progress") ?: "",
                4,
                progressColor = when(element.optString("lineType")) {
                    "success" -> Text.successColor
                    "danger" -> Text.dangerColor
                    "secondary" -> Text.secondaryColor
                    "primary" -> Text.primaryColor
                    "warning" -> Text.warningColor
                    "disable" -> Text.disableColor
                    else -> Text.primaryColor
                },
                showText = element.optBoolean("showText", true),
            )
        } else {
            LineProgress(
                context = context,
                progress = element.optString("progress") ?: "",
                4,
                progressColor = when(element.optString("lineType")) {
                    "success" -> Text.successColor
                    "danger" -> Text.dangerColor
                    "secondary" -> Text.secondaryColor
                    "primary" -> Text.primaryColor
                    "warning" -> Text.warningColor
                    "disable" -> Text.disableColor
                    else -> Text.primaryColor
                },
                showText = element.optBoolean("showText", true),
            )
        }
        addView(progressView)
    }

}
