/*
 * Shows a conversation's image, GIF and video messages as a grid of square tiles, grouped under
 * month or "this week" title rows, with a loading row at the top. setData, insetData and
 * appendData wrap each Msg in a MsgInfoUI and pass it through changeShowByPre. That step puts a
 * title copy in front of every message whose time label differs from the one before. So list holds
 * titles and tiles mixed together, and adapter position is always list index + 1. Selection mode
 * uses the select flag and each item's select flag, and allows at most 9 checked tiles.
 */
package com.rentedex.im.adapter

import android.content.res.Configuration
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.topActivity
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getWeek
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.adapter.MessageAdapter.MsgInfoUI
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.provider.ImageMsgProvider
import com.rentedex.im.util.findConversation
import com.rentedex.imageselector.R
import com.rentedex.lib_a9im.databinding.RcMultiPictureItemBinding
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File

/**
 * Subclasses may override changeShowByPre to change how title rows are inserted.
 */
internal open class ChatImageMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Turning selection mode off clears every item's flag but notifies nothing, so the caller must
     * rebind the rows to hide the checkboxes.
     */
    var select = false
        set(value) {
            field = value
            if (!value) {
                list.forEach {
                    it.select = false
                }
            }
        }

    /**
     * When true, the loading row at adapter position 0 is hidden.
     */
    var noPre = false

    /**
     * Title entries (showTime true) and tile entries share this list; a title is a second
     * MsgInfoUI wrapping the same message as the tile after it.
     */
    val list = ArrayList<MsgInfoUI>()

    var recycler: RecyclerView? = null

    /**
     * Edge length of the square tiles; only view holders created after a change get the new size.
     */
    var itemWidth = 0

    /**
     * Taken once at construction, so "this week" is measured against when the adapter was built,
     * not against the current time.
     */
    private val timeThisWeek = System.currentTimeMillis()

    init {
        val display = topActivity?.windowManager?.defaultDisplay
        val point = Point()
        display?.getRealSize(point)
        // Takes x in portrait and y otherwise, which is the short screen side either way; a
        // 1080-pixel short side gives tiles of 270. If no activity is available, the point stays
        // at zero and so does itemWidth.
        val width = if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) point.x else point.y
        itemWidth = width / 4
    }

    /**
     * 当前位置最新数据
     */
    fun lastData(): MsgInfoUI {
        // Throws when list is empty, and the entry may be a title.
        return list.last()
    }

    /**
     * 当前位置最旧数据
     */
    fun firstData(): MsgInfoUI {
        // Throws when list is empty; the oldest entry is normally a title row.
        return list.first()
    }

    private fun getTimeText(millis: Long): String {
        val timeFormat = "yyyy-MM"
        // Both checks must match: same year-month as timeThisWeek and the same getWeek value.
        // Otherwise the label is just the year-month.
        return if (millis.formatDate(timeFormat) == timeThisWeek.formatDate(timeFormat)
            && millis.getWeek() == timeThisWeek.getWeek()
        ) {
            BaseApplication.applicationContext.getString(R.string.common_time_this_week)
        } else {
            millis.formatDate(timeFormat)
        }
    }

    /**
     * 向尾部追加新数据
     */
    fun appendData(data: MsgData) {
        // An empty batch leaves the list and the view untouched.
        if (data.msgs.isEmpty()) {
            return
        }
        val temp = list.lastOrNull()
        val fixed = ArrayList<MsgInfoUI>()
        val tempIndex = list.size
        // Starting from the current last entry means a title is added at the join only when the
        // label changes there.
        var pre: MsgInfoUI? = temp
        data.msgs.forEach {
            val info = MsgInfoUI(it)
            changeShowByPre(info, pre, fixed)
            pre = info
        }

        list.addAll(fixed)
        // The new entries start at index tempIndex, which is adapter position tempIndex + 1
        // because of the loading row.
        notifyItemRangeInserted(tempIndex + 1, fixed.size)

    }
    /**
     * Inserts an older batch at the given list index, for example 0 when paging back in history.
     */
    fun insetData(position:Int,data: MsgData){
        if (data.hasPre) {
            val temp = noPre
            // Counts title entries too; 8 existing entries plus 10 new messages is 18, under 20,
            // so the loader is hidden.
            noPre = list.size + data.msgs.size < 20
            if (temp != noPre) {
                notifyItemChanged(0)
            }
        } else {
            // With no earlier page left, the loader is always hidden.
            noPre = true
            notifyItemChanged(0)
        }
        if (data.msgs.isEmpty()) {
            return
        }
        val fixed = ArrayList<MsgInfoUI>()
        var pre: MsgInfoUI? = null
        data.msgs.forEach {
            val info = MsgInfoUI(it)
            changeShowByPre(info, pre, fixed)
            pre = info
        }
        // If the current first entry is a title with the same label as the last entry being
        // inserted, that title would repeat the label, so it is removed from index 0 (adapter
        // position 1).
        val idf = list.first()
        val and = fixed.lastOrNull()
        if (and!=null&&idf.showTime&&getTimeText(and.data.sentTime)==getTimeText(idf.data.sentTime)){
            list.remove(idf)
            notifyItemRemoved(1)
        }
        list.addAll(position, fixed)
        notifyItemRangeInserted(position+1, fixed.size)
        // Inserting 5 entries at index 0 ahead of older content scrolls to position 6, the first
        // entry that was already there. If the list holds only the new entries, it scrolls to 5,
        // the last of them.
        recycler?.scrollToPosition(position+fixed.size +(if (list.size==fixed.size)0 else 1))
    }
    /**
     * A title copy goes into fixed ahead of info when there is no pre or the labels differ, then
     * info itself as a tile. Labels A, A, B give [title A, m1, m2, title B, m3]. Returns whether a
     * pre existed, not whether a title was added.
     */
    open fun changeShowByPre(info: MsgInfoUI, pre: MsgInfoUI?, fixed: ArrayList<MsgInfoUI>): Boolean {
        if (pre != null) {
            if (getTimeText(pre!!.data.sentTime) != getTimeText(info.data.sentTime)) {
                MsgInfoUI(info.data).apply {
                    showTime = true
                }.let { it1 -> fixed.add(it1) }
            }
        }
        if (pre == null) {
            MsgInfoUI(info.data).apply {
                showTime = true
            }.let { it1 -> fixed.add(it1) }
        }
        info.showTime = false
        fixed.add(info)
        // The callers in this class ignore this result.
        return pre != null
    }

    /**
     * 设置最新数据
     */
    fun setData(data: MsgData) {
        if (data.hasPre) {
            val temp = noPre
            noPre = list.size + data.msgs.size < 20
            if (temp != noPre) {
                notifyItemChanged(0)
            }
        } else {
            noPre = true
            notifyItemChanged(0)
        }
        // An empty batch empties the grid, leaving only the loading row.
        if (data.msgs.isEmpty()) {
            list.clear()
            notifyDataSetChanged()
            return
        }
        val fixed = ArrayList<MsgInfoUI>()
        var pre: MsgInfoUI? = null
        data.msgs.forEach {
            val info = MsgInfoUI(it)
            changeShowByPre(info, pre, fixed)
            pre = info
        }
        list.clear()
        list.addAll(fixed)
        notifyDataSetChanged()
        // Position fixed.size is the adapter position of the last entry, so the grid opens on the
        // newest media.
        recycler?.scrollToPosition(fixed.size +(if (list.size==fixed.size)0 else 1))
    }

    override fun getItemCount(): Int {
        // The extra item is the loading row.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_LOADING
        }
        return if (list[position - 1].showTime) {
            TYPE_TITLE
        } else TYPE_DATA
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Sets move animations to zero duration.
        recyclerView.itemAnimator?.moveDuration = 0
        recycler = recyclerView
        // Keeps itemWidth at a quarter of the RecyclerView's actual width whenever that width
        // changes, for example on rotation.
        recyclerView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val newWidth = right - left
            if (newWidth != oldRight - oldLeft) {
                itemWidth = newWidth / 4
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recycler = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOADING -> {
                val progress = TextView(parent.context)
                progress.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                progress.gravity = Gravity.CENTER_HORIZONTAL
                // The text is fixed and not localized.
                progress.text = "loading..."
                object : RecyclerView.ViewHolder(progress) {}
            }
            TYPE_DATA -> {
                val rcMultiPictureItemBinding = RcMultiPictureItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                rcMultiPictureItemBinding.root.layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
                // The binding is stored in the tag so onBindViewHolder can get it back without a
                // custom ViewHolder class.
                rcMultiPictureItemBinding.root.tag = rcMultiPictureItemBinding
                object : RecyclerView.ViewHolder(rcMultiPictureItemBinding.root) {}
            }
            else -> {
                val title = TextView(parent.context)
                title.setPadding(16.dpToPx(), 4.dpToPx(), 16.dpToPx(), 4.dpToPx())
                title.setTextSp(12f)
                title.setTypeBold(true)
                title.setTextColor(title.getColorSafety(com.rentedex.lib_a9im.R.color.text_medium))
                object : RecyclerView.ViewHolder(title) {}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            TYPE_LOADING -> {
                holder.itemView.visibility = if (noPre) GONE else VISIBLE
            }
            TYPE_DATA -> {
                val msgInfoUI = list[position - 1]
                val msg = msgInfoUI.data
                val itemViewBinding = holder.itemView.tag as RcMultiPictureItemBinding
                val media = msg.content
                // Holders are reused, so the play icon is reset before the video branch may show
                // it again.
                itemViewBinding.videoPlay.visibility = GONE
                // Each branch prefers a local file that exists, after removing its file scheme,
                // then the remote fileUrl, then an empty string. Videos try the cover image before
                // the video file itself. The first matching branch wins.
                val imageUri = when (media) {
                    is VideoMsg -> {
                        itemViewBinding.videoPlay.visibility = VISIBLE
                        media.localImageUri?.removeFileScheme()?.let {
                            if (File(it).exists()) it else null
                        } ?: media.localPath?.removeFileScheme()?.let {
                            if (File(it).exists()) it else null
                        } ?: media.fileUrl ?: ""
                    }
                    is GifMsg -> {
                        media.localPath?.removeFileScheme()?.let {
                            if (File(it).exists()) it else null
                        } ?: media.fileUrl ?: ""
                    }
                    is ImageMsg -> {
                        media.thumbUri?.removeFileScheme()?.let {
                            if (File(it).exists()) it else null
                        } ?: media.localPath?.removeFileScheme()?.let {
                            if (File(it).exists()) it else null
                        } ?: media.fileUrl ?: ""
                    }
                    is MediaMsg -> {
                        // The local path is used here without checking that the file exists, and
                        // the result may be null; the "?: \"\"" below handles null.
                        media.localPath ?: media.fileUrl
                    }
                    else -> {
                        ""
                    }
                }
                itemViewBinding.image.glideA9File(imageUri ?: "", msg,
                    options = RequestOptions.bitmapTransform(ImageMsgProvider.transform)
                        .placeholder(com.rentedex.lib_a9im.R.drawable.ic_def_image))
                // select is read when the click happens, so a click toggles the checkbox in
                // selection mode and otherwise opens the picture viewer for this message.
                itemViewBinding.image.throttleFirstClick {
                    val select = select
                    if (select) {
                        itemViewBinding.check.isChecked = !itemViewBinding.check.isChecked
                    } else {
                        findConversation(it)?.viewPictures(it, msg)
                    }
                }
                if (select) {
                    itemViewBinding.check.visibility = VISIBLE
                } else {
                    itemViewBinding.check.visibility = GONE
                }
                // The listener is replaced before isChecked is set below, so a reused checkbox
                // never writes into the item it showed before. Setting the stored state fires this
                // listener with a matching value, which changes nothing.
                itemViewBinding.check.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked && !msgInfoUI.select && getSelectedMsgs().size >= 9) {
                        itemViewBinding.check.isChecked = false
                        toast(buttonView.context.getString(R.string.file_select_over_max_count, 9))
                    } else {
                        msgInfoUI.select = isChecked
                    }
                }
                itemViewBinding.check.isChecked = msgInfoUI.select
            }
            else -> {
                val info = list[position - 1]
                val data = info.data
                val content = data.content
                val itemView = (holder.itemView as TextView)
                // The title copy wraps the same message as the tile that follows it, so the label
                // matches that tile's group.
                itemView.text = getTimeText(data.sentTime)
            }
        }
    }

    fun refresh(msg: Msg<out Content>) {
        // The last match is used so that the tile is found, not the title copy that comes before
        // it.
        val indexOf = list.indexOfLast { it.data.equalTo(msg) }
        if (indexOf in 0 until list.size) {
            list[indexOf].data = msg
            notifyItemChanged(indexOf + 1)
        }
    }

    fun delete(msg: Msg<out Content>) {
        // The tile's own title is removed as well when the tile is alone under it, which means the
        // next entry is also a title or the tile is last. Removing index indexOf - 1 twice takes
        // the title and then the shifted tile. For [T, a, T, b], deleting a removes both entries
        // at adapter position 1.
        val indexOf = list.indexOfLast { it.data.equalTo(msg) }
        if (indexOf in 0 until list.size) {
            if (indexOf in 1 until list.size - 1) {
                if (list[indexOf - 1].showTime && list[indexOf + 1].showTime) {
                    list.removeAt(indexOf - 1)
                    notifyItemRemoved(indexOf)
                    list.removeAt(indexOf - 1)
                    notifyItemRemoved(indexOf)
                } else {
                    list.removeAt(indexOf)
                    notifyItemRemoved(indexOf + 1)
                }

            } else if (indexOf > 0 && indexOf == list.size - 1) {
                if (list[indexOf - 1].showTime) {
                    list.removeAt(indexOf - 1)
                    notifyItemRemoved(indexOf)
                    list.removeAt(indexOf - 1)
                    notifyItemRemoved(indexOf)
                } else {
                    list.removeAt(indexOf)
                    notifyItemRemoved(indexOf + 1)
                }
            } else {
                list.removeAt(indexOf)
                notifyItemRemoved(indexOf + 1)
            }
        }
    }

    fun size(): Int {
        return list.size
    }

    fun refreshBySendUserId(userId: String) {
        list.forEachIndexed { index, msgInfoUI ->
            if (userId == msgInfoUI.data.senderUserId) {
                // Title entries are included, because they share the message data with their tile.
                notifyItemChanged(index + 1)
            }
        }
    }

    /**
     * Empties the list as well as redrawing, leaving only the loading row.
     */
    fun refreshAll() {
        list.clear()
        notifyDataSetChanged()
    }

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_DATA = 1
        const val TYPE_TITLE = 2
    }

    fun getSelectedMsgs(): List<Msg<out Content>> {
        // Gives back the wrapped messages in list order.
        return list.filter { it.select }.map { it.data }
    }

}
