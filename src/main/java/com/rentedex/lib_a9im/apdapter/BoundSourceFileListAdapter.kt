/*
 * Binds conversation file entries to rows that show the name, a type icon, and a line with the
 * size, the creator's name and the creation time. The time format depends on how recent the file
 * is. Taps on the row and on the operate icon reach nullable callbacks with the item and its
 * position, and showOperate decides whether that icon is visible at all. A download bar appears
 * only while an entry has positive progress.
 */
package com.rentedex.lib_a9im.apdapter

import android.view.View
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.btBox
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTime
import com.rentedex.lib_a9im.activity.BaseSearchAdapter
import com.rentedex.lib_a9im.databinding.ItemBindedSourceFileBinding
import com.rentedex.lib_a9im.entity.ConversationFileInfo
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_filechooser.LoadIconUtil
import com.rentedex.lib_filechooser.widget.FileSizeUtils

open class BoundSourceFileListAdapter : BaseSearchAdapter<ItemBindedSourceFileBinding, ConversationFileInfo>() {
    var onOperateClick: ((ConversationFileInfo, Int) -> Unit)? = null
    var onItemClick: ((ConversationFileInfo, Int) -> Unit)? = null
    var showOperate : Boolean = false
    /**
     * Formatting now as a date and parsing it back drops the time of day; like thisYear below, it
     * is fixed once when the adapter is created.
     */
    private val today = getTime(formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
    private val thisYear = getTime(formatDate(System.currentTimeMillis(), "yyyy"), "yyyy")
    var onItemCheckChanged: ((Int, Boolean) -> Unit)? = null
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(itemBindView: ItemBindedSourceFileBinding, i: Int) {
        btBox(itemBindView.operate)
        val info = list[i]
        itemBindView.name.text = info.fileName

        var dateFormat = "yyyy-MM-dd HH:mm:ss"
        // Checked in order: a file from today at 09:30 shows "09:30", one from earlier this year
        // shows "MM-dd HH:mm", and older ones show the full date and time.
        when {
            info.fileCreateTime - today > 0 -> {
                dateFormat = "HH:mm"
            }

            info.fileCreateTime - thisYear > 0 -> {
                dateFormat = "MM-dd HH:mm"
            }
        }
        val size = info.fileSize
        val fileSizes = FileSizeUtils.getInstance().getFileSizes(size)

        // The creator's display name is looked up by creatorId on every bind.
        val user = RongUtile.getUserInfoSync(info.creatorId)
        itemBindView.contentSnapshot.text =
            "$fileSizes ${user.i18nName} ${formatDate(info.fileCreateTime, dateFormat)}"
        // Progress of zero or less hides the bar, so a recycled row never keeps another file's
        // progress.
        if (info.progress > 0) {
            itemBindView.downloadProgress.visibility = View.VISIBLE
            itemBindView.downloadProgress.progress = info.progress
        } else {
            itemBindView.downloadProgress.visibility = View.GONE
        }

        // Listeners are reattached on each bind so they capture this row's item and index.
        itemBindView.root.throttleFirstClick {
            onItemClick?.invoke(info, i)
        }
        itemBindView.ivOperate.visibility = if (showOperate) View.VISIBLE else View.GONE
        itemBindView.ivOperate.throttleFirstClick {
            onOperateClick?.invoke(info, i)
        }
        LoadIconUtil.loadIcon(itemBindView.icon, info.fileName, isFolder = false)
    }
}
