/*
 * Serializable value type naming a unit's category; OrgUnitData carries one as its type.
 */
package com.rentedex.lib_contact.data

import java.io.Serializable

data class UnitType(
    val name: String, // 单位类型名称
    val code: String, // 单位类型编码
    val message: String // 单位类型描述
) : Serializable
