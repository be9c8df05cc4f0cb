/*
 * Turns a CSS-style linear-gradient string into a PaintDrawable with a LinearGradient shader.
 * analysisColor pulls out the last angle, every percentage stop and every colour. It falls back to
 * a fixed three-colour gradient when these don't pair up. It then maps the angle to start and end
 * points on a box that is as wide as the display's short side and 75dp tall.
 */
package com.rentedex.common.utils

import android.content.res.Configuration
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.topActivity
import java.util.regex.Pattern

object LinearGradientColorUtils {

    /**
     * Converts "#RRGGBBAA" to rgba() text with alpha scaled to 0..1; "#FF000080" gives red 255 and
     * alpha 128/255, about 0.502. The input needs at least eight hex digits once "#" is removed.
     */
    fun rgbaFromHex(hex: String): String {
        val stripped = hex.replace("#", "")
        val red = Integer.parseInt(stripped.substring(0, 2), 16)
        val green = Integer.parseInt(stripped.substring(2, 4), 16)
        val blue = Integer.parseInt(stripped.substring(4, 6), 16)
        val alphaHex = Integer.parseInt(stripped.substring(6, 8), 16)
        return "rgba($red, $green, $blue, ${ alphaHex / 255f})"
    }

    fun analysisColor(lgColor: String): Drawable {

        val origin = lgColor.replace("linear-gradient", "")

        // Drops the first and last characters, taken to be the surrounding parentheses.
        val removeLeftRightBrackets = origin.substring(1, origin.length - 1)

        var degs = 0f
        val colors = mutableListOf<Int>()
        val positions = mutableListOf<Float>()


        if (removeLeftRightBrackets.indexOf("deg") != -1) {
            val singleDegRegex = Pattern.compile("[0-9]deg|[0-9]{2}deg|[0-9]{3}deg|\\d+(?:\\.\\d+)deg")
            val degMatcher = singleDegRegex.matcher(removeLeftRightBrackets)
            // When there are several angle matches, the last one wins.
            while (degMatcher.find()){
                val deg = degMatcher.group()
                degs = deg.substringBefore("deg").toFloat()
            }
        }

        if (removeLeftRightBrackets.indexOf("%") != -1) {
            val positionMatcher =
                Pattern.compile("\\d+(\\.\\d+)?%").matcher(removeLeftRightBrackets)
            while (positionMatcher.find()) {

                val position = positionMatcher.group()
                positions.add((position.substringBefore("%").toFloat()) / 100f)

            }
        }

        // Commas inside rgb() and rgba() must be followed by exactly one space; eight-digit hex is
        // rewritten to rgba text before parseColor.
        val regex = Pattern.compile("rgba\\(\\d+, \\d+, \\d+, \\d+\\.?\\d*\\)|rgb\\(\\d+, \\d+, \\d+\\)|#[0-9a-fA-F]{8}|#[0-9a-fA-F]{6}")
        val matcher = regex.matcher(removeLeftRightBrackets)
        while (matcher.find()) {
            var colorRGB = matcher.group()
            if (colorRGB.startsWith("#") && colorRGB.length > 7) {
                colorRGB = rgbaFromHex(colorRGB)
            }
            colors.add(parseColor(colorRGB))
        }

        // Colours and positions are paired one to one, so a count mismatch, or fewer than two of
        // either, switches to the default 277deg gradient.
        if (colors.size <= 1 || positions.size <= 1 || colors.size != positions.size) {
            colors.clear()
            positions.clear()

            colors.add(parseColor("#F2EFFF"))
            colors.add(parseColor("#E0ECFE"))
            colors.add(parseColor("#E9F9FE"))

            positions.add(0.12f)
            positions.add(0.54f)
            positions.add(0.94f)
            degs = 277f
        }


        // 起止点：横向按屏幕宽度比例，纵向按75dp比例
        var left = 0f
        var leftRatio = 0f
        var leftToRightRatio = 0f
        var rightRatio = 0f

        val angle = degs % 360
        // Each case places the start point (left, leftRatio) and the end point (rightRatio,
        // leftToRightRatio) as fractions of the width and of 75dp. 0deg runs from bottom centre to
        // top centre. 90deg gives left 0, both heights 0.5 and right 1, a horizontal line. 180deg
        // runs from top centre to bottom centre.
        when (angle) {

            in 0f..45f -> {
                val ratio = angle / 90

                left = 0.5f - ratio
                leftRatio = 1f
                leftToRightRatio = 0f
                rightRatio = ratio + 0.5f
            }

            in 46f..135f -> {

                val ratio = (angle - 45) / 90

                left = 0f
                leftRatio = 1f - ratio

                leftToRightRatio = ratio

                rightRatio = 1f
            }

            in 136f..225f -> {
                val ratio = (angle - 135) / 90

                left = ratio
                leftRatio = 0.0f

                leftToRightRatio = 1f

                rightRatio = 1f - ratio
            }

            in 226f..325f -> {
                // The default 277deg gives ratio 52/90, about 0.578, so the line runs from the
                // right edge at 0.578 of 75dp to the left edge at 0.422 of 75dp.
                val ratio = ((angle - 225) / 90)

                left = 1f
                leftRatio = ratio

                leftToRightRatio = 1f - ratio

                rightRatio = 0f
            }

            in 326f..360f -> {
                val ratio = (angle - 325) / 90

                left = 1f - ratio
                leftRatio = 1f

                leftToRightRatio = 0f

                rightRatio = ratio
            }

            else -> {
                // Angles between the listed ranges, such as 45.5, take a vertical line from top
                // centre to bottom centre.
                left = 0.5f
                leftRatio = 0f

                leftToRightRatio = 1f

                rightRatio = 0.5f
            }
        }

        val leftWidth = left * (topActivity?.windowManager?.defaultDisplay).let {
            val point = Point()
            it?.getRealSize(point)
            // Portrait uses x and landscape uses y, so either way the width is the display's short
            // side; with no top activity the Point stays at 0,0.
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) point.x else point.y
        }
        val leftHeight = leftRatio * 75.dpToPx()

        val rightWidth = rightRatio * (topActivity?.windowManager?.defaultDisplay).let {
            val point = Point()
            it?.getRealSize(point)
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) point.x else point.y
        }
        val rightHeight = leftToRightRatio * 75.dpToPx()

        // CLAMP repeats the end colours beyond the start and end points.
        val shader = LinearGradient(
            leftWidth,
            leftHeight,
            rightWidth,
            rightHeight,
            colors.toIntArray(),
            positions.toFloatArray(),
            Shader.TileMode.CLAMP
        )
        val shapeDrawable = PaintDrawable()
        shapeDrawable.paint.shader = shader
        return shapeDrawable


    }
}
