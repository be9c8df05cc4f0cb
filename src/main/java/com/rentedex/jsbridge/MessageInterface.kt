package com.rentedex.jsbridge

/**
 * Implemented by the host fragment of a SystemWebView; Platform.onMessage hands it the bridge's page
 * messages (back, forward, close, refresh, page start/finish ...). True means the host handled it.
 */
interface MessageInterface {

    fun onMessage(id: String, message: Any?): Boolean
}
