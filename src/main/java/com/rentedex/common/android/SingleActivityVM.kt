/*
 * Holds the page stack and publishes each change through curPage for the activity to apply. push
 * records an entry and posts it as an opening change, and pop drops the top entry and posts a
 * closing change to the entry below. postValue delivers later on the main thread, so quick
 * successive changes may arrive as only the last one.
 */
package com.rentedex.common.android

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Stack

abstract class SingleActivityVM : ViewModel() {

    val curPage = MutableLiveData<StackInfo>()
    val pageStack = Stack<StackInfo>()

    inline fun <reified T : SingleActivityFragmentInterface<out SingleActivityVM>> push(
        bundle: Bundle? = null, behindVisible: Boolean = false
    ) = push(T::class.java, bundle, behindVisible)

    open fun <T : SingleActivityFragmentInterface<out SingleActivityVM>> push(
        page: Class<T>, bundle: Bundle? = null, behindVisible: Boolean = false
    ) {
        pageStack.push(StackInfo(page, bundle, false, behindVisible))
        curPage.postValue(StackInfo(pageStack.peek().clz, bundle, true, behindVisible))
    }

    open fun pop(bundle: Bundle? = null): Boolean {
        if (pageStack.empty()) return false
        // The removed page's flag decides whether closing is animated. Popping the last entry
        // returns false and posts nothing.
        val behindVisible = pageStack.pop().behindVisible
        if (pageStack.empty()) return false
        curPage.postValue(StackInfo(pageStack.peek().clz, bundle, false, behindVisible))
        return true
    }
}
