/*
 * Feeds a list of SettingItemVM items into a RecyclerView and lets each item create its own view
 * holder. bindTo attaches the adapter, and setUpItems or clear replace the list and refresh the
 * whole adapter.
 */
package com.rentedex.lib_a9im.widget

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentedex.common.android.setRound

/**
 * 功能：设置项提供器
 */
class SettingItemProvider {
    private val adapter = SettingItemProvider@ ItemListAdapter()
    private val itemList = arrayListOf<SettingItemVM>()

    fun bindTo(recycler: RecyclerView){
        recycler.setRound(8f)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
    }

    fun clear(){
        itemList.clear()
        adapter.notifyDataSetChanged()
    }

    fun setUpItems(items: List<SettingItemVM>){
        itemList.clear()
        itemList.addAll(items)
        adapter.notifyDataSetChanged()
    }

    inner class ItemListAdapter : RecyclerView.Adapter<SettingItemVH<out SettingItemVM, *>>() {
        override fun getItemCount(): Int {
            return itemList.size
        }

        /**
         * Maps each view type back to the position that produced it, so onCreateViewHolder can
         * find the item that builds the holder.
         */
        private val typeMap = hashMapOf<Int, Int>()

        override fun getItemViewType(position: Int): Int {
            // The type is the hash of the item's class name followed by its position, e.g.
            // position 3 hashes the class name with "3" appended, so each row normally gets its
            // own type.
            return (itemList[position].javaClass.name + position).hashCode().also {
                typeMap[it] = position
            }
        }

        override fun onBindViewHolder(holder: SettingItemVH<out SettingItemVM, *>, position: Int) {
            holder.onBindToVMInternal(itemList[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SettingItemVH<out SettingItemVM, *> {
            // RecyclerView asks getItemViewType before creating a holder, so the type is already
            // in typeMap, and the item at that position supplies the holder.
            return itemList[typeMap[viewType]!!].provideVH(parent)
        }
    }
}
