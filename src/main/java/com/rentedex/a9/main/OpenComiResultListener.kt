/*
 * On failure, shows the message as a toast; success does nothing.
 */
package com.rentedex.a9.main

import com.rentedex.collie.util.ComiContext
import com.rentedex.lib_view_style.view.toast.toast

class OpenComiResultListener : ComiContext.OpenComiResult {
    override fun success() {
    }

    override fun failed(msg: String?) {
        // A null msg appears as "error:null".
        toast("error:$msg")
    }
}
