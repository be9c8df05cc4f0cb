/*
 * Binds group tab types to rows that show the name and description. A tap on a row's add action is
 * passed to the listener set through setOnItemClickListener, and with no listener set it does
 * nothing.
 */
package com.rentedex.lib_a9im.apdapter

import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.activity.BaseSearchAdapter
import com.rentedex.lib_a9im.activity.GroupTabType
import com.rentedex.lib_a9im.databinding.ItemGroupTabTypeBinding

class GroupTabTypeListAdapter :
  BaseSearchAdapter<ItemGroupTabTypeBinding, GroupTabType>() {
  private var onItemClickAction: ((GroupTabType) -> Unit)? = null
  override fun getItemCount(): Int {
    return list.size
  }

  fun setOnItemClickListener(action: (GroupTabType) -> Unit) {
    onItemClickAction = action
  }

  override fun onBindViewHolder(itemBindView: ItemGroupTabTypeBinding, i: Int) {
    val type = list[i]
    itemBindView.title.text = type.appName
    itemBindView.tvDesc.text = type.desc
    // The click handler is replaced on each bind so it captures this row's type.
    itemBindView.tvActionAdd.throttleFirstClick {
      onItemClickAction?.invoke(type)
    }
  }
}
