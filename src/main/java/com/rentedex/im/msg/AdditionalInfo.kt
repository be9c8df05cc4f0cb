/*
 * Serializable holder for optional mention text, attached to Content.
 */
package com.rentedex.im.msg

import java.io.Serializable

data class AdditionalInfo(
    var mentionedContent: String? = null
) : Serializable
