/*
 * A setting row with a title, optional content text and a switch; the view model also builds its
 * own view holder. Data flows one way: the switch listener posts the new state into checked, and
 * the observer registered with the row's lifecycle owner passes that value, together with this
 * view model, to onCheckedChange.
 */
package com.rentedex.lib_a9im.widget

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.rentedex.common.R
import com.rentedex.common.utils.MayUnTriggerLiveData
import com.rentedex.common.utils.tintSwitchButton
import com.rentedex.lib_a9im.databinding.ItemSettingSwitchBinding

class SwitchSettingVM(
    title: String,
    content: String = "",
    checked: Boolean = false,
    val onCheckedChange: (SwitchSettingVM, Boolean) -> Unit
) : SettingItemVM() {
    val title = MutableLiveData(title)
    val content = MutableLiveData(content)
    /**
     * Writes arrive through postValue from the toggle listener, so a new state is applied on the
     * main thread later, not at the moment of the click.
     */
    val checked = MayUnTriggerLiveData(checked)

    override fun provideVH(parent: ViewGroup): SettingItemVH<*, *> {
        return object :
            SettingItemVH<SwitchSettingVM, ItemSettingSwitchBinding>(
                parent,
                com.rentedex.lib_a9im.R.layout.item_setting_switch
            ) {
            override fun onBindToVM(vm: SwitchSettingVM) {
                bindView.vm = vm
                bindView.toggle.tintSwitchButton(
                    intArrayOf(
                        R.color.border_medium,
                        R.color.disabled_primary,
                        R.color.fill_medium,
                        R.color.interactive_primary,
                    )
                )
                // lifecycleOwner is set in onBindToVMInternal. When it is null, no observer is
                // added, and toggling updates checked without ever calling onCheckedChange.
                bindView.lifecycleOwner?.let {
                    vm.checked.observeMayUnTrigger(it) {
                        onCheckedChange(this@SwitchSettingVM, it)
                    }
                }
                bindView.toggle.setOnCheckedChangeListener { button, b ->
                    vm.checked.postValue(b)
                }
            }
        }
    }
}
