/*
 * Lists search suggestions with the current keyword highlighted in the link colour and reports the
 * tapped suggestion's text to a listener. setData replaces the rows and the keyword together and
 * then redraws everything. clear empties the rows but keeps the old keyword.
 * setOnItemClickListener must be called before any row is tapped, because the lateinit listener is
 * read on click.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.matcherSearchText
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ItemSearchMessageBinding
import com.rentedex.lib_a9im.entity.SearchMessage
import com.rentedex.lib_view_style.view.other.BindViewHolder

class SearchAllAdapter : RecyclerView.Adapter<BindViewHolder>() {

    private val searchMessageAll = ArrayList<SearchMessage>()
    /**
     * The keyword stays empty until setData runs, and every bind reuses it for highlighting.
     */
    private var keyWord = ""

    fun clear() {
        searchMessageAll.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = searchMessageAll.size

    fun setData(dates: List<SearchMessage>, key: String) {
        this.keyWord = key
        // Copying into the adapter's own list means later changes to the caller's list do not
        // alter the rows shown.
        this.searchMessageAll.clear()
        this.searchMessageAll.addAll(dates)
        notifyDataSetChanged()
    }

    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClick: OnItemClickListener) {
        this.onItemClickListener = onItemClick
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        val message = searchMessageAll[position]

        with(holder.binding as ItemSearchMessageBinding) {
            // Highlight the search keyword inside the suggestion text
            tvSearchContent.text = matcherSearchText(
                tvSearchContent,
                message.suggest,
                keyWord,
                BaseApplication.getAppContext()
                    .getColorSafety(R.color.text_link)
            )
            // The suggestion is captured at bind time, so a recycled row reports the suggestion
            // from its latest bind.
            root.throttleFirstClick {
                onItemClickListener.onClick(message.suggest)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        // Each holder wraps an ItemSearchMessageBinding, and onBindViewHolder casts it back to
        // that type.
        return BindViewHolder(
            ItemSearchMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    interface OnItemClickListener {
        fun onClick(suggest: String)
    }
}
