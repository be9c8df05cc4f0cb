/*
 * Holds the chat-history list for a screen and turns it into display rows grouped under date
 * headers, with an optional loading footer at the end. Mutating methods edit the private data
 * list, then publish a fresh copy to _conversations. uiList observes that and _loading: a list
 * change regroups through groupChats, while a loading change only appends or drops the footer.
 * Edited entries are rebuilt through HistoryChatBean.from before their fields are set.
 */
package com.rentedex.comi.common.viewmodel

import android.icu.util.Calendar
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean
import com.rentedex.comi.common.viewmodel.bean.HistoryChatItem

class HistoryChatViewModel : ViewModel() {

    private val _conversations = MutableLiveData<List<HistoryChatBean>>()

    val conversations: LiveData<List<HistoryChatBean>> = _conversations

    private val _multiSelectMode = MutableLiveData<Boolean>(false)
    val multiSelectMode: LiveData<Boolean> = _multiSelectMode

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading

    /**
     * Working list behind each mutation except the highlight methods, which map the published
     * list; changes publish data.toList(), never this list itself.
     */
    private val data = mutableListOf<HistoryChatBean>()

    private var isLoading = false
    private var currentPage = 1
    private val pageSize = 20
    private var hasMore = true

    private val FOOTER_CHANGE = 1
    private val DATA_CHANGE = 2

    init {
        loadData(1)
    }

    fun loadData(page: Int, pageSize: Int = this.pageSize) {
        if (isLoading) return
        isLoading = true
    }

    fun highlightById(targetId: String) {
        // 仅 id 匹配的条目高亮，其余取消高亮
        _conversations.value = _conversations.value?.map {item ->
            HistoryChatBean.from(item).apply { highlighted = item.id == targetId }
        }
    }

    fun longClicklightById(targetId: String) {
        // 仅 id 匹配的条目标记为长按高亮，其余取消
        _conversations.value = _conversations.value?.map {item ->
            HistoryChatBean.from(item).apply { longClickLighted = item.id == targetId }
        }
    }

    fun showLoadingFooter(show: Boolean) {
        _loading.value = show
    }

    // 展示时加入 Footer
    val uiList: LiveData<List<HistoryChatItem>> = MediatorLiveData<List<HistoryChatItem>>().apply {
        // The last grouped input and its rows, stored without footer, so a loading change skips
        // regrouping and an equal list reuses the old rows.
        var lastGroupedInput: List<HistoryChatBean>? = null
        var lastGroupedChatItems: List<HistoryChatItem>? = null

        fun update(what : Int) {
            val list = _conversations.value ?: emptyList()
            val loading = _loading.value == true
            // With no grouping yet, a loading change takes the else branch: the initial false from
            // _loading groups an empty list, which never equals the null memo. The footer list is
            // only assigned to value, so a later list change shows no footer until _loading
            // changes again.
            if(FOOTER_CHANGE == what && lastGroupedChatItems != null) {
                value = if (loading) {
                    if (lastGroupedChatItems?.lastOrNull() == HistoryChatItem.Footer) {
                        lastGroupedChatItems
                    } else {
                        lastGroupedChatItems.orEmpty() + HistoryChatItem.Footer
                    }
                } else {
                    // 移除 Footer
                    if (lastGroupedChatItems?.lastOrNull() == HistoryChatItem.Footer) {
                        lastGroupedChatItems?.dropLast(1)
                    } else {
                        lastGroupedChatItems
                    }
                }
            }else {
                // List equality compares beans with their equals, so a republished copy with equal
                // entries reuses the cached rows.
                if (list == lastGroupedInput) {
                    value = lastGroupedChatItems // 相同原始数据，不重复分组
                    return
                }

                val grouped = groupChats(list)
                lastGroupedInput = list
                lastGroupedChatItems = grouped
                value = grouped
            }
        }

        addSource(_conversations) { update(DATA_CHANGE) }
        addSource(_loading) { update(FOOTER_CHANGE) }
    }

    fun updateData(newList: List<HistoryChatBean>) {
        data.clear()
        data.addAll(newList)
        _conversations.value = data.toList()
    }

    /**
     * Appends without checking ids, so a bean already present ends up listed twice.
     */
    fun addData(newList: List<HistoryChatBean>) {
        data.addAll(newList)
        // 构建包含 name 和 id 的字符串列表
        val dataWithIds = data.map { "${it.name}//${it.id}" }
        // 打印出来
        Log.d("HistoryChatViewModel", "submitList 追加数据后列表: $dataWithIds")
        _conversations.value = data.toList()
    }


    fun updateTitle(id: String, newTitle: String) {
        val index = data.indexOfFirst { it.id == id }
        // An unknown id leaves data unchanged and publishes nothing.
        if (index >= 0) {
            data[index] = HistoryChatBean.from(data[index]).apply { name = newTitle }
            _conversations.value = data.toList()
        }
    }



    fun enterSelectionMode() {
        _multiSelectMode.value = true
    }

    fun exitSelectionMode() {
        data.indices.forEach { i ->
            data[i] = HistoryChatBean.from(data[i]).apply { isSelected = false }
        }
        _multiSelectMode.value = false
        _conversations.value = data.toList()
    }

    fun deleteSelected() {
        data.removeAll { it.isSelected }
        // The list is published before the mode flag turns off, so list observers still see
        // selection mode on.
        _conversations.value = data.toList()
        _multiSelectMode.value = false
    }

    fun selectItem(id: String, selected: Boolean) {
        val index = data.indexOfFirst { it.id == id }
        if (index >= 0) {
            data[index] = HistoryChatBean.from(data[index]).apply { isSelected = selected }
        }
        // Published even when the id is not found, unlike updateTitle.
        _conversations.value = data.toList()
    }

    /**
     * Synchronized on this view model; buckets each chat by updateTime against the current clock
     * in the default time zone.
     */
    @Synchronized
    fun groupChats(chats: List<HistoryChatBean>): List<HistoryChatItem> {
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
        }

        val today = mutableListOf<HistoryChatBean>()
        val thisMonth = mutableListOf<HistoryChatBean>()
        val earlier = mutableListOf<HistoryChatBean>()

        for (chat in chats) {
            val chatCal = Calendar.getInstance().apply {
                timeInMillis = chat.updateTime
            }

            // Today needs the same year and day of year and is tested first, so the month bucket
            // holds only other days of this month: on 15 March, 15 March at any hour is today, 2
            // March is this month, 28 February goes to earlier.
            val isToday = calendar.get(Calendar.YEAR) == chatCal.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == chatCal.get(Calendar.DAY_OF_YEAR)

            val isThisMonth = calendar.get(Calendar.YEAR) == chatCal.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == chatCal.get(Calendar.MONTH)

            when {
                isToday -> today.add(chat)
                isThisMonth -> thisMonth.add(chat)
                else -> earlier.add(chat)
            }
        }

        // Buckets appear in fixed order, each header only when its bucket is non-empty, chats
        // keeping input order; empty input yields an empty list.
        val result = mutableListOf<HistoryChatItem>()

        if (today.isNotEmpty()) {
            result.add(HistoryChatItem.Header("今天"))
            result.addAll(today.map { HistoryChatItem.ChatItem(it) })
        }

        if (thisMonth.isNotEmpty()) {
            result.add(HistoryChatItem.Header("本月"))
            result.addAll(thisMonth.map { HistoryChatItem.ChatItem(it) })
        }

        if (earlier.isNotEmpty()) {
            result.add(HistoryChatItem.Header("更早"))
            result.addAll(earlier.map { HistoryChatItem.ChatItem(it) })
        }

        return result
    }
}
