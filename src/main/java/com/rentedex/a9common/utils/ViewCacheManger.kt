/*
 * Pools views of type T for reuse. get pops soft-referenced cached views and discards any that
 * were collected, still have a parent, or belong to a missing or destroyed activity. If none is
 * usable, it calls creator. Each returned view goes back into the pool once it detaches from its
 * window. Any skin change empties the pool.
 */
package com.rentedex.a9common.utils

import android.view.View
import com.rentedex.a9common.skinlibrary.util.doOnSkinChange
import com.rentedex.common.ext.findActivity
import java.lang.ref.SoftReference

class ViewCacheManger<T : View>() {
    val cache = ArrayList<SoftReference<T>>()

    fun get(creator: () -> T): T {
        var view: T? = null
        // 取出未挂载且所在Activity未销毁的缓存view
        while (view == null && cache.isNotEmpty()) {
            view = cache.removeFirstOrNull()?.get()
            // Drops entries whose view was garbage-collected or is still attached to a parent.
            if (view?.parent != null || view == null) {
                view = null
                continue
            }
            val activity = view.context?.findActivity()
            if (activity == null || activity.isDestroyed) {
                view = null
            }
        }
        if (view == null) {
            view = creator()
        }

        // 当view移除父控件时，回收view
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(detachedView: View) {
            }

            override fun onViewDetachedFromWindow(detachedView: View) {
                // Removing the listener stops a reused view, which gets a fresh listener in get,
                // from being queued twice.
                detachedView.removeOnAttachStateChangeListener(this)
                cache.add(SoftReference(detachedView as T))
            }
        })
        // 当皮肤变化时，清除缓存
        doOnSkinChange {
            cache.clear()
        }
        return view
    }


}
