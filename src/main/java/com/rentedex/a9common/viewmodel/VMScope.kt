/*
 * Lets activities and fragments share ViewModels by name. A process-wide map holds one VMStore for
 * each name. bindViewModel gets or creates that store and passes the caller to bindHost. It then
 * gets T from ViewModelProvider, so callers that use the same name and type get the same instance.
 */
package com.rentedex.a9common.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Entries are only added here, never removed.
 */
val VMStores = HashMap<String, VMStore>()

//绑定mviewModel
inline fun <reified T : ViewModel> AppCompatActivity.bindViewModel(name: String): T {

    val vmStore = if (VMStores.keys.contains(name)) {
        VMStores[name]!!
    } else {
        VMStore().also { store -> VMStores[name] = store }
    }.also {
        //将实例配置到vm中
        it.bindHost(this)
    }

    return ViewModelProvider(vmStore, VMFactory()).get(T::class.java)

}

inline fun <reified T : ViewModel> Fragment.bindViewModel(name: String): T {

    val vmStore = if (VMStores.keys.contains(name)) {
        VMStores[name]!!
    } else {
        VMStore().also { store -> VMStores[name] = store }
    }.also {
        //将实例配置到vm中
        it.bindHost(this)
    }

    return ViewModelProvider(vmStore, VMFactory()).get(T::class.java)

}

val vMStores @JvmName("vMStoresOf") get() = VMStores
