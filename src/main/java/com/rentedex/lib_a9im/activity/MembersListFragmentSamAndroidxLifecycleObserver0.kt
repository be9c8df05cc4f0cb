/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that calls it on every change.
 * Equality and hash code follow the wrapped function, so two wrappers around the same function
 * compare equal wherever observers are matched by equals.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class MembersListFragmentSamAndroidxLifecycleObserver0(private val function: Function1<Any?, Unit>): Observer<Any?> , FunctionAdapter {
	override fun equals(other: Any?): Boolean {
		return if (other !is Observer<*> || other !is FunctionAdapter) false else functionDelegate == other.functionDelegate
	}

	override fun getFunctionDelegate(): Function<*> = function

	override fun hashCode(): Int {
		return functionDelegate.hashCode()
	}

	override fun onChanged(value: Any?) {
		return function.invoke(value)
	}
}
