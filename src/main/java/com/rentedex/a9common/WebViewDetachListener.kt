/*
 * Attach-state listener that acts the first time the watched view leaves the window: it
 * unregisters itself and clears the long-click listener on the fragment's web view.
 */
package com.rentedex.a9common

import android.view.View

class WebViewDetachListener(
    private val targetView: View,
    private val fragment: FragmentWeb
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {}

    override fun onViewDetachedFromWindow(view: View) {
        targetView.removeOnAttachStateChangeListener(this)
        fragment.webView?.setOnLongClickListener(null)
    }
}
