/*
 * Lists search results for a keyword page by page, in a pull-to-refresh list with a search box in
 * the title bar. The starting keyword comes from the intent, and the first refresh runs once the
 * refresh view has been laid out. Typing is debounced by 500 ms and then triggers a refresh. A
 * refresh requests page 1 and a load-more requests the next page, both through
 * `findKeyWordResult`, which feeds the adapter and always ends the refresh indicator. `thisBack`
 * hides the keyboard and, when asked, closes the page in a way that depends on the hosting
 * activity.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.setRound
import com.rentedex.common.utils.delay
import com.rentedex.lib_a9im.SearchMessageRequests
import com.rentedex.lib_a9im.apdapter.SearchApplicationAdapter
import com.rentedex.lib_a9im.databinding.FragmentGroupListBinding
import com.rentedex.lib_a9im.widget.SearchTitleLinearLayout
import com.rentedex.lib_refreshrecycler.PullRefreshAndLoadMoreDefaultHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SearchApplicationListFragment: PadBindViewFragment<FragmentGroupListBinding>() {

    /**
     * Each loaded page goes to the adapter with the keyword and a flag that tells it whether the
     * page is a fresh refresh.
     */
    private val applicationAdapter = SearchApplicationAdapter();

    private lateinit var keyWord: String
    /**
     * This is the last page requested. It starts at 1 and is reset to 1 on every refresh.
     */
    private var pageNumber = 1;
    /**
     * This is the pending debounced search. It is cancelled whenever a new keyword arrives and
     * when the fragment is destroyed.
     */
    private var job: Job? = null
    /**
     * The first `onChange` callback is skipped. Only later changes start a debounced search.
     */
    private var first = true

    /**
     * The page number changes before the request is made. For example, after pages 1 and 2 have
     * loaded, a load-more asks for page 3. `refreshComplete` runs on both success and failure, so
     * the indicator always stops.
     */
    private fun findKeyWordResult(keyword: String, isRefresh: Boolean) {
        if (isRefresh) {
            pageNumber = 1
        } else {
            pageNumber ++
        }
        SearchMessageRequests.searchCtpMessage(keyword, pageNumber)
            .catch(Dispatchers.Main) {
                bindView.refresh.refreshComplete()
            }
            .observe(Dispatchers.Main) {
                applicationAdapter.setData(it.json, keyword, isRefresh)
                bindView.refresh.refreshComplete()
            }
    }

    /**
     * The keyword is stored so that later refresh and load-more calls use it. For example, typing
     * "a" and then "ab" within 500 ms cancels the first job, so only "ab" triggers `autoRefresh`.
     * An empty keyword only stops the indicator.
     */
    private fun search(keyWord: String) {
        this.keyWord = keyWord
        job?.cancel()
        job = this.delay(500, Dispatchers.Main) {
            if (keyWord.isNotEmpty()) {
                bindView.refresh.autoRefresh()
            } else {
                bindView.refresh.refreshComplete()
            }
        }
    }
    /**
     * The keyboard is hidden whenever it is shown. When currIsFragment is false, a
     * `PadMainInstance` host is notified with 0 and the notifier is cleared so it fires at most
     * once. Other hosts are finished, unless the host is a `MainInstance`.
     */
    private fun thisBack(currIsFragment: Boolean) {
        if (isKeyboardShow) {
            view?.hideKeyboard()
            isKeyboardShow = false
        }
        if (!currIsFragment) {
            if (activity is PadMainInstance) { //表示当前是多fragment容器
                onRootRemoveNotifier?.invoke(0, null)
                onRootRemoveNotifier = null
            } else {
                if (activity !is MainInstance) {
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws if the "keyWord" extra is missing. The `lateinit` keyword must be set here,
        // before the refresh handler reads it.
        keyWord = intent?.getStringExtra("keyWord")!!

        // 设置title
        bindView.titleLayout.actionContent.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val linearLayout = SearchTitleLinearLayout(requireContext())
        linearLayout.setLinearLayoutListener(object :
            SearchTitleLinearLayout.LinearLayoutListener {
            override fun onChange(key: String) {
                if (first) {
                    first = false
                } else {
                    search(key)
                }
            }

            // Starts the search and hides the keyboard, but keeps the page open.
            override fun onSearch(key: String) {
                search(key)
                thisBack(true)
            }

            // Clearing the box closes the page instead of showing empty results.
            override fun onClear() {
                thisBack(false)
            }

        })
        linearLayout.setIsShowClear(false)
        linearLayout.setText(keyWord)
        bindView.titleLayout.actionContent.addView(linearLayout)

        bindView.recyclerView.setRound(6f)
        bindView.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        bindView.recyclerView.adapter = applicationAdapter
        bindView.recyclerView.setFixCount(0)
        bindView.recyclerView.setOnSwitch {
            bindView.refresh.reFreshContent()
        }
        bindView.recyclerView.addItemDecoration(
            LineDivider(
                BaseApplication.instance.applicationContext,
                paddingStart = dpToPx(16),
                paddingEnd = dpToPx(16),
                end = false
            )
        )
        bindView.refresh.setCMPPullToReRefreshAndLoadMoreHandler(object: PullRefreshAndLoadMoreDefaultHandler() {
            override fun onLoadMore(view: PullToRefreshAndLoadMoreView) {
                findKeyWordResult(keyWord, false)
            }

            override fun onRefresh(view: PullToRefreshAndLoadMoreView) {
                pageNumber = 1
                findKeyWordResult(keyWord, true)
            }

        })
        // `autoRefresh` waits until the refresh view has a layout. The listener removes itself, so
        // it triggers only on the first layout change.
        if (!bindView.refresh.isLaidOut || bindView.refresh.isLayoutRequested) {
            bindView.refresh.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    bindView.refresh.autoRefresh()
                }
            })
        } else {
            bindView.refresh.autoRefresh()
        }
        // On pause the keyboard is hidden, and the page is not closed.
        doOnPause {
            thisBack(true)
        }
    }
}
