package com.rentedex.comi.common.android

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 兼容[ViewBinding]的简单[RecyclerView.ViewHolder]
 * */
class ViewBindingViewHolder<T : ViewBinding>(val mBinding: T) : RecyclerView.ViewHolder(mBinding.root)
