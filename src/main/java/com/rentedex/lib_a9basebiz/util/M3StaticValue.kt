/*
 * Process-wide mutable update-check values, starting empty or zero until assigned.
 */
package com.rentedex.lib_a9basebiz.util

object M3StaticValue {
    var checkUpdateVersion: String = ""
    var checkVersionCode: Int = 0
    var checkApplicationId: String = ""
}
