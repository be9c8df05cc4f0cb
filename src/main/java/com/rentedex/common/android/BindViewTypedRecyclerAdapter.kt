/*
 * Builds a RecyclerView adapter for exactly two row layouts, each backed by a ViewBinding type
 * taken from the subclass's generic arguments. onCreateViewHolder finds the binding class by
 * reflection, calls its static inflate method and stores the binding in the item view's tag.
 * onBindViewHolder reads that tag back, casts it to F or S and hands it to the matching abstract
 * bind method.
 */
package com.rentedex.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType

/**
 * 只支持两种布局
 *
 */
abstract class BindViewTypedRecyclerAdapter<F : ViewBinding, S : ViewBinding> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values come from getItemViewType and pick both the layout created and the bind method
     * called. RecyclerView's default getItemViewType returns 0, so without an override every row
     * uses F.
     */
    val VIEWTYPE_F = 0
    val VIEWTYPE_S = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == VIEWTYPE_F) {
            // The tag cast only holds because onCreateViewHolder set the tag to a binding of the
            // same type. View types other than 0 and 1 are not bound at all.
            onBindViewHolderFirst(holder.itemView.tag as F, position)
        }else if(getItemViewType(position) == VIEWTYPE_S) {
            onBindViewHolderSecond(holder.itemView.tag as S, position)
        }
    }

    /**
     * 必须重写，告诉 VIEWTYPE_F 的数据
     */
    abstract fun onBindViewHolderFirst(binding: F, position: Int)

    /**
     * 必须重写，告诉 VIEWTYPE_S 的数据
     */
    abstract fun onBindViewHolderSecond(binding: S, position: Int)

    /**
     * 不需要重写，不然可能与 [onBindViewHolderFirst] 类型不匹配
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than VIEWTYPE_F falls to the S branch, which looks up the second
        // ViewBinding argument.
        return if (viewType == VIEWTYPE_F) {
            @Suppress("UNCHECKED_CAST")
            val cls = this.javaClass.findParameterizedType(ViewBinding::class.java) as Class<F>?
                ?: throw IllegalArgumentException("${this.javaClass} not found ViewBinding")
            // Looks up the binding's static inflate(LayoutInflater, ViewGroup, boolean). invoke
            // gets null as its receiver because the method is static, and false leaves the view
            // unattached so RecyclerView can add it itself.
            val m = cls.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
            val v = m.invoke(null, LayoutInflater.from(parent.context), parent, false) as F
            object : RecyclerView.ViewHolder(v.root) {
                init {
                    itemView.tag = v
                }
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val cls = this.javaClass.findParameterizedType(ViewBinding::class.java, 2) as Class<S>?
                ?: throw IllegalArgumentException("${this.javaClass} not found ViewBinding")
            val m = cls.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
            val v = m.invoke(null, LayoutInflater.from(parent.context), parent, false) as S
            object : RecyclerView.ViewHolder(v.root) {
                init {
                    itemView.tag = v
                }
            }
        }
    }

}
