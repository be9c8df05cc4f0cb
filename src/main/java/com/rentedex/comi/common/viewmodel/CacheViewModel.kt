/*
 * Keeps a string-to-string cache in LiveData so observers see each change; getCache returns null
 * for unknown keys.
 */
package com.rentedex.comi.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CacheViewModel : ViewModel() {

    private val _cacheData: MutableLiveData<Map<String, String>> = MutableLiveData<Map<String, String>>().apply { value = mutableMapOf() }

    val cacheData: LiveData<Map<String, String>> get() = _cacheData

    fun putCache(key: String, value: String) {
        // Each put copies and reassigns the map, so observers get a new value.
        val current = _cacheData.value?.toMutableMap() ?: mutableMapOf()
        current[key] = value
        _cacheData.value = current
    }

    fun getCache(key: String): String? {
        return _cacheData.value?.get(key)
    }
}
