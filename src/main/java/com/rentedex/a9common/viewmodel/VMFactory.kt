/*
 * Makes each requested ViewModel by reflection, calling its public no-argument constructor.
 */
package com.rentedex.a9common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// ViewModel 工厂
class VMFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.newInstance()
    }
}
