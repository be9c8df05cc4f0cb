/*
 * A screen that wires a list, filter and sort buttons, and a search field to MeetingListViewModel.
 * User input goes to the view model as calls such as switchType, switchSort, updateSearchQuery and
 * loadMoreRecords. The screen redraws only from what the records and sort LiveData emit. Row menu
 * actions from MeetingListAdapter go back to the view model by meeting id, and a tap starts
 * MeetingDetailActivity with the id passed as a string.
 */
package com.rentedex.collie.ui.meeting

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.adapter.MeetingListAdapter
import com.rentedex.collie.databinding.ActivityMeetingListBinding
import com.rentedex.comi.common.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * All meeting records of the user: type filter (all, starred, meeting, recording), newest/oldest sort, title search,
 * paging on scroll; a row's menu renames, deletes and stars it, a tap opens MeetingDetailActivity.
 */
@AndroidEntryPoint(BaseActivity::class)
class MeetingListActivity : Hilt_MeetingListActivity() {
    private lateinit var binding: ActivityMeetingListBinding
    lateinit var viewModel: MeetingListViewModel
    private lateinit var adapter: MeetingListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(MeetingListViewModel::class.java)
        // The first lambda maps each menu action to one view model call; the second opens the
        // detail screen.
        adapter = MeetingListAdapter({ id, action ->
            when (action) {
                is MeetingListAdapter.Action.Rename -> viewModel.rename(id, action.newName)
                is MeetingListAdapter.Action.Delete -> viewModel.delete(id)
                is MeetingListAdapter.Action.Star -> viewModel.star(id)
                is MeetingListAdapter.Action.Starred -> viewModel.starred(id)
            }
        }, { item ->
            startActivity(Intent(this, MeetingDetailActivity::class.java).putExtra("id", item.id.toString()))
        })
        binding.rvMeetingList.layoutManager = LinearLayoutManager(this)
        binding.rvMeetingList.adapter = adapter
        binding.rvMeetingList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page only when all four hold: the user is scrolling down, the
                // list can't scroll any further down, no load is running, and the last page has
                // not been reached. The loading check keeps repeated scroll events at the bottom
                // from starting loads that overlap.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && viewModel.loading.value != true && viewModel.lastPage.value != true) {
                    viewModel.loadMoreRecords()
                }
            }
        })
        // Each emission replaces the whole list. The empty view shows when the list has no items,
        // and the list jumps to the top only when the update asks for it.
        viewModel.records.observe(this) { update ->
            adapter.submitList(update.list)
            binding.emptyView.visibility = if (update.list.isEmpty()) View.VISIBLE else View.GONE
            if (update.shouldScrollToTop) binding.rvMeetingList.scrollToPosition(0)
        }
        binding.btnAll.setOnClickListener { viewModel.switchType(MeetingListViewModel.TYPE) }
        binding.btnFav.setOnClickListener { viewModel.switchType(MeetingListViewModel.STAR) }
        // The meeting and recording filters pass 2 and 3 directly, while the all and starred
        // filters use the view model constants.
        binding.btnMeeting.setOnClickListener { viewModel.switchType(2) }
        binding.btnRecord.setOnClickListener { viewModel.switchType(3) }
        // true means ascending, labelled as earliest first; false shows newest first.
        viewModel.sort.observe(this) { asc -> binding.btnSort.text = if (asc) "最早" else "最新" }
        // A sort that has not emitted yet counts as ASC, so the first tap asks for the opposite of
        // ASC.
        binding.btnSort.setOnClickListener { viewModel.switchSort(!(viewModel.sort.value ?: MeetingListViewModel.ASC)) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on each edit, so every keystroke sends the trimmed query, and input of only
                // spaces counts as an empty query.
                val query = s.toString().trim()
                binding.tvDelSearch.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
                viewModel.updateSearchQuery(query)
            }
        })
        // Clearing the text goes through afterTextChanged, which hides this button and sends an
        // empty query.
        binding.tvDelSearch.setOnClickListener { binding.etSearch.setText("") }
        binding.fabScrollToTop.setOnClickListener { binding.rvMeetingList.scrollToPosition(0) }
        binding.btnClose.setOnClickListener { finish() }
    }
}
