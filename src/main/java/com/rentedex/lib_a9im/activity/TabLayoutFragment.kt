/*
 * Hosts one child fragment per tab: selecting tab i shows fragmentList[i] in R.id.container, so
 * fragmentList needs an entry for every index of tabTitles. Subclasses must call initViews once
 * the binding exists. It registers the selection listener before adding tabs, so selecting the
 * first tab already shows its fragment. Only one child is visible and resumed at a time; the
 * others stay added but hidden.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.log.logD
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentTabLayoutBinding
import com.rentedex.lib_a9im.widget.Watermark

abstract class TabLayoutFragment : PadBindViewFragment<FragmentTabLayoutBinding>() {

    abstract val tabTitles: List<String>
    abstract val fragmentList: List<PadBindViewFragment<out ViewBinding>>

    var currentFragment: PadBindViewFragment<out ViewBinding>? = null

    /**
     * The outgoing fragment is hidden and capped at STARTED, so it pauses but keeps its views. An
     * incoming fragment is added on first use and shown afterwards. Committing with state loss
     * allowed lets a switch go through even after state is saved, though that switch is then not
     * restored.
     */
    private fun showFragment(currFrag: PadBindViewFragment<out ViewBinding>) {
        if (currentFragment == currFrag) {
            logD { "$currFrag is showing" }
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        currentFragment?.let {
            transaction.hide(it)
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        if (!currFrag.isAdded) {
            transaction.add(R.id.container, currFrag)
        } else {
            transaction.show(currFrag)
            // A re-shown fragment is resumed again.
            transaction.setMaxLifecycle(currFrag, Lifecycle.State.RESUMED)
        }
        transaction.commitAllowingStateLoss()
        // Updated before onShowFragment runs, so an override sees the new fragment here.
        currentFragment = currFrag

        // 外部通知，模板调用
        onShowFragment(currFrag)
    }

    fun setTabMode(mode: Int) {
        bindView.tabLayout.tabMode = mode
    }

    fun setTitle(title: String) {
        bindView.titleLayout.titleTv.text = title
    }

    fun initViews() {
        bindView.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 显示fragment调用showFragment
                if (tab != null && tab.position != TabLayout.Tab.INVALID_POSITION) {
                    showFragment(fragmentList[tab.position])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        tabTitles.forEach {
            val newTab = bindView.tabLayout.newTab()
            newTab.text = it
            bindView.tabLayout.addTab(newTab)
            // Selects the first added tab if none is selected yet, which through the listener
            // shows fragmentList[0].
            if (bindView.tabLayout.selectedTabPosition == TabLayout.Tab.INVALID_POSITION) {
                bindView.tabLayout.selectTab(newTab)
            }
        }
        Watermark.getInstance().setBackGroundColor(resources.getColor(R.color.fill_ultraweak))
            .showWatermark(bindView.titleLayout)
    }

    /**
     * Hook called after each real switch; reselecting the fragment already showing never reaches
     * it.
     */
    open fun onShowFragment(currFrag: PadBindViewFragment<out ViewBinding>) {
    }

}
