/*
 * Returns the zero-based page of pageSize items, clamped to the list: page 2 of size 10 over 25
 * items gives indexes 20 to 24.
 */
package com.rentedex.im.conversation

import org.json.JSONObject

private class SearchMergePageSlicer(private val page: Int, private val pageSize: Int) : (List<JSONObject>) -> List<JSONObject> {
    override fun invoke(items: List<JSONObject>): List<JSONObject> =
        items.subList(minOf(page * pageSize, items.size), minOf((page + 1) * pageSize, items.size))
}
