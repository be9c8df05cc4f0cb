/*
 * Base class for media contents. Encoding runs the parent encode, then sets localPath to null on
 * this message before passing it on.
 */
package com.rentedex.im.msg

import com.rentedex.common.utils.FlowAble

abstract class MediaMsg : Content() {
    abstract val fileUrl: String?
    var localPath: String? = null
    var size: Long = 0
    var name = ""

    override fun encode(): FlowAble<Content> {
        return super.encode().nextFlow {
            FlowAble.createAsync { resolver ->
                localPath = null
                resolver.next(this@MediaMsg)
            }
        }
    }
}
