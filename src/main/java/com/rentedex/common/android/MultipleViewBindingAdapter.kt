/*
 * Leaves view type choice and binding creation to two lambdas passed in. viewTypeProvider maps a
 * position to a type, and viewHolderCreator inflates a ViewBinding for a parent and type, which is
 * wrapped in a ViewBindingViewHolder. Binding and item count stay with subclasses.
 */
package com.rentedex.common.android

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class MultipleViewBindingAdapter(
    private val viewHolderCreator: (ViewGroup, Int) -> ViewBinding,
    private val viewTypeProvider: (Int) -> Int
) : RecyclerView.Adapter<ViewBindingViewHolder<out ViewBinding>>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<out ViewBinding> {
        return ViewBindingViewHolder<ViewBinding>(viewHolderCreator(parent, viewType))
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeProvider(position)
    }
}
