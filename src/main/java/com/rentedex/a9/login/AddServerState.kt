/*
 * Three integer status codes, 0 to 2, for the outcome of adding a server: failed, succeeded or
 * still adding.
 */
package com.rentedex.a9.login

object AddServerState {
    /**
     * 添加失败
     */
    const val FAIL = 0

    /**
     * 添加成功
     */
    const val SUCCESS = 1

    /**
     * 添加中
     */
    const val ADDING = 2
}
