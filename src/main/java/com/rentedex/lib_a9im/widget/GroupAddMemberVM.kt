/*
 * Model for the group-settings row that starts adding a member. It stores the title as LiveData
 * and wraps the no-argument callback in a ThrottleFirstListener. The holder it provides inflates
 * `item_group_setting_add_member` and sets this model on the binding.
 */
package com.rentedex.lib_a9im.widget

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.rentedex.common.android.ThrottleFirstListener
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemGroupSettingAddMemberBinding

class GroupAddMemberVM(title: String, onClick: () -> Unit) : SettingItemVM() {

    val title: MutableLiveData<String> = MutableLiveData(title)

    /**
     * The lambda calls the constructor parameter `onClick`, not this property, because inside the
     * initializer the parameter shadows the property of the same name.
     */
    val onClick: ThrottleFirstListener<View> = ThrottleFirstListener { onClick.invoke() }

    override fun provideVH(parent: ViewGroup): SettingItemVH<out SettingItemVM, out ViewDataBinding> {
        return object : SettingItemVH<GroupAddMemberVM, ItemGroupSettingAddMemberBinding>(
            parent,
            R.layout.item_group_setting_add_member
        ) {
            override fun onBindToVM(vm: GroupAddMemberVM) {
                bindView.vm = vm
            }
        }
    }
}
