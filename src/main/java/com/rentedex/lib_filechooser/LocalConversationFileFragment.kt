/*
 * Hosts five tabs over one container, each tab showing its own ConversationFileItemFragment, and
 * sends search queries to the visible one. The lazy tabs and fragments lists line up by index:
 * selecting tab i adds fragment i once, hides the previous fragment, shows fragment i and sets its
 * arguments to that tab's TabData. currentFragment is the shared state that cancelAll and search
 * read. It stays null until a tab is selected.
 */
package com.rentedex.lib_filechooser

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.SearchView

import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.view.ScrollTabLayout
import com.rentedex.lib_filechooser.databinding.FragmentLocalConverstationFileBinding

import java.io.Serializable

class LocalConversationFileFragment :
    PadBindViewFragment<FragmentLocalConverstationFileBinding>() {

    /**
     * One instance per tab; the order must match generateTabs, because both lists are read by the
     * same index.
     */
    private fun generateFragments(): List<ConversationFileItemFragment> {
        val fragments = mutableListOf<ConversationFileItemFragment>()
        fragments.add(ConversationFileItemFragment())
        fragments.add(ConversationFileItemFragment())
        fragments.add(ConversationFileItemFragment())
        fragments.add(ConversationFileItemFragment())
        fragments.add(ConversationFileItemFragment())
        return fragments
    }

    /**
     * Does nothing before a tab has been selected.
     */
    fun cancelAll(){
        currentFragment?.cancelAll()
    }

    private fun generateTabs(): List<TabData> {
        val tabs = mutableListOf<TabData>()
        // Each TabData pairs a title string resource with a type code from "0" to "4", which is
        // handed to the child under the key "data".
        tabs.add(TabData(R.string.file_select_all, "0"))
        tabs.add(TabData(R.string.file_select_file, "1"))
        tabs.add(TabData(R.string.file_select_image, "2"))
        tabs.add(TabData(R.string.file_select_video, "3"))
        tabs.add(TabData(R.string.file_select_unknow, "4"))
        return tabs
    }

    private val tabs: List<TabData> by lazy { generateTabs() }

    /**
     * Built once per fragment instance, so reselecting a tab reuses the same child, and the
     * isAdded check keeps it from being added twice.
     */
    private val fragments: List<ConversationFileItemFragment> by lazy { generateFragments() }

    private var currentFragment: ConversationFileItemFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation, the children restored by the FragmentManager are not the instances in
        // the lazy list. They are removed, or they would stay in the container next to the new
        // ones.
        if (savedInstanceState != null) {
            val restoredTransaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.filterIsInstance<ConversationFileItemFragment>()
                .forEach { restoredTransaction.remove(it) }
            restoredTransaction.commit()
        }

        val tab = bindView.tabLayout
        tab.setTextStyle(
            tab.resources.getColor(R.color.desc_fc),
            tab.resources.getColor(R.color.main_fc),
            16
        )
        val items = tabs.map { it.tabTitle }.toMutableList()
        // Titles are passed as resource ids, in tab order.
        tab.setTabs(items as ArrayList<Int>)
        tab.onTabSelectedListener = object : ScrollTabLayout.OnTabSelectedListener{
            override fun onSelected(index: Int): Boolean {
                // The index is expected to be in 0..4, the range shared by both lists.
                val tabData = tabs[index]
                val newFragment = fragments[index]
                val fragmentTransaction = childFragmentManager.beginTransaction()

                if (!newFragment.isAdded) {
                    fragmentTransaction.add(R.id.container, newFragment)
                }

                // When the same tab is selected again, hide and then show act on the same
                // fragment, so it stays visible.
                currentFragment?.let { fragmentTransaction.hide(it) }

                fragmentTransaction.show(newFragment)

                // The arguments are replaced on every selection, not only when the fragment is
                // first added.
                val bundle = Bundle()
                bundle.putSerializable("data", tabData)
                newFragment.arguments = bundle

                fragmentTransaction.commit()
                currentFragment = newFragment
                return true
            }
        }
        // currentFragment is only assigned in onSelected, so search and cancelAll need a selection
        // before they act.
        tab.select(0)

        // 搜索
        val searchView = bindView.searchView
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = getString(R.string.common_search)
        searchView.setOnSearchClickListener{
            currentFragment?.getLocalFile(bindView.searchView.query.toString())
        }
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query is sent as an empty string.
                currentFragment?.getLocalFile(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves typing unhandled, so a search runs only on submit or on
                // the search click.
                return false
            }

        })
    }

    /**
     * Serializable so that putSerializable can store it in the child's arguments Bundle.
     */
    data class TabData(val tabTitle: Int, val tabType: String) : Serializable

}
