package com.rentedex.common.utils

/**
 * FileType
 *
 * 文件类型的基本bean，type为文件类型，hix十六进制码
 */
data class FileType(val hix: String, val type: String)
