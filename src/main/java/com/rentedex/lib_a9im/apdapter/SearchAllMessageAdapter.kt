/*
 * Shows search results as grouped cards in a RecyclerView. Each SearchAllMessage group has a type
 * from 1 to 4, shows at most three entries, and has a "more" link that opens that type's full
 * search list. setData replaces all groups, while onRefresh merges further results into them only
 * when the keyword still matches; both rebind everything. When the host is a
 * SearchMessageFragment, an assistant card and/or a full-text footer can follow the groups.
 * getItemViewType works out those trailing positions from itemCount, and onCreateViewHolder and
 * onBindViewHolder choose the binding by that type.
 */
package com.rentedex.lib_a9im.apdapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toArrayList
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.SearchApplicationListFragment
import com.rentedex.lib_a9im.activity.SearchChatRecordDetailsFragment
import com.rentedex.lib_a9im.activity.SearchChatRecordFragment
import com.rentedex.lib_a9im.activity.SearchGroupListFragment
import com.rentedex.lib_a9im.activity.SearchMailListFragment
import com.rentedex.lib_a9im.activity.SearchMessageFragment
import com.rentedex.lib_a9im.databinding.ItemAllMessageAssistantBinding
import com.rentedex.lib_a9im.databinding.ItemAllMessageFootBinding
import com.rentedex.lib_a9im.databinding.ItemAllMessageListBinding
import com.rentedex.lib_a9im.databinding.ItemApplicationListBinding
import com.rentedex.lib_a9im.databinding.ItemChatListBinding
import com.rentedex.lib_a9im.databinding.ItemGroupListBinding
import com.rentedex.lib_a9im.databinding.ItemMailListBinding
import com.rentedex.lib_a9im.entity.SearchAllMessage
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.other.BindViewHolder

/**
 * 搜索消息Adapter
 */
class SearchAllMessageAdapter(val fragment: Fragment) : RecyclerView.Adapter<BindViewHolder>() {
    /**
     * Positions 0 until size are the HEADER group cards; any assistant or footer items are counted
     * after them and are not stored here.
     */
    private val searchChatAll = ArrayList<SearchAllMessage>()
    /**
     * Holds the keyword from the last setData call; onRefresh checks it and the footer and "more"
     * links pass it on.
     */
    private var keyWord = ""

