/*
 * Inflates the subclass's ViewBinding reflectively in onCreateView and returns its root as the
 * fragment's view; constructor flags decide the parent and attach arguments.
 */
package com.rentedex.comi.common.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

abstract class BindViewFragment<T:ViewBinding>(private val bindRoot:Boolean= true, private val attachToRoot:Boolean= false):EventFragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    lateinit var bindView:T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val generateClass = javaClass.findParameterizedType(ViewBinding::class.java) ?:throw IllegalArgumentException("$javaClass not found ViewBinding")
        val method = generateClass.getDeclaredMethod("inflate", LayoutInflater::class.java,ViewGroup::class.java, Boolean::class.java)
        @Suppress("UNCHECKED_CAST")
        bindView = method.invoke(null, inflater,if(!bindRoot) null else container, attachToRoot) as T
        return bindView.root
    }
}
