/*
 * Base fragment for a searchable list: typed text filters the adapter's sourceList with onSearch,
 * and the matches replace the adapter's shown list. Subclasses supply the layout manager, adapter
 * and onSearch; onViewCreated wires them to the binding's fileListView and searchView.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_a9im.databinding.FragmentFileGroupTabBinding
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers

abstract class BaseSearchListFragment<T> :
    PadBindViewFragment<FragmentFileGroupTabBinding>() {

    abstract val layoutManager: RecyclerView.LayoutManager

    abstract val adapter: BaseSearchAdapter<out ViewBinding, T>

    /**
     * Storing the key first lets a later adapter.update apply the same filter to fresh data.
     */
    private fun setDataBySearchKeyFilter(key: String) {
        adapter.key = key
        // The matches are found on the IO dispatcher; the list is refilled and redrawn on Main.
        FlowAble.create(Dispatchers.IO) {
            // Searching needs update to have run first, since sourceList is lateinit and reading
            // it earlier throws.
            if (key.isBlank()) adapter.sourceList
            else adapter.sourceList.filter { onSearch(key, it) }
        }.observe(Dispatchers.Main) {
            adapter.list.clear()
            adapter.list.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    abstract var onSearch: (String, T) -> Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.searchView.addSearchListener { str, isDone ->
            setDataBySearchKeyFilter(str)
            if (!isDone) bindView.searchView.hintSoftKeyBoard(true)
        }
        bindView.fileListView.layoutManager = layoutManager
        bindView.fileListView.adapter = adapter
        // Sharing onSearch with the adapter keeps update's filtering in step with search
        // filtering.
        adapter.onSearch = onSearch
    }
}
