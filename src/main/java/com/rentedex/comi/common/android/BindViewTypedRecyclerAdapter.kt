/*
 * Serves two row layouts from one adapter: view type 0 inflates the first ViewBinding type
 * argument and any other type the second, with each binding stored in the item view's tag and cast
 * back by view type when binding. Subclasses must override getItemViewType to return VIEWTYPE_F or
 * VIEWTYPE_S, because the base adapter returns 0 and only the first layout would appear.
 */
package com.rentedex.comi.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

abstract class BindViewTypedRecyclerAdapter<F : ViewBinding,S:ViewBinding>   :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var VIEWTYPE_F=0
        private set
    val VIEWTYPE_S=1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than VIEWTYPE_F falls through to the second binding, so a type such
        // as 5 still inflates S.
        if(viewType==VIEWTYPE_F){
            val generateClass = javaClass.findParameterizedType(ViewBinding::class.java) ?:throw IllegalArgumentException("$javaClass not found ViewBinding")
            val method = generateClass.getDeclaredMethod("inflate", LayoutInflater::class.java,ViewGroup::class.java, Boolean::class.java)
            @Suppress("UNCHECKED_CAST")
            val binding:F = method.invoke(null, LayoutInflater.from(parent.context),parent, false) as F
            return object :RecyclerView.ViewHolder(binding.root){
                init {
                    itemView.tag = binding
                }
            }
        }
        val generateClass = javaClass.findParameterizedType(ViewBinding::class.java,2) ?:throw IllegalArgumentException("$javaClass not found ViewBinding")
        val method = generateClass.getDeclaredMethod("inflate", LayoutInflater::class.java,ViewGroup::class.java, Boolean::class.java)
        @Suppress("UNCHECKED_CAST")
        val binding:S = method.invoke(null, LayoutInflater.from(parent.context),parent, false) as S
        return object :RecyclerView.ViewHolder(binding.root){
            init {
                itemView.tag = binding
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType is called again for the else branch; a type matching neither constant
        // binds nothing, although onCreateViewHolder gave it an S layout.
        if(getItemViewType(position)==VIEWTYPE_F){
            onBindViewHolderFirst( holder.itemView.tag as F, position)
        }else if(getItemViewType(position)==VIEWTYPE_S){
            onBindViewHolderSecond( holder.itemView.tag as S, position)
        }

    }

    abstract fun onBindViewHolderFirst(itemBindView:F, position: Int)
    abstract fun onBindViewHolderSecond(itemBindView:S, position: Int)
}
