/*
 * Reflection finds the binding class from the subclass's type argument and calls its static
 * inflate(LayoutInflater). A subclass without one fails with IllegalStateException.
 */
package com.rentedex.comi.common.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.ext.findParameterizedType

/**
 * An activity whose content is the ViewBinding named by its type argument, inflated in onCreate.
 */
abstract class BaseDataBindActivity<DB : ViewBinding> : BaseActivity() {
    private var binding: DB? = null

    /** Set from onCreate on. */
    val mBinding: DB
        /**
         * Throws NullPointerException if read before onCreate.
         */
        @JvmName("mBindingValue") get() = binding!!

    /**
     * Explicit getter for Java callers; the property getter is renamed so the two don't clash.
     */
    fun getMBinding(): DB = mBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bindingClass = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalStateException("$javaClass not found ViewBinding")
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as DB
        setContentView(mBinding.root)
    }
}
