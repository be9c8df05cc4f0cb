/*
 * Holds an action together with an optional dispatcher and an error flag; when debugTag is set, it
 * records the creating call stack.
 */
package com.rentedex.common.utils

import com.rentedex.common.android.debugTag
import kotlinx.coroutines.CoroutineDispatcher

class Invoker<T, R>(
    var dispatcher: CoroutineDispatcher? = null,
    val isError: Boolean = false,
    val action: (T, Resolver<R>) -> Unit
) {
    var stackInfo: Exception? = null

    init {
        if (debugTag) {
            stackInfo = Exception("执行栈信息")
        }
    }
}
