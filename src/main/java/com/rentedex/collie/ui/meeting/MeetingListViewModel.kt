/*
 * Keeps a paged, filterable and sortable list of meeting records in `data` and publishes copies of
 * it through `records`, each wrapped in a RecordsUpdate variant that tells observers why the list
 * changed. Full reloads (on start, type switch, sort switch, search, delete) go through
 * loadRecords, which clears the list and paging state via initData and then fills it with page
 * one. loadMoreRecords appends the following pages and tracks progress in `currentPage`. Rename,
 * star, starred and updateItem change single entries of `data` in place, and only after the
 * repository reports success where a request is involved.
 */
package com.rentedex.collie.ui.meeting

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentedex.collie.BaseApplication
import com.rentedex.collie.R
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.http.api.impl.MeetingServiceApiImpl
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.model.network.MeetingListItem
import com.rentedex.repository.MeetingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MeetingListViewModel : ViewModel() {
  /**
   * Every request takes its full URL from UrlConfigManager, looked up by an endpoint name, and
   * passes it to this repository.
   */
  private val repo = MeetingRepository(
      MeetingServiceApiImpl()
  )
  val appContext: Context by lazy { BaseApplication.me!!.ctx }

  /**
   * Every post carries `data.toList()`, a new list, so later changes to `data` do not alter a
   * snapshot already delivered.
   */
  internal val _records = MutableLiveData<RecordsUpdate>()
  val records: LiveData<RecordsUpdate> get() = _records

  internal val _currentType = MutableLiveData<Int>(TYPE)
  val currentType: LiveData<Int> get() = _currentType

  private val _sort = MutableLiveData<Boolean>(ASC)
  val sort: LiveData<Boolean> get() = _sort

  private val _loading = MutableLiveData<Boolean>()
  val loading: LiveData<Boolean> get() = _loading

  private val _lastPage = MutableLiveData<Boolean>()
  val lastPage: LiveData<Boolean> get() = _lastPage

  internal val searchQuery = MutableStateFlow("")
  /**
   * The last page number appended to `data`. initData resets it to PAGE_NUM, and it only grows
   * when a load-more returns items.
   */
  private var currentPage = PAGE_NUM
  internal var data = mutableListOf<MeetingListItem>()

  init {
    loadRecords(
        title = "",
        type = TYPE,
        trigger = { RecordsUpdate.InitialLoad(it) },
    )
  }

  /**
   * `trigger` picks the RecordsUpdate variant. The default `sort` uses `!!`, which cannot fail
   * here because `_sort` starts out as ASC and is only ever given Boolean values.
   */
  private fun loadRecords(
      title: String,
      type: Int,
      pageNum: Int = PAGE_NUM,
      sort: Boolean = this.sort.value!!,
      trigger: (List<MeetingListItem>) -> RecordsUpdate
  ) {
    _loading.postValue(true)
    // Clearing happens before the launch, so the post in the coroutine holds only the freshly
    // loaded first page.
    initData()
    viewModelScope.launch {
      val list = loadData(title, type, pageNum, sort)
      _loading.postValue(false)
      addData(list)
      _records.postValue(trigger(data.toList()))
    }
  }

  fun initData() {
    data.clear()
    _lastPage.postValue(false)
    _loading.postValue(false)
    currentPage = PAGE_NUM
  }

  private suspend fun loadData(
      title: String,
      type: Int,
      pageNum: Int,
      sort: Boolean
  ): List<MeetingListItem> {
    // A search query is run across all types
    val actualType = if (!TextUtils.isEmpty(title)) 0 else type
    // Page numbers below 2 go out as PAGE_NUM, so 0 or -3 requests page 1.
    val fullUrl = UrlConfigManager.getFullUrl("getMeetingList", appContext)
    return repo.getAll(
        title,
        actualType,
        sort,
        if (pageNum > 1) pageNum else PAGE_NUM,
        PAGE_SIZE,
        fullUrl,
    )
  }

  fun loadMoreRecords() {
    _loading.postValue(true)
    viewModelScope.launch {
      val list =
          loadData(
              searchQuery.value,
              currentType.value ?: TYPE,
              currentPage + 1,
              sort.value ?: ASC,
          )

      // An empty page sets lastPage and leaves currentPage as it is. For example, with currentPage
      // 3 a request for page 4 that comes back empty keeps 3, so a later call asks for page 4
      // again.
      if (list.isEmpty()) {
        _lastPage.postValue(true)
      } else {
        currentPage++
        addData(list)
        _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
      }
      _loading.postValue(false)
    }
  }

  private fun addData(newList: List<MeetingListItem>) {
    data.addAll(newList)
  }

  fun rename(
      id: Long,
      newName: String,
  ) {
    val fullUrl = UrlConfigManager.getFullUrl("meetingRename", appContext)
    viewModelScope.launch {
      repo.rename(fullUrl, id, newName) {
        if (it) {
          // An id that is not in the loaded list changes nothing, but the success toast and the
          // post still happen.
          val index = data.indexOfFirst { it.id == id }
          if (index >= 0) {
            data[index] = data[index].copy(title = newName)
          }
          ToastUtil.showToast(appContext.getString(R.string.rename_success))
          _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
        } else {
          ToastUtil.showToast(appContext.getString(R.string.rename_failure))
        }
      }
    }
  }

  fun switchType(type: Int) {
    // Assigning `.value` directly means this must run on the main thread. Choosing the current
    // type again triggers no reload.
    if (_currentType.value == null || _currentType.value != type) {
      _currentType.value = type
      initData()
      loadRecords(
          title = searchQuery.value,
          type = type,
          trigger = { RecordsUpdate.InitialLoad(it) },
      )
    }
  }

  fun switchSort(asc: Boolean) {
    // By the time loadRecords runs, `sort.value` already holds `asc`.
    if (_sort.value != asc) {
      _sort.value = asc
      initData()
      loadRecords(
          title = searchQuery.value,
          type = currentType.value ?: TYPE,
          sort = sort.value!!,
          trigger = { RecordsUpdate.Sort(it) },
      )
    }
  }

  /**
   * There is no equality check here, so repeating the same query reloads page one each time.
   */
  fun updateSearchQuery(query: String) {
    searchQuery.value = query
    initData()
    loadRecords(
        title = query,
        type = currentType.value ?: TYPE,
        trigger = { RecordsUpdate.Search(it) },
    )
  }

  fun delete(id: Long) {
    val url =
        UrlConfigManager.getFullUrl("meetingDelete", appContext).replace("replaceParam", "$id", false)
    viewModelScope.launch {
      repo.delete(url, id) {
        if (it) {
          // After a delete the list is rebuilt from page one, not edited locally, so paging and
          // lastPage start over.
          loadRecords(
              title = searchQuery.value,
              type = currentType.value ?: TYPE,
              trigger = { RecordsUpdate.InitialLoad(it) },
          )
          ToastUtil.showToast(appContext.getString(R.string.delete_success))
        } else {
          ToastUtil.showToast(appContext.getString(R.string.delete_failure))
        }
      }
    }
  }

  fun star(id: Long) {
    val fullUrl = UrlConfigManager.getFullUrl("star", appContext)
    viewModelScope.launch {
      repo.starOrStarred(fullUrl, id, STAR) {
        if (it) {
          val index = data.indexOfFirst { it.id == id }
          if (index >= 0) {
            data[index] = data[index].copy(type = STAR)
          }
          ToastUtil.showToast(appContext.getString(R.string.star_success))
          _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
        } else {
          ToastUtil.showToast(appContext.getString(R.string.star_failure))
        }
      }
    }
  }

  fun updateItem(
      id: Long?,
      type: Int?,
      title: String?,
      isDelete: Boolean?,
  ) {
    if (isDelete == true) {
      // A null id never matches, so the call returns without posting anything.
      val index = data.indexOfFirst { id != null && it.id == id }
      if (index >= 0) {
        data.removeAt(index)
        _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
      }
      return
    }
    val index = data.indexOfFirst { id != null && it.id == id }
    if (index >= 0) {
      // A type of -1 keeps the current type
      data[index] = data[index].copy(
          title = title ?: data[index].title,
          type = type?.takeIf { it != -1 } ?: data[index].type,
      )
      _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
    }
  }

  fun starred(id: Long) {
    val fullUrl = UrlConfigManager.getFullUrl("starred", appContext)
    viewModelScope.launch {
      repo.starOrStarred(fullUrl, id, STAR) {
        if (it) {
          // Outside the STAR filter the item stays in the list with its type set to STARRED.
          if (_currentType.value == null || _currentType.value != STAR) {
            val idx = data.indexOfFirst { it.id == id }
            if (idx >= 0) {
              data[idx] = data[idx].copy(
                  type = STARRED
              )
            }
            _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
          } else {
            // In the starred list the item is dropped
            val idx = data.indexOfFirst { it.id == id }
            if (idx >= 0) {
              data.removeAt(idx)
            }
            _records.postValue(RecordsUpdate.BackgroundRefresh(data.toList()))
          }
          ToastUtil.showToast(appContext.getString(R.string.unstar_success))
        } else {
          ToastUtil.showToast(appContext.getString(R.string.unstar_failure))
        }
      }
    }
  }

  companion object {
    /**
     * TYPE and STARRED both equal 0. PAGE_SIZE is the number of items asked for per page.
     */
    const val TYPE: Int = 0
    const val PAGE_SIZE: Int = 20
    const val PAGE_NUM: Int = 1
    const val ASC: Boolean = false
    const val STARRED = 0
    const val STAR = 1
  }
}
