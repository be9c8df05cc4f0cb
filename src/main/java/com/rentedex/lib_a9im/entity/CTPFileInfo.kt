package com.rentedex.lib_a9im.entity

/**
 * CTP文件Metadata
 */
data class CTPFileInfo(
    val appName:String,   // 来自app
    val fileMetadata:String?, //文件元数据
    val fileName:String,  // 文件名字
    val fileSize:String
)
