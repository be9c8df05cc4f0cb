/*
 * View model for a settings-list divider item. It exposes the height, converted from dp to px once
 * at construction, and the colour as LiveData. It also supplies a view holder that binds the
 * item_view_divider layout to the model.
 */
package com.rentedex.lib_a9im.widget

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.rentedex.common.android.dpToPx
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemViewDividerBinding

/**
 * 系统设置风格的分隔条, 高度默认为6dp
 */
class ViewItemDividerVM(
  height: Float = 6f,
  color: Int?
) : SettingItemVM() {
  
  //分隔条高度
  val height = MutableLiveData<Int>(dpToPx(height))
  
  //颜色
  val color = MutableLiveData<Int?>(color)
  
  override fun provideVH(parent: ViewGroup): SettingItemVH<*, *> =
    object : SettingItemVH<ViewItemDividerVM, ItemViewDividerBinding>(parent, R.layout.item_view_divider) {
      override fun onBindToVM(vm: ViewItemDividerVM) {
        bindView.vm = vm
      }
    }
}
