/*
 * Adds swipe-to-close to a screen by moving its content view into a LimitedSlidingPaneLayout whose
 * first child is a transparent layer carrying an edge shadow. The Activity overload switches the
 * window animation for right-to-left layouts, takes the first child of the content frame and
 * delegates. The View overload builds the pane, keeps the shadow next to the sliding content, and
 * calls onClose once the panel reports it is opened.
 */
package com.rentedex.lib_swipeclose

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.rentedex.common.android.isRTL

object SlidePaneController {

    fun initSwipeBackFinish(activity: Activity, onClose: () -> Unit): SlidePaneInterface? {
        if (isRTL() && R.style.Animation_SlidingBack == activity.window.attributes.windowAnimations) {
            activity.window.setWindowAnimations(R.style.Animation_SlidingBackRtl)
        }
        // Returns null when the content frame has no child, so no pane is installed.
        val rootView = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                ?: return null
        val slidePane = initSwipeBackFinish(rootView = rootView, onClose = onClose)
        return if (slidePane is LimitedSlidingPaneLayout) {
            slidePane.apply { attachActivity(activity) }
        } else {
            slidePane
        }
    }

    fun initSwipeBackFinish(rootView: View, view: View? = null, onClose: () -> Unit): SlidePaneInterface {
        val mSlidingPanelLayout = LimitedSlidingPaneLayout(rootView.context)
        mSlidingPanelLayout.mOverhangSize = 0
        val rlMainBg = RelativeLayout(rootView.context)
        rlMainBg.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rlMainBg.setBackgroundResource(android.R.color.transparent)
        val shadowView = View(rootView.context)
        val SHADOW_WIDTH = rootView.context.resources.getDimension(R.dimen.swipecloseactivity_shadow_width).toInt()
        shadowView.layoutParams = RelativeLayout.LayoutParams(SHADOW_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT)
        // The shadow drawable is picked once, from the pane's layout direction at build time.
        shadowView.setBackgroundResource(
                if (mSlidingPanelLayout.isLayoutRtl())
                    R.drawable.swipecloseactivity_left_shadow_rtl
                else
                    R.drawable.swipecloseactivity_left_shadow
        )
        rlMainBg.addView(shadowView)
        mSlidingPanelLayout.addView(rlMainBg, 0)
        mSlidingPanelLayout.setPanelSlideListener(object : TranslucentSlidingPaneLayout.PanelSlideListener {
            override fun onPanelOpened(panel: View) {
                onClose()
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {
                // Near full offset the shadow is hidden. Otherwise its start margin follows the
                // slide: width 1080, offset 0.5 and shadow width 30 give 1080*0.5-30 = 510, which
                // places the shadow just before the moved content.
                if (slideOffset >= 0.99) {
                    shadowView.visibility = View.GONE
                } else {
                    shadowView.visibility = View.VISIBLE
                    val lastParams = shadowView.layoutParams as RelativeLayout.LayoutParams
                    val FULL_WITH = rlMainBg.width
                    val marginLeft = ((FULL_WITH) * slideOffset - shadowView.width).toInt()
                    lastParams.marginStart = marginLeft
                    shadowView.layoutParams = lastParams
                    // The optional extra view is forced visible as soon as sliding produces an
                    // offset below 0.99.
                    if (view != null  && View.VISIBLE != view?.visibility) {
                        view?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPanelClosed(panel: View) {
            }

        })
        mSlidingPanelLayout.setSliderFadeColor(rootView.context.resources.getColor(android.R.color.transparent))
        // The content gets an opaque background so the layer underneath does not show through it.
        if (rootView.background == null)
            rootView.setBackgroundColor(rootView.resources.getColor(android.R.color.white))
        else
            rootView.background.alpha = 255
        (rootView.parent as? ViewGroup)?.addView(mSlidingPanelLayout)
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        // By this point rootView is detached. The pane was added using rootView's parent while it
        // still existed, and addView fails for a view that still has a parent. Index 1 keeps the
        // content above the shadow layer at index 0.
        mSlidingPanelLayout.addView(rootView, 1)
        return mSlidingPanelLayout
    }
}
