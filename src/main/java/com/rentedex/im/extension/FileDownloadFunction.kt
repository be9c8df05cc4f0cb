/*
 * A stateless function object that downloads a file by storage key and file name, returning
 * IMKitRequest's FlowAble of the File.
 */
package com.rentedex.im.extension

import com.rentedex.common.utils.FlowAble
import io.rong.IMKitRequest
import java.io.File

internal object FileDownloadFunction : (String, String) -> FlowAble<File> {
    override fun invoke(storageKey: String, fileName: String): FlowAble<File> {
        return IMKitRequest.downloadA9File(storageKey, fileName)
    }
}
