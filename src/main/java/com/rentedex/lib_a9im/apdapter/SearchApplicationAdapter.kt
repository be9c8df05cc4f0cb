/*
 * Shows search results whose rows open a web page when tapped. setData either replaces the list
 * and redraws every row, or appends and announces only the inserted range, while clear empties it.
 * Each bind hands the item to the data-binding layout and attaches a throttled click handler. The
 * handler opens the item's mobileOpenUrl in a web view on the top activity, and does nothing when
 * blankAsNull yields null or no activity is available.
 */
package com.rentedex.lib_a9im.apdapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.blankAsNull
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemApplicationListBinding
import com.rentedex.lib_a9im.entity.JsonContent
import com.rentedex.lib_view_style.view.other.BindViewHolder

class SearchApplicationAdapter : RecyclerView.Adapter<BindViewHolder>() {
    private lateinit var defIcon: Drawable
    private val searchCtpAll = ArrayList<JsonContent>()
    private var keyWord: String = ""

    fun clear() {
        searchCtpAll.clear()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return searchCtpAll.size
    }

    /**
     * With replace false, old is the size before appending, so 10 stored items plus 5 new ones
     * announce an insertion of 5 starting at position 10. With replace true the list is cleared
     * first and a full redraw is sent instead.
     */
    fun setData(dates: List<JsonContent>, key: String, replace: Boolean = true) {
        keyWord = key
        if (replace)
            searchCtpAll.clear()
        val old = searchCtpAll.size
        searchCtpAll.addAll(dates)
        if (replace)
            notifyDataSetChanged()
        else
            notifyItemRangeInserted(old, dates.size)
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val jsonContent = searchCtpAll.get(position)
        val binding = holder.binding as ItemApplicationListBinding
        binding.jsonObject = jsonContent
        // Applies the new item at once, so a recycled view does not keep showing the previous
        // row's values until the next frame.
        binding.executePendingBindings()

        // The handler is set again on every bind so it captures this row's item rather than one
        // the recycled holder showed before.
        binding.root.throttleFirstClick {
            jsonContent.mobileOpenUrl.blankAsNull()?.also {
                topActivity?.let { activity -> startWebView(activity, it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        // Loaded for every new holder; the !! throws if getDrawableSafety returns null.
        defIcon = parent.context.getDrawableSafety(R.drawable.ic_group_head_def)!!
        val binding = ItemApplicationListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindViewHolder(binding)
    }

}
