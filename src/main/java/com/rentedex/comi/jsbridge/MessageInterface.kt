/*
 * Declares one callback that takes an optional id and payload and returns a Boolean.
 */
package com.rentedex.comi.jsbridge

interface MessageInterface {

    fun onMessage(id: String?, data: Any?): Boolean


}
