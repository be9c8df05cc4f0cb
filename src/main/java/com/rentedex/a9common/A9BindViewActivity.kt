/*
 * Subclasses name a ViewBinding type argument. After the base onCreate, that binding class is
 * found by reflection, inflated with the activity's layout inflater and set as the content view.
 */
package com.rentedex.a9common

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

abstract class A9BindViewActivity<T : ViewBinding> : A9BaseActivity() {

    lateinit var bindView: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if this class has no ViewBinding type argument, leaving bindView uninitialized.
        val bindViewClazz =
            javaClass.findParameterizedType(ViewBinding::class.java)
                ?: throw IllegalArgumentException("$javaClass not found ViewBinding")

        // Calls the binding's static inflate(LayoutInflater), which is why the receiver is null.
        val binding = bindViewClazz.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java
        ).invoke(null, layoutInflater)

        @Suppress("UNCHECKED_CAST")
        bindView = binding as T
        setContentView(bindView.root)
    }
}
