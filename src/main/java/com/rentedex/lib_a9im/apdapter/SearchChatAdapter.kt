/*
 * Lists chat search results, and tapping one opens a SearchChatRecordDetailsFragment through
 * PageRouteUtil.startSearchView with the keyword from the last setData and the tapped item. For
 * items whose type value is "group", that navigation is passed as a callback to
 * RongUtile.rongOutGroup with the item's targetId, so it runs only if that call invokes it. Other
 * types navigate directly. setData replaces or appends the stored list and clear empties it, each
 * sending the matching change notification.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.activity.SearchChatRecordDetailsFragment
import com.rentedex.lib_a9im.databinding.ItemChatListBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_view_style.view.other.BindViewHolder

/**
 * fragment may be null and is handed unchanged to PageRouteUtil for every navigation.
 */
class SearchChatAdapter(val fragment: Fragment?) : RecyclerView.Adapter<BindViewHolder>() {
    private val searchChatAll = ArrayList<JsonContent>()
    /**
     * Replaced on each setData and forwarded to the details page on click.
     */
    private var keyWord: String = ""
    fun clear() {
        searchChatAll.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return searchChatAll.size
    }

    /**
     * When appending, old is taken after the optional clear, so 8 items plus 4 new ones announce 4
     * inserted at position 8.
     */
    fun setData(dates: List<JsonContent>,key:String, replace: Boolean = true) {
        keyWord = key
        if (replace)
            searchChatAll.clear()
        val old = searchChatAll.size
        searchChatAll.addAll(dates)
        if (replace)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(old, dates.size)
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val jsonContent = searchChatAll.get(position)
        val binding = holder.binding as ItemChatListBinding
        binding.jsonObject = jsonContent
        binding.executePendingBindings()
        binding.root.throttleFirstClick {
            // Exact comparison with the literal "group"; any other value, including one that
            // differs only in case, takes the direct path.
            if("group" == jsonContent.type.value){
                RongUtile.rongOutGroup(jsonContent.targetId){
                    // A fresh fragment instance is built for each click.
                    PageRouteUtil.startSearchView(fragment,SearchChatRecordDetailsFragment(),keyWord,jsonContent,false)
                }
            }else{
                PageRouteUtil.startSearchView(fragment,SearchChatRecordDetailsFragment(),keyWord,jsonContent,false)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        val binding = ItemChatListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindViewHolder(binding)
    }

}
