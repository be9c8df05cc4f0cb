package com.rentedex.model.network

/**
 *
 * @param id  模板id
 * @param name 模板标题
 * @param tags 模板标签
 *
 */
data class RecordTemplateBean(
    val id: String,
    val name: String,
    val tags: String
)
