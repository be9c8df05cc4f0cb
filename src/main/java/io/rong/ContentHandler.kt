/*
 * Holds two message callbacks, which must be assigned before either is read.
 */
package io.rong

import io.rong.imlib.model.Message

object ContentHandler {

    lateinit var refresh: (Message) -> Unit

    lateinit var storeAndRefresh: (Message) -> Unit
}
