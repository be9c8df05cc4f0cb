/*
 * Queues text for an H5 page hosted in a SystemWebView and delivers it in arrival order. A
 * coroutine started on construction loops on an IO thread and blocks on the queue. For each item
 * it switches to the main thread to emit a callContent JS event and log the item to send2H5.txt.
 * offer feeds the queue from any thread and clear drops pending items. shutdown and release stop
 * the loop, and release also drops the WebView reference.
 */
package com.rentedex.collie.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.rentedex.comi.common.utils.toJson
import com.rentedex.comi.jsbridge.SystemWebView
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class H5SenderUtil(context: Context, webview: SystemWebView) {

    private val appContext = context.applicationContext
    /**
     * Held weakly so this sender does not keep a destroyed WebView alive; once the WebView is
     * collected, sendToH5 drops data without sending it.
     */
    private val webviewRef: WeakReference<SystemWebView> = WeakReference(webview)
    private val isDebug = true

    // 队列 + 协程
    private val sendQueue = LinkedBlockingQueue<String>()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @Volatile
    private var running = true

    init {
        scope.launch {
            while (isActive && running) {
                val data = try {
                    // take blocks until an item exists, which is why the loop runs on
                    // Dispatchers.IO rather than the main thread.
                    sendQueue.take()
                } catch (e: InterruptedException) {
                    break
                }

                // 切主线程发送
                withContext(Dispatchers.Main) {
                    sendToH5(data)
                    FileWriterUtil.writeToFile(appContext, "send2H5.txt",data, true,true)
                }
            }
        }
    }

    fun offer(text: String) {
        sendQueue.offer(text)
    }

    fun shutdown() {
        running = false
        scope.cancel()
        sendQueue.clear()
    }

    fun clear() {
        sendQueue.clear()
    }

    private fun sendToH5(text: String) {
        val webview = webviewRef.get() ?: return  // WebView 被回收则直接退出
        val data = hashMapOf(
            "contentData" to text,
            "type" to "2",
        )
        val encoded = Uri.encode(data.toJson(), "UTF-8")

        Handler(Looper.getMainLooper()).post {
            webview.jsEvent("callContent", encoded, null)
        }

        if (isDebug) {
            Log.i(TAG, "H5Sender发送给H5的数据：${data.toJson()}")
            Log.i(TAG, "H5Sender发送给H5的encode数据：$encoded")
        }
    }

    fun release() {
        shutdown()
        webviewRef.clear()
    }

    companion object {
        private const val TAG = "H5SenderUtil"
    }
}
