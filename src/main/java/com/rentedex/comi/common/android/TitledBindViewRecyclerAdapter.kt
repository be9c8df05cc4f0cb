/*
 * Grouped list adapter that shows each TitleModel key as a title row followed by its ContentModel
 * rows. Both binding classes are read from the subclass's generic arguments and inflated by
 * reflection. Each binding is kept in its item view's tag for binding. getItemCount also records
 * which positions hold titles, so view types are right only after it has run following bindData.
 */
package com.rentedex.comi.common.android

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rentedex.comi.common.ext.findParameterizedType

/**
 * 按标题分组展示内容的列表适配器，布局通过泛型中的[ViewBinding]反射创建。
 * */
abstract class TitledBindViewRecyclerAdapter<TitleModel, TitleBinding : ViewBinding, ContentModel, ContentBinding : ViewBinding> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
    }

    /**
     * Insertion order decides the flat positions.
     */
    private val datas = LinkedHashMap<TitleModel, ArrayList<ContentModel>>()
    /**
     * Filled only by getItemCount and cleared by bindData.
     */
    private val titleIndexes: HashMap<Int, TitleModel> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TITLE) {
            // Throws if no binding type is found; the content class below uses argument 2.
            val claz = javaClass.findParameterizedType(ViewBinding::class.java)
                ?: throw IllegalArgumentException("$javaClass not found ViewBinding")
            // Calls the static inflate(inflater, parent, false), so the row is not attached to
            // parent here.
            val binding = claz.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                java.lang.Boolean.TYPE
            ).invoke(
                null,
                LayoutInflater.from(parent.context),
                parent,
                false
            ) as TitleBinding
            return object : RecyclerView.ViewHolder(binding.root) {
                init {
                    itemView.tag = binding
                }
            }
        } else {
            val claz = javaClass.findParameterizedType(ViewBinding::class.java, 2)
                ?: throw IllegalArgumentException("$javaClass not found ViewBinding")
            val binding = claz.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                java.lang.Boolean.TYPE
            ).invoke(
                null,
                LayoutInflater.from(parent.context),
                parent,
                false
            ) as ContentBinding
            return object : RecyclerView.ViewHolder(binding.root) {
                init {
                    itemView.tag = binding
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: group A with 2 items and group B with 1 give 2 titles plus 3 items, 5 rows in
        // all, with titles at 0 and 3.
        var res = datas.size
        // 标题所在位置 = 前面所有分组的标题数 + 内容数
        var index = 0
        datas.entries.forEach { mutableEntry ->
            titleIndexes[index] = mutableEntry.key
            res += mutableEntry.value.size
            index += mutableEntry.value.size + 1
        }
        return res
    }

    override fun getItemViewType(position: Int): Int =
        if (titleIndexes.containsKey(position)) TYPE_TITLE else TYPE_CONTENT

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_TITLE) {
            onBindTitle(
                (holder.itemView.tag as TitleBinding),
                titleIndexes[position]!!
            )
        } else {
            // Skips the first title, then subtracts each group's title and items. Position 4 gives
            // pos 3, then 0 in group B.
            var pos = position - 1
            datas.entries.forEach {
                if (pos < it.value.size) {
                    onBindContent(
                        (holder.itemView.tag as ContentBinding),
                        it.value.get(pos),
                        when (pos) {
                            // A group with a single item gets BOTH, because 0 is matched before
                            // size - 1.
                            0 -> if (it.value.size == 1) ItemPosition.BOTH else ItemPosition.FIRST
                            it.value.size - 1 -> ItemPosition.LAST
                            else -> ItemPosition.NONE
                        }
                    )
                    return
                } else {
                    pos -= it.value.size + 1
                }
            }
        }
    }

    /**
     * 更换数据源
     *
     * @param data 有序数据源
     * */
    fun bindData(data: LinkedHashMap<TitleModel, ArrayList<ContentModel>>) {
        datas.clear()
        titleIndexes.clear()
        // Only the map is copied, so the content lists stay shared with the caller.
        datas.putAll(data)
        notifyDataSetChanged()
    }

    abstract fun onBindTitle(titleBindView: TitleBinding, data: TitleModel)
    abstract fun onBindContent(
        contentBindView: ContentBinding,
        data: ContentModel,
        itemPosition: TitledBindViewRecyclerAdapter.ItemPosition
    )

    enum class ItemPosition {
        FIRST, LAST, BOTH, NONE
    }
}
