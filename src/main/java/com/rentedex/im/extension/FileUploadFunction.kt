/*
 * The stateless upload counterpart: it sends a File through IMKitRequest and returns a FlowAble of
 * the resulting String.
 */
package com.rentedex.im.extension

import com.rentedex.common.utils.FlowAble
import io.rong.IMKitRequest
import java.io.File

internal object FileUploadFunction : (File) -> FlowAble<String> {
    override fun invoke(file: File): FlowAble<String> {
        return IMKitRequest.uploadA9FileToId(file)
    }
}
