/*
 * Bundles several exceptions. message joins each one's message on a new line after "|", and
 * printStackTrace prints every contained trace instead of its own.
 */
package com.rentedex.common.utils

class MergeException(val errors: List<Exception>) : Exception() {

    override val message: String
        get() {
            val builder = StringBuilder()
            errors.forEach {
                builder.append("\n|${it.message}")
            }
            return builder.toString()
        }

    override fun printStackTrace() {
        errors.forEach {
            it.printStackTrace()
        }
    }
}
