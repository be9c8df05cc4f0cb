/*
 * Gives a page its SingleActivityVM, and onBack pops that VM's page stack.
 */
package com.rentedex.comi.common.android

interface SingleActivityFragmentInterface<T: SingleActivityVM> {
    fun getVm(): T

    fun onBack(): Boolean {
        return getVm().pop()
    }
}
