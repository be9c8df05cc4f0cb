/*
 * Manages a user's custom emoji: uploads local image files through an injected upload function,
 * registers the returned storage keys with the server, and loads, pins or deletes entries. Results
 * are written to CustomEmojiManager, and getEmojiToHttp also keeps them in the in-memory
 * emojiInfos list. customUpload must be set before uploadEmojis is called. customDownloadA9File
 * must be set before saveEmojiToHttp runs with identify true. Work runs as FlowAble chains, and
 * results are delivered on the main dispatcher.
 */
package com.rentedex.imageselector

import android.content.Context
import com.google.gson.JsonParser
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Singleton, so emojiInfos and progressDialog are shared by every caller.
 */
object CustomRequest {
    //个人定制表情数据
    private val emojiInfos = arrayListOf<CustomEmojiManager.CustomEmojiInfo>()

    //http实现接口
    var customDownloadA9File: ((fileId: String, filename: String) -> FlowAble<File>)? =
        null

    /**
     * Each call turns one file into a FlowAble that yields its storage key.
     */
    var customUpload: ((file: File) -> FlowAble<String>)? = null

    /**
     * Set by uploadEmojis, then dismissed when the upload fails or completes.
     */
    private var progressDialog: A9DialogUtil.ProgressDialog? = null

    /**
     * 保存定制表情
     */
    fun uploadEmojis(
        context: Context,
        files: ArrayList<String>,
        callback: ((data: List<CustomEmojiManager.CustomEmojiInfo>) -> Unit)? = null
    ) {
        findActivity(context)?.let {
            // No dialog is shown when the context has no activity, and the later dismiss calls go
            // through ?. on the field.
            progressDialog = A9DialogUtil.showProgressDialog(it)
        }
        FlowAble.createAsync { resolver ->
            val emojiFiles = arrayListOf<EmojiFile>()
            files.forEach {
                // The image type is taken from the path's extension and travels with the file.
                emojiFiles.add(EmojiFile(File(it), imageType = FileUtils.getFileExtensionFromUrl(it)))
            }
            resolver.next(emojiFiles)
        }.nextFlow { emojiFiles ->
            val fileUpload = arrayListOf<FlowAble<String>>()
            emojiFiles.forEach {
                // The force-unwrap throws if customUpload was never assigned. There is one upload
                // flow per file, kept in input order.
                fileUpload.add(customUpload!!.invoke(it.file))
            }
            // keys is read by index, so position i belongs to emojiFiles[i].
            FlowAble.all(fileUpload).nextFlow { keys ->
                //上传成功的文件按原顺序组成表情信息
                val emojiList = arrayListOf<EmojiInfo>()
                keys.forEachIndexed { i, value ->
                    (value as? String)?.also {
                        emojiList.add(EmojiInfo(it, emojiFiles[i].file, emojiFiles[i].imageType))
                    }
                }
                // identify stays false, so saved entries record the local file path and nothing is
                // downloaded.
                saveEmojiToHttp(emojiList = emojiList)
            }
            .catch {
                progressDialog?.dismiss()
            }
            .next { it }
        }
            .observe(Dispatchers.Main) {
                // Receives the list from saveEmojiToHttp, which is empty when the server reports a
                // duplicate.
                callback?.invoke(it)
                progressDialog?.dismiss()
            }
    }

    /**
     * 定制表情
     */
    fun getEmojiToHttp(callback: ((data: List<CustomEmojiManager.CustomEmojiInfo>) -> Unit)? =
                           null) {
        // A filled memory cache ends the call at once. The network is not asked again until
        // resetEmojis clears the cache.
        if (emojiInfos.isNotEmpty()) {
            callback?.invoke(emojiInfos)
            return
        }
        // Stored entries are delivered first, so the callback can run twice: once with local data
        // and again with the network result.
        CustomEmojiManager().getCustomEmojis()?.takeIf { it.isNotEmpty() }?.let {
            emojiInfos.clear()
            emojiInfos.addAll(it)
            callback?.invoke(emojiInfos)
        }
        val url = "${currentServer?.serviceUrl}/m5/user/emoji"
        // Request errors are ignored, so on failure the callback gets only the stored data, if
        // there is any.
        HttpRequest.get<String>(url = url, cacheType = CacheType.NetElseCache)
            .catch {
                //异常忽略
            }.observe(Dispatchers.Main) {
                // If the body or any single element fails to parse, the whole result becomes null,
                // and nothing is cached or called back.
                val emoji = try {
                    val array = JsonParser().parse(it).asJsonArray
                    val data = arrayListOf<Emoji>()
                    array.forEach { data += toObjOrThrow(it, Emoji::class.java) }
                    data
                } catch (e: Exception) {
                    null
                }
                emoji?.let {
                    // Only entries with a non-empty storageKey are kept.
                    val infoEmoji = arrayListOf<String>()
                    //保存正常返回的有效定制表情
                    it.filter { it.storageKey.isNotEmpty() }.forEach {
                        infoEmoji += it.storageKey
                    }
                    //缓存并通知到客户端
                    val info = infoEmoji.map {
                        // No local file exists here, so the storage key fills both string fields,
                        // with the current time as the first field.
                        val info =
                            CustomEmojiManager.CustomEmojiInfo(
                                System.currentTimeMillis(),
                                it,
                                1,
                                it
                            )
                        // Each entry is saved to storage one at a time.
                        CustomEmojiManager().saveCustomEmojis(emoji = info)
                        info
                    }
                    // The network list replaces the whole cache.
                    emojiInfos.clear()
                    emojiInfos += info
                    callback?.invoke(info)
                }
            }
    }

