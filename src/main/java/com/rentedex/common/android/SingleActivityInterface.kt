/*
 * Applies the view model's page changes to the activity's fragments. attach observes curPage. An
 * opening change adds a fresh fragment on top and hides the pages below it, unless the new page is
 * an overlay. A closing change reuses the topmost fragment of the target class and removes the
 * page fragments above it, or replaces the container with a new instance. On the first attach,
 * with no page set yet, the starting fragment is pushed as an overlay so it appears without
 * animation. popPage routes back presses to the fragment matching the current page.
 */
package com.rentedex.common.android

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

interface SingleActivityInterface<T : SingleActivityVM> {

    val fragmentManagerCompat: FragmentManager
    var vm: T

    fun <R : SingleActivityFragmentInterface<T>> attach(owner: ComponentActivity, frameLayoutId: Int, fragment: Class<R>) {
        fun switchPage(sai: SingleActivityInterface<T>, info: StackInfo) {
            // LiveData delivers a page change once the owner is started, including one made while
            // stopped, and that value is applied here.
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val ft = sai.fragmentManagerCompat.beginTransaction()
                // Overlay pages change without animation. When opening in a left-to-right layout
                // the new page slides in from the right, and closing or a right-to-left layout
                // mirrors this.
                if (!info.behindVisible) {
                    val (enter, exit, popEnter, popExit) = if (isRTL() == info.open) {
                        listOf(
                            com.rentedex.common.R.anim.slide_in_left,
                            com.rentedex.common.R.anim.slide_out_right,
                            com.rentedex.common.R.anim.slide_in_right,
                            com.rentedex.common.R.anim.slide_out_left
                        )
                    } else {
                        listOf(
                            com.rentedex.common.R.anim.slide_in_right,
                            com.rentedex.common.R.anim.slide_out_left,
                            com.rentedex.common.R.anim.slide_in_left,
                            com.rentedex.common.R.anim.slide_out_right
                        )
                    }
                    ft.setCustomAnimations(enter, exit, popEnter, popExit)
                }
                if (!info.open) {
                    // Walks the fragments from the top down. Index -1 means no fragment of the
                    // target class exists, so a new one is built. Page fragments above the target
                    // are removed, and other fragments stay.
                    for (i in sai.fragmentManagerCompat.fragments.size - 1 downTo -1) {
                        if (i == -1 || sai.fragmentManagerCompat.fragments[i].javaClass == info.clz) {
                            val f =
                                if (i != -1) sai.fragmentManagerCompat.fragments[i] else info.clz.newInstance() as Fragment
                            if (info.arguments != null) {
                                f.arguments = info.arguments
                            }
                            if (i != -1) {
                                ft.show(f)
                            } else {
                                ft.replace(frameLayoutId, f)
                            }
                            if (f.isAdded) {
                                // Lifts the STARTED cap set when this page was hidden. A fresh
                                // instance is not added yet, so it is skipped.
                                ft.setMaxLifecycle(f, Lifecycle.State.RESUMED)
                            }
                            break
                        } else if (sai.fragmentManagerCompat.fragments[i] is SingleActivityFragmentInterface<*>) {
                            ft.remove(sai.fragmentManagerCompat.fragments[i])
                        }
                    }
                } else {
                    // The page class needs a no-argument constructor, since it is instantiated by
                    // reflection.
                    val f = info.clz.newInstance() as Fragment
                    // Pages covered by the new one are hidden and held at STARTED, so they pause
                    // instead of staying resumed.
                    if (!info.behindVisible) {
                        sai.fragmentManagerCompat.fragments
                            .filter { it is SingleActivityFragmentInterface<*> }
                            .forEach {
                                if (it.isAdded) {
                                    ft.hide(it)
                                    ft.setMaxLifecycle(it, Lifecycle.State.STARTED)
                                }
                            }
                    }
                    if (info.arguments != null) {
                        f.arguments = info.arguments
                    }
                    ft.add(frameLayoutId, f)
                }
                ft.commit()
            }
        }

        vm.curPage.observe(owner) { switchPage(this, it) }
        if (vm.curPage.value == null) {
            vm.push(fragment, behindVisible = true)
        }
    }

    /**
     * Returns the current page's onBack result, or false when no fragment of that class is
     * present.
     */
    fun popPage(): Boolean {
        for (i in fragmentManagerCompat.fragments.size - 1 downTo 0) {
            val f = fragmentManagerCompat.fragments[i]
            if (f.javaClass == vm.curPage.value?.clz) {
                return (f as SingleActivityFragmentInterface<*>).onBack()
            }
        }
        return false
    }

}
