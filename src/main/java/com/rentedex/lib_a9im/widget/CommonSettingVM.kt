/*
 * Model for a generic settings row. It holds the title, description and extra text as LiveData,
 * and the description and extra text default to empty. The click is wrapped in a
 * ThrottleFirstListener. `provideVH` inflates `item_setting_common` and gives this model to the
 * binding's `vm` variable.
 */
package com.rentedex.lib_a9im.widget

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.rentedex.common.android.ThrottleFirstListener
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemSettingCommonBinding

class CommonSettingVM(
    title: String,
    desc: String = "",
    extra: String = "",
    onClick: (CommonSettingVM) -> Unit
) : SettingItemVM() {

    val title: MutableLiveData<String> = MutableLiveData(title)

    val desc: MutableLiveData<String> = MutableLiveData(desc)

    val extra: MutableLiveData<String> = MutableLiveData(extra)

    /**
     * The callback receives this model, so a single handler can change fields such as `desc` on
     * the row that was clicked. The property is a var and can be replaced after construction.
     */
    var onItemClick: ThrottleFirstListener<View> = ThrottleFirstListener { onClick.invoke(this) }

    override fun provideVH(parent: ViewGroup): SettingItemVH<out SettingItemVM, out ViewDataBinding> {
        return object :
            SettingItemVH<CommonSettingVM, ItemSettingCommonBinding>(parent, R.layout.item_setting_common) {
            override fun onBindToVM(vm: CommonSettingVM) {
                bindView.vm = vm
            }
        }
    }
}
