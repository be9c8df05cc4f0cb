package com.rentedex.lib_view_style.view.other

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A RecyclerView holder that keeps the binding of its item view. */
open class BindViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
