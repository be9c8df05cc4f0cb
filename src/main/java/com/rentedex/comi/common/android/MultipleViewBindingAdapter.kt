/*
 * Multi-layout RecyclerView adapter that hands both layout decisions to constructor lambdas:
 * viewTypeProvider maps a position to a view type, and viewHolderCreator builds that type's
 * ViewBinding, which is wrapped in a ViewBindingViewHolder.
 */
package com.rentedex.comi.common.android

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 基于[ViewBinding]的多布局适配器
 * */
abstract class MultipleViewBindingAdapter(
    private val viewHolderCreator: (ViewGroup, Int) -> ViewBinding,
    private val viewTypeProvider: (Int) -> Int
) : RecyclerView.Adapter<ViewBindingViewHolder<out ViewBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<out ViewBinding> =
        ViewBindingViewHolder(viewHolderCreator.invoke(parent, viewType))

    override fun getItemViewType(position: Int): Int {
        return viewTypeProvider.invoke(position)
    }

}
