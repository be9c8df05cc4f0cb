/*
 * Requests the group tab types once the view exists, builds one child list fragment and one tab
 * title per returned group, then lays out the tabs. Each child fragment lists its group's tab
 * types with a name search, and a tap opens a config or add screen picked by the item's type, all
 * under request code 112. The host intent is kept in a companion field set in onViewCreated, and
 * child fragments read it when launching, so it must be set before any item is tapped. A
 * non-cancelled result for code 112 is passed back through result with no data.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.GroupTabTypeListAdapter
import kotlinx.coroutines.Dispatchers

class GroupTabTypeListFragment : TabLayoutListFragment() {

    override val fragmentList: MutableList<PadBindViewFragment<out ViewBinding>> = arrayListOf()
    override val tabTitles: MutableList<String> = arrayListOf()

    private fun requestGroupTabTypeList() {
        // Fragments and titles are appended in the same loop, so tab index n pairs the nth
        // fragment with the nth title.
        IMRequests.searchGroupTab().observe(Dispatchers.Main) {
            it.forEach { item ->
                fragmentList.add(GroupTabListFragment(item))
                tabTitles.add(item.groupTypeName)
            }
            // Runs only after both lists are filled, so the views are built from the complete set.
            initViews()
            // Five groups give a scrollable tab bar; four or fewer give fixed tabs.
            setTabMode(
                if (tabTitles.size > 4) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.add_application))
        // Throws if intent is null; the value lands in the shared companion for every child
        // fragment to forward.
        requestData = intent!!
        requestGroupTabTypeList()
    }

    class GroupTabListFragment(): BaseSearchListFragment<GroupTabType>() {

        /**
         * The no-argument primary constructor lets the fragment manager rebuild the fragment,
         * while this one stores the group under the key tabTypeData.
         */
        constructor(tabTypeData: GroupTabTypeData) : this() {
            arguments = Bundle().apply { putSerializable("tabTypeData", tabTypeData) }
        }

        /**
         * Kept in the arguments Bundle, so an instance the fragment manager recreates lists it again.
         */
        private val tabTypeData get() = requireArguments().getSerializable("tabTypeData") as GroupTabTypeData

        private var firstShow = true
        override val layoutManager: RecyclerView.LayoutManager by lazy {
            LinearLayoutManager(requireContext())
        }

        /**
         * Compares ignoring case, so a search for "mail" matches an appName of "WebMail".
         */
        override var onSearch: (search: String, item: GroupTabType) -> Boolean = { search, item ->
            item.appName.contains(search, true)
        }

        override val adapter = GroupTabTypeListAdapter()

        private fun handleAddFileTypeTab(type: GroupTabType) {
            PadBaseActivity.startFragment(
                this,
                FilePreViewGroupTabConfigFragment::class.java,
                requestData,
                112
            )
        }

        private fun handleAddWebTypeTab(type: GroupTabType) {
            // A null or empty configUrl falls back to the plain add screen.
            if (type.configUrl?.isNotEmpty() == true) {
                val data = requestData.apply {
                    putExtra("configUrl", type.configUrl)
                }
                PadBaseActivity.startFragment(
                    this,
                    GroupTabConfigWebFragment::class.java,
                    data,
                    112
                )
            } else {
                handleAddNormalTypeTab(type)
            }
        }

        private fun handleAddNormalTypeTab(type: GroupTabType) {
            PadBaseActivity.startFragment(
                this,
                GroupTabAddFragment::class.java,
                requestData,
                112
            )
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Exceptions thrown while choosing or launching a screen are only printed, and the
            // result callback below is still registered.
            adapter.setOnItemClickListener {
                try {
                    when (it.type) {
                        "file" -> handleAddFileTypeTab(it)
                        "web" -> handleAddWebTypeTab(it)
                        else -> handleAddNormalTypeTab(it)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Registered on each tap; only request code 112 is handled, and the result is
                // forwarded without its data intent.
                doOnActivityResult { requestCode, resultCode, data ->
                    if (requestCode == 112 && resultCode != Activity.RESULT_CANCELED) {
                        result(resultCode, null)
                    }
                }
            }
            // Fills the list from the arguments, not from a field, so a recreated fragment shows
            // the same items.
            adapter.update(tabTypeData.groupTabTypes)
            bindView.searchView.hint = getString(R.string.search_app)
            // Removes only the first decoration, and only when one exists.
            if(bindView.fileListView.itemDecorationCount>0) {
                bindView.fileListView.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Shared by every instance of both fragments, so it holds whichever host intent was stored
     * last.
     */
    private companion object {
        lateinit var requestData: Intent
    }
}
