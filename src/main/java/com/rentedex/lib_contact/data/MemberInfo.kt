/*
 * Serializable member record with organisation, contact and gender data, where only the two
 * selection flags can change after creation.
 */
package com.rentedex.lib_contact.data

import java.io.Serializable

/**
 * isSelectable defaults to true and can be left out; phoneNumber and description are the only
 * nullable fields.
 */
data class MemberInfo(
        val id: String,
        val name: String,
        val pinyinHead: String,
        val code: String,
        val type: String,
        val typeName: String,
        val image: String,
        val orgId: String,
        val orgName: String,
        val birthday: String,
        val phoneNumber: String?,
        val sortId: Int,
        val isEnable: Boolean,
        val description: String?,
        val effective: Boolean,
        val gender: GenderInfo,
        var isSelected: Boolean,
        var isSelectable: Boolean = true
)  : Serializable
