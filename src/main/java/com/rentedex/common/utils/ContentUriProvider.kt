package com.rentedex.common.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's FileProvider, declared in the manifest under FileProviderUtil.getAuthority(); it hands
 * content:// uris for local files to other apps.
 */
class ContentUriProvider : FileProvider() {
    companion object {
        fun getUriForFile(context: Context, authority: String, file: File): Uri = FileProvider.getUriForFile(context, authority, file)
    }
}
