/*
 * Runs network calls in viewModelScope, so they are cancelled when the ViewModel is cleared, and
 * passes each emitted result to a callback. request expects a BaseResponse wrapper and unwraps its
 * data. customRequest passes through whatever type the call returns.
 */
package com.rentedex.collie.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentedex.comi.http.bean.BaseResponse
import com.rentedex.comi.http.net.requestFlowCustomResponse
import com.rentedex.comi.http.net.requestFlowResponse
import kotlinx.coroutines.launch

open class BaseViewModel() : ViewModel() {

    /**
     * 请求普通结构的数据
     */
    fun <T> request(requestCall: suspend () -> BaseResponse<T>, errorBlock: ((Int, String) -> Unit)? = null,
                    showLoading: ((Boolean) -> Unit)? = null,
                    response: (T) -> Unit) {
        /**
         * 统一处理请求异常
         */
        viewModelScope.launch {
            try {
                // Exceptions thrown while building or collecting the flow land in the catch below
                // and reach errorBlock with code -1.
                requestFlowResponse(errorBlock, requestCall, showLoading).collect {
                    // Null emissions are skipped, so response is not called for them.
                    if (it != null) {
                        response(it.data)
                    }
                }
            } catch (e: Exception) {
                errorBlock?.invoke(-1, "数据解析错误: ${e.message}")
            }
        }
    }

    /**
     * 请求定制化结构数据
     */
    fun <T> customRequest(
        requestCall: suspend () -> T,
        errorBlock: ((Int, String) -> Unit)? = null, showLoading: ((Boolean) -> Unit)? = null,
        response: (T) -> Unit
    ) {
        viewModelScope.launch {
            requestFlowCustomResponse(errorBlock, requestCall, showLoading).collect {
                // Each emitted value is cast to T and passed on. Unlike request, no try/catch
                // wraps this collect.
                response(it as T)
            }
        }
    }

}
