/*
 * Event describing a list scroll request, with smooth scrolling on, type END and position 0 by
 * default.
 */
package com.rentedex.im.event

/**
 * 滚动事件
 */
class ScrollEvent(val smooth: Boolean = true,
                  val type: Int = END,
                  val position: Int = 0) : Event{
    companion object {
        const val END = 0
        const val TOP = 1
        const val POSITION = 2
    }
}
