/*
 * Shows the messages that match a keyword inside one conversation, pages through them, and can
 * open that conversation. onViewCreated reads the conversation and the starting keyword from
 * intent extras, then builds the search bar, the list and the pull-to-refresh view. Typing goes
 * through search, which stores the keyword and schedules a refresh. The refresh handlers call
 * findKeyWordResult, which keeps pageNumber in step with the pages the adapter holds.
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
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.delay
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.SearchMessageRequests
import com.rentedex.lib_a9im.apdapter.SearchChatDetailsAdapter
import com.rentedex.lib_a9im.databinding.FragmentChatDetailsBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.SearchTitleLinearLayout
import com.rentedex.lib_refreshrecycler.PullRefreshAndLoadMoreDefaultHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshAndLoadMoreView
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SearchChatRecordDetailsFragment : PadBindViewFragment<FragmentChatDetailsBinding>() {

    /**
     * The conversation being searched, read from the searchChat extra; its targetId and type
     * select the request, the avatar and the conversation opened from the top row.
     */
    private lateinit var searchChat : JsonContent

    /**
     * Latest keyword; both refresh handlers read this field, so search must set it before the
     * refresh it schedules.
     */
    private lateinit var keyWord : String
    /**
     * Pending delayed search, cancelled when a newer search starts or the fragment is destroyed.
     */
    private var job: Job? = null

    private  val searchChatDetailsAdapter = SearchChatDetailsAdapter()

    /**
     * Zero-based page of the last request: refresh resets it to 0 and each load-more adds 1.
     */
    private var pageNumber = 0

    // The first onChange comes from setting the initial text and is ignored
    private var first = true
    /**
     * Requests one page for this conversation and hands it to the adapter on the main thread;
     * isRefresh tells setData whether to replace or extend the list. A failed load-more undoes its
     * step, so after pages 0 and 1 a failed page 2 leaves pageNumber at 1 and the next load-more
     * asks for page 2 again. Both paths call refreshComplete so the spinner stops.
     */
    private fun findKeyWordResult(keyWord : String, isRefresh : Boolean) {
        if(isRefresh){
            pageNumber=0
        }else{
            pageNumber +=1
        }
        SearchMessageRequests
                .searchChatDetailsMessage(keyWord,searchChat.targetId,searchChat.type.value,pageNumber)
                .catch(Dispatchers.Main, action = {
                    if (!isRefresh && pageNumber > 0) pageNumber -= 1
                    bindView.refresh.refreshComplete()
                })
                .observe(Dispatchers.Main){
                    searchChatDetailsAdapter.setData(it,keyWord,isRefresh)
                    bindView.refresh.refreshComplete()
                }
    }

    /**
     * Each call cancels any pending job before scheduling a new one (500 on the main dispatcher),
     * so during quick typing only the last scheduled block runs. An empty key only stops the
     * spinner and keeps the current list.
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
     * root-remove notifier invoked once and then cleared, a MainInstance host is left alone, and
     * any other activity is finished.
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
        // Keeps a scheduled search from touching bindView after the fragment is gone.
        if (job != null && job!!.isCancelled == false) job!!.cancel()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Both extras are required: a missing keyWord throws at the !!, and a missing searchChat
        // throws at the cast.
        keyWord = intent?.getStringExtra("keyWord")!!

        searchChat = intent?.getSerializableExtra("searchChat") as JsonContent

        bindView.msgIvHead.loadHeadById(searchChat.targetId,searchChat.type.value,true)

        bindView.msgTvName.text = searchChat.targetName

        bindView.titleLayout.actionContent.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val linearLayout = SearchTitleLinearLayout(requireContext())
        linearLayout.setLinearLayoutListener(object : SearchTitleLinearLayout.LinearLayoutListener{
            override fun onSearch(key: String) {
                search(key)
                // Submitting keeps the screen open and only hides the keyboard.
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
        bindView.llTopChat.setRound(6f)
        bindView.llTopChat.throttleFirstClick {
            val conversationOperator = ConversationOperator.getConversation(searchChat.targetId, searchChat!!.type.value)
            // Group conversations first go through RongUtile.rongOutGroup and open in its
            // callback; other conversations open at once.
            if (searchChat!!.type.value == "group") {
                RongUtile.rongOutGroup(searchChat!!.targetId) {
                    conversationOperator.startConversation()
                }
            } else {
                conversationOperator.startConversation()
            }
        }
        bindView.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        bindView.recyclerView.adapter = searchChatDetailsAdapter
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
        // on the first layout change and refreshes then, so the first page loads only once.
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

        // Pausing hides the keyboard but keeps the activity.
        doOnPause {
            thisBack(true)
        }
    }
}
