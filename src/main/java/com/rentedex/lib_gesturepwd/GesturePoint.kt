/*
 * Holds one cell's touch bounds, its integer centre and its state, and copies the state onto its
 * ImageView each time the state is set.
 */
package com.rentedex.lib_gesturepwd

import android.widget.ImageView

/**
 * 九宫格中的一个点：区域边界、显示它的 ImageView 与编号（1-9）。
 * 状态用 ImageView 的 selected（选中）与 activated（错误）表示，背景 gesture_pattern_item_bg 随之变化。
 */
class GesturePoint(
    val leftX: Int,
    val rightX: Int,
    val topY: Int,
    val bottomY: Int,
    val image: ImageView,
    val num: Int
) {
    val centerX = (leftX + rightX) / 2
    val centerY = (topY + bottomY) / 2

    var pointState = POINT_STATE_NORMAL
        set(value) {
            field = value
            image.isSelected = value == POINT_STATE_SELECTED
            image.isActivated = value == POINT_STATE_WRONG
        }

    /**
     * Bounds are half-open, so a touch on an edge shared by two cells belongs only to the right or
     * lower cell.
     */
    fun contains(x: Float, y: Float) = x >= leftX && x < rightX && y >= topY && y < bottomY

    companion object {
        const val POINT_STATE_NORMAL = 0
        const val POINT_STATE_SELECTED = 1
        const val POINT_STATE_WRONG = 2
    }
}
