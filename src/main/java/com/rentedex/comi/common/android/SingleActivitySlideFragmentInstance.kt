/*
 * Declares one callback, onFragmentSlideBack, for implementers to handle.
 */
package com.rentedex.comi.common.android

interface SingleActivitySlideFragmentInstance {

    fun onFragmentSlideBack()
}
