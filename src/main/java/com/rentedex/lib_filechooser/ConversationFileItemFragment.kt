/*
 * Shows one tab's locally downloaded files as a paged, refreshable list whose rows can be checked,
 * and reports each check or uncheck to a FileSelectFragment two levels up. onViewCreated reads the
 * tab from the arguments, wires pull-to-refresh, load-more and row clicks, then loads the first
 * page. getLocalFile asks LocalDownloadedFileUtil for one page from startIndex and, on the UI
 * thread, either replaces or extends fileList, then moves startIndex to the list's new size.
 * Selection mode and limits come from the grandparent FileSelectFragmentBase, with fixed defaults
 * when it is absent.
 */
package com.rentedex.lib_filechooser

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.othershe.baseadapter.ViewHolder
import com.othershe.baseadapter.base.CommonBaseAdapter
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTime
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_filechooser.databinding.FragmentConverstationFileItemBinding
import com.rentedex.lib_filechooser.widget.FileSizeUtils
import java.io.File

class ConversationFileItemFragment : PadBindViewFragment<FragmentConverstationFileItemBinding>() {
    /**
     * The adapter is built over this same list, so each change to it is followed by a notify call
     * on the adapter.
     */
    private val fileList = ArrayList<DownloadFileInfo>()    // 数据容器
    /**
     * Reset to 0 to reload from the top; after each result it becomes fileList.size.
     */
    private var startIndex: Int = 0                         // 分页参数, 开始位置
    private var searchKey: String = ""                      // 过滤条件
    private var tabData: LocalConversationFileFragment.TabData? = null                    // tab对应Data

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "data" argument tabData stays null and getLocalFile returns without loading
        // anything.
        tabData = arguments?.getSerializable("data") as? LocalConversationFileFragment.TabData
        val adapter = FileListAdapter(requireContext(), fileList)
        bindView.recyclerView.adapter = adapter
        bindView.refreshLayout.setOnRefreshListener {
            // With startIndex at 0 the result replaces the whole list and stops the refresh
            // spinner.
            startIndex = 0
            getLocalFile(searchKey)
        }
        adapter.setOnLoadMoreListener { getLocalFile(searchKey) }
        adapter.setOnItemClickListener { holder, value, position ->
            val checkBox: CheckBox = holder.getView<CheckBox>(R.id.check)
            // The box is toggled here by hand, and its new state decides whether the item is
            // passed to select or unSelect; if the grandparent is not a FileSelectFragment,
            // nothing is reported.
            checkBox.isChecked = !checkBox.isChecked
            if (checkBox.isChecked) {
                (parentFragment?.parentFragment as? FileSelectFragment)?.select(value)
            } else {
                (parentFragment?.parentFragment as? FileSelectFragment)?.unSelect(arrayListOf(value))
            }
        }
        getLocalFile()
    }

    fun getLocalFile(search: String = "") {
        // Refresh and load more pass the current searchKey; a different key starts from the first
        // page.
        if (search != searchKey) startIndex = 0
        searchKey = search
        val tabData = tabData ?: return
        LocalDownloadedFileUtil.getPageLocalDownloadedFilesByType(tabData.tabType, searchKey, startIndex) {
            runOnUiThread {
                // The callback delivers a list of lists, which is flattened into one list of rows.
                val resultList = it.flatMap { it }
                // A first page replaces the list even when empty, so stale rows from an earlier
                // search are cleared.
                if (startIndex == 0) {
                    fileList.clear()
                    fileList.addAll(resultList)
                    bindView.recyclerView.adapter?.notifyDataSetChanged()
                    bindView.refreshLayout.isRefreshing = false
                } else if (resultList.isNotEmpty()) {
                    val curSize = fileList.size
                    fileList.addAll(resultList)
                    bindView.recyclerView.adapter?.notifyItemRangeInserted(curSize, resultList.size)
                }
                // In that example startIndex becomes 40, the offset for the next load-more.
                startIndex = fileList.size
                Log.i("CFragment", "getLocalDownload file ${tabData.tabType} resultList=[${resultList.size},${it.size},${fileList.size}]")
                Log.i("CFragment", "getLocalDownload file ${bindView.recyclerView.adapter}")
            }
        }
    }

    inner class FileListAdapter(context: Context, list: List<DownloadFileInfo>) : CommonBaseAdapter<DownloadFileInfo>(context, list, true) {

        override fun getItemLayoutId(): Int {
            return R.layout.fragment_file_item
        }

        private val today: Long
        private val thisYear: Long

        init {
            // Formatting now with a date-only pattern and parsing it back gives the first moment
            // of today; the year pattern likewise gives January 1. Both are fixed when the adapter
            // is created.
            today = "${System.currentTimeMillis().formatDate("yyyy-MM-dd")}".getTime("yyyy-MM-dd")
            thisYear = "${System.currentTimeMillis().formatDate("yyyy")}".getTime("yyyy")
        }

        override fun convert(holder: ViewHolder, value: DownloadFileInfo, position: Int) {
            val value: DownloadFileInfo = fileList[position]
            val file = File(value.localPath)
            // multi mode, show check box; single mode, hide
            if (getType() == FileSelectFragmentBase.C_iFileSelect_Type_Select && getMaxSelectCount() > 1) {
                holder.setVisibility(R.id.check, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.check, View.GONE)
            }
            val checkBox: CheckBox = holder.getView<CheckBox>(R.id.check)
            val on = holder.itemView.resources.getDrawable(R.drawable.round_agree)
            // Only the checked image is tinted with the theme colour.
            on.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
            val off = holder.itemView.resources.getDrawable(R.drawable.round_uncheck)
            //创建一个 StateListDrawable 对象
            val drawable = StateListDrawable()
            //然后通过 StateListDrawable.addState() 方法来为它添加不同状态时所应用的 Drawable 对象
            drawable.addState(intArrayOf(android.R.attr.state_checked), on)
            // The empty state set matches every state, so it must be added after the checked one
            // or it would always win.
            drawable.addState(intArrayOf(), off)
            checkBox.buttonDrawable = drawable
            checkBox.isChecked = value.isChecked
            LoadIconUtil.loadIcon(holder.getView<ImageView>(R.id.icon), value.localPath, value.fileType)
            holder.setText(R.id.name, value.fileName)
            // A file changed today shows just the time, one changed earlier this year shows month,
            // day and time, and older files show the full date.
            val format = when {
                file.lastModified() - today > 0 -> "HH:mm"
                file.lastModified() - thisYear > 0 -> "MM-dd HH:mm"
                else -> "yyyy-MM-dd HH:mm:ss"
            }
            val size = file.length()
            val fileSize = FileSizeUtils.getInstance().getFileSizes(size)
            holder.setText(R.id.time_size, "${file.lastModified().formatDate(format)}  $fileSize")
        }
    }

    private fun getMaxSelectFileSize(): Long {
        // Without a FileSelectFragmentBase grandparent: no size limit, one file at most, empty
        // text, and view mode.
        return (parentFragment?.parentFragment as? FileSelectFragmentBase)?.maxSelectFileSize ?: Long.MAX_VALUE
    }

    private fun getMaxSelectCount(): Int {
        return (parentFragment?.parentFragment as? FileSelectFragmentBase)?.maxSelectCount ?: 1
    }

    private fun getFormattedMaxSize(): String {
        return (parentFragment?.parentFragment as? FileSelectFragmentBase)?.formattedMaxSize ?: ""
    }

    private fun getType(): Int {
        return (parentFragment?.parentFragment as? FileSelectFragmentBase)?.type ?: FileSelectFragmentBase.C_iFileSelect_Type_View
    }

    /**
     * Clears the flag convert reads into each check box, then redraws every row.
     */
    fun cancelAll() {
        fileList.forEach {
            it.isChecked = false
        }
        bindView.recyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
