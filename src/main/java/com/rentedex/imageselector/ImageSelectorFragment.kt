/*
 * Lists the device's images and videos from MediaStore in a grid so the user can pick some, and
 * returns their paths together with an "origin" flag. After storage permission is granted, init
 * reads the options from the intent and wires the views. It then starts two background queries:
 * loadData fills lists one page at a time, newest first, and loadCatelog fills folders for the
 * folder popup. Selection lives in selectedList, matched by path, and it is kept in step with the
 * preview screen through the activity result and ImageSelectorPreviewFragment.backImages. The send
 * button reports the final selection through result.
 */
package com.rentedex.imageselector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.glide
import com.rentedex.common.android.isPad
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.formatDate
import com.rentedex.imageselector.databinding.FragmentImageSelectorBinding
import com.rentedex.imageselector.databinding.ItemPopImageBinding
import com.rentedex.imageselector.databinding.LayoutItemBinding
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Every grid page, adapter and dialog here reads and writes the same fragment fields, so lists,
 * selectedList, searchKey and the sizing values change under all of them at once.
 */
class ImageSelectorFragment : PadBindViewFragment<FragmentImageSelectorBinding>() {

    /**
     * Grid position the preview opens at; a cell tap sets it and it goes back to 0 once the
     * preview returns.
     */
    private var index: Int = 0
    /**
     * Set while a page query is running, so that only one page load happens at a time.
     */
    private var loading = false
    // bit flags: 0x1 images, 0x10 videos, 0x100 gifs
    private var chooseType: Int = ImageSelector.TYPE_BOTH

    /**
     * "image/gif" when only gifs are asked for, so the queries list gifs alone; null otherwise.
     */
    private val gifMime get() = "image/gif".takeIf { (chooseType and ImageSelector.TYPE_IMAGE) == ImageSelector.TYPE_GIF }
    /**
     * Read from the intent; a value of 1 hides the check boxes and the bottom bar, and a cell tap
     * then sends at once.
     */
    private var maxCount: Int = ImageSelector.SELECT_MAX_COUNT_DEF

    companion object {
        /**
         * Number of grid columns, and also the divisor used to derive itemWidth from the screen or
         * view width.
         */
        const val LINE_COUNT = 4
    }

