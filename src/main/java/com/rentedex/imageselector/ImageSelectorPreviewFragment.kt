/*
 * Shows gallery images and videos full screen in a pager, with a thumbnail strip, a choose
 * checkbox, an "origin" toggle and an embedded image editor. Starting paths, start page, the
 * pictureChecked mode and a DATE_ADDED cursor come from the host intent in onViewCreated. All
 * views read the shared vpImageList. The pager shows every entry, while the strip shows every
 * entry when pictureChecked is true and only the chosen ones when it is false. In the false mode,
 * reaching the last page runs loadData, which pages older MediaStore rows in batches of up to 32.
 * Send hands the chosen paths to result, and back publishes them on backImages.
 */
package com.rentedex.imageselector

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.glide
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.toBitmap
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.boxPrimary
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.imageselector.databinding.FragmentImageSelectorPreviewBinding
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageSelectorPreviewFragment : PadBindViewFragment<FragmentImageSelectorPreviewBinding>() {

    /**
     * Paging cursor in MediaStore DATE_ADDED units. It starts from the intent's LAST_CREATE_TIME
     * and is moved to the oldest loaded row after each page.
     */
    private var lastCreateTime = 0L
    /**
     * Index of the first page to show. It must be valid for the paths in the intent's result list,
     * because it indexes vpImageList directly before any paging happens.
     */
    private var showPosition = 0

    /**
     * Stops loadData from running a second query while one is in flight. Both the catch and
     * observe branches reset it.
     */
    private var loading = false

    // 展示图片PICTURE 还是视频VIDEO，默认展示图片（含GIF）和视频
    private var chooseType: Int = ImageSelector.TYPE_BOTH

    /**
     * Scratch buffer for one page of query results. It is filled and then cleared inside the
     * observe callback.
     */
    private val lists = ArrayList<ImageSelectorFragment.ItemInfo>()

    /**
     * Shared model: pager positions equal indexes here, and the strip, selection count, send and
     * editor all read or change these entries.
     */
    val vpImageList = ArrayList<VPImage>()
    /**
     * Read from PICTURE_VIDEO_CHECKED. It also serves as the initial choose value of every VPImage
     * created here, so in the false mode new entries start unchosen.
     */
    var pictureChecked = true
    /**
     * Cached count of chosen entries, refreshed only by upDateSend. The nine-item limit in the
     * chooseOrigin listener reads this cached value.
     */
    private var chooseNumber = 0
    private var sendTxt = ""

    // 全局数据变量
    companion object {
        const val ORIGIN_CHECKED = "origin_checked"
        const val SHOW_CHOOSE = "show_choose"
        const val SHOW_ORIGIN = "show_origin"
        const val SHOW_POSITION = "show_position"
        const val PICTURE_VIDEO_CHECKED = "picture_video_checked"
        const val SEND_TXT = "send_txt"
        const val LAST_CREATE_TIME = "last_create_time"
        const val SELECTED_IMAGE = "selected_image"
        /**
         * Lives in the companion object, so it is one LiveData for the whole process.
         * handlePhysicalBack posts the chosen paths here so observers outside this fragment can
         * sync their selection.
         */
        val backImages = MutableLiveData<List<String>>()
    }

    /**
     * 编辑图片页
     */
    lateinit var editImageFragment: EditImageFragment

    /**
     * Column order matters: loadData reads path, time and type by PROJECTION[0], [1] and [2].
     */
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MEDIA_TYPE
    )
    /**
     * Colour resources passed to boxPrimary for every strip checkbox.
     */
    private val colors = intArrayOf(
        R.color.white,
        R.color.interactive_action
    )

    /**
     * Queries external MediaStore files with DATE_ADDED at or below the cursor, newest first. It
     * skips empty files and paths already in vpImageList and keeps at most 32 rows, then appends
     * them on the main thread and moves the cursor.
     */
    private fun loadData() {

        if (loading) return
        loading = true
        FlowAble.create<ArrayList<ImageSelectorFragment.ItemInfo>> {
            val list = ArrayList<ImageSelectorFragment.ItemInfo>()
            val createTime = lastCreateTime
            // Snapshot of loaded paths. The DATE_ADDED test is inclusive, so rows at the boundary
            // time would otherwise be added twice.
            val shown = vpImageList.map { it.data }.toHashSet()
            var selection = ""
            // Infix and binds tighter than >, so this is a bit test on chooseType. The selection
            // becomes "media_type=<image>", "media_type=<video>" or both joined by OR.
            if (chooseType and ImageSelector.TYPE_IMAGE > 0)
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            if (chooseType and ImageSelector.TYPE_VIDEO > 0) {
                if (selection.isNotBlank()) {
                    selection += " OR "
                }
                selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            }
            // LIKE '%%' matches every non-null string, so rows with a null DATA column are left
            // out.
            activity?.contentResolver?.query(
                MediaStore.Files.getContentUri("external"),
                PROJECTION,
                MediaStore.Files.FileColumns.DATE_ADDED + "<=? AND ($selection) AND ${MediaStore.Files.FileColumns.DATA} like '%%'",
                arrayOf(createTime.toString()),
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
            )?.apply {
                moveToFirst()

                var count = 0
                do {
                    val playPath =
                        getString(getColumnIndexOrThrow(PROJECTION[0]))
                    val time =
                        getLong(getColumnIndexOrThrow(PROJECTION[1]))
                    val mediaType =
                        getInt(getColumnIndexOrThrow(PROJECTION[2]))
                    // Inside a do-while, continue jumps to the moveToNext condition, so skipped
                    // rows still advance the cursor but do not count toward the 32.
                    if (File(playPath).length() == 0L || playPath in shown) continue
                    // Image rows are built with type code 1 and video rows with 2. Any other media
                    // type is skipped.
                    val item: ImageSelectorFragment.ItemInfo =
                        when (mediaType) {
                            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ->
                                ImageSelectorFragment.ItemInfo(
                                    1,
                                    playPath!!
                                )

                            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ->
                                ImageSelectorFragment.ItemInfo(
                                    2,
                                    playPath!!
                                )

                            else -> continue
                        }
                    item.createTime = time
                    list.add(item)
                    count++
                } while (moveToNext() && count < 32)
                close()
            }
            list
        }.catch {
            loading = false
        }.observe(Dispatchers.Main) {
            // An empty page leaves vpImageList and lastCreateTime untouched.
            if (it.isEmpty()) return@observe
            lists.addAll(it.filter {
                // 不允许GIF时过滤掉GIF
                if (chooseType and ImageSelector.TYPE_IMAGE > 0 && chooseType and ImageSelector.TYPE_GIF != ImageSelector.TYPE_GIF && FileTypeUtil.isGif(
                        it.path
                    )
                ) {
                    return@filter false
                }
                true
            })
            if (lists.size > 0) {
                val backItemLists = ArrayList(lists.map { it.path })
                // Appended entries take pictureChecked as their choose state, so in the false mode
                // they arrive unchosen.
                val tempVPImageLists = ArrayList(backItemLists.map {
                    VPImage(
                        it,
                        pictureChecked
                    )
                })
                vpImageList.addAll(tempVPImageLists)
                // The next page asks for DATE_ADDED at or below this value and skips the paths
                // already shown. Rows come newest first, so if a page ends at 1700000100, the next
                // query fetches the rest of 1700000100 and the rows added before it.
                lastCreateTime = lists.last().createTime
                bindView.vp.adapter?.notifyDataSetChanged()
                bindView.recycler.adapter?.notifyDataSetChanged()
            }
            lists.clear()
            loading = false
        }
    }

    private fun upDateSend() {
        // Recounts chosen entries, then enables send when pictureChecked is false or something is
        // chosen. For example, sendTxt "Send" with three chosen entries gives "Send(3)", and with
        // none gives plain "Send".
        chooseNumber = vpImageList.filter { it -> it.choose }.size
        bindView.send.isEnabled = !pictureChecked || chooseNumber > 0
        bindView.send.text = if (chooseNumber == 0) sendTxt else "$sendTxt(${chooseNumber})"
    }

    override fun handlePhysicalBack(): Boolean {
        // The chosen paths are published before the editor is asked, so observers get them even
        // when the editor consumes this back press.
        backImages.value = vpImageList.filter { it.choose }.map { it.data }
        // The editor gets the first chance at back. If it handles it, this fragment stays open.
        if (editImageFragment.handlePhysicalBack()) return true
        return super.handlePhysicalBack()
    }

    /**
     * 软键盘改变监听
     * @param isShow 软键盘是否显示
     * @param height 软键盘高度
     */
    override fun onKeyBoardChange(isShow: Boolean, height: Int) {
        super.onKeyBoardChange(isShow, height)
        // Forwards keyboard height so the editor can adjust its own layout.
        editImageFragment.setSoftKeyBoardHeight(isShow, height)
    }

    inner class Holder(val root: View) : RecyclerView.ViewHolder(root)

    /**
     * Current pager page, set by onPageSelected. Send, the choose checkbox, the strip highlight
     * and the editor all act on this index.
     */
    private var mPosition = 0
    /**
     * Maps pager position to the bound holder so the editor code can read and replace the
     * on-screen image. values.remove drops the first mapping that holds the recycled holder.
     */
    private val holderHistory = hashMapOf<Int, Holder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = this.intent
        if (intent != null) {
            bindView.origin.isChecked = intent.getBooleanExtra(ORIGIN_CHECKED, false)
            showPosition = intent.getIntExtra(SHOW_POSITION, 0)
            pictureChecked = intent.getBooleanExtra(PICTURE_VIDEO_CHECKED, true)
            lastCreateTime = intent.getLongExtra(LAST_CREATE_TIME, 0L)
            if (intent.getBooleanExtra(SHOW_CHOOSE, true)) {
                bindView.chooseOrigin.visibility = View.VISIBLE
            } else {
                bindView.chooseOrigin.visibility = View.GONE
            }
            if (intent.getBooleanExtra(SHOW_ORIGIN, true)) {
                bindView.origin.visibility = View.VISIBLE
                bindView.tvOrigin.visibility = View.VISIBLE
            } else {
                bindView.origin.visibility = View.GONE
                bindView.tvOrigin.visibility = View.GONE
            }
            sendTxt = intent.getStringExtra(SEND_TXT) ?: getString(R.string.send)
            bindView.send.text = sendTxt
            // Each path in the intent's result list becomes an entry whose choose state equals
            // pictureChecked.
            val initSelect = intent.getStringArrayListExtra("result")
            initSelect?.forEach {
                vpImageList.add(VPImage(it, pictureChecked))
            }
            val selectedImage = intent.getStringArrayListExtra(SELECTED_IMAGE)
            // In the false mode nothing starts chosen, so entries whose path appears in
            // SELECTED_IMAGE are marked chosen here.
            if (selectedImage != null && !pictureChecked) {
                vpImageList.forEachIndexed { index, vpImage ->
                    if (selectedImage.contains(vpImage.data)) vpImageList[index].choose = true
                }
            }
            bindView.chooseOrigin.isChecked = pictureChecked
            bindView.vp.adapter?.notifyItemRangeChanged(0, vpImageList.size)
            val curImage = vpImageList[showPosition]
            val isGif = FileTypeUtil.isGif(curImage.data)
            val isVideo = FileTypeUtil.isVideo(curImage.data)
            // INVISIBLE keeps the edit button's layout space while hiding it for GIF and video,
            // which the bitmap editor is not given.
            bindView.edit.visibility =
                if (isGif || isVideo) View.INVISIBLE else View.VISIBLE
        }
        // The close button runs the same path as the back key, including publishing backImages.
        bindView.close.throttleFirstClick { handlePhysicalBack() }
        bindView.origin.checkBox()
        bindView.chooseOrigin.checkBox()
        bindView.tvOrigin.throttleFirstClick {
            // Tapping the label toggles the origin checkbox through its own click handling.
            bindView.origin.performClick()
        }
        bindView.send.btPrimary()
        bindView.send.throttleFirstClick {
            val selected = vpImageList.filter { it -> it.choose }
            // With nothing chosen, the false mode returns only the current page's path, while the
            // true mode returns nothing.
            if (selected.isEmpty()) {
                if (!pictureChecked) {
                    val intent = Intent()
                    intent.putStringArrayListExtra(
                        "result",
                        arrayListOf(vpImageList[mPosition].data)
                    )
                    intent.putExtra("origin", bindView.origin.isChecked)
                    result(Activity.RESULT_OK, intent)
                }
            } else {
                val intent = Intent()
                intent.putStringArrayListExtra("result", ArrayList(selected.map { it -> it.data }))
                intent.putExtra("origin", bindView.origin.isChecked)
                result(Activity.RESULT_OK, intent)
            }
        }
        bindView.vp.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onBindViewHolder(holder: Holder, position: Int) {
                holderHistory[position] = holder
                val play = holder.root.findViewById<ImageView>(R.id.play)
                val imageItem = vpImageList[position]
                // The play overlay appears on every entry that is not an image, such as videos.
                play.visibility =
                    if (FileTypeUtil.isImage(imageItem.data)) View.GONE else View.VISIBLE
                val imageView = holder.root.findViewById<ImageView>(R.id.image)
                // Each page loads its entry's current path, which is the edited file's path once
                // an edit is saved.
                imageView.glide(imageItem.data)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                return Holder(
                    LayoutInflater.from(bindView.vp.context)
                        .inflate(R.layout.vp_item_image, bindView.vp, false)
                )
            }

            override fun onViewRecycled(holder: Holder) {
                super.onViewRecycled(holder)
                holderHistory.values.remove(holder)
            }

            override fun getItemCount(): Int {
                return vpImageList.size
            }

            override fun getItemId(position: Int): Long {
                return vpImageList[position].id
            }
        }

        bindView.chooseOrigin.setOnClickListener {
            // 如果已选数量达到9 并且 当前位置未选中
            if (chooseNumber >= 9 && !vpImageList[mPosition].choose) {
                bindView.chooseOrigin.isChecked = false
                ModalDialog(
                    requireContext(),
                    getString(com.rentedex.lib_view_style.R.string.max_select_count, chooseNumber.toString()),
                    negative = ModalDialog.NoAction,
                    positive = ModalDialog.Action(getString(com.rentedex.lib_view_style.R.string.got_it)),
                ).show()
                return@setOnClickListener
            }
            // The checkbox state becomes the truth for the current entry. The count and strip are
            // then refreshed from the model.
            vpImageList[mPosition].choose = bindView.chooseOrigin.isChecked
            upDateSend()
            bindView.recycler.adapter?.notifyDataSetChanged()
            if (!pictureChecked) {
                // In the false mode the strip lists only chosen entries, so the item's strip index
                // is its index in the filtered list. VPImage equality compares path and choose, so
                // indexOf returns the first matching entry.
                val index = vpImageList.filter { it -> it.choose }
                    .indexOf(vpImageList[mPosition])
                if (index != -1) {
                    bindView.recycler.scrollToPosition(index)
                }
                // The strip background turns white when anything is chosen and uses the fold
                // colour when nothing is.
                bindView.recycler.setBackgroundColor(resources.getColor(if (chooseNumber > 0) R.color.white else R.color.liner_fill_otherfold_start))
            }
        }
        bindView.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps mPosition, the strip highlight, the edit button, the strip scroll and the
            // checkbox in step with the page shown.
            override fun onPageSelected(position: Int) {
                mPosition = position
                bindView.recycler.adapter?.notifyDataSetChanged()
                val curImage = vpImageList[position]
                val isGif = FileTypeUtil.isGif(curImage.data)
                val isVideo = FileTypeUtil.isVideo(curImage.data)
                bindView.edit.visibility =
                    if (isGif || isVideo) View.INVISIBLE else View.VISIBLE
                if (pictureChecked) {
                    bindView.recycler.scrollToPosition(position)
                } else {
                    // In the false mode the strip scrolls only when the current entry is chosen,
                    // since unchosen entries have no strip row.
                    if (vpImageList.filter { it -> it.choose }
                            .indexOf(vpImageList[position]) != -1) {
                        bindView.recycler.scrollToPosition(
                            vpImageList.filter { it -> it.choose }
                                .indexOf(vpImageList[position])
                        )
                    }
                }
                bindView.chooseOrigin.isChecked = vpImageList[position].choose
                // Paging trigger: with 20 entries, selecting page 19 in the false mode runs
                // loadData, and the loading flag ignores repeated calls.
                if (!pictureChecked && position == vpImageList.size - 1) loadData()
            }

        })
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        bindView.recycler.layoutManager = layoutManager
        val colors = this.colors
        bindView.recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // The true mode mirrors the pager one to one. The false mode counts only chosen
                // entries.
                return if (pictureChecked) vpImageList.size else vpImageList.filter { it -> it.choose }.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val imageItem = if (pictureChecked) {
                    vpImageList[position]
                } else {
                    vpImageList.filter { it -> it.choose }[position]
                }
                val item = imageItem.data
                val iv = holder.itemView.findViewById<ImageView>(R.id.iv)
                iv.glide(item, RequestOptions.centerCropTransform())
                // A GIF shows a text label in place of the type icon. Other files show a video or
                // image icon chosen by FileTypeUtil.isVideo.
                if (FileTypeUtil.isGif(item)) {
                    holder.itemView.findViewById<View>(R.id.type).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.tv_type).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.type).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.tv_type).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.type).setImageResource(if (FileTypeUtil.isVideo(item)) R.drawable.is_ic_video else R.drawable.is_ic_image)
                }
                holder.itemView.findViewById<View>(R.id.box).boxPrimary(colors)
                // In the true mode isSelected shows whether the entry is chosen and isEnabled
                // marks only the current page. For example, a chosen entry at mPosition is
                // selected and enabled, while a chosen entry elsewhere is selected but disabled.
                if (pictureChecked) {
                    if (vpImageList[position].choose && position == mPosition) {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = true
                        holder.itemView.findViewById<View>(R.id.box).isEnabled = true
                        return
                    }
                    if (vpImageList[position].choose) {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = true
                    } else if (position == mPosition) {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = false
                        holder.itemView.findViewById<View>(R.id.box).isEnabled = true
                        return
                    } else {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = false
                    }
                } else {
                    // In the false mode every row is chosen, so all rows are selected. The row
                    // whose path matches the current page is also enabled.
                    if (vpImageList[mPosition].data == item) {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = true
                        holder.itemView.findViewById<View>(R.id.box).isEnabled = true
                        return
                    } else {
                        holder.itemView.findViewById<View>(R.id.box).isSelected = true
                    }
                }
                // Every branch that does not return early leaves the box disabled, meaning it is
                // not the current page.
                holder.itemView.findViewById<View>(R.id.box).isEnabled = false
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_img_box, parent, false)
                return object:RecyclerView.ViewHolder(view){
                    init {
                        // 每项边长为屏幕较短边的四分之一
                        val point = Point()
                        topActivity?.windowManager?.defaultDisplay?.getRealSize(point)
                        val itemWidth =
                            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                point.x / 4 - 2.dpToPx()
                            } else point.y / 4 - 2.dpToPx()
                        val params = LinearLayout.LayoutParams(itemWidth, itemWidth)
                        params.margin(1.dpToPx())
                        itemView.layoutParams = params
                        // Maps a strip row to a pager page. In the true mode the indexes match. In
                        // the false mode, if chosen entries sit at pager indexes 2 and 5, tapping
                        // strip row 1 opens page 5.
                        itemView.throttleFirstClick {
                            if (pictureChecked) {
                                bindView.vp.setCurrentItem(adapterPosition, false)
                            } else {
                                bindView.vp.setCurrentItem(
                                    vpImageList.indexOf(
                                        vpImageList
                                            .filter { it -> it.choose }[adapterPosition]
                                    ), false
                                )
                            }
                        }
                    }
                }
            }
        }

        // Each onViewCreated call creates a new editor and adds it into the edit_image container
        // through fragmentManager.
        editImageFragment = EditImageFragment()
        fragmentManager?.beginTransaction()?.add(R.id.edit_image, editImageFragment)
            ?.commit()
        editImageFragment.setOnFinishListener(object : A9EditImageVM.OnFinishListener {
            // Saves the edited bitmap as a PNG under filesDir/editImg and points the current entry
            // at it. It then updates the strip and the visible page and closes the editor.
            override fun onFinish(bitmap: Bitmap) {
                val folderPath = context!!.filesDir.absolutePath + "/editImg/"
                val folder = File(folderPath)
                if (!folder.exists()) folder.mkdirs()
                // A nanoTime name gives every edit its own file, so editing the same item again
                // does not overwrite the earlier output.
                val path = folderPath + System.nanoTime() + ".png"
                BitmapUtils.saveBitmap(bitmap, path)
                vpImageList[mPosition].data = path
                val adapter = bindView.recycler.adapter
                // 编辑后替换当前图片地址，非全部预览模式下同时选中这张图片
                if (!pictureChecked) {
                    val wasChosen = vpImageList[mPosition].choose
                    vpImageList[mPosition].choose = true
                    bindView.chooseOrigin.isChecked = true
                    val index = vpImageList
                        .filter { it -> it.choose }
                        .indexOf(vpImageList[mPosition])
                    // If the entry was already chosen its strip row exists and only changes.
                    // Otherwise choosing it adds a new row at its index among chosen entries, so
                    // an insert is reported.
                    if (wasChosen) adapter?.notifyItemChanged(index) else adapter?.notifyItemInserted(index)
                    bindView.recycler.scrollToPosition(
                        vpImageList
                            .filter { it -> it.choose }
                            .indexOf(vpImageList[mPosition])
                    )
                    upDateSend()
                } else {
                    adapter?.notifyItemChanged(mPosition)
                }
                vpImageList[mPosition].data = path
                // The visible page is refreshed through the remembered holder, not through the
                // pager adapter. Nothing is reloaded when that page's holder has been recycled.
                holderHistory[mPosition]?.root?.findViewById<ImageView?>(R.id.image)
                    ?.apply {
                        glide(path)
                    }
                // Closing the tools shows the pager and bottom bar again and clears the editor's
                // bitmap.
                showEditImageTools(false)
            }
        })

        editImageFragment.setOnCancelListener(object : A9EditImageVM.OnCancelListener {
            override fun onCancel() {
                showEditImageTools(false)
            }
        })

        bindView.edit.throttleFirstClick {
            showEditImageTools(true)
        }

        // Send starts enabled whatever the selection. upDateSend applies the real rule after the
        // first choose change or edit.
        bindView.send.isEnabled = true
        val filter = vpImageList.filter { it -> it.choose }
        if (filter.isNotEmpty()) bindView.send.text = "$sendTxt(${filter.size})"

        bindView.recycler.setBackgroundColor(resources.getColor(R.color.white))

        // Only the false mode jumps the pager and strip to the requested start position here.
        if (!pictureChecked) {
            bindView.vp.setCurrentItem(showPosition, false)
            bindView.recycler.scrollToPosition(showPosition)
        }
    }

    /**
     * Switches between preview and editing. Opening hides the strip, bottom tools and pager and
     * passes the current page's image to the editor. Closing restores them, showing the strip only
     * when something is chosen, and clears the editor.
     */
    fun showEditImageTools(show: Boolean) {
        bindView.recycler.run {
            if (show) {
                visibility = View.GONE
            } else {
                visibility =
                    if (vpImageList
                            .filter { it -> it.choose }
                            .isEmpty()
                    ) View.GONE else View.VISIBLE
            }
        }
        if (show) {
            bindView.bottomTools.visibility = View.GONE
            // The drawable is turned into a bitmap on the IO dispatcher and handed to the editor
            // on Main. No bitmap is passed when the page has no bound holder or drawable.
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmap =
                    holderHistory[mPosition]?.root?.findViewById<ImageView>(R.id.image)?.drawable?.toBitmap()
                withContext(Dispatchers.Main) {
                    bitmap?.let {
                        editImageFragment.setBitmap(it)
                    }
                }
            }
            bindView.vp.visibility = View.GONE
        } else {
            bindView.bottomTools.visibility = View.VISIBLE
            bindView.vp.visibility = View.VISIBLE
            editImageFragment.clearBitmap()
        }
        editImageFragment.showTools(show)
    }

    /**
     * Entry in vpImageList. As a data class, equality and indexOf use data and choose.
     */
    data class VPImage(
        var data: String, // 这个数据可能为编辑后地址
        var choose: Boolean = true
    ) {
        /**
         * Computed once at construction from the time and the first path's hash, so it stays the
         * same when data later changes to an edited file's path.
         */
        val id: Long = System.nanoTime() + data.hashCode()
    }
}
