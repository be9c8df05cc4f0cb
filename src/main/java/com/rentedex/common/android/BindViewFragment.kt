/*
 * Fragment base that finds its ViewBinding type argument by reflection. In onCreateView it
 * inflates that binding through the three-argument inflate(inflater, parent, attachToParent) and
 * returns the binding's root.
 */
package com.rentedex.common.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

/**
 * With bindRoot false the layout is inflated with no parent, so layout params meant for the
 * container are not applied; attachToRoot goes straight to inflate.
 */
abstract class BindViewFragment<T : ViewBinding>(
    private val bindRoot: Boolean = true,
    private val attachToRoot: Boolean = false
) : EventFragment() {
    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var bindView: T

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bindType = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalArgumentException("${javaClass} not found ViewBinding")
        val inflateMethod =
            bindType.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
        bindView = inflateMethod.invoke(
            null,
            inflater,
            if (!bindRoot) null else container,
            attachToRoot
        ) as T
        return bindView.root
    }
}
