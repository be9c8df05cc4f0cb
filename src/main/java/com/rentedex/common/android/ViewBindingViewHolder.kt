/*
 * Holds a view binding and uses its root as the item view.
 */
package com.rentedex.common.android

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingViewHolder<T : ViewBinding>(val mBinding: T) : RecyclerView.ViewHolder(mBinding.root)
