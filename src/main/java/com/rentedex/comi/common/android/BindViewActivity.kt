/*
 * Inflates the ViewBinding named by the subclass's type argument through reflection and makes its
 * root the activity's content view.
 */
package com.rentedex.comi.common.android

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

abstract class BindViewActivity<T:ViewBinding>:EventActivity() {
    lateinit var bindView:T
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails when findParameterizedType returns null, so a subclass must supply a concrete
        // binding type.
        val generateClass = javaClass.findParameterizedType(ViewBinding::class.java)?:throw IllegalStateException("$javaClass not found ViewBinding")
        val method = generateClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        bindView = method.invoke(null, layoutInflater) as T
        setContentView(bindView.root)
    }
}
