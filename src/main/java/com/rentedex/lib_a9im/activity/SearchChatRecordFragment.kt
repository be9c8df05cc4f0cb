/*
 * Searches chat records across all conversations for a keyword and lists the matches, with
 * pull-to-refresh paging. onViewCreated reads the starting keyword from the keyWord extra and
 * builds the search bar, the list and the refresh view. It triggers the first refresh once layout
 * is done. Edits pass through search, which stores the keyword and schedules a refresh. The
 * refresh handler calls findKeyWordResult, which keeps pageNumber aligned with the pages the
 * adapter holds.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.setRound
import com.rentedex.common.utils.delay
import com.rentedex.lib_a9im.SearchMessageRequests
import com.rentedex.lib_a9im.apdapter.SearchChatAdapter
import com.rentedex.lib_a9im.databinding.FragmentGroupListBinding
import com.rentedex.lib_a9im.widget.SearchTitleLinearLayout
import com.rentedex.lib_refreshrecycler.PullRefreshAndLoadMoreDefaultHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SearchChatRecordFragment : PadBindViewFragment<FragmentGroupListBinding>() {

    /**
     * Built with this fragment; it receives the json list of each result page.
     */
    private  val searchChatAdapter = SearchChatAdapter(this)

    private lateinit var keyWord : String
    private var job: Job? = null

    /**
     * Zero-based page of the last request: refresh sets it to 0 and each load-more adds 1.
     */
    private var pageNumber = 0

    /**
     * The request takes only the keyword and the page. A failed load-more decrements pageNumber
     * again, so a failed page 3 leaves it at 2 and the next load-more retries page 3; a failed
     * refresh stays at 0. Success and failure both call refreshComplete.
     */
    private fun findKeyWordResult(keyWord : String, isRefresh : Boolean) {
        if(isRefresh){
            pageNumber=0
        }else{
            pageNumber +=1
        }
       SearchMessageRequests
               .searchChatMessage(keyWord,pageNumber)
                .catch(Dispatchers.Main, action = {
                    if (!isRefresh && pageNumber > 0) pageNumber -= 1
                    bindView.refresh.refreshComplete()
                })
                .observe(Dispatchers.Main){
                    // Only the json part of the result reaches the adapter; isRefresh decides
                    // whether it replaces or extends the list.
                    searchChatAdapter.setData(it.json,keyWord,isRefresh)
                    bindView.refresh.refreshComplete()
                }
    }

    // The first onChange comes from setting the initial text and is ignored
    private var first = true
    /**
     * Stores the key first, because the refresh handlers read this field. Each call cancels the
     * pending job before scheduling a new one on the main dispatcher, so only the last of several
     * quick edits runs. An empty key just stops the spinner.
     */
    private fun search(keyWord: String) {
        this.keyWord = keyWord
        if (job != null && job!!.isCancelled == false) job!!.cancel()
        job = delay(
                time = 500,
                scope = Dispatchers.Main
        ) {
            if (keyWord.isNotEmpty()) {
                bindView.refresh.autoRefresh()
            } else {
                bindView.refresh.refreshComplete()
            }
        }
    }

    /**
     * With keepActivity true only the keyboard is hidden. Otherwise a PadMainInstance host has its
     * root-remove notifier invoked once and cleared, a MainInstance host is left as is, and any
     * other activity finishes.
     */
    private fun thisBack(keepActivity: Boolean) {
        if (isKeyboardShow == true) {
            view?.hideKeyboard()
            isKeyboardShow = false
        }
        if (keepActivity) return
        if (activity is PadMainInstance) {
            if (onRootRemoveNotifier != null) {
                onRootRemoveNotifier?.invoke(0, null)
                onRootRemoveNotifier = null
            }
            return
        }
        if (activity is MainInstance) {
            return
        }
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps a scheduled search from reaching bindView after destruction.
        if (job != null && job!!.isCancelled == false) job!!.cancel()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The keyWord extra is required; without it the !! throws.
        keyWord = intent?.getStringExtra("keyWord")!!

        bindView.titleLayout.actionContent.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val linearLayout = SearchTitleLinearLayout(requireContext())
        linearLayout.setLinearLayoutListener(object : SearchTitleLinearLayout.LinearLayoutListener{
            override fun onSearch(key: String) {
                search(key)
                thisBack(true)
            }

            override fun onClear() {
                thisBack(false)
            }

            override fun onChange(key: String) {
                if(first)
                    first=false
                else
                    search(key)
            }
        })
        linearLayout!!.setIsShowClear(false)
        linearLayout!!.setText(keyWord)
        bindView.titleLayout.actionContent.addView(linearLayout)

        bindView.recyclerView.setRound(6f)

        bindView.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.recyclerView.adapter = searchChatAdapter
        bindView.recyclerView.setFixCount(0)

        // A switch event from the list is passed to the refresh view's reFreshContent; no new
        // query is issued here.
        bindView.recyclerView.setOnSwitch {
            bindView.refresh.reFreshContent()
        }
        bindView.recyclerView.addItemDecoration(
            LineDivider(
                BaseApplication.getAppContext(),
                0,
                16.dpToPx(),
                16.dpToPx(),
                false,
                false
            )
        )
        bindView.refresh.setCMPPullToReRefreshAndLoadMoreHandler(object :
            PullRefreshAndLoadMoreDefaultHandler() {

            override fun onRefresh(refreshAndLoadMoreView: PullToRefreshAndLoadMoreView) {
                findKeyWordResult(keyWord,true)
            }

            override fun onLoadMore(refreshAndLoadMoreView: PullToRefreshAndLoadMoreView) {
                findKeyWordResult(keyWord,false)
            }
        })

        // Refreshes at once if the view is already laid out. Otherwise a listener removes itself
        // and refreshes on the first layout change, so the initial load happens only once.
        if (ViewCompat.isLaidOut(bindView.refresh) && !bindView.refresh.isLayoutRequested()) {
            bindView.refresh.autoRefresh()
        } else {
            bindView.refresh.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    bindView.refresh.autoRefresh()
                }
            })
        }

        // Pausing only hides the keyboard; the activity is kept.
        doOnPause {
            thisBack(true)
        }
    }
}
