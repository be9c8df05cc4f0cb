/*
 * Lets a screen register back-press interceptors. hijackBack puts each new action at the front of
 * hijackList. handlePhysicalBack returns what removeAt reports for a predicate that runs the
 * action.
 */
package com.rentedex.lib_view_style

import com.rentedex.common.utils.removeAt

/**
 * 置于栈顶受Activity的物理键监听，调用所在的Activity或者Fragment是否应该关闭
 */
interface FragmentBackHandler{

    val hijackList: MutableList<()->Boolean>

    fun handlePhysicalBack(): Boolean {
        if(hijackList.removeAt {
                    it.invoke()
                }){
            return true
        }
        return false
    }

    fun hijackBack(action: ()->Boolean){
        hijackList.add(0, action)
    }

}
