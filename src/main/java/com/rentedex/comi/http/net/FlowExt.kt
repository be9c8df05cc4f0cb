/*
 * Runs a suspending network call as a cold Flow on the IO dispatcher with a 40-second limit,
 * calling showLoading(true) before and showLoading(false) after. A failed BaseResponse is thrown
 * as ApiException, then caught with every other error, passed through
 * ExceptionHandler.handleException and handed to errorBlock as (code, message). requestFlow
 * collects requestFlowResponse and returns only the data.
 */
package com.rentedex.comi.http.net

import android.util.Log

import com.rentedex.comi.http.bean.BaseResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeout

/**
 * @Describe: 使用Flow请求，只发射原BaseResponse里的data业务数据
 *
 * @param errorBlock 统一错误处理，包含了服务器返回的错误和运行时错误
 * @param requestCall 请求
 * @param showLoading 是否显示加载中, 开始 showLoading(true) 结束 showLoading(false)
 */
suspend fun <T> requestFlow(errorBlock: ((Int, String) -> Unit)? = null,
                            requestCall: suspend () -> BaseResponse<T>,
                            showLoading: ((Boolean) -> Unit)? = null): T? {
    // Stays null when the flow emits nothing because catch handled an error, so callers get null
    // on any failure.
    var bean: T? = null
    requestFlowResponse(errorBlock, requestCall, showLoading)
        .collect {
            bean = it?.data
        }
    return bean
}

/**
 * @param errorBlock lambda，统一错误处理，包含了服务器返回的错误和运行时错误
 * @param requestCall 请求
 * @param showLoading 是否显示加载中, 开始 showLoading(true) 结束 showLoading(false)
 *
 */
suspend fun <T> requestFlowResponse(errorBlock: ((Int, String) -> Unit)? = null,
                                    requestCall: suspend () -> BaseResponse<T>,
                                    showLoading: ((Boolean) -> Unit)? = null): Flow<BaseResponse<T>?> {
    return flow {
        // If requestCall runs longer than 40000 ms, withTimeout cancels it and throws.
        val response = withTimeout(40000L) { requestCall() }
        response?.let {
            if (it.isFailed()) {
                Log.e("Catch", it.message)
                // A non-numeric status falls back to code 0, so "401" becomes 401 and "abc"
                // becomes 0.
                throw ApiException(it.status.toIntOrNull() ?: 0, it.message)
            }
        }
        // Only responses that are null or not failed reach this emit.
        emit(response)
    }.flowOn(Dispatchers.IO) // 指定了 emit() 块中的代码应该运行在 Dispatchers.IO 线程池中。这样，网络请求操作可以在后台线程中进行，不会阻塞UI线程
        .onStart {
            // onStart and the operators after it come after flowOn, so they run in the collector's
            // context, not on IO.
            showLoading?.invoke(true)
       }
        .catch { e: Throwable ->
            e.printStackTrace()
            Log.e("OkhttpError", e.message.toString())
            // catch does not rethrow, so the flow ends normally with no value and onCompletion
            // still hides the loading state.
            val exception = ExceptionHandler.handleException(e)
            errorBlock?.invoke(exception.errCode, exception.errMsg)
            Log.e("OkhttpException", exception.errMsg)
        }.onCompletion {
            showLoading?.invoke(false)
        }
    // withTimeout 是一个挂起函数，可以设置超时时间。如果在指定的超时时间内未完成请求，则会抛出超时异常。
}

/**
 * @Describe: 使用Flow请求，自定义返回实体的响应
 *
 * @param errorBlock lambda，统一错误处理，包含了服务器返回的错误和运行时错误
 * @param requestCall 请求
 * @param showLoading 是否显示加载中, 开始 showLoading(true) 结束 showLoading(false)
 */
suspend fun <T> requestFlowCustomResponse(errorBlock: ((Int, String) -> Unit)? = null,
                                          requestCall: suspend () -> T,
                                          showLoading: ((Boolean) -> Unit)? = null
): Flow<T?> {
    return flow {
        val response = withTimeout(40000L) { requestCall() }
        // Unlike requestFlowResponse, the result is never checked for failure; only thrown errors
        // reach errorBlock.
        emit(response)
    }.flowOn(Dispatchers.IO)
        .onStart {
            showLoading?.invoke(true)
        }
        .catch { e: Throwable ->
            e.printStackTrace()
            Log.e("Okhttp", e.message.toString())
            val exception = ExceptionHandler.handleException(e)
            errorBlock?.invoke(exception.errCode, exception.errMsg)
        }
        .onCompletion {
            showLoading?.invoke(false)
        }
}
