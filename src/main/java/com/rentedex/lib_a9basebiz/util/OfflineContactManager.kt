/*
 * Syncs an offline contact list into the local Realm user store. checkUpdate asks the server for a
 * storage key and reuses the cached contact file when the key matches the stored one and the file
 * exists. Otherwise it downloads the file, then saves each comma-separated line as a User in
 * batches. The key is recorded only after the import, and checkUpdateDisposable stops a second run
 * from starting while one is active.
 */
package com.rentedex.lib_a9basebiz.util

import com.google.gson.reflect.TypeToken
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.deleteDir
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toJSONObject
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entityrealm.UserRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object OfflineContactManager {
    private var checkUpdateDisposable: Disposable? = null

    fun checkUpdate() {
        // An undisposed request means a sync is already running, so this call returns at once.
        if (checkUpdateDisposable?.isDisposed == false) return
        // Holds the server key so the last step can store it after the import.
        var key = ""

        val params = HashMap<String, Any>()
        currentServer?.serviceUrl
        val cacheType = CacheType.NetElseCache
        (if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params).toJSONObject()
        checkUpdateDisposable = HttpRequest.request(
            object : TypeToken<String>() {},
            1,
            "/organization/offline-info/offline-storage-key",
            "",
            "",
            10000L,
            null,
            true,
            cacheType,
            0L,
        )
            .nextFlow {
                // 打开离线文件
                key = it
                // The file name comes from the key's hashCode, so each key maps to its own file
                // under the contact directory.
                val folder = File(FilePathUtils.getUserDir("contact"), "contact${it.hashCode()}.properties")
                if (key == DataManager.getString("offlineContactKey")
                    && folder.exists()
                ) {
                    FlowAble.next(folder)
                } else {
                    DownLoadManager.getSourceFileDownloadInfo(it)
                        .nextFlow {
                            if (folder.exists()) {
                                FlowAble.next(folder)
                            } else {
                                // Clears the contact directory before downloading, so files named
                                // after earlier keys do not pile up. parentFile is non-null
                                // because the file was built with a parent.
                                deleteDir(folder.parentFile!!, false)
                                HttpRequest.download(it, folder)
                            }
                        }
                }
            }
            .catch(action = {

            })
            .observe {
                val start = System.currentTimeMillis()
                var count = 0
                // Inside these blocks it is the FileReader, so it.close() closes the reader while
                // it.delete() below acts on the file.
                FileReader(it).also {
                    BufferedReader(it).also { bufferedReader ->
                        autoClose(UserRO.config) { realm ->
                            var line = bufferedReader.readLine()

                            while (line != null) {
                                // Each line is id,title,phone,postName, and title and postName go
                                // through i18n.
                                val data = line.split(",")
                                // A missing field or a null i18n result ends the whole loop, so no
                                // later lines are imported.
                                val id = data.getOrNull(0) ?: break
                                val title = data.getOrNull(1) ?: break
                                val name = title.i18n() ?: break
                                val phone = data.getOrNull(2) ?: break
                                val postNameTemp = data.getOrNull(3) ?: break
                                val postName = postNameTemp.i18n() ?: break
                                val user = User(id)
                                user.phoneNumber = phone
                                user.postName = postName
                                user.name = name
                                user.saveIntrans(realm)
                                // 分20条提交一次事务
                                if (count++ % 20 == 0) {
                                    // count is incremented after the test, so commits follow the
                                    // 1st, 21st and 41st saved users and so on; count ends equal
                                    // to the number saved.
                                    realm.commitTransaction()
                                    realm.beginTransaction()
                                }
                                line = bufferedReader.readLine()
                            }
                        }
                        logD {
                            "+---->${System.currentTimeMillis() - start}ms------${count}条------"
                        }
                        bufferedReader.close()
                    }
                    it.close()
                }
                // The file is deleted after the import, and the key is stored only when reading
                // finishes without throwing.
                it.delete()
                DataManager.set("offlineContactKey", key, false)
            }
    }
}
