/*
 * Shows a fixed list of assistants in a RecyclerView and passes the tapped AIBean back through
 * onPick.
 */
package com.rentedex.collie.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rentedex.collie.databinding.ItemAssistListBinding
import com.rentedex.model.network.AIBean

/** The @assistant list: icon, name and introduction; a tap picks the assistant. */
class AssistAdapter(private val context: Context, private val list: List<AIBean>, private val onPick: (AIBean) -> Unit) :
    RecyclerView.Adapter<AssistAdapter.Holder>() {
    class Holder(val binding: ItemAssistListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAssistListBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.binding.name.text = bean.name
        holder.binding.desc.text = bean.introduce
        // An empty iconUrl skips the Glide request and leaves headIcon as it is.
        if (bean.iconUrl.isNotEmpty()) Glide.with(context).load(bean.iconUrl).into(holder.binding.headIcon)
        // The listener captures this position's bean, so rebinding a recycled holder replaces it
        // with the new one.
        holder.binding.root.setOnClickListener { onPick(bean) }
    }
}
