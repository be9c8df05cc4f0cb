/*
 * Receives content that other apps share in, or links opened with a VIEW intent, and records it as
 * a list of ShareData in the companion object. "file" links and SEND or SEND_MULTIPLE intents fill
 * fileUris. The activity then hands off to ShareActivity once MainInstance has been created. "m5"
 * links are checked against the current server and then passed to pluginInvoker, without opening
 * ShareActivity. Before the handoff, the share_cache directory is emptied. An IO coroutine then
 * copies each uri into that directory and rewrites the uri in place, and fileCopying stays true
 * until the last item has been processed.
 */
package com.rentedex.share.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.sharesdk.R
import com.rentedex.a9common.MainInstance
import com.rentedex.common.android.firstInStackOrNull
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.toArrayList
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.toast.toast
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 其他应用内容分享过来
 */
class ShareReceiveActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared list that each accepted share overwrites; the copy coroutine later replaces its
         * ShareData uris in place with file uris.
         */
        var fileUris: ArrayList<ShareData>? = null
        /**
         * Called for "m5" links with module, function and params; when it is null the link is
         * dropped and the activity just finishes.
         */
        var pluginInvoker: ((module: String, functionStr: String, paramStr: String) -> Unit)? = null
        /**
         * Set to true just before the copy coroutine starts, and set back to false after it has
         * handled the last item of fileUris.
         */
        val fileCopying = AtomicBoolean(false)

        /**
         * 拷贝文件
         */
        fun copyFile(activity: Activity, srcUri: Uri, dstFile: File) {
            // Returns silently when the resolver yields no stream. Any exception is printed and
            // swallowed, so the caller cannot tell a failed or partial copy from a good one.
            try {
                val inputStream = activity.contentResolver.openInputStream(srcUri) ?: return
                val fileOutputStream = FileOutputStream(dstFile)
                copyStream(inputStream, fileOutputStream)
                inputStream.close()
                fileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 拷贝文件流
         */
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream): Int {
            // Returns the total number of bytes copied. For example, a 5000-byte source is read as
            // 2048, 2048 and 904 bytes, and 5000 is returned. Both streams are closed in the
            // finally block and any close errors are ignored, so the caller's streams are closed
            // once this returns.
            val BUFFER_SIZE = 2048
            val buffer = ByteArray(BUFFER_SIZE)
            val `in` = BufferedInputStream(input, BUFFER_SIZE)
            val out = BufferedOutputStream(output, BUFFER_SIZE)
            var count = 0
            var n: Int
            try {
                while ((`in`.read(buffer, 0, BUFFER_SIZE).also { n = it }) != -1) {
                    out.write(buffer, 0, n)
                    count += n
                }
                out.flush()
            } finally {
                try {
                    out.close()
                } catch (e: IOException) {
                }
                try {
                    `in`.close()
                } catch (e: IOException) {
                }
            }
            return count
        }
    }

    override fun finish() {
        super.finish()
        // A zero transition removes the exit animation, so the activity closes without a visible
        // flash.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no MainInstance is in the stack, the splash activity is started so that the app
        // starts up and the doOnCreate callbacks below can eventually run.
        if (firstInStackOrNull { it is MainInstance } == null) {
            startActivity(Intent("com.rentedex.intent.action.splashActivity"))
        }
        if (Intent.ACTION_VIEW == intent?.action) {
            val data = intent.data ?: run {
                toast(resources.getString(R.string.share_failed_null))
                finish()
                return
            }
            // A uri without a scheme is rejected the same way as an unknown scheme.
            when (data.scheme ?: run { toast("无法解析的类型"); finish();return }) {
                "file" -> {
                    fileUris = arrayListOf(ShareData(data, null))
                }
                "m5" -> {
                    try {
                        val origin = data.getQueryParameter("origin")
                        val serverUrl = currentServer?.serverUrl
                        if (serverUrl == null || origin.isNullOrEmpty() || !serverUrl.startsWith(origin) || !isSameHost(origin, serverUrl)) {
                            toast("非本环境数据"); finish();return
                        }
                        val actionStr = data.getQueryParameter("action")
                        // For example, action "mod.func" gives action1 "mod" and action2 "func";
                        // missing parts are passed as "".
                        val actions = actionStr?.split(".")
                        val paramStr = data.getQueryParameter("params")
                        val action1 = actions?.getOrNull(0)
                        val action2 = actions?.getOrNull(1)
                        MainInstance.doOnCreate {
                            pluginInvoker?.invoke(
                                action1 ?: "",
                                action2 ?: "",
                                paramStr ?: ""
                            )
                            finish()
                        }
                        // Returns early, so the cache is not cleared and ShareActivity is not
                        // started; the activity finishes inside the callback instead.
                        return
                    } catch (e: Exception) {
                        toast("参数解析错误"); finish();return
                    }
                }
                else -> {
                    toast("无法解析的类型"); finish();return
                }
            }
        } else if (Intent.ACTION_SEND == intent?.action) {
            val text: String?
            var image: Uri? = null
            //分享文本
            text = intent.getStringExtra(Intent.EXTRA_TEXT)
            //分享的截屏图片
            image = intent.getParcelableExtra("share_screenshot_as_stream")
            // A screenshot stream takes precedence over EXTRA_STREAM, and the text is kept
            // alongside whichever image is found.
            if (image == null) {
                //分享的图片（不是截屏）
                image = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            }
            if (text == null && image == null) {
                toast(resources.getString(R.string.share_failed_null))
                finish()
                return
            }
            fileUris = arrayListOf(ShareData(image, text))
        } else if (Intent.ACTION_SEND_MULTIPLE == intent?.action) {
            val uris: ArrayList<Uri> = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) ?: run {
                toast(resources.getString(R.string.share_failed_null))
                finish()
                return
            }

            // Assigned before the count checks, so fileUris is replaced even when the batch is
            // then rejected.
            fileUris = uris.map { ShareData(it, null) }.toArrayList()

            if (uris.size == 0) {
                toast(resources.getString(R.string.share_failed_null))
                finish()
                return
            } else if (uris.size > 9) {
                toast(resources.getString(R.string.share_error_over_count))
                finish()
                return
            }
        } else {
            finish()
            return
        }

        //每次进入 移除share_cache目录的文件
        File(externalCacheDir ?: cacheDir, "share_cache/").listFiles()?.forEach { it.delete() }

        // Set before the launch, so code that runs after the handoff sees the copy as in progress
        // from the start.
        fileCopying.set(true)
        GlobalScope.launch(Dispatchers.IO) {
            var i = 0
            // i counts every item, including those whose copy threw. With 3 items the flag is
            // cleared after the third, whether or not each copy succeeded.
            fileUris?.forEach {
                try {
                    val cacheDir = File(externalCacheDir ?: cacheDir, "share_cache/")
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs()
                    }
                    it.uri?.let { uri ->
                        val file = FileProviderUtil.getFileFromUri(uri, this@ShareReceiveActivity, cacheDir)
                        // If no file is produced, the item keeps its original uri.
                        if (file != null) {
                            it.uri = Uri.fromFile(file)
                        }
                    }
                    logD { "try  get  path: ${it.uri?.path}" }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (++i == (fileUris?.size ?: 0)) {
                    fileCopying.set(false)
                }
            }
        }

        // ShareActivity is started only once MainInstance has been created, and it may run while
        // the copy is still going.
        MainInstance.doOnCreate {
            startActivity(Intent(this@ShareReceiveActivity, ShareActivity::class.java))
            finish()
        }
    }

    /**
     * Returns false when the origin has no host. Otherwise it compares the two hosts, ignoring
     * case.
     */
    private fun isSameHost(origin: String, serverUrl: String): Boolean {
        val originHost = Uri.parse(origin).host
        return !originHost.isNullOrEmpty() && originHost.equals(Uri.parse(serverUrl).host, ignoreCase = true)
    }

    /**
     * Fields are mutable so that the copy coroutine can swap uri for a local file uri.
     */
    class ShareData(var uri: Uri?, var text: String?)
}
