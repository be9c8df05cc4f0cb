package com.rentedex.share

/**
 * The outcome of ShareHelper.collect: onSuccess with the server's message (null when it gives none),
 * onError with the reason.
 */
interface CollectResult {
    fun onError(msg: String)

    fun onSuccess(msg: String?)
}
