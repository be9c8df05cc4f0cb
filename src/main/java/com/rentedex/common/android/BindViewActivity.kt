/*
 * Lets a subclass name its ViewBinding type as a generic argument. onCreate finds that class by
 * reflection, calls its static inflate(LayoutInflater) and sets the binding's root as the content
 * view.
 */
package com.rentedex.common.android

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

abstract class BindViewActivity<T : ViewBinding> : EventActivity() {
    lateinit var bindView: T

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the concrete class hierarchy gives no ViewBinding type argument.
        val bindType = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalStateException("${javaClass} not found ViewBinding")

        val inflateMethod = bindType.getDeclaredMethod("inflate", LayoutInflater::class.java)
        bindView = inflateMethod.invoke(null, layoutInflater) as T
        setContentView(bindView.root)
    }
}
