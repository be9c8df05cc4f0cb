/*
 * Serializable group type name with its tab types, passed through fragment arguments.
 */
package com.rentedex.lib_a9im.activity

import java.io.Serializable

data class GroupTabTypeData(
        val groupTypeName: String,
        val groupTabTypes: List<GroupTabType>
) : Serializable
