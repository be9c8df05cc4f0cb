/*
 * Hashes strings with MD5 and renders bytes as lowercase hex, two characters per byte.
 */
package com.rentedex.common.safe

import java.security.MessageDigest

/**
 * 生成md5
 */
fun String.md5(): String {
    return try {
        val digest = MessageDigest.getInstance("MD5")
        digest.digest(toByteArray()).toHex()
    } catch (e: Exception) {
        // If MD5 cannot be created, the result is the RSA-encoded text from encode(), not a hex
        // digest.
        encode()
    }
}

/**
 * The JVM name keeps this overload from clashing with the extension, which compiles to the same
 * static signature.
 */
@JvmName("md5Of")
fun md5(text: String) = text.md5()

fun ByteArray.toHex(): String {
    return StringBuilder(size * 2).also {
        forEach { byte ->
            val hex = byte.toInt() and 0xFF
            // Pads single digits, so byte 5 gives "05" and byte -1 (0xFF) gives "ff".
            if (hex < 0x10) {
                it.append("0")
            }
            it.append(Integer.toHexString(hex))
        }
    }.toString()
}
