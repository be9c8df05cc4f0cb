/*
 * The dialog builds its whole content in code: a RecyclerView with a vertical LinearLayoutManager,
 * whose anonymous adapter binds one Action per row from the list given at construction. Each row
 * uses ItemActionDialogBinding, stored in the row's tag so onBindViewHolder can reach it without a
 * custom ViewHolder class.
 */
package com.rentedex.lib_a9im.widget

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.R
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_view_style.databinding.ItemActionDialogBinding

/**
 * Bottom sheet of a group tab's actions (copy, reload, settings, rename, delete): an icon and a title a row, tinted
 * with the action's colour and placed by its gravity when it has them. A tap runs the action and closes the sheet.
 */
class GroupTabBottomActionDialog(activity: Activity, actions: List<Action>) :
    OrderedDialog(activity, R.style.FullWidthDialogStyle) {

    /**
     * icon is a drawable resource id; tintColor and gravity are mutable and stay null unless set,
     * and a null value makes binding skip that colour or gravity.
     */
    class Action(val title: String, val icon: Int? = null, val onClick: () -> Unit) {
        var tintColor: Int? = null
        var gravity: Int? = null
    }

    init {
        ownerActivity = activity
        setBottom()
        val recyclerView = RecyclerView(activity).apply {
            background = activity.getDrawableSafety(R.drawable.round_top_bg)
            layoutManager = LinearLayoutManager(activity)
        }
        setContentView(recyclerView)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemActionDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The selection marker of the item layout is hidden in every row; only the icon
                // and the title show.
                binding.ivSelect.isVisible = false
                return object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val action = actions[position]
                val binding = holder.itemView.tag as ItemActionDialogBinding
                binding.tvActionName.text = action.title
                action.gravity?.let { binding.tvActionName.gravity = it }
                // Visibility is set on every bind, so a recycled row that showed an icon hides it
                // when the next action has none.
                binding.ivActionIcon.isVisible = action.icon != null
                action.icon?.let { binding.ivActionIcon.setImageResource(it) }
                action.tintColor?.let {
                    binding.tvActionName.setTextColor(it)
                    binding.ivActionIcon.imageTintList = ColorStateList.valueOf(it)
                }
                // The action runs before dismiss, so it executes while the dialog is still
                // showing.
                holder.itemView.throttleFirstClick {
                    action.onClick()
                    dismiss()
                }
            }

            // The count is read from the list as it was passed at construction.
            override fun getItemCount() = actions.size
        }
    }
}
