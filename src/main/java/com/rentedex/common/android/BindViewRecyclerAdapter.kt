/*
 * Adapter base that inflates one ViewBinding per view holder by reflection and hands subclasses
 * the binding instead of a ViewHolder. onCreateViewHolder builds the binding, runs initAction once
 * on it and stores it in the item view's tag. onBindViewHolder reads the tag back and forwards to
 * the abstract binding overload.
 */
package com.rentedex.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

abstract class BindViewRecyclerAdapter<T : ViewBinding>(
    private val bindRoot: Boolean = true,
    private val attachToRoot: Boolean = false,
    private val initAction: ((T) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Subclasses bind row data here; holder is the binding created for this row's view.
     */
    abstract fun onBindViewHolder(holder: T, position: Int)

    // The binding created in onCreateViewHolder is stored as the item view's tag
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder.itemView.tag as T, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val bindType = javaClass.findParameterizedType(ViewBinding::class.java)
            ?: throw IllegalArgumentException("${javaClass} not found ViewBinding")
        val inflateMethod =
            bindType.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )

        // RecyclerView attaches item views itself, so attachToRoot true would yield a view that
        // already has a parent.
        val deflateView = inflateMethod.invoke(
            null,
            LayoutInflater.from(parent.context),
            if (!bindRoot) null else parent,
            attachToRoot
        ) as T
        // The reflective lookup repeats for every holder created, though not for each bind.
        return object : RecyclerView.ViewHolder(deflateView.root) {
            init {
                initAction?.invoke(deflateView)
                itemView.tag = deflateView
            }
        }
    }
}
