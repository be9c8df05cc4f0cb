package com.rentedex.common.utils

/**
 * Handed to a retry handler after a step failed: retry() runs the step again with the same input,
 * goOn() passes the error on.
 */
interface FlowController {
    fun retry()

    fun goOn()
}
