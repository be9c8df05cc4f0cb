/*
 * Mutable serializable record of three required strings and three optional ones.
 */
package com.rentedex.lib_contact.data

import java.io.Serializable

/**
 * The three s-prefixed fields default to empty strings when not passed.
 */
data class OrgMemberData(
        var i: String,
        var n: String,
        var t: String,
        var si: String = "",
        var sn: String = "",
        var st: String = ""
) : Serializable
