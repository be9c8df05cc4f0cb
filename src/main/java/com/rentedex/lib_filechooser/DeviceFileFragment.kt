/*
 * Hosts two DeviceFileItemFragment tabs, "app" and "sys", under a ScrollTabLayout, switching by
 * hiding the current tab and showing or adding the chosen one in the container. Each new view
 * removes item fragments the child manager still holds and builds fresh ones. Back presses and
 * data refreshes are passed on to the tabs.
 */
package com.rentedex.lib_filechooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rentedex.common.view.ScrollTabLayout

class DeviceFileFragment : Fragment() {
    private val fragments = ArrayList<DeviceFileItemFragment>()
    private var cur: DeviceFileItemFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.selectfile_fragment_device, container, false)
        val tabLayout = root.findViewById<ScrollTabLayout>(R.id.tab_layout)
        tabLayout.onTabSelectedListener = object : ScrollTabLayout.OnTabSelectedListener {
            override fun onSelected(position: Int): Boolean {
                // A selection is refused, returning false, when the activity is gone or this
                // fragment is not visible.
                if (activity == null || requireActivity().isDestroyed || !isVisible) return false
                val ft = childFragmentManager.beginTransaction()
                cur?.let { ft.hide(it) }
                val next = fragments[position]
                // A tab is added only on its first selection; later it is just shown, keeping its
                // state.
                if (next.isAdded) {
                    ft.show(next)
                } else {
                    ft.add(R.id.container, next)
                }
                ft.commitAllowingStateLoss()
                cur = next
                return true
            }
        }
        tabLayout.setTextStyle(resources.getColor(R.color.desc_fc), resources.getColor(R.color.main_fc), 16).setTabs(
            arrayListOf(
                R.string.file_select_common_app,
                R.string.file_select_device
            )
        )
        // Tabs left from an earlier view are dropped; the list is rebuilt for this view.
        val restored = childFragmentManager.fragments.filterIsInstance<DeviceFileItemFragment>()
        // Leaving these would stack stale copies in the container alongside the fresh tabs.
        if (restored.isNotEmpty()) {
            val removeFt = childFragmentManager.beginTransaction()
            restored.forEach { removeFt.remove(it) }
            removeFt.commitAllowingStateLoss()
        }
        fragments.clear()
        cur = null
        // Order must match the tab strings: position 0 is "app", position 1 is "sys".
        fragments.add(DeviceFileItemFragment().apply { arguments = Bundle().apply { putString("type", "app") } })
        fragments.add(DeviceFileItemFragment().apply { arguments = Bundle().apply { putString("type", "sys") } })
        return root
    }

    fun handlePhysicalBack(): Boolean {
        // Gives false before any tab has been selected, leaving the back press to the caller.
        return cur?.handlePhysicalBack() ?: false
    }

    fun notifyDataSetChanged() {
        // Goes to both tabs, including one never added.
        fragments.forEach { it.notifyDataSetChanged() }
    }
}
