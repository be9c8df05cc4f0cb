/*
 * Keeps a stack of StackInfo pages and publishes every navigation change through curPage. push
 * adds a page and posts it with open = true. pop removes the top page and posts the page now on
 * top with open = false, carrying the removed page's behindVisible.
 */
package com.rentedex.comi.common.android

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Stack

abstract class SingleActivityVM : ViewModel() {
    val curPage: MutableLiveData<StackInfo> = MutableLiveData()
    private val pageStack = Stack<StackInfo>()

    inline fun <reified T : SingleActivityFragmentInterface<out SingleActivityVM>> push(
        arguments: Bundle? = null,
        behindVisible: Boolean = false
    ) = push(T::class.java, arguments, behindVisible)

    open fun <T : SingleActivityFragmentInterface<out SingleActivityVM>> push(
        page: Class<T>,
        arguments: Bundle? = null,
        behindVisible: Boolean = false
    ) {
        pageStack.push(StackInfo(page, arguments, behindVisible = behindVisible))
        curPage.postValue(StackInfo(pageStack.peek().clz, arguments, true, behindVisible))
    }

    /**
     * Returns false without posting when the stack is empty or held only one page; in the second
     * case that page is still removed.
     */
    open fun pop(arguments: Bundle? = null): Boolean {
        if (pageStack.empty()) {
            return false
        }
        pageStack.pop().let {
            if (pageStack.empty()) {
                return false
            } else {
                curPage.postValue(StackInfo(pageStack.peek().clz, arguments, false, it.behindVisible))
                return true
            }
        }
    }

}