    /**
     * 上传到A9服务器
     */
    fun saveEmojiToHttp(
        emojiList: List<EmojiInfo>,
        identify: Boolean = false
    ): FlowAble<ArrayList<CustomEmojiManager.CustomEmojiInfo>> {
        val url = currentServer?.serviceUrl + "/m5/user/emoji/create"
        // The body serialises as {"emojiList":[{"storageKey":...}]}.
        val body = mapOf(
            "emojiList" to emojiList.map {
                mapOf("storageKey" to it.storageKey)
            }
        )

        return HttpRequest.post<String>(
            url = url, cacheType = CacheType.NoCache, body = body.toJson()
        ).catch(Dispatchers.Main) {
            // The request error message is shown as a toast on the main thread.
            toast(it.message)
        }.nextFlow {
            // A response that cannot be parsed counts as exits false and falls through to the
            // other branches. exits true yields an empty list and saves nothing.
            if (it.toObj<EmojiCreate>()?.exits ?: false) {
                FlowAble.createAsync { resolver ->
                    resolver.next(arrayListOf<CustomEmojiManager.CustomEmojiInfo>())
                }
            } else if (!identify) {
                // When identify is false, each entry records the local file's absolute path.
                FlowAble.createAsync { resolver ->
                    val data = arrayListOf<CustomEmojiManager.CustomEmojiInfo>()
                    emojiList.forEach {
                        val info = CustomEmojiManager.CustomEmojiInfo(
                            System.currentTimeMillis(),
                            it.storageKey, 1, it.file.absolutePath
                        )
                        data += info
                        //缓存并通知到客户端
                        CustomEmojiManager().saveCustomEmojis(emoji = info)
                    }
                    resolver.next(data)
                }
            } else {
                //需要下载到本地
                val downs = arrayListOf<FlowAble<File>>()
                emojiList.forEach {
                    // When identify is true, each key is downloaded to a file named from nanoTime
                    // plus the stored extension, for example 123456.png.
                    downs += customDownloadA9File!!.invoke(
                        it.storageKey,
                        "${System.nanoTime()}.${it.imageType}"
                    )
                }

                // Download errors are only printed.
                FlowAble.all(downs)
                    .catch {
                        //下载异常
                        println(it.message.toString())
                    }
                    .next {
                        val data = arrayListOf<CustomEmojiManager.CustomEmojiInfo>()
                        it.forEachIndexed { index, any ->
                            (any as? File)?.also {
                                val info = CustomEmojiManager.CustomEmojiInfo(
                                    System.currentTimeMillis(),
                                    emojiList[index].storageKey,
                                    1,
                                    it.toString()
                                )
                                data += info
                                CustomEmojiManager().saveCustomEmojis(emoji = info)
                            }
                        }
                        data
                    }
            }
        }.next<ArrayList<CustomEmojiManager.CustomEmojiInfo>> { it }
    }

    /**
     * 置顶定制表情
     */
    fun topEmojiToHttp(emojiList: ArrayList<CustomEmojiManager.CustomEmojiInfo>): FlowAble<String> {
        val url = "${currentServer?.serviceUrl}/m5/user/emoji/top"
        val body = mapOf("emojiList" to emojiList.map {
            // Each entry's path field is sent as its storageKey.
            mapOf("storageKey" to it.path)
        })
        return HttpRequest.post<String>(
            url = url,
            cacheType = CacheType.NoCache,
            body = body.toJson()
        ).catch {
            //异常忽略
        }.next<String> {
            // Local storage is updated only when the post succeeds. Post errors are otherwise
            // ignored.
            CustomEmojiManager().upDateCustomEmoji(emojiList)
            it
        }
    }

    /**
     * 删除定制表情
     */
    fun deletedEmojiToHttp(emojiList: ArrayList<String>): FlowAble<String> {
        val url = "${currentServer?.serviceUrl}/m5/user/emoji/delete"
        val body = mapOf("emojiList" to emojiList.map {
            mapOf("storageKey" to it)
        })
        return HttpRequest.post<String>(
            url = url,
            cacheType = CacheType.NoCache,
            body = body.toJson()
        ).catch {
            //异常忽略
        }.next<String> {
            // Local entries are deleted only after the server call succeeds.
            CustomEmojiManager().deletedCustomEmojis(emojiList)
            it
        }
    }

    /**
     * Pairs a picked file with its extension before upload.
     */
    data class EmojiFile(
        var file: File,
        //文件类型
        var imageType: String
    )

    data class Emoji(var storageKey: String, var validate: Boolean)

    /**
     * exits true makes saveEmojiToHttp return an empty list.
     */
    data class EmojiCreate(
        var validate: Boolean,
        //是否存在重复表情
        var exits: Boolean,
        var emojiList: ArrayList<Emoji>
    )

    /**
     * Links an uploaded storage key to its source file and extension.
     */
    data class EmojiInfo(
        var storageKey: String,
        var file: File,
        var imageType: String
    )

    /**
     * Clearing the cache makes the next getEmojiToHttp reload from storage and the network.
     */
    fun resetEmojis() {
        emojiInfos.clear()
    }
}
