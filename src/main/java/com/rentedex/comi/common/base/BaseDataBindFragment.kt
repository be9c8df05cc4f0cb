/*
 * Reflection picks the binding class from the type argument and calls inflate(LayoutInflater,
 * ViewGroup, boolean); Boolean::class.java is the primitive boolean, matching that signature.
 */
package com.rentedex.comi.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

/**
 * A fragment whose view is the ViewBinding named by its type argument; initView runs once it is created.
 */
abstract class BaseDataBindFragment<DB : ViewBinding> : Fragment() {
    var mBinding: DB? = null

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bindingClass = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalStateException("$javaClass not found ViewBinding")
        @Suppress("UNCHECKED_CAST")
        mBinding = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as DB
        // Passing false keeps the view unattached, leaving attachment to the fragment manager.
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Running from here means the view and viewLifecycleOwner already exist for subclasses.
        initView(view, savedInstanceState)
    }
}
