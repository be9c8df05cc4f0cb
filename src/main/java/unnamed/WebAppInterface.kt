/*
 * Exposes a JavaScript-callable method that logs the received message and then closes the hosting
 * activity.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface

class WebAppInterface(private val activity: Activity) {
    @JavascriptInterface
    fun onCustomEventReceived(message: String) {
        Log.d("comi执行WebView关闭", "Received event with message: $message")
        activity.finish()
    }
}
