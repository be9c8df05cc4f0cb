/*
 * Immutable, serializable description of a capability: its app, PC and mobile URLs and config
 * URLs, parameters and icon. operationName, capabilityType and icon take defaults when omitted.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

data class CapAbility(
        val appId: String?,
        val pcUrl: String?,
        val mobileUrl: String?,
        val pcConfigUrl: String?,
        val mobileConfigUrl: String?,
        val operationName: String? = "",
        val capabilityType: String = "",
        val clientScope: String?,
        val param: String?,
        val paramType: String?,
        val customDefines: String?,
        val icon: String? = "") :Serializable
