/*
 * Lists message extension apps in the group-tab-type row layout, always with the same wrapper
 * icon. When a row's add action is tapped, that app is passed to onHotAppAddClick.
 */
package com.rentedex.lib_a9im.apdapter

import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemGroupTabTypeBinding
import com.rentedex.lib_db.entity.MessageExtApp

class HotMsgPluginAppListAdapter(private val appList: MutableList<MessageExtApp>) :
  BindViewRecyclerAdapter<ItemGroupTabTypeBinding>() {

  /**
   * The count comes straight from the list passed in, so changes to that list show only after the
   * adapter is notified.
   */
  override fun getItemCount() = appList.size

  var onHotAppAddClick: ((MessageExtApp) -> Unit)? = null

  override fun onBindViewHolder(itemBindView: ItemGroupTabTypeBinding, i: Int) {
    val app = appList[i]
    itemBindView.ivIcon.setImageResource(R.drawable.ic_more_app_wrapper)
    itemBindView.title.text = app.appName
    // Each bind reattaches the handler so it captures this row's app.
    itemBindView.tvActionAdd.throttleFirstClick {
      onHotAppAddClick?.invoke(app)
    }
  }
}
