/*
 * Reads every stored download record for a user from that user's Realm, sorted by local
 * modification time, and returns them as DownloadFileInfo beans. The public call wraps the query
 * in a FlowAble that runs on the IO dispatcher, so the Realm read happens off the calling thread.
 */
package com.rentedex.lib_db.manager

import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import io.realm.Realm
import kotlinx.coroutines.Dispatchers

/**
 * Description: 下载的附件管理器
 */
object DownLoadFileManager {

    /**
     * 查询整个下载的文件列表
     */
    private fun queryDownLoadFiles(user: User?): ArrayList<DownloadFileInfo> {
        val downLoadFiles = arrayListOf<DownloadFileInfo>()
        // The user must be non-null. A null user, including a null currentUser default, throws
        // NullPointerException here.
        autoClose(DownLoadFileRO.getConfig(user!!)) {
            collectDownLoadFiles(downLoadFiles, it)
        }
        return downLoadFiles
    }

    /**
     * 取到下载的文件
     */
    private fun collectDownLoadFiles(
        downLoadFiles: ArrayList<DownloadFileInfo>,
        it: Realm
    ) = it.where(DownLoadFileRO::class.java)
        .sort("localLastModify")
        .findAll()?.forEach {
            downLoadFiles.add(it.bean)
        }

    /**
     * 查找到整个下载数据库后，根据本地附件修改时间进行排序
     */
    fun getDownLoadFile(user: User? = currentUser): FlowAble<ArrayList<DownloadFileInfo>> = FlowAble.create(Dispatchers.IO){queryDownLoadFiles(user)}
}
