/*
 * Model for the group head-image row, with a title that defaults to empty. The title is kept as
 * LiveData and the click is a ThrottleFirstListener around a no-argument callback. The provided
 * holder inflates `item_group_head_image` and binds this model as `vm`.
 */
package com.rentedex.lib_a9im.widget

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.rentedex.common.android.ThrottleFirstListener
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemGroupHeadImageBinding

class GroupHeadImageVM(title: String = "", onClick: () -> Unit) : SettingItemVM() {

    val title: MutableLiveData<String> = MutableLiveData(title)

    val onClick: ThrottleFirstListener<View> = ThrottleFirstListener { onClick.invoke() }

    override fun provideVH(parent: ViewGroup): SettingItemVH<out SettingItemVM, out ViewDataBinding> {
        return object : SettingItemVH<GroupHeadImageVM, ItemGroupHeadImageBinding>(
            parent,
            R.layout.item_group_head_image
        ) {
            override fun onBindToVM(vm: GroupHeadImageVM) {
                bindView.vm = vm
            }
        }
    }
}
