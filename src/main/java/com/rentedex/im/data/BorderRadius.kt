/*
 * Holds a serializable pair of border type and radius text values.
 */
package com.rentedex.im.data

import java.io.Serializable

class BorderRadius(
        val type: String = "",
        val radius: String = ""
) : Serializable
