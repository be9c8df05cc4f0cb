/*
 * Wraps a function as a LiveData Observer that forwards each value to it.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p1: Any?) {
        function(p1)
    }

    /**
     * Two adapters are equal when they wrap the same function delegate, and hashCode follows the
     * same delegate, so adapters built around one function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
