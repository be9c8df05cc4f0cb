package com.rentedex.common.utils

/**
 * An object that deepCopy can duplicate.
 */
interface Copyable {
    fun copy(): Copyable
}
