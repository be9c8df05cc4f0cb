/*
 * Shows chat-history search results as a list. Each row shows the item name with every
 * case-insensitive match of the current keyword colored blue, a formatted creation time and an
 * optional round avatar. ListAdapter diffs submitted lists by id and equality. Because the keyword
 * is not part of that diff, setKeyword rebinds all rows. Row taps go to onItemClick with the bound
 * item.
 */
package com.rentedex.collie.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rentedex.collie.R
import com.rentedex.collie.databinding.ItemSearchResultBinding
import com.rentedex.collie.util.TimeUtils
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean
import com.rentedex.comi.http.url.UrlConfigManager
import java.util.regex.Pattern

class SearchResultAdapter : ListAdapter<HistoryChatBean, SearchResultAdapter.VH>(DIFF) {

    companion object {
        /**
         * Rows are the same item when their ids match. Contents count as unchanged only if
         * HistoryChatBean's equals says so; otherwise the row is rebound.
         */
        val DIFF = object : DiffUtil.ItemCallback<HistoryChatBean>() {
            override fun areItemsTheSame(oldItem: HistoryChatBean, newItem: HistoryChatBean): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: HistoryChatBean, newItem: HistoryChatBean): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Set by the caller to receive taps; while it is null, taps do nothing.
     */
    var onItemClick: ((HistoryChatBean) -> Unit)? = null
    /**
     * An empty or blank keyword means titles get no highlighting.
     */
    var keywordAdapter: String = ""

    fun setKeyword(keyword: String) {
        this.keywordAdapter = keyword
        // A full refresh is needed because DIFF ignores the keyword, so submitList alone would
        // leave old highlights on unchanged rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // 高亮标题
        val title = highlightText(item.name, keywordAdapter)
        holder.binding.tvTitle.text = title
        // 格式化创建时间
        holder.binding.tvTime.text = TimeUtils.formatFullTime(item.createTime)
        // The avatar loads only when superFlag is not "1" and iconUrl has text. The image URL is
        // the base URL, then "/comi/", then iconUrl.
        if ("1" != item.superFlag) {
            if (item.iconUrl.isNotBlank()) {
                holder.binding.ivAvatar.visibility = View.VISIBLE
                Glide.with(holder.binding.ivAvatar.context)
                    .load(UrlConfigManager.getBaseUrl() + "/comi/" + item.iconUrl)
                    .circleCrop()
                    .placeholder(R.drawable.asist_avator)
                    .error(R.drawable.asist_avator)
                    .into(holder.binding.ivAvatar)
            } else {
                // Clearing the Glide request stops a recycled view from showing, or later
                // receiving, an image loaded for an earlier row.
                holder.binding.ivAvatar.visibility = View.GONE
                Glide.with(holder.binding.ivAvatar.context)
                    .clear(holder.binding.ivAvatar)
            }
        } else {
            holder.binding.ivAvatar.visibility = View.GONE
            Glide.with(holder.binding.ivAvatar.context)
                .clear(holder.binding.ivAvatar)
        }



        // This is set on every bind so the listener captures this row's item, replacing the empty
        // listener set in VH.
        holder.binding.root.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    /**
     * Quoting makes the keyword match literally, so characters such as "." or "(" are not read as
     * regex syntax. Example: source "Chat about chat" with keyword "chat" gets blue spans over 0
     * to 4 and 11 to 15.
     */
    fun highlightText(source: String, keyword: String): SpannableString {
        val result = SpannableString(source)
        if (keyword.isBlank()) return result
        val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(source)
        while (matcher.find()) {
            result.setSpan(
                ForegroundColorSpan(Color.parseColor("#4379FF")),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return result
    }

    inner class VH(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { }
        }
    }
}
