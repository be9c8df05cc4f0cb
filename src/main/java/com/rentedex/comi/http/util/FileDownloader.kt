/*
 * Downloads a file over HTTP into the app's "Download" directory, resuming from a partly written
 * ".tmp" file through a Range header. Each download runs as a coroutine on Dispatchers.IO and is
 * stored by task ID in a concurrent map. Starting a task first cancels any active job with the
 * same ID. The map entry is dropped when that ID is cancelled, or when the job ends and still owns
 * the entry. performResumableDownload sends the same session header or cookies as TokenInterceptor
 * and streams the body into the temp or target file. Progress, completion and errors reach the
 * caller's callbacks on the main thread.
 */
package com.rentedex.comi.http.util

import android.content.Context
import android.os.Environment
import com.rentedex.comi.common.constants.Constants
import com.rentedex.comi.http.TokenManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileDownloader(private val context: Context) {
    // 使用ConcurrentHashMap确保线程安全
    private val downloadJobs: ConcurrentHashMap<String, Job> = ConcurrentHashMap()


    /**
     * 开始或继续下载
     * @param taskId 下载任务ID（用于取消与状态查询）
     * @param url 下载地址
     * @param fileName 保存的文件名
     * @param onProgress 进度回调
     * @param onComplete 完成回调
     * @param onError 错误回调
     */
    fun downloadWithResume(
        taskId: String,
        url: String,
        fileName: String,
        onProgress: ((percent: Int, downloaded: Long, total: Long) -> Unit)? = null,
        onComplete: ((file: File) -> Unit)? = null,
        onError: ((exception: Exception) -> Unit)? = null
    ) {
        // 取消同ID的任务（如果存在）
        cancelDownload(taskId)

        // Each call creates a fresh CoroutineScope with no parent, so the Job kept in downloadJobs
        // is the only handle for stopping this download.
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                performResumableDownload(
                    urlString = url,
                    fileName = fileName,
                    onProgress = onProgress,
                    onComplete = onComplete,
                    onError = onError
                )
            } catch (e: Exception) {
                // On the JVM, coroutine cancellation uses
                // java.util.concurrent.CancellationException. The explicit throw in the read loop
                // and a cancelled withContext both arrive in this branch.
                if (e is CancellationException) {
                    // 协程被取消时保留临时文件供下次续传，并以取消异常通知调用方
                    withContext(Dispatchers.Main) {
                        onError?.invoke(IOException("Download cancelled"))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onError?.invoke(e)
                    }
                }
            } finally {
                // The entry is removed whether the download completes, fails or is cancelled,
                // unless a newer job has already taken over the same ID.
                coroutineContext[Job]?.let { downloadJobs.remove(taskId, it) }
            }
        }

        // Any older active job for this ID was already cancelled by the cancelDownload call above,
        // so replacing the entry here orphans no running download.
        downloadJobs[taskId] = job
    }



    /**
     * 重载版本支持单URL
     */
    fun downloadWithResume(
        url: String,
        fileName: String,
        onProgress: ((percent: Int, downloaded: Long, total: Long) -> Unit)? = null,
        onComplete: ((file: File) -> Unit)? = null,
        onError: ((exception: Exception) -> Unit)? = null
    ) {
        // Because the URL is the task ID, two calls for the same URL cancel each other even when
        // their file names differ.
        downloadWithResume(
            taskId = url, // 单URL时使用URL作为任务ID
            url = url,
            fileName = fileName,
            onProgress = onProgress,
            onComplete = onComplete,
            onError = onError
        )
    }

    /**
     * 取消下载
     * @param taskId 下载任务ID
     * @return 是否成功停止了下载
     */
    fun cancelDownload(taskId: String): Boolean {
        val job = downloadJobs[taskId]
        // Only an active job is cancelled and removed. An unknown ID or a finished job returns
        // false and leaves the map unchanged.
        return if (job?.isActive == true) {
            job.cancel()
            downloadJobs.remove(taskId)
            true
        } else {
            false
        }
    }

    /**
     * 取消所有进行中的下载
     */
    fun cancelAllDownloads() {
        // Entries are cleared after cancelling. The jobs' finally blocks then find nothing to
        // remove, because remove(key, value) only removes a matching entry.
        downloadJobs.values.forEach {
            if (it.isActive) it.cancel()
        }
        downloadJobs.clear()
    }

    /**
     * 检查下载状态
     * @param taskId 下载任务ID
     * @return true如果正在下载
     */
    fun isDownloading(taskId: String): Boolean {
        // An entry exists from launch until the job ends or is cancelled, so a missing ID reads as
        // false.
        return downloadJobs[taskId]?.isActive == true
    }

    /**
     * 执行支持断点续传的下载
     */
    private suspend fun performResumableDownload(
        urlString: String,
        fileName: String,
        onProgress: ((Int, Long, Long) -> Unit)?,
        onComplete: ((File) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ) {
        var connection: HttpURLConnection? = null
        var inputStream: BufferedInputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // 1. 准备文件目录
            val downloadDir = context.getExternalFilesDir("Download") ?: context.filesDir
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }

            // 2. 检查是否已存在临时文件（用于断点续传）
            val targetFile = File(downloadDir, fileName)
            val tempFile = File(downloadDir, "$fileName.tmp")
            // For example, a 1000-byte temp file gives "Range: bytes=1000-". With no temp file the
            // header is "bytes=0-".
            val existingBytes = if (tempFile.exists()) tempFile.length() else 0L

            // 3. 设置连接
            val url = URL(urlString)
            connection = (url.openConnection() as HttpURLConnection).apply {
                // The session as TokenInterceptor sends it: the cookie map when one is held, else the token.
                if (TokenManager.tokenMap.isEmpty()) setRequestProperty(Constants.tokenKey, Constants.tokenPrefix + TokenManager.token)
                else setRequestProperty("cookie", TokenManager.tokenMap.entries.joinToString("") { "${it.key}=${it.value};" })
                setRequestProperty("Range", "bytes=$existingBytes-")
                connect()
            }

            // 4. 检查响应码
            val responseCode = connection.responseCode
            // Any status other than 200 or 206 aborts before a stream is opened.
            if (responseCode != HttpURLConnection.HTTP_OK &&
                responseCode != HttpURLConnection.HTTP_PARTIAL
            ) {
                // A refused range (e.g. 416 for a temp file already whole) lets the next call start
                // from zero.
                cleanUpTempFile(fileName)
                throw IOException("HTTP error code: $responseCode")
            }

            // 5. 获取总文件大小
            val totalBytes = if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // On a 206 response the Content-Length covers only the rest of the file. With 1000
                // bytes on disk and Content-Length 9000, totalBytes is 10000.
                existingBytes + connection.contentLength.toLong()
            } else {
                // On a 200 response the server sent the whole file, so the total is the
                // Content-Length, or -1 when it is unknown. A total of -1 suppresses progress
                // callbacks.
                connection.contentLength.toLong()
            }

            // 6. 开始下载
            inputStream = BufferedInputStream(connection.inputStream)
            // A 206 response appends to the temp file. A 200 response truncates and writes the
            // target file from byte zero.
            outputStream = FileOutputStream(
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) tempFile else targetFile,
                responseCode == HttpURLConnection.HTTP_PARTIAL // 是否追加模式
            )

            val buffer = ByteArray(4096)
            var downloadBytes: Long = existingBytes
            var bytesRead: Int

            // The also block assigns bytesRead and tests it in one expression. A value of -1 marks
            // the end of the stream.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                // 检查是否被取消
                if (!isActive()) {
                    throw CancellationException("Download cancelled")
                }

                downloadBytes += bytesRead

                outputStream.write(buffer, 0, bytesRead)

                // 更新进度
                if (totalBytes > 0) {
                    // The multiplication happens before the division on Longs, so precision is
                    // kept and large files do not overflow. For example, 5000 of 10000 bytes gives
                    // 50.
                    val progress = (downloadBytes * 100 / totalBytes).toInt()
                    // A callback is posted to the main thread for every chunk of up to 4096 bytes.
                    withContext(Dispatchers.Main) {
                        onProgress?.invoke(progress, downloadBytes, totalBytes)
                    }
                }
            }

            // 7. 完成下载
            outputStream.close()

            // 如果是通过断点续传下载的，需要将临时文件重命名为目标文件
            if (responseCode == HttpURLConnection.HTTP_PARTIAL && tempFile.exists()) {
                // The temp file becomes the target only after the stream has been read to its end.
                tempFile.renameTo(targetFile)
            }

            withContext(Dispatchers.Main) {
                onComplete?.invoke(targetFile)
            }

        } catch (e: Exception) {
            // The temp file is kept, so a later call resumes from its length. The exception is
            // rethrown so the launching coroutine's catch can deliver it to onError on the main thread.
            throw e
        } finally {
            // 清理资源
            try {
                // Closing outputStream a second time after the close in the success path has no
                // effect on a FileOutputStream.
                inputStream?.close()
                outputStream?.close()
                connection?.disconnect()
            } catch (e: IOException) {
                // 忽略关闭时的错误
            }
        }
    }

    /**
     * 检查协程是否活跃（用于取消检查）
     */
    private suspend fun isActive(): Boolean {
        // withContext keeps the caller's Job, so the check reflects the download job. Switching
        // context on a cancelled job also throws CancellationException.
        return withContext(Dispatchers.Main) {
            coroutineContext.isActive
        }
    }

    /**
     * 清理未完成的临时文件
     */
    private fun cleanUpTempFile(fileName: String) {
        try {
            // Environment.DIRECTORY_DOWNLOADS is "Download", so this resolves to the same
            // directory that performResumableDownload writes to.
            val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: context.filesDir
            val tempFile = File(downloadDir, "$fileName.tmp")
            if (tempFile.exists()) {
                tempFile.delete()
            }
        } catch (e: Exception) {
            // 忽略清理错误
        }
    }

}
