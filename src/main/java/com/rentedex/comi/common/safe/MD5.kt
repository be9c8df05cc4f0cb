/*
 * Returns the lowercase hex MD5 digest of a string; if the digest throws, it returns the RSA
 * output of encode.
 */
package com.rentedex.comi.common.safe

import java.security.MessageDigest

fun String.md5():String{
    return try {
        MessageDigest.getInstance("MD5")
            .digest(toByteArray())
            .toHex()
    }catch (e:Exception){
        encode()
    }
}

fun ByteArray.toHex(): String {
    val result = StringBuilder(size * 2)
    forEach {
        // Masking with 0xff turns negative bytes into 0–255; for example, -1 becomes 255, which is
        // written as "ff".
        val b = it.toInt() and(0xff)
        if (b < 16){ result.append("0") }
        result.append(Integer.toHexString(b))
    }
    return result.toString()
}
