/*
 * Serializable gender value holding a display name, a code and a message.
 */
package com.rentedex.lib_contact.data

import java.io.Serializable

data class GenderInfo(
    val name:String,
    val code:String,
    val message:String
) : Serializable
