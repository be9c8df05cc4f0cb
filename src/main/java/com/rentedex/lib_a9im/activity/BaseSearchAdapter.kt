/*
 * Keeps the full sourceList and the shown list; update stores new data and refilters it by the
 * current key.
 */
package com.rentedex.lib_a9im.activity

import androidx.viewbinding.ViewBinding
import com.rentedex.common.android.BindViewRecyclerAdapter

abstract class BaseSearchAdapter<T : ViewBinding, E> :
    BindViewRecyclerAdapter<T>() {


    var onSearch: ((key: String, t: E) -> Boolean)? = null

    lateinit var sourceList: List<E>
    val list = mutableListOf<E>()
    var key = ""

    fun update(list: List<E>) {
        sourceList = list
        this.list.clear()
        // A blank key or a missing onSearch lets every item through.
        this.list += if (key.isNotBlank()) list.filter { onSearch?.invoke(key, it) ?: true } else list
        notifyDataSetChanged()
    }
}
