package com.rentedex.lib_swipeclose

/**
 * What a swipe-to-close wrapper offers its owner: a callback for a swipe made while sliding is
 * switched off, and the switch itself.
 */
interface SlidePaneInterface {
    fun setLimitedCallBack(func: () -> Unit)

    fun setTouchAble(boolean: Boolean)
}
