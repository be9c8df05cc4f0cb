/*
 * Lets a page fragment answer back by popping its view model's page stack.
 */
package com.rentedex.common.android

interface SingleActivityFragmentInterface<T : SingleActivityVM> {
    val vm: T
    fun onBack(): Boolean {
        return vm.pop()
    }
}
