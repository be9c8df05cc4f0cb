/*
 * Ties a WebView to its activity through a weak reference, so holding this object does not keep
 * the activity alive. Page events and bridge calls reach the activity through onMessage.
 */
package com.rentedex.comi.jsbridge

import com.rentedex.comi.common.BaseActivity

import java.lang.ref.WeakReference

class Platform(activity: BaseActivity, val webView: SystemWebView) {

    var activityRef = WeakReference(activity)

    var activity: BaseActivity
        get() {
            // Throws IllegalStateException once the activity is collected or
            // clearActivityReference has run, so every later onMessage call throws too.
            return activityRef.get() ?: error("Activity has been destroyed")
        }
        set(value) {
            activityRef = WeakReference(value)
        }


    var blobDownloader: BlobDownload? = null

    /**
     * PlatformBridge overwrites this on every call, and sets it to 0 when internalVersion is
     * absent.
     */
    var jsSdkVersion: Int = 0

    //消息转给 Activity 处理
    fun onMessage(action: String, data: Any? = null): Boolean {
        return activity.onMessage(action, data)
    }

    // 清理 Activity 引用
    fun clearActivityReference() {
        activityRef.clear()
    }
}
