/*
 * Forwards a token-invalid notice to HttpRequest's handler, tagged "COMI" and carrying the
 * activity's boot_1006 string.
 */
package com.rentedex.a9.main

import com.rentedex.a9.R
import com.rentedex.collie.util.ComiContext
import com.rentedex.lib_http.HttpRequest

class TokenInvalidateListener(private val activity: MainActivity) :
    ComiContext.OnTokenInvalidateListener {
    override fun tokenInvalidate() {
        // Nothing happens when no handler is set.
        HttpRequest.handleTokenInvalid?.invoke("COMI", activity.getString(R.string.boot_1006))
    }
}
