/*
 * Adapter that lists extension apps followed by one extra entry, and reports a tap on any row
 * through a single nullable callback.
 */
package com.rentedex.lib_a9im.apdapter

import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemUserMsgPluginAppBinding
import com.rentedex.lib_db.entity.MessageExtApp

class UserMsgPluginAppListAdapter(private val appList: List<MessageExtApp>) :
    BindViewRecyclerAdapter<ItemUserMsgPluginAppBinding>() {

    var onUserPluginAppClick: ((MessageExtApp?) ->Unit)? = null

    /**
     * One row more than the list holds: with 3 apps, positions 0 to 2 show apps and position 3
     * shows the add entry.
     */
    override fun getItemCount() = appList.size + 1

    override fun onBindViewHolder(itemBindView: ItemUserMsgPluginAppBinding, position: Int) {
        var app: MessageExtApp? = null
        if (appList.size > position) {
            app = appList[position]
            itemBindView.ivAppIcon.setImageResource(R.drawable.ic_more_app_wrapper)
            itemBindView.tvAppName.text = app.appName
        } else {
            // 最后一个空白按钮（添加到自定义应用）
            itemBindView.ivAppIcon.setImageResource(R.drawable.ic_more_app_wrapper)
            itemBindView.tvAppName.setText(R.string.add_application)
        }

        // The callback gets the row's app, or null for the extra row, so callers tell the two
        // apart by null.
        itemBindView.root.throttleFirstClick { onUserPluginAppClick?.invoke(app) }
    }
}
