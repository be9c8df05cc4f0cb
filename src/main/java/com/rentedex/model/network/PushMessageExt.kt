/*
 * Holds an ext string and an appId as two read-only properties.
 */
package com.rentedex.model.network

class PushMessageExt(
    val ext: String,
    val appId: String
)
