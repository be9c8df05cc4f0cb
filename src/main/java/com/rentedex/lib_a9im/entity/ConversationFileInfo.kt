/*
 * Holds one conversation file's metadata plus mutable download state; Serializable allows Java
 * serialization.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable

/**
 * Only progress and isDownloading are var, defaulting to 0 and false.
 */
data class ConversationFileInfo(
    val fileCreateTime: Long,
    val storageKey: String,
    val fileName: String,
    val fileSize: Long,
    val groupId: String,
    val creatorId: String,
    var progress: Int = 0,
    var isDownloading: Boolean = false
) : Serializable
