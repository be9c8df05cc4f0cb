/*
 * Records each downloaded file by id, with its local path and a JSON copy of its DownloadFileInfo,
 * in the Realm of a given user.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.getUserConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 下载保存信息
 */

open class DownLoadFileRO : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var localPath: String = ""
    var jsonString: String = ""
    var extraInfo: String = ""
    var viewType: Int = 0
    var localLastModify: Long = 0L

    /**
     * Parses jsonString on every read and falls back to an empty DownloadFileInfo when parsing
     * returns null.
     */
    val bean: DownloadFileInfo
        get() = jsonString.toObj(DownloadFileInfo::class.java, false) ?: DownloadFileInfo()


    companion object {
        const val KEY_ID = "id"
        const val KEY_VIEW_TYPE = "viewType"
        const val KEY_LOCAL_LAST_MODIFY = "localLastModify"

        // currentUser is read each time the call is made.
        fun getConfig(user: User? = currentUser): RealmConfiguration {
            return getUserConfig(user)
        }
    }
}
