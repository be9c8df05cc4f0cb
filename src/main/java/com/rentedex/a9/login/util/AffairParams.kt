/*
 * Holds a mutable tid and userId pair as a data class.
 */
package com.rentedex.a9.login.util

data class AffairParams(
    var tid:String,
    var userId:String,
)
