/*
 * Hosts a tab strip whose tabs switch between child fragments that share one container, so only
 * the selected child is visible and resumed. Subclasses supply fragmentList and tabTitles, which
 * must line up by index because a tab's position picks its fragment. initViews registers the
 * selection listener before adding tabs, so auto-selecting the first tab already shows its
 * fragment. currentFragment records the visible child that showFragment hides on the next switch.
 */
package com.rentedex.lib_a9im.activity

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.log.logD
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentTabLayoutListBinding

abstract class TabLayoutListFragment : PadBindViewFragment<FragmentTabLayoutListBinding>() {

    /**
     * Indexed by tab position; every title in tabTitles needs an entry at the same index, or
     * selecting that tab reads past the end.
     */
    abstract val fragmentList: MutableList<PadBindViewFragment<*>>
    abstract val tabTitles: MutableList<String>

    /**
     * Stays null until the first tab is selected.
     */
    var currentFragment: PadBindViewFragment<*>? = null

    private fun showFragment(fragment: PadBindViewFragment<*>) {
        if (currentFragment == fragment) {
            logD { "$fragment is showing" }
            return
        }
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        // The outgoing child is hidden and capped at STARTED, so only the shown child ever reaches
        // RESUMED.
        currentFragment?.run { ft.hide(this).setMaxLifecycle(this, Lifecycle.State.STARTED) }
        // A fragment is added once on its first selection; later selections reach the else branch
        // and reuse it.
        if (!fragment.isAdded) {
            ft.add(R.id.container, fragment)
        } else {
            // Fragments already added are re-shown and resumed rather than added again.
            ft.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }
        ft.commitAllowingStateLoss()
        this.currentFragment = fragment
    }

    fun initViews() {
        bindView.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position -1 means the tab is not attached to the layout, so nothing is shown.
                tab?.let { it.position.takeIf { it != -1 }?.run { fragmentList[this] } }
                    ?.run { showFragment(this) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        tabTitles.forEach { title ->
            bindView.tabLayout.newTab().also {
                it.text = title
                bindView.tabLayout.addTab(it)
                // Only the first added tab gets selected, because selectedTabPosition stops being
                // -1 after it; the listener above then shows fragmentList[0].
                if (bindView.tabLayout.selectedTabPosition == -1){
                    bindView.tabLayout.selectTab(it)
                }
            }
        }
    }

    fun setTabMode(@TabLayout.Mode mode: Int) {
        bindView.tabLayout.tabMode = mode
    }

    fun setTitle(title: String) {
        bindView.titleLayout.titleTv.text = title
    }

}
