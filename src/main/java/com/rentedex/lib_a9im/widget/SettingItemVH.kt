/*
 * Base RecyclerView holder for setting rows. The constructor inflates layoutId into parent without
 * attaching it and binds the result with data binding. onBindToVMInternal is the bind entry point:
 * it hands the view model to the subclass's onBindToVM and then flushes the bindings.
 */
package com.rentedex.lib_a9im.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.dpToPx

abstract class SettingItemVH<VM : SettingItemVM, VB : ViewDataBinding>(
    val parent: ViewGroup,
    @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
) {
    /**
     * Bound once per holder. The layout must be a data-binding layout of type VB, because a null
     * result throws here.
     */
    val bindView = DataBindingUtil.bind<VB>(itemView)!!

    private fun setMarginTop(marginTop: Int) {
        if (marginTop > 0) {
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            lp.topMargin = marginTop.dpToPx()
            itemView.layoutParams = lp
        }
    }

    fun onBindToVMInternal(mayVM: SettingItemVM) {
        // This is set before onBindToVM so subclasses can observe LiveData through
        // bindView.lifecycleOwner. It is null when parent's view tree has no owner.
        bindView.lifecycleOwner = ViewTreeLifecycleOwner.get(parent)
        onBindToVM(mayVM as VM)
        // Applies the values set in onBindToVM now rather than on the next frame.
        bindView.executePendingBindings()
    }

    abstract fun onBindToVM(vm: VM)
}
