/*
 * RecyclerView holder base: onCreateView returns the holder for chaining, and subclasses bind an
 * item in onBindViewHolder.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onCreateView()= this

    abstract fun onBindViewHolder(holder: BaseViewHolder, position: Int, p: Any)
}
