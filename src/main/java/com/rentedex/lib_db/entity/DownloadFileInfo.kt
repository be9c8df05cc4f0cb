/*
 * Holds metadata for a downloaded or attached file and turns it into a Realm record. copy() builds
 * a new instance field by field and gives the copy its own ExtraInfo through a JSON round trip.
 * getRealmObj() loads the DownLoadFileRO row for fileId from the realm configured for userId and
 * serverId, or starts a new one, then overwrites that record with this object's values.
 */
package com.rentedex.lib_db.entity

import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import java.io.Serializable

class DownloadFileInfo : Serializable {
    var url: String = ""
    var header: String = ""
    var fileId: String = ""

    var fileName: String = ""
    var fileSize: Long = 0
    var viewType: ViewType = ViewType.Download
    var fileType: String = ""
        get() {
            // A blank value, a value containing "/" or "unknow" in any letter case is replaced by
            // the extension taken from localPath. The result is stored back into the field, so
            // later reads return it unchanged.
            field = if (field.isBlank() || (field.contains("/")) || (field.lowercase() == "unknow")) {
                FileTypeUtil.getFileExtensionFromUrl(localPath)
            } else {
                field
            }
            return field
        }

    var from: String = ""
    var extraInfo: ExtraInfo? = null

    var lastModify: String = ""
    var localLastModify = 0L

    var localPath: String = ""
    var isChecked = false

    var serverId = ""
    var userId = ""

    //加密文件
    var isEncryption = false

    enum class ViewType {
        Attach, Download
    }

    /**
     * isChecked and isEncryption are not copied, so they are false on the copy. Copying fileType
     * goes through the getter, so the copy receives the derived value.
     */
    fun copy(): DownloadFileInfo {
        val info = DownloadFileInfo()
        with(info) {
            url = this@DownloadFileInfo.url
            header = this@DownloadFileInfo.header
            fileId = this@DownloadFileInfo.fileId
            fileName = this@DownloadFileInfo.fileName
            fileSize = this@DownloadFileInfo.fileSize
            viewType = this@DownloadFileInfo.viewType
            fileType = this@DownloadFileInfo.fileType
            from = this@DownloadFileInfo.from
            lastModify = this@DownloadFileInfo.lastModify
            localLastModify = this@DownloadFileInfo.localLastModify
            localPath = this@DownloadFileInfo.localPath
            serverId = this@DownloadFileInfo.serverId
            userId = this@DownloadFileInfo.userId
            extraInfo = (this@DownloadFileInfo.extraInfo.toJson().toObj<ExtraInfo>())
        }
        return info
    }

    fun getRealmObj(): DownLoadFileRO {
        // copyFromRealm detaches the found row, so the result can still be used after the realm is
        // closed.
        return (DownLoadFileRO.getConfig(LoginUser(userId, serverId)).autoClose(false) {
            it.where(DownLoadFileRO::class.java).run {
                equalTo("id", fileId)
                findFirst()
            }?.run {
                it.copyFromRealm(this)
            }
        } ?: DownLoadFileRO()).apply {
            id = this@DownloadFileInfo.fileId
        }.apply {
            // Download is stored as 0 and Attach as 1.
            viewType = if (this@DownloadFileInfo.viewType == ViewType.Download) 0 else 1
            localLastModify = this@DownloadFileInfo.localLastModify
            localPath = this@DownloadFileInfo.localPath
            extraInfo = this@DownloadFileInfo.extraInfo?.toJson() ?: ""
            // The whole object is also kept as JSON alongside the separate columns.
            jsonString = this@DownloadFileInfo.toJson()
        }
    }
}
