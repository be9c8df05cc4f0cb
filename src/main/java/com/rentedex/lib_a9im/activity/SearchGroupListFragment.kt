/*
 * Shows paged results of a group-name search in a list, with a search box placed in the title bar.
 * Typing or submitting in the box goes through search(), which stores the keyword and, after a
 * debounce, starts the refresh view. The refresh view's refresh and load-more callbacks call
 * findKeyWordResult, which picks the page and passes the response to groupAdapter. keyWord,
 * pageNumber and the pending job are the state these calls share, and thisBack hides the keyboard
 * and, when asked, leaves the screen.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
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
import com.rentedex.lib_a9im.apdapter.SearchGroupAdapter
import com.rentedex.lib_a9im.databinding.FragmentGroupListBinding
import com.rentedex.lib_a9im.widget.SearchTitleLinearLayout
import com.rentedex.lib_refreshrecycler.PullRefreshAndLoadMoreDefaultHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class SearchGroupListFragment : PadBindViewFragment<FragmentGroupListBinding>() {
    /**
     * Pending debounced search from search(); each new call replaces it, and onDestroy cancels it
     * so it cannot run against a destroyed view.
     */
    private var job: Job? = null
    private lateinit var keyWord: String
    private val groupAdapter = SearchGroupAdapter()
    /**
     * Page last requested: a refresh sets it to 1, a load more adds 1, and a failed load more
     * takes the 1 back.
     */
    private var pageNumber = 1
    override fun onDestroy() {
        super.onDestroy()
        if (null != job && job?.isCancelled == false) {
            job!!.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting intent must carry a "keyWord" extra, or the !! throws here.
        keyWord = intent?.getStringExtra("keyWord")!!
        val actionContent = bindView.titleLayout.actionContent
        actionContent.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val searchTitleLinearLayout = SearchTitleLinearLayout(requireContext())
        searchTitleLinearLayout.setLinearLayoutListener(object :
            SearchTitleLinearLayout.LinearLayoutListener {
            override fun onSearch(key: String) {
                search(key)
                // Submitting only hides the keyboard; passing true keeps the screen open.
                thisBack(true)
            }

            override fun onClear() {
                // Clearing the box leaves the search: it notifies the pad host, does nothing under
                // the main screen, or finishes any other activity.
                thisBack(false)
            }

            override fun onChange(key: String) {
                // The first onChange is skipped, so the first load comes from autoRefresh below
                // and not also from a debounced search.
                if (first) {
                    first = false
                } else {
                    search(key)
                }
            }

        })
        searchTitleLinearLayout.setIsShowClear(false)
        searchTitleLinearLayout.setText(keyWord)
        actionContent.addView(searchTitleLinearLayout)

        val recyclerView = bindView.recyclerView
        recyclerView.setRound(6F)
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = groupAdapter
        bindView.recyclerView.setFixCount(0)
        bindView.recyclerView.setOnSwitch {
            //请求数据
            bindView.refresh.reFreshContent()

        }
        recyclerView.addItemDecoration(
            LineDivider(
                BaseApplication.instance.applicationContext,
                0,
                16.dpToPx(),
                16.dpToPx(),
                false,
                false
            )
        )
        //数据响应监听回调
        bindView.refresh.setCMPPullToReRefreshAndLoadMoreHandler(object :
            PullRefreshAndLoadMoreDefaultHandler() {
            override fun onRefresh(view: PullToRefreshAndLoadMoreView?) {
                // Both callbacks read the current keyWord, so they follow whatever search() stored
                // last.
                findKeyWordResult(keyWord, true)
            }

            override fun onLoadMore(view: PullToRefreshAndLoadMoreView?) {
                findKeyWordResult(keyWord, false)
            }
        })
        val refresh = bindView.refresh
        // autoRefresh is called only once the refresh view has been laid out; otherwise a layout
        // listener waits for the next layout pass.
        if (ViewCompat.isLaidOut(refresh) && !refresh.isLayoutRequested) {
            bindView.refresh.autoRefresh()
        } else {
            refresh.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // The listener removes itself first, so the automatic refresh runs on the
                    // first layout change only.
                    refresh.removeOnLayoutChangeListener(this)//移除监听
                    bindView.refresh.autoRefresh()
                }
            })
        }
        doOnPause {
            // Pausing hides the keyboard but keeps the activity.
            thisBack(true)
        }
    }

    private var first = true

    /**
     * 通过关键字搜索结果
     */
    private fun search(keyWord: String) {
        this.keyWord = keyWord
        if (null != job && job?.isCancelled == false) {
            job!!.cancel()
        }
        // Each call restarts the 500 delay, so only the last text typed within it reaches the
        // refresh view.
        job = delay(500, Dispatchers.Main) {
            if (keyWord.isNotEmpty()) {
                bindView.refresh.autoRefresh()
            } else {
                // An empty keyword sends no request and only stops the refresh indicator.
                bindView.refresh.refreshComplete()
            }
        }
    }

    /**
     * 通过关键字搜索结果
     */
    private fun findKeyWordResult(keyword: String, isRefresh: Boolean) {
        if (isRefresh) {
            this.pageNumber = 1
        } else {
            this.pageNumber += 1
        }
        // refreshComplete runs on both the error and the success path, so the refresh view is
        // released however the request ends.
        SearchMessageRequests.searchGroupName(keyword, pageNumber)
            .catch(Dispatchers.Main) {
                // Undoes the page step of a failed load more: a failed page 3 puts pageNumber back
                // to 2, so the next load more asks for 3 again.
                if (!isRefresh && pageNumber > 1) pageNumber -= 1
                bindView.refresh.refreshComplete()
            }.observe(Dispatchers.Main) {
                groupAdapter.setData(it.json, keyword, isRefresh)
                //数据回调给刷新器
                bindView.refresh.refreshComplete()
            }
    }

    private fun thisBack(keepActivity: Boolean) {
        if (isKeyboardShow) {
            view?.hideKeyboard()
            isKeyboardShow = false
        }
        if (keepActivity) {
            return
        }
        if (activity is PadMainInstance) {
            if (onRootRemoveNotifier != null) {
                // The notifier is cleared after its first call, so the pad host hears of the
                // cancel once only.
                onRootRemoveNotifier?.invoke(Activity.RESULT_CANCELED, null)
                onRootRemoveNotifier = null
            }
        } else if (activity is MainInstance) {
            // the main screen's activity stays open
        } else {
            activity?.finish()
        }
    }
}
