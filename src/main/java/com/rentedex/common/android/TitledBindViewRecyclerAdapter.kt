/*
 * Flattens an ordered map of titles to content lists into one RecyclerView list, with each title
 * row followed by its content rows. getItemCount rebuilds the position-to-title table that
 * getItemViewType and onBindViewHolder read, so it must run after bindData before rows are typed
 * or bound. Holders are built by reflectively calling the static inflate method of the binding
 * classes found among the subclass's generic arguments. The binding is kept in the item view's
 * tag. Subclasses bind titles and content, and content rows also learn their place within their
 * group.
 */
package com.rentedex.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.common.ext.findParameterizedType
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

abstract class TitledBindViewRecyclerAdapter<TitleModel, TitleBinding : ViewBinding, ContentModel, ContentBinding : ViewBinding> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
    }

    /**
     * The map's insertion order fixes the order of groups on screen.
     */
    private val datas = LinkedHashMap<TitleModel, ArrayList<ContentModel>>()
    /**
     * Maps the flat position of each title row to its title. getItemCount fills it, and bindData
     * empties it so stale positions drop out.
     */
    private val titleIndexes = HashMap<Int, TitleModel>()

    fun bindData(data: LinkedHashMap<TitleModel, ArrayList<ContentModel>>) {
        datas.clear()
        titleIndexes.clear()
        datas.putAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Starts at the title count. For example, groups of 2 and 0 items give 2 + 2 = 4 rows,
        // with titles at positions 0 and 3.
        var count = datas.size
        var index = 0
        for (data in datas) {
            titleIndexes[index] = data.key
            count += data.value.size
            index += data.value.size + 1
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Any position missing from the table is treated as content.
        return if (titleIndexes.containsKey(position)) {
            TYPE_TITLE
        } else {
            TYPE_CONTENT
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_TITLE) {
            val binding = holder.itemView.tag as TitleBinding
            val t = titleIndexes[position]!!
            onBindTitle(binding, t)
        } else {
            // 计算出正确的索引
            var contentIndex = position - 1
            // Skips whole groups, since each group covers its size plus the next title's row. With
            // groups of 2 and 3, position 4 gives 3, then 3 - 3 = 0, which is the first item of
            // the second group.
            for (data in datas) {
                if (contentIndex >= data.value.size) {
                    contentIndex -= data.value.size + 1
                } else {
                    val binding = holder.itemView.tag as ContentBinding
                    val t = data.value[contentIndex]

                    // A lone item is BOTH, and a group of two gives FIRST then LAST.
                    val pos: ItemPosition = if (contentIndex == 0) {
                        // 第一条
                        if (data.value.size == 1) {
                            ItemPosition.BOTH
                        } else {
                            ItemPosition.FIRST
                        }
                    } else if (contentIndex == data.value.size - 1) {
                        // 最后一条
                        ItemPosition.LAST
                    } else {
                        // 中间
                        ItemPosition.NONE
                    }
                    onBindContent(binding, t, pos)

                    // Stops so that no later group is bound to the same row.
                    break
                }
            }
        }

    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_TITLE) {
            // Index 1 takes the first concrete ViewBinding subtype among the subclass's type
            // arguments, which serves as the title binding.
            val clazz = this::class.java.findParameterizedType(ViewBinding::class.java)
                ?: throw IllegalArgumentException("${this::class.java} not found ViewBinding")
            // Passes the parent with attach false, so layout params come from the parent without
            // adding the view to it.
            val invoke = clazz.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(null, LayoutInflater.from(parent.context), parent, false) as TitleBinding
            return object : RecyclerView.ViewHolder(invoke.root) {
                init {
                    // The tag holds the binding so onBindViewHolder can cast it back.
                    itemView.tag = invoke
                }
            }
        } else {
            // Index 2 takes the second such argument, which serves as the content binding.
            val clazz = this::class.java.findParameterizedType(ViewBinding::class.java, 2)
                ?: throw IllegalArgumentException("${this::class.java} not found ViewBinding")
            // 注意 inflater 方法是静态方法 invoke参数 是null
            val invoke = clazz.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(null, LayoutInflater.from(parent.context), parent, false) as ContentBinding
            return object : RecyclerView.ViewHolder(invoke.root) {
                init {
                    itemView.tag = invoke
                }
            }
        }

    }

    abstract fun onBindTitle(binding: TitleBinding, model: TitleModel)

    abstract fun onBindContent(
        binding: ContentBinding,
        model: ContentModel,
        position: ItemPosition
    )

    enum class ItemPosition {
        FIRST, // 是第一条
        LAST,  // 是最后一条
        BOTH,  // 即是第一条又是最后一条
        NONE   // 即不是第一条也不是最后一条
    }

}
