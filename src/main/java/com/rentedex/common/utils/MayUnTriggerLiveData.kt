/*
 * LiveData whose wrapped observers skip values posted through postValueUnTriggerObservers.
 * initvalue holds the last value delivered or posted silently. The shared shouldInvoke flag turns
 * on once a value differs from it, and then stays on for every wrapped observer until the next
 * silent post.
 */
package com.rentedex.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * postValue可选不触发回调
 */
open class MayUnTriggerLiveData<T>(private var initvalue: T) : MutableLiveData<T>(initvalue) {

    /**
     * Maps each caller's observer to its wrapper so that removeObserver can unregister the
     * wrapper.
     */
    private val wrappers = hashMapOf<Observer<in T>,Observer<T>>()
    private var shouldInvoke: Boolean = false

    /**
     * 判断内容是否发生变化
     */
    open fun isValueChange(old: T, new: T): Boolean {
        return old != new
    }

    /**
     * 回调时val值发生变更时
     */
    fun observeMayUnTrigger(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerWrapper = Observer<T> {
            if (!shouldInvoke) {
                shouldInvoke = isValueChange(initvalue, it)
            }
            if (shouldInvoke) {
                observer.onChanged(it)
                initvalue = it
            }
        }
        wrappers[observer] = observerWrapper
        observe(owner,observerWrapper)
    }

    /**
     * 更新value,但不通知回调
     */
    fun postValueUnTriggerObservers(value: T) {
        shouldInvoke = false
        // When the queued value arrives it matches initvalue, so isValueChange returns false and
        // the wrappers stay quiet.
        initvalue = value
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            super.removeObserver(observer)
            wrappers.removeAt { it.value == observer }
        }
    }
}
