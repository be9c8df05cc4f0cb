/*
 * Wraps a Kotlin function as an Observer that hands each changed value to it. Equality and hash
 * code both come from the wrapped function, not from the wrapper instance.
 */
package com.rentedex.a9.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将 kotlin 函数类型包装为观察者对象, 相等性按所包装的函数判断
 */
internal class ObserverFunctionWrapper(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) = function.invoke(t)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any other Observer that is also a FunctionAdapter is equal when its delegate equals this
     * function, so two wrappers of one lambda match.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
