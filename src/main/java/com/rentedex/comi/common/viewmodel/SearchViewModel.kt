/*
 * Keeps a per-user list of recent search keywords, stored in SharedPreferences as one JSON array
 * string and mirrored into historyTags, next to a searchResults list that callers fill. Every
 * history method re-reads the stored string instead of the LiveData, so the preference entry is
 * the source of truth. search only records the keyword, and results arrive through
 * updateSearchResult.
 */
package com.rentedex.comi.common.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray

private const val PREFS_KEY = "keywords"

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * With no stored userId this is empty, so the key is just the bare prefix.
     */
    private val userId: String =
        JetpackSecurityUtil.getInstance(application).getData("userId").orEmpty()
    /**
     * Both the preferences file name and the entry inside it come from getKey.
     */
    private val prefs = getApplication<Application>()
        .getSharedPreferences(getKey(), Context.MODE_PRIVATE)

    private val _historyTags = MutableLiveData<List<String>>()
    val historyTags: LiveData<List<String>> = _historyTags


    fun loadHistory() {
        // A missing entry reads as an empty array, so a first load publishes an empty list.
        val jsonStr = prefs.getString(getKey(), "[]") ?: "[]"
        val list = mutableListOf<String>()
        val array = JSONArray(jsonStr)
        for (i in 0 until array.length()) list.add(array.getString(i))
        _historyTags.value = list
    }


    private val _searchResults = MutableLiveData<List<HistoryChatBean>>()
    val searchResults: LiveData<List<HistoryChatBean>> = _searchResults

    private var currentJob: Job? = null

    fun hasSearchHistory(): Boolean {
        val jsonStr = prefs.getString(getKey(), "[]") ?: "[]"
        val list = mutableListOf<String>()
        val array = JSONArray(jsonStr)
        for (i in 0 until array.length()) list.add(array.getString(i))
        return list.isNotEmpty()
    }

    fun saveHistory(keyword: String) {
        if (keyword.isEmpty()) return
        val jsonStr = prefs.getString(getKey(), "[]") ?: "[]"
        val list = mutableListOf<String>()
        val array = JSONArray(jsonStr)
        for (i in 0 until array.length()) list.add(array.getString(i))
        // Moves a repeated keyword to the front: with [a, b, c], saving b gives [b, a, c].
        list.remove(keyword)
        list.add(0, keyword)
        // Keeps only the 15 newest, so a 16th entry drops the oldest.
        if (list.size > 15) list.subList(15, list.size).clear()
        prefs.edit().putString(getKey(), JSONArray(list).toString()).apply()
        _historyTags.value = list

    }

    fun deleteHistoryTag(tag: String) {
        val jsonStr = prefs.getString(getKey(), "[]") ?: "[]"
        val list = mutableListOf<String>()
        val array = JSONArray(jsonStr)
        for (i in 0 until array.length()) list.add(array.getString(i))
        // Storage is rewritten only when the tag was present, but the list is republished either
        // way.
        if (list.remove(tag)) {
            prefs.edit().putString(getKey(), JSONArray(list).toString()).apply()
        }
        _historyTags.value = list
    }

    fun clearAllHistory() {
        // Removing the entry makes later reads fall back to an empty array.
        prefs.edit().remove(getKey()).apply()
        _historyTags.value = emptyList()
    }

    fun updateSearchResult(datas: List<HistoryChatBean>) {
        _searchResults.value = datas
    }

    fun clearSearchResult() {
        _searchResults.value = emptyList()
    }

    fun search(keyword: String) {
        //根据关键词处理搜索逻辑
        if (keyword.isEmpty()) {
            // An empty keyword clears results and leaves history untouched.
            _searchResults.value = emptyList()
        } else {
            currentJob?.cancel()
            currentJob = viewModelScope.launch {
                saveHistory(keyword)
            }
        }

    }

    private fun getKey(): String {
        return PREFS_KEY + userId
    }
}
