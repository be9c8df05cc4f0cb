/*
 * Holds one process-wide FunQueueTask, created lazily through the nested holder object.
 */
package com.rentedex.im.util

class QueueUtils private constructor() {

    val funQueueTask = FunQueueTask<Any>()//用于存放函数的全局Task

    private object Holder {
        val instance = QueueUtils()
    }

    companion object {
        @Synchronized
        fun getInstance(): QueueUtils {
            return Holder.instance
        }
    }

}
