/*
 * Is a view-binding fragment base that wraps its inflated root in a swipe-back container from
 * SlidePaneController. The container is given the view of the activity's second-to-last fragment
 * and calls onFragmentSlideBack when the swipe finishes.
 */
package com.rentedex.a9common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivitySlideFragmentInstance
import com.rentedex.lib_swipeclose.SlidePaneController

abstract class SlideBindViewFragment<T : ViewBinding>(
    isSwipeBack: Boolean = true,
    keepViewAlive: Boolean = false) : BindViewFragment<T>(isSwipeBack, keepViewAlive), SingleActivitySlideFragmentInstance {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.let { root ->
            initSwipeBack(root)
        }
    }

    private fun initSwipeBack(root: View): View {
        val preFragmentRoot = activity?.supportFragmentManager
            ?.fragments?.let {
                // With fewer than two fragments, getOrNull yields null, so no previous view is
                // passed.
                it.getOrNull(it.size - 2)?.view
            }
        return SlidePaneController.initSwipeBackFinish(root, preFragmentRoot) {
            onFragmentSlideBack()
        } as View
    }
}
