/*
 * Adapts RecyclerView to one ViewBinding type: each new holder reflectively inflates the binding
 * and keeps it in the item view's tag, and onBindViewHolder reads the tag back to hand subclasses
 * the typed binding. initAction runs once per created holder, not per bind.
 */
package com.rentedex.comi.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

abstract class BindViewRecyclerAdapter<T : ViewBinding>(private val bindRoot:Boolean= true,
                                                                private val attachToRoot:Boolean= false,
                                                                private val initAction:((T)->Unit)? = null)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val generateClass = javaClass.findParameterizedType(ViewBinding::class.java) ?:throw IllegalArgumentException("$javaClass not found ViewBinding")
        val method = generateClass.getDeclaredMethod("inflate", LayoutInflater::class.java,ViewGroup::class.java, Boolean::class.java)
        @Suppress("UNCHECKED_CAST")
        val binding:T = method.invoke(null, LayoutInflater.from(parent.context),if(!bindRoot) null else parent, attachToRoot) as T
        return object :RecyclerView.ViewHolder(binding.root){
            init {
                initAction?.invoke(binding)
                // The tag is the only link from holder to binding; overwriting itemView.tag
                // elsewhere breaks the cast below.
                itemView.tag = binding
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder( holder.itemView.tag as T, position)
    }

    abstract fun onBindViewHolder(itemBindView:T, position: Int)
}
