/*
 * Shows a fixed two-row list in which each row has a header and a nested RecyclerView. The first
 * row lays the user's apps out in a four-column grid. The second row stacks the hot apps
 * vertically and adds a "view more" link. The click callbacks set on this adapter are copied into
 * the nested adapters when each row is bound, so they should be assigned before the rows bind.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemMorePluginListBinding
import com.rentedex.lib_db.entity.MessageExtApp

class MsgPluginAppListAdapter(
    private val userPluginAppList: List<MessageExtApp>,
    private val hotPluginAppList: MutableList<MessageExtApp>,
) : BindViewRecyclerAdapter<ItemMorePluginListBinding>() {

    var onHotAppAddClick: ((MessageExtApp) -> Unit)? = null
    var onUserPluginAppClick: ((MessageExtApp?) -> Unit)? = null
    var onViewMoreClick: (() -> Unit)? = null

    // Row 0 lists the user's apps, row 1 lists the hot apps
    override fun onBindViewHolder(itemBindView: ItemMorePluginListBinding, position: Int) {
        when (position) {
            0 -> {
                itemBindView.tvStartText.setText(R.string.user_app)
                itemBindView.tvEndText.visibility = View.GONE

                val pluginAppAdapter = UserMsgPluginAppListAdapter(userPluginAppList)
                // The current callback value is copied here, so assigning onUserPluginAppClick
                // after this row is bound does not reach the nested grid until the row is bound
                // again.
                pluginAppAdapter.onUserPluginAppClick = onUserPluginAppClick
                itemBindView.recyclerView.layoutManager =
                    GridLayoutManager(itemBindView.root.context, 4)
                itemBindView.recyclerView.adapter = pluginAppAdapter
            }

            else -> {
                itemBindView.tvEndText.visibility = View.VISIBLE
                itemBindView.tvStartText.setText(R.string.hot_app)
                itemBindView.tvEndText.setText(R.string.view_more)

                val params = itemBindView.root.layoutParams as RecyclerView.LayoutParams
                // The 12dp top margin separates the hot row from the user row. Assigning the
                // params back asks the view to apply the changed margin.
                params.topMargin = 12.dpToPx()
                itemBindView.root.layoutParams = params

                val pluginAppAdapter = HotMsgPluginAppListAdapter(hotPluginAppList)
                // Like the user row, this copies onHotAppAddClick at bind time.
                pluginAppAdapter.onHotAppAddClick = onHotAppAddClick
                itemBindView.recyclerView.layoutManager =
                    LinearLayoutManager(itemBindView.root.context)
                itemBindView.recyclerView.adapter = pluginAppAdapter

                // This lambda reads onViewMoreClick only when tapped, so it picks up later
                // reassignments, unlike the copied nested callbacks.
                itemBindView.tvEndText.throttleFirstClick {
                    onViewMoreClick?.invoke()
                }
            }
        }
    }

    /**
     * The count ignores both lists, so both headers still show when a list is empty.
     */
    override fun getItemCount(): Int = 2
}
