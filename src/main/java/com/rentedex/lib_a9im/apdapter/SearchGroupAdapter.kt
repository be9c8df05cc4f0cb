/*
 * Lists groups found by a search. Tapping a row gets the group conversation for the item's id, and
 * inside the callback of RongUtile.rongOutGroup for the same id it starts that conversation.
 * setData replaces or appends the stored results with the matching notification, and clear empties
 * them. The layout receives each item through data binding and applies it immediately.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemGroupListBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_view_style.view.other.BindViewHolder
import android.graphics.drawable.Drawable

class SearchGroupAdapter : RecyclerView.Adapter<BindViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, so reading it before any holder has been created throws.
     */
    private lateinit var defIcon: Drawable
    private val searchGroupAll = ArrayList<JsonContent>()
    private var keyWord: String = ""
    fun clear() {
        searchGroupAll.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return searchGroupAll.size
    }

    /**
     * Appending 6 items to 12 stored ones announces an insertion of 6 at position 12; replace
     * clears first and redraws everything.
     */
    fun setData(dates: List<JsonContent>,key:String, replace: Boolean = true) {
        keyWord = key
        if (replace)
            searchGroupAll.clear()
        val old = searchGroupAll.size
        searchGroupAll.addAll(dates)
        if (replace)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(old, dates.size)
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val jsonContent = searchGroupAll.get(position)
        val binding = holder.binding as ItemGroupListBinding
        binding.jsonObject = jsonContent
        binding.executePendingBindings()
        binding.root.throttleFirstClick {
            // The conversation is keyed by the item's id with a fixed "group" type, not by
            // targetId.
            ConversationOperator.getConversation(
                jsonContent.id,
                "group"
            ).run {
                RongUtile.rongOutGroup(jsonContent.id){
                    // Called on the conversation that run receives, and only if rongOutGroup
                    // invokes the callback.
                    startConversation()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        // The !! throws if getDrawableSafety returns null.
        defIcon = parent.context.getDrawableSafety(R.drawable.ic_group_head_def)!!
        val binding = ItemGroupListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindViewHolder(binding)
    }

}
