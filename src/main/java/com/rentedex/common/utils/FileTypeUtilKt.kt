/*
 * Adds File shortcuts that delegate to FileTypeUtil's MIME-prefix checks.
 */
package com.rentedex.common.utils

import java.io.File

fun File.isImage(): Boolean = FileTypeUtil.isImage(this)

fun File.isVideo(): Boolean = FileTypeUtil.isVideo(this)
