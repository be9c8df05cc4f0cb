/*
 * Holds the fragment and web view that a bridge call works against, plus the JS SDK version
 * recorded from each call. activity prefers the fragment's own activity and falls back to
 * topActivity. onMessage returns false unless the fragment implements MessageInterface.
 */
package com.rentedex.jsbridge

import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.topActivity

class Platform(fragment: EventFragment, val webView: SystemWebView) {
    var fragment: EventFragment = fragment
        internal set
    val activity: EventActivity
        get() = (fragment.activity as? EventActivity) ?: topActivity as EventActivity
    var jsSdkVersion = 0
    var blobDownloader: BlobDownload? = null


    fun onMessage(action: String, value: Any? = null): Boolean {
        return (fragment as? MessageInterface)?.onMessage(action, value) ?: false
    }
}
