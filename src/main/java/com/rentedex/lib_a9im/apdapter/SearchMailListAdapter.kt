/*
 * Lists people found by a search and opens a user's page on tap through PageRouteUtil.toUserPage.
 * Before storing results, setData requests user info for each result that is not the current user
 * and has a blank org2path. Each reply writes org2path into that item and schedules a debounced
 * full refresh on the fragment's UI thread, so rows update as the lookups return. getData exposes
 * the adapter's own list.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.debounce
import com.rentedex.lib_a9im.databinding.ItemMailListBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.other.BindViewHolder

class SearchMailListAdapter(val fragment: Fragment?) : RecyclerView.Adapter<BindViewHolder>() {
    private val searchMemberAll = ArrayList<JsonContent>()
    private var keyWord: String = ""


    /**
     * Returns the live list; changes made through it send no notifications, so callers must notify
     * themselves.
     */
    fun getData() = searchMemberAll

    fun clear() {
        searchMemberAll.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return searchMemberAll.size
    }

    fun setData(dates: List<JsonContent>,key:String, replace: Boolean = true) {
        // Lookups start before the items are stored, and because each reply mutates the same item
        // object, its result lands in the list entry whenever it arrives.
        dates.forEach {
            if(it.id != currentUser?.id && it.org2path.isBlank()){
                RongUtile.getUserInfo(it.id,null,true).observe { u: User ->
                    it.org2path = u.org2path
                    debounce {
                        // With a null fragment no refresh is posted, though org2path is still
                        // written into the item.
                        fragment?.runOnUiThread {
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        keyWord = key
        if (replace)
            searchMemberAll.clear()
        // When appending, 20 stored items plus 10 new ones announce 10 inserted at position 20.
        val old = searchMemberAll.size
        searchMemberAll.addAll(dates)
        if (replace)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(old, dates.size)

    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val jsonContent = searchMemberAll.get(position)
        val binding = holder.binding as ItemMailListBinding
        binding.jsonObject = jsonContent
        binding.executePendingBindings()
        binding.root.throttleFirstClick {
            // Opens the tapped person's page by their id; a null fragment is passed through
            // unchanged.
            PageRouteUtil.toUserPage(fragment, jsonContent.id, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        val binding = ItemMailListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindViewHolder(binding)
    }

}