    inner class TitleHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
        init {
            text.textDirection = View.TEXT_DIRECTION_LOCALE
            text.setPadding(24.dpToPx(), 32.dpToPx(), 24.dpToPx(), 12.dpToPx())
            text.textSize = 16f
            text.setTextColor(getColorSafety(R.color.black_alpha_50))
        }
    }

    /**
     * One grid cell: type is one of the constants below, createTime holds MediaStore DATE_ADDED
     * seconds, duration holds the MediaStore video duration in ms (0 when unknown), and isSelected
     * is the check state shown for the cell.
     */
    class ItemInfo(val type: Int, val path: String) {
        companion object {
            const val TYPE_IMAGE = 1
            const val TYPE_VIDEO = 2
            const val TYPE_GIF = 3
        }

        var isSelected = false
        var createTime: Long = 0
        var duration: Long = 0
    }

    /**
     * Loaded cells in newest-first order; new pages are appended, and a folder switch clears the
     * list.
     */
    private val lists = ArrayList<ItemInfo>()
    private val folders = ArrayList<Folder>()

    inner class Adapter : RecyclerView.Adapter<ItemHolder>() {

        // Counts rejected attempts to check a cell while the selection is already full.
        private var reCheckTime: Int = 0

        // The item type is returned as the view type, but one layout serves every type, so
        // recycled holders are only shared among cells of the same kind.
        override fun getItemViewType(position: Int): Int {
            return lists[position].type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Inflated without a parent; ItemHolder sets MATCH_PARENT/WRAP_CONTENT params, and
            // onBindViewHolder then overrides both sides with itemWidth.
            return ItemHolder(LayoutItemBinding.inflate(layoutInflater))
        }

        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {

            val info = lists[position]
            when (info.type) {
                else -> {
                    val binding: LayoutItemBinding = holder.binding
                    val pa = binding.root.layoutParams
                    pa.width = itemWidth
                    pa.height = itemWidth
                    binding.image.glide(info.path)
                    when (info.type) {
                        ItemInfo.TYPE_VIDEO -> {
                            binding.videoPlay.visibility = View.VISIBLE
                            binding.videoLength.visibility = View.VISIBLE
                            if (info.duration > 0) {
                                // Durations over 3,600,000 ms (one hour) use HH:mm:ss; a 75,000 ms
                                // clip uses mm:ss.
                                binding.videoLength.text = info.duration.formatDate(if (info.duration > 3600_000) "HH:mm:ss" else "mm:ss")
                            } else {
                                // When MediaStore has no duration, it is read from the file
                                // itself; the metadata value is a millisecond string, and it falls
                                // back to 0 when missing.
                                FlowAble.create {
                                    MediaMetadataRetriever().run {
                                        setDataSource(info.path)
                                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                                    }
                                }.observe(Dispatchers.Main) {
                                    binding.videoLength.text = if (it > 3600_000) it.formatDate("HH:mm:ss") else it.formatDate("mm:ss")
                                }
                            }
                        }
                        else -> {
                            binding.videoPlay.visibility = View.GONE
                            binding.videoLength.visibility = View.GONE
                        }
                    }

                    // The old listener is removed first, so setting isChecked for a recycled
                    // holder does not fire the previous cell's handler.
                    binding.check.setOnCheckedChangeListener(null)
                    binding.check.checkBox()
                    // Selection is matched by path, so ItemInfo objects rebuilt after a folder
                    // switch or a new page come back checked.
                    if (selectedList.any { it.path == info.path }) {
                        info.isSelected = true
                    }
                    binding.check.isChecked = info.isSelected
                    binding.check.visibility = if (maxCount > 1) View.VISIBLE else View.GONE
                    // Once the selection reaches maxCount, every unselected cell is covered by the
                    // mask, and tapping the mask shows the max-count dialog instead of checking
                    // the cell.
                    binding.mask.visibility = if (!info.isSelected && selectedList.size == maxCount) View.VISIBLE else View.GONE
                    binding.mask.throttleFirstClick {
                        ModalDialog(
                                requireContext(),
                                getString(com.rentedex.lib_view_style.R.string.max_select_count, maxCount.toString()),
                                negative = ModalDialog.NoAction,
                                positive = ModalDialog.Action(getString(com.rentedex.lib_view_style.R.string.got_it))
                        ).show()
                    }
                    binding.check.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (selectedList.size >= maxCount) {
                            val tmp = isChecked
                            if (tmp) {
                                // Setting the box back to false below fires this listener again
                                // through the unchecked branch, which resets reCheckTime.
                                if (reCheckTime > 1) {
                                    ModalDialog(
                                            requireContext(),
                                            getString(com.rentedex.lib_view_style.R.string.max_select_count, maxCount.toString()),
                                            negative = ModalDialog.NoAction,
                                            positive = ModalDialog.Action(getString(com.rentedex.lib_view_style.R.string.got_it))
                                    ).show()
                                }
                                reCheckTime += 1
                                binding.check.isChecked = false
                                return@setOnCheckedChangeListener
                            } else {
                                reCheckTime = 0
                            }
                        }
                        // True when this change crosses the full limit. With maxCount 9, checking
                        // at size 8 or unchecking at size 9 sets it, so all cells are rebound to
                        // show or hide their masks.
                        val old = selectedList.size == if (isChecked) maxCount - 1 else maxCount
                        info.isSelected = isChecked
                        // Removal is by path rather than by identity, because the stored ItemInfo
                        // may be a different object from the bound one.
                        if (isChecked) selectedList.add(info) else selectedList.removeAll { it.path == info.path }
                        if (selectedList.size > 0) {
                            bindView.preview.isEnabled = true
                            bindView.send.isEnabled = true
                        } else {
                            bindView.preview.isEnabled = false
                            bindView.send.isEnabled = false
                        }
                        if (old) {
                            bindView.recycler.adapter?.notifyItemRangeChanged(0, lists.size)
                        }
                    }

                    binding.llCheck.throttleFirstClick {
                        if(maxCount > 1){
                            // When the selection is full, the box is forced to false: a selected
                            // cell gets unchecked, and an unselected one stays unchanged, so no
                            // listener fires.
                            binding.check.isChecked = if (selectedList.size >= maxCount) false else !binding.check.isChecked
                        }
                    }

                    // In multi-select, a cell tap opens the preview over all loaded cells at this
                    // position (intoMode false). In single-select, it checks the cell and sends at
                    // once.
                    binding.root.throttleFirstClick {
                        if (maxCount > 1) {
                            intoMode = false
                            index = position
                            bindView.preview.performClick()
                        } else {
                            binding.check.isChecked = true
                            bindView.send.performClick()
                        }
                    }
                }
            }
        }


    }

    /**
     * The grid cell holder; its width and height are set again on every bind.
     */
    inner class ItemHolder(val binding: LayoutItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
    }

    /**
     * Read from the intent; it controls whether the original-size toggle is shown and is passed on
     * to the preview.
     */
    private var showOrigin = true

    /**
     * Directory path used to filter page queries; empty means all folders, because the LIKE
     * pattern is then "%/%".
     */
    private var searchKey = ""
    /**
     * Column order matters: loadData reads values by PROJECTION index 0 to 3, and its query text
     * refers to [0] (path) and [1] (date added).
     */
    private val PROJECTION = arrayOf(MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Video.Media.DURATION)
    /**
     * Selected cells in the order they were checked; this order is the order of the paths sent
     * back.
     */
    private val selectedList = arrayListOf<ItemInfo>()

    /**
     * Scans every matching media file, with no date or folder filter and no sort order, and groups
     * the files by parent directory for the folder popup.
     */
    private fun loadCatelog() {
        FlowAble.create(Dispatchers.IO) {
            // Bit 0x1 or 0x100 both map to MEDIA_TYPE_IMAGE, because gifs are left out later by
            // file content, not by media type; gifs alone are asked for by their mime type.
            var selection = if ((chooseType and ImageSelector.TYPE_IMAGE) > 0) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}" + (gifMime?.let { " AND ${MediaStore.Files.FileColumns.MIME_TYPE}=?" } ?: "")
            } else {
                ""
            }
            if ((chooseType and ImageSelector.TYPE_VIDEO) > 0) {
                if (selection.isNotBlank()) selection += " OR "
                selection += "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            }
            activity?.contentResolver?.query(MediaStore.Files.getContentUri("external"),
                    PROJECTION, selection, gifMime?.let { arrayOf(it) }, null)?.let { cursor ->
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return@let
                }
                do {
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]))
                    val file = File(path)
                    // A continue inside do-while jumps to the moveToNext condition, so empty files
                    // are skipped without ending the loop.
                    if (file.length() == 0L) continue
                    // A match needs the folder path plus a separator inside the file path, so a
                    // file such as /a/DCIM/Camera/x.jpg counts toward /a/DCIM if that folder was
                    // added first.
                    folders.firstOrNull { !it.path.isBlank() && path.contains(it.path + File.separator) }?.run { num += 1 }
                            ?: kotlin.run {
                                // return@run skips the file when it has no parent; the first file
                                // found for a new folder becomes its cover in filePath.
                                folders.add(Folder(file.parentFile?.name ?: return@run, file.parent ?: return@run).apply {
                                    filePath = file.absolutePath
                                    num = 1
                                })

                            }
                } while (cursor.moveToNext())
                cursor.close()
            }
        }.observe(Dispatchers.Main) {
            bindView.rvTop.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Side length of a square cell in px: the screen dimension picked by orientation divided by
     * LINE_COUNT. A 1080x2400 portrait screen gives 1080 / 4 = 270.
     */
    var itemWidth: Int = 0

    init {
        Point().let {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(it)
            // Property initializers and init blocks run in declaration order, so this value is
            // ready before the next init block divides by it.
            itemWidth = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.x else it.y) / LINE_COUNT
        }
    }

    /**
     * Screen length counted in cells, used for page size (number * 4). With the 270 px cells
     * above, 2400 / 270 = 8, which gives 32 items per page.
     */
    private var number: Int = 0

    init {
        Point().let {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(it)
            // coerceAtLeast(1) keeps the division valid when no activity is available and the
            // Point stays 0x0.
            number = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.y else it.x) / itemWidth.coerceAtLeast(1)
        }
    }

    /**
     * Recomputes the cell size and page size after rotation, with at least 8 rows so that a page
     * still fills the screen; the cells themselves are rebound by the layout-change listener in
     * init.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Point().let {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(it)
            itemWidth = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.x else it.y) / LINE_COUNT
        }
        Point().let {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(it)
            number = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.y else it.x) / itemWidth.coerceAtLeast(1)
            if (number < 8) number = 8
        }
    }

    /**
     * Loads the next page of cells that are older than or equal to the last loaded one, and
     * appends it to lists.
     */
    fun loadData() {
        // Guards against overlapping page loads from repeated idle-scroll events. Each reset path
        // (catch, and every result) clears it.
        if (loading) return
        loading = true
        FlowAble.create(Dispatchers.IO) {
            val list = arrayListOf<ItemInfo>()
            // Paging is keyset-based. DATE_ADDED is in seconds, so the first page starts from now
            // / 1000, and each later page asks for items at or before the last loaded item's
            // second, sorted newest first; items already loaded with that second are skipped.
            val createTime = if (lists.size == 0) System.currentTimeMillis() / 1000 else (lists.last().createTime)
            // When the last loaded second is 500 and two loaded items carry it, the next query
            // asks for DATE_ADDED <= 500 and skips those two paths.
            val loadedAtLast = lists.filter { it.createTime == createTime }.map { it.path }.toHashSet()
            var selection = if ((chooseType and ImageSelector.TYPE_IMAGE) > 0) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}" + (gifMime?.let { " AND ${MediaStore.Files.FileColumns.MIME_TYPE}=?" } ?: "")
            } else {
                ""
            }
            if ((chooseType and ImageSelector.TYPE_VIDEO) > 0) {
                if (selection.isNotBlank()) selection += " OR "
                selection += "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            }
            // The selection arguments must match the placeholder order: date first, then the gif
            // mime type when present, then the path pattern. listOfNotNull drops the mime entry
            // when gifMime is null.
            activity?.contentResolver?.query(MediaStore.Files.getContentUri("external"),
                    PROJECTION, "${PROJECTION[1]}<=? AND ($selection) AND ${PROJECTION[0]} like ?", listOfNotNull("$createTime", gifMime, "%${searchKey}/%").toTypedArray(), "${PROJECTION[1]} DESC")?.let { cursor ->
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return@let
                }
                var count = 0
                do {
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]))
                    val createTimes = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[1]))
                    val mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[2]))
                    val duration = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[3]))
                    // Skipped rows do not count toward the page size, so a page still collects up
                    // to number * 4 usable items.
                    if (File(path).length() == 0L || path in loadedAtLast) continue
                    val tmp = when (mediaType) {
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                            ItemInfo(ItemInfo.TYPE_IMAGE, path).apply {
                                this.createTime = createTimes
                            }
                        }
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                            ItemInfo(ItemInfo.TYPE_VIDEO, path).apply {
                                this.createTime = createTimes
                                this.duration = duration
                            }
                        }
                        else -> continue
                    }
                    list.add(tmp)
                    count++
                } while (cursor.moveToNext() && count < number * 4)
                cursor.close()
            }
            list
        }.catch {
            loading = false
        }.observe(Dispatchers.Main) {
            // An empty page means nothing older is left, so only the flag is cleared and no rows
            // are inserted.
            if (it.isEmpty()) {
                loading = false
                return@observe
            }
            val start = lists.size
            // Filtering happens after the page was counted, so a page with gifs removed can hold
            // fewer than number * 4 cells.
            lists.addAll(it.mapNotNull { item ->
                // gifs are skipped unless the gif flag is set
                if ((chooseType and ImageSelector.TYPE_IMAGE) > 0 && (chooseType and ImageSelector.TYPE_GIF) != ImageSelector.TYPE_GIF) {
                    if (FileTypeUtil.isGif(item.path)) {
                        return@mapNotNull null
                    }
                }
                item
            })
            bindView.recycler.adapter?.notifyItemRangeInserted(start, lists.size - start)
            loading = false
        }
    }

    /**
     * Runs once permission is granted. It applies the intent options, wires all the views, then
     * starts the first page and the folder scan.
     */
    fun init() {
        intent?.let {
            chooseType = it.getIntExtra("chooseType", ImageSelector.TYPE_BOTH)
            maxCount = it.getIntExtra("max_select_count", ImageSelector.SELECT_MAX_COUNT_DEF)
            showOrigin = it.getBooleanExtra("show_origin", true)
            it.getStringExtra("send_txt")?.blankAsNull()?.let { sendTxt ->
                bindView.send.text = sendTxt
            }
        }
        if (showOrigin) {
            bindView.tvOrigin.visibility = View.VISIBLE
            bindView.origin.visibility = View.VISIBLE
        } else {
            bindView.tvOrigin.visibility = View.GONE
            bindView.origin.visibility = View.GONE
        }
        bindView.origin.checkBox()
        // Shows catalog_all when the video bit is set together with either the full no-gif image
        // bits or the gif bits. Otherwise it shows the video-only or picture-only title.
        bindView.root.titleTv.text = getString(if ((chooseType and ImageSelector.TYPE_VIDEO) > 0 && ((chooseType and ImageSelector.TYPE_IMAGE_NO_GIF) == ImageSelector.TYPE_IMAGE_NO_GIF || (chooseType and ImageSelector.TYPE_GIF) == ImageSelector.TYPE_GIF)) {
            R.string.catalog_all
        } else {
            if ((chooseType and ImageSelector.TYPE_VIDEO) > 0) {
                R.string.catalog_allvideo
            } else {
                R.string.catalog_allpic
            }
        })
        bindView.root.backIv.setImageResource(R.drawable.title_close)
        bindView.root.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        bindView.root.titleTv.setCompoundDrawables(null, null, getDrawableSafety(R.drawable.file_arrow_down)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }, null)
        bindView.root.titleTv.compoundDrawablePadding = 4.dpToPx()
        bindView.flTop.throttleFirstClick {
            bindView.flTop.visibility = View.GONE
        }
        bindView.root.titleTv.throttleFirstClick {
            bindView.flTop.visibility = if (bindView.flTop.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        bindView.rvTop.layoutManager = LinearLayoutManager(context)
        // Folder popup list. A tap sets searchKey to that folder, clears the grid and reloads from
        // the newest item, then marks the chosen folder with ivTrue.
        bindView.rvTop.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(ItemPopImageBinding.inflate(layoutInflater, parent, false).root) {}
            }

            override fun getItemCount() = folders.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                ItemPopImageBinding.bind(holder.itemView).run {
                    tvName.text = folders[position].name
                    iv.setRound(4f)
                    iv.glide(folders[position].filePath)
                    tvNum.text = "(${folders[position].num})"
                    ivTrue.visibility = if (folders[position].path == searchKey) View.VISIBLE else View.GONE
                    ivTrue.setImageDrawable(getFilteredDrawable(R.drawable.ic_rich_true, R.color.brand1_6))
                    root.throttleFirstClick {
                        searchKey = folders[position].path
                        lists.clear()
                        bindView.recycler.adapter?.notifyDataSetChanged()
                        bindView.root.titleTv.text = folders[position].name
                        loadData()
                        bindView.rvTop.adapter?.notifyDataSetChanged()
                        bindView.flTop.visibility = View.GONE
                    }
                }
            }

        }
        bindView.tvOrigin.throttleFirstClick {
            bindView.origin.performClick()
        }
        bindView.preview.throttleFirstClick {
            // The bottom preview button does nothing with an empty selection; a cell tap sets
            // intoMode false first, so it always opens.
            if (selectedList.isEmpty() && intoMode) return@throttleFirstClick
            startForActivityResult(Intent(requireContext(), ImageSelectorPreviewActivity::class.java).apply {
                putExtra("origin_checked", bindView.origin.isChecked)
                putExtra("send_txt", bindView.send.text)
                putExtra("show_origin", showOrigin)
                putExtra("picture_video_checked", intoMode)
                putExtra("show_position", index)
                // Passes the oldest loaded second, or the current time in seconds when nothing is
                // loaded.
                putExtra("last_create_time", lists.lastOrNull()?.createTime ?: System.currentTimeMillis() / 1000)
                putStringArrayListExtra("selected_image", ArrayList(selectedList.map { it.path }.toList()))
                // In intoMode the preview receives only the selected paths; after a cell tap it
                // receives every loaded path, and show_position indexes into that list.
                putStringArrayListExtra("result", ArrayList((if (intoMode) selectedList else lists).map { it.path }.toList()))
            }) { re, it ->
                intoMode = true
                index = 0
                if (re == Activity.RESULT_OK){
                    result(Activity.RESULT_OK,it)
                }
            }
        }
        // The preview publishes its checked paths here. A non-empty list syncs each loaded cell
        // and selectedList by path, while selected items outside lists are left untouched. An
        // empty or null list clears everything.
        ImageSelectorPreviewFragment.backImages.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                lists.forEachIndexed { index, itemInfo ->
                    lists[index].isSelected = it.contains(itemInfo.path)
                    selectedList.firstOrNull { it.path == itemInfo.path }.run {
                        if (it.contains(itemInfo.path)) {
                            if (this == null) this@ImageSelectorFragment.selectedList.add(itemInfo)
                        } else {
                            if (this != null) this@ImageSelectorFragment.selectedList.remove(this)
                        }
                    }

                }

                bindView.recycler.adapter?.notifyItemRangeChanged(0, lists.size)
            } else {
                selectedList.clear()
                // map is used only for its side effect of unchecking every loaded cell.
                lists.map { itemInfo ->
                    itemInfo.apply {
                        isSelected = false
                    }
                }
                bindView.recycler.adapter?.notifyItemRangeChanged(0, lists.size)
            }
            if (selectedList.size > 0) {
                bindView.preview.isEnabled = true
                bindView.send.isEnabled = true
            } else {
                bindView.preview.isEnabled = false
                bindView.send.isEnabled = false
            }
        }

        // Returns the selected paths in check order, plus the state of the original-size toggle.
        bindView.send.throttleFirstClick {
            val intent = Intent()
            intent.putStringArrayListExtra("result", ArrayList(selectedList.map { it.path }.toList()))
            intent.putExtra("origin", bindView.origin.isChecked)
            result(Activity.RESULT_OK, intent)
        }

        bindView.send.btPrimary()

        bindView.llToolsBottom.visibility = if (maxCount > 1) View.VISIBLE else View.GONE
        activity?.let {
            // On a pad, the cell size comes from the root view's width rather than the screen; the
            // layout-change listener below sets it again once the view is measured.
            if (it.isPad()) {
                itemWidth = bindView.root.width / LINE_COUNT
                Point().let {
                    topActivity?.windowManager?.defaultDisplay?.getRealSize(it)
                    number = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) it.y else it.x) / itemWidth.coerceAtLeast(1)
                }
            }
        }

        bindView.recycler.layoutManager = GridLayoutManager(requireContext(), LINE_COUNT)
        bindView.recycler.adapter = Adapter()
        bindView.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // A page is requested only when the grid comes to rest with the last loaded
                    // cell fully visible; the loading flag drops repeats.
                    if (visibleItemPosition == lists.size - 1) {
                        loadData()
                    }
                }
            }
        })
        bindView.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val width = right - left
            val oldWidth = oldRight - oldLeft
            // Only a width change resizes the cells, for example a pad split-screen resize, and
            // the whole grid is rebound to apply the new size.
            if (width != oldWidth) {
                itemWidth = width / LINE_COUNT
                bindView.recycler.adapter?.notifyDataSetChanged()
            }
        }
        loadData()
        loadCatelog()
    }

    /**
     * True when the preview should show only the selection; a cell tap sets it false for one
     * preview.
     */
    private var intoMode = true

    /**
     * A popup entry: name is the directory name, path is the directory, num counts the files
     * matched to it, and filePath is the first file found, used as the thumbnail.
     */
    class Folder(val name: String, val path: String) {
        var num = 0
        var filePath = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs only from the callback passed to requirePermission, so no view is wired and no
        // query starts before that callback.
        activity?.requirePermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init()
        }
    }
}
