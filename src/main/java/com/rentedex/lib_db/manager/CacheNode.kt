/*
 * Holds a cached string together with the timestamp it was saved at.
 */
package com.rentedex.lib_db.manager

class CacheNode(val str: String, val timeStamp: Long)
