/*
 * Runs a message search screen: a search bar placed in the title area feeds each typed or
 * submitted key into a debounced search, and results come back through two paths. A delayed query
 * to SearchMessageRequests fills the adapter, but only while its key still matches the latest one.
 * Separately, SearchAllMessageEvent posts on the global event bus refresh the adapter on the UI
 * thread. That listener is registered when the view is created and removed on destroy. thisBack
 * hides the keyboard and, unless told to skip, leaves the screen in a way that depends on the host
 * activity.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.utils.isFullTextSearch
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.GlobalEvent
import com.rentedex.common.utils.GlobalEventBus
import com.rentedex.common.utils.delay
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.SearchMessageRequests
import com.rentedex.lib_a9im.apdapter.SearchAllMessageAdapter
import com.rentedex.lib_a9im.databinding.FragmentSearchMessageBinding
import com.rentedex.lib_a9im.entity.SearchAllMessageEvent
import com.rentedex.lib_a9im.widget.SearchTitleLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SearchMessageFragment : PadBindViewFragment<FragmentSearchMessageBinding>() {

    var isAssistant = false
    var isFullTextSearch = false
    private var job: Job? = null
    /**
     * Holds the latest key entered; results for any older key are dropped when they arrive.
     */
    private var searchKey = ""

    private val allMessageAdapter = SearchAllMessageAdapter(this)

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending debounced search so it cannot run after the fragment is destroyed.
        if(job?.isCancelled == false){
            job?.cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isFullTextSearch = isFullTextSearch()
        bindView.titleLayout.backLL.visibility = View.GONE

        // New params make the search bar span the full width of the title area.
        bindView.titleLayout.actionContent.layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        val searchTitleLinearLayout = SearchTitleLinearLayout(requireContext())
        searchTitleLinearLayout.setLinearLayoutListener(
            object : SearchTitleLinearLayout.LinearLayoutListener {
                override fun onClear() {
                    // Clearing leaves the screen, while submitting only hides the keyboard and
                    // stays.
                    thisBack(false)
                }

                override fun onSearch(key: String) {
                    search(key)
                    thisBack(true)
                }

                override fun onChange(key: String) {
                    search(key)
                }
            })

        searchTitleLinearLayout.setIsShowClear(
            showCancel = true,
            isInput = true
        )

        searchTitleLinearLayout.requestFocus()
        bindView.titleLayout.actionContent.addView(searchTitleLinearLayout)

        bindView.tvDialogMsg.text =
            Html.fromHtml(this.resources.getString(R.string.common_loading))

        bindView.rvContent.layoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
        bindView.rvContent.adapter = allMessageAdapter

        // Pausing hides the keyboard without closing the screen.
        doOnPause {
            thisBack(true)
        }

        (activity as? PadBaseActivity)?.apply {
            override = true
        }

        val onStringEvent: (SearchAllMessageEvent) -> Unit =
            {
                runOnUiThread {
                    allMessageAdapter.onRefresh(it.list, it.keyWord)
                }
            }

        // The bus stores handlers typed on GlobalEvent, so this handler is cast to be stored under
        // the SearchAllMessageEvent class key.
        @Suppress("UNCHECKED_CAST")
        val action = onStringEvent as (GlobalEvent) -> Unit

        // Register the listener with the global event bus, creating its list on first use
        var eventList = GlobalEventBus.eventMap[SearchAllMessageEvent::class.java] as ArrayList<(GlobalEvent) -> Unit>?
        if (eventList == null) {
            eventList = ArrayList()
            GlobalEventBus.eventMap[SearchAllMessageEvent::class.java] = eventList
        }
        eventList.add(action)

        // Removal uses the same action reference that was added, so only this fragment's handler
        // leaves the list.
        lifecycle.addObserver(object : LifecycleObserver {
            @Suppress("unused")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onLeave() {
                (GlobalEventBus.eventMap[SearchAllMessageEvent::class.java] as ArrayList<(GlobalEvent) -> Unit>?)
                    ?.remove(action)
            }
        })
    }

    private fun findKeyWordResult(key: String) {
        SearchMessageRequests.searchAll(
            key,
            this
        ).observe(
            Dispatchers.Main
        ) {
            // For example, typing "ab" then "abc": a reply for "ab" arriving after searchKey
            // became "abc" is ignored.
            if (key != searchKey) return@observe
            // Entries with empty json are dropped, and the rest are ordered by ascending type.
            val list = it.filter { listItem -> listItem.json.isNotEmpty() }.sortedBy { sortItem ->
                sortItem.type
            }
            allMessageAdapter.setData(list, key)
            bindView.imgDialogLoadingBg.visibility = View.GONE
        }
    }

    private fun search(key: String) {
        bindView.imgDialogLoadingBg.visibility = View.VISIBLE
        searchKey = key
        // One occurrence of any of the four listed characters is enough to set the flag.
        isAssistant = key.indexOf("文") != -1 ||
                key.indexOf("件") != -1 ||
                key.indexOf("助") != -1 ||
                key.indexOf("手") != -1
        // Old rows are cleared at once so they don't show while the new search waits.
        allMessageAdapter.clear()

        // Each new key cancels the previous timer, so within 300 ms of typing only the last key is
        // searched.
        if(job?.isCancelled == false){
            job?.cancel()
        }

        // Debounce the search input
        job = delay(
            300L,
            Dispatchers.Main
        ) {
            if (key.isNotEmpty()) {
                findKeyWordResult(key)
            } else {
                // An empty key sends no request; the spinner hides and the list stays empty.
                bindView.imgDialogLoadingBg.visibility = View.GONE
            }
        }
    }

    private fun thisBack(skipClose: Boolean) {
        if (isKeyboardShow) {
            view?.hideKeyboard()
            isKeyboardShow = false
        }
        if (skipClose) {
            return
        }
        // A PadMainInstance host gets its notifier called once and then nulled, so later calls do
        // nothing. Other hosts that are not MainInstance are finished. A MainInstance that is not
        // a PadMainInstance stays open.
        when (activity) {
            is PadMainInstance -> {
                if (onRootRemoveNotifier != null) {
                    onRootRemoveNotifier?.invoke(0, null)
                    onRootRemoveNotifier = null
                }
            }
            !is MainInstance -> {
                activity?.finish()
            }
        }
    }
}