    /**
     * The keyword is kept, so footer or assistant items that getItemCount adds still show after
     * the list is cleared.
     */
    fun clear() {
        searchChatAll.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置加载到的消息数据
     */
    fun setData(dates: List<SearchAllMessage>, key: String) {
        // The keyword is stored before the data so that a later onRefresh can recognise results
        // that belong to an older search.
        keyWord = key
        searchChatAll.clear()
        searchChatAll.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * 刷新消息数据
     */
    fun onRefresh(dates: List<SearchAllMessage>, key: String) {
        // Results for any other keyword are dropped whole, for example a late page for "ab" that
        // arrives after setData for "abc".
        if (key == keyWord) {
            for (type in dates) {
                // This holds the existing group of the same type, not a position in the list.
                val index = searchChatAll.firstOrNull{
                    it.type == type.type
                }
                if (index == null){
                    // A type not yet present is added as a whole group and is not checked for
                    // duplicates within itself.
                    searchChatAll.add(type)
                }else{
                    // People and group entries (types 1 and 2) are matched by id, the other types
                    // by messageId. For example, a type 3 group with messageIds [a, b] that
                    // receives [b, c] ends up as [a, b, c].
                    if (type.type == 1 || type.type == 2){
                        for (message in type.json){
                            if (!index.json.any {
                                    it.id == message.id
                                }){index.json.add(message)}
                        }
                    }else{
                        for (message in type.json){
                            if (!index.json.any {
                                    it.messageId == message.messageId
                                }){index.json.add(message)}
                        }
                    }
                }
            }
            // Sorting puts newly appended groups back into type order so that positions stay
            // grouped by type; sortBy is stable, so entries within a group keep their order.
            searchChatAll.sortBy {
                it.type
            }
            notifyDataSetChanged()
        }
    }

    // 全文搜索时末尾多一个底部入口，助手模式下再多一个助手入口
    override fun getItemCount(): Int {
        // Hosts that are not a SearchMessageFragment count only the groups. For example, three
        // groups with both flags set give five items.
        return if (fragment is SearchMessageFragment && fragment.isAssistant) {
            if (fragment is SearchMessageFragment && fragment.isFullTextSearch) {
                searchChatAll.size + 2
            } else {
                searchChatAll.size + 1
            }
        } else {
            if (fragment is SearchMessageFragment && fragment.isFullTextSearch) {
                searchChatAll.size + 1
            } else {
                searchChatAll.size
            }
        }
    }

    /**
     * Trailing types are counted back from itemCount. With both flags and three groups, position 4
     * is FOOT, position 3 is CENTER and positions 0 to 2 are HEADER. With only the assistant flag
     * the last item is CENTER, and with only full-text it is FOOT.
     */
    override fun getItemViewType(position: Int): Int {
        return if (fragment is SearchMessageFragment && fragment.isAssistant) {
            if (fragment is SearchMessageFragment && fragment.isFullTextSearch) {
                if (position == itemCount - 1) {
                    FOOT
                } else if (position == itemCount - 2) {
                    CENTER
                } else {
                    HEADER
                }
            } else {
                if (position == itemCount - 1) {
                    CENTER
                } else {
                    HEADER
                }
            }
        } else {
            if (fragment is SearchMessageFragment && fragment.isFullTextSearch) {
                if (position == itemCount - 1) {
                    FOOT
                } else {
                    HEADER
                }
            } else {
                HEADER
            }
        }
    }

    /**
     * CENTER has no branch of its own and falls into else, which inflates the assistant layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        return when (viewType) {
            HEADER -> {
                BindViewHolder(ItemAllMessageListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            FOOT -> {
                BindViewHolder(ItemAllMessageFootBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            else -> {
                BindViewHolder(ItemAllMessageAssistantBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        // The type is recomputed from the same rules used at creation, so each cast below matches
        // the binding this holder was inflated with.
        if (getItemViewType(position) == FOOT){
            val binder = holder.binding as ItemAllMessageFootBinding
            binder.root.setRound(6F)
            binder.rlAllSearch.setRound(6F)
            // keyWord is read when the footer is clicked, not when it is bound, and is URI-encoded
            // into the searchKey query value.
            binder.root.throttleFirstClick {
                startWebView(fragment, StackPageInfo("/cdp-data-mobile/searchListMobile?searchKey=${Uri.encode(keyWord)}"))
            }
        } else if (getItemViewType(position) == HEADER) {
            // HEADER positions always come before the trailing items, so this index stays within
            // searchChatAll.
            val type = searchChatAll[position]
            val binder = holder.binding as ItemAllMessageListBinding
            // The "more" link appears only when a group has more than the three entries shown.
            binder.tvMore.isVisible = type.json.size > 3
            binder.tvMore.throttleFirstClick {
                when(type.type){
                    1 -> {
                        // For people, the full-list screen receives every type 1 entry, not just
                        // the three shown. The type 1 group exists because the clicked card is
                        // itself that group.
                        val mailList = searchChatAll.filter { it.type == 1 }[0].json.toArrayList()
                        PageRouteUtil.startSearchView(fragment, SearchMailListFragment() , keyWord, null, false, null, mailList)
                    }
                    3 -> {
                        PageRouteUtil.startSearchView(fragment, SearchChatRecordFragment() , keyWord, null, false)
                    }
                    2 -> {
                        PageRouteUtil.startSearchView(fragment, SearchGroupListFragment() , keyWord, null, false)
                    }
                    4 -> {
                        PageRouteUtil.startSearchView(fragment, SearchApplicationListFragment() , keyWord, null, false)
                    }
                }
            }
            // Holders are recycled, so rows added for a previously bound group are removed before
            // this group's rows are added.
            binder.rv.removeAllViews()
            binder.root.setRound(6F)
            // At most three entries become rows, for example the first three of five.
            val listData = if (type.json.size > 3){
                type.json.take(3)
            }else{
                type.json
            }
            when (type.type) {
                1 -> {
                    binder.tvTitle.text = BaseApplication.instance.applicationContext.resources.getString(R.string.search_person)
                    for (i in listData.indices) {
                        val msg = listData[i]
                        // Every row except the last gets line = true; the last row keeps whatever
                        // value it already had.
                        if (i != listData.size - 1) {
                            msg.line = true
                        }
                        // The row is inflated without a parent and then added to the card's rv
                        // container.
                        val mailBinder = ItemMailListBinding.inflate(LayoutInflater.from(BaseApplication.instance.applicationContext))
                        mailBinder.root.throttleFirstClick {
                            // Clicking a person opens the user page for that entry's id.
                            PageRouteUtil.toUserPage(fragment, msg.id, false)
                        }
                        mailBinder.jsonObject = listData[i]
                        mailBinder.executePendingBindings()
                        binder.rv.addView(mailBinder.root)
                    }
                }

                2-> {
                    binder.tvTitle.text = BaseApplication.instance.applicationContext.resources.getString(R.string.group)
                    for (i in listData.indices) {
                        val msg = listData[i]
                        if (i != listData.size - 1) {
                            msg.line = true
                        }
                        val groupBinder = ItemGroupListBinding.inflate(LayoutInflater.from(BaseApplication.instance.applicationContext))
                        groupBinder.root.throttleFirstClick {
                            // The conversation is looked up at click time, and startConversation
                            // runs only inside the callback passed to rongOutGroup for this group
                            // id.
                            val conversationOperator = ConversationOperator.getConversation(msg.id, "group")
                            RongUtile.rongOutGroup(msg.id){
                                conversationOperator.startConversation()
                            }
                        }
                        groupBinder.jsonObject = listData[i]
                        groupBinder.executePendingBindings()
                        binder.rv.addView(groupBinder.root)
                    }
                }

                3 -> {
                    binder.tvTitle.text = BaseApplication.instance.applicationContext.resources.getString(R.string.merge_forward_message)
                    for (i in listData.indices) {
                        val msg = listData[i]
                        if (i != listData.size - 1) {
                            msg.line = true
                        }
                        val recordsBinder = ItemChatListBinding.inflate(LayoutInflater.from(BaseApplication.instance.applicationContext))
                        recordsBinder.root.throttleFirstClick {
                            // Chat records from a group first pass through rongOutGroup with their
                            // targetId, and the detail screen opens in its callback; other records
                            // open the detail screen directly.
                            if (msg.type.value == "group"){
                                RongUtile.rongOutGroup(msg.targetId) {
                                    PageRouteUtil.startSearchView(fragment, SearchChatRecordDetailsFragment() , keyWord, listData[i], false)
                                }
                            }else{
                                PageRouteUtil.startSearchView(fragment, SearchChatRecordDetailsFragment() , keyWord, listData[i], false)
                            }
                        }
                        recordsBinder.jsonObject = listData[i]
                        recordsBinder.executePendingBindings()
                        binder.rv.addView(recordsBinder.root)
                    }
                }

                4 -> {
                    binder.tvTitle.text = BaseApplication.instance.applicationContext.resources.getString(R.string.other_app_message)
                    for (i in listData.indices) {
                        val msg = listData[i]
                        if (i != listData.size - 1) {
                            msg.line = true
                        }
                        val applicationBinder = ItemApplicationListBinding.inflate(LayoutInflater.from(BaseApplication.instance.applicationContext))
                        applicationBinder.root.throttleFirstClick {
                            // Nothing happens when mobileOpenUrl is blank or null, or when there
                            // is no top activity to open the web page from.
                            msg.mobileOpenUrl.blankAsNull()?.let { url ->
                                topActivity?.let { activity ->
                                    startWebView(activity, url)
                                }
                            }
                        }
                        applicationBinder.jsonObject = listData[i]
                        applicationBinder.executePendingBindings()
                        binder.rv.addView(applicationBinder.root)
                    }
                }
            }
        } else {
            // This branch handles CENTER, the assistant card.
            val binder = holder.binding as ItemAllMessageAssistantBinding
            binder.root.setRound(6F)
            binder.root.throttleFirstClick {
                // Opens the people search screen with its last flag set to true, then starts a
                // private conversation keyed by the current user's id.
                PageRouteUtil.startSearchView(fragment, SearchMailListFragment() , keyWord,null,true)
                val conversationOperator = ConversationOperator.getConversation(currentUser?.id!!, "private")
                conversationOperator.startConversation()
            }
        }
    }

    /**
     * View types: HEADER is a group card, CENTER the assistant card and FOOT the full-text search
     * footer.
     */
    companion object{
        const val HEADER = 0x00000001
        const val CENTER = 0x00000002
        const val FOOT = 0x00000003
    }
}
