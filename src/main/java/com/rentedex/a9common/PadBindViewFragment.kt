/*
 * Inflates the fragment's layout by reflection. It finds the subclass's concrete ViewBinding type
 * argument, calls that class's static inflate(LayoutInflater, ViewGroup, Boolean) and stores the
 * result in bindView. bindView is usable only after onCreateView.
 */
package com.rentedex.a9common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

abstract class PadBindViewFragment<T : ViewBinding> constructor(
    private val bindRoot: Boolean = true,                     // 是否绑定ViewBinding到根布局
    private val attachToRoot: Boolean = false,             // 是否将ViewBinding添加到根布局中
) : PadBaseFragment() {
    // 用于持有绑定的 View 实例
    lateinit var bindView: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This throws when no ViewBinding type argument can be found on the subclass.
        val type = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalArgumentException("${this.javaClass} not found ViewBinding")

        val inflateMethod = type.getDeclaredMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
        )

        // The receiver is null because inflate is static. For example, with the defaults (true,
        // false) the call becomes inflate(inflater, container, false).
        bindView = inflateMethod.invoke(null, inflater, if (bindRoot) container else null, attachToRoot) as T

        return bindView.root
    }
}
