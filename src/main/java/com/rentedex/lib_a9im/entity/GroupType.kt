/*
 * Serializable holder of a group type's name, code and message, all defaulting to empty.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable

class GroupType : Serializable {

    var name: String = ""
    var code: String = ""
    var message:String = ""

}
