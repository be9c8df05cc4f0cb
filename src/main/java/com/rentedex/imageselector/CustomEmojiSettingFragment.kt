/*
 * Shows the user's custom emojis in a five-column grid whose first cell is an "add" tile, and lets
 * the user upload new emojis, select up to maxCount of them, then move the selection to the top or
 * delete it. mDates backs the adapter: index 0 is a placeholder entry and the stored emojis follow
 * it. selectedList holds the checked emojis and drives the check marks, the limit masks and the
 * enabled state of the two bottom buttons. onViewCreated seeds the placeholder first and posts
 * init; init installs the adapter and calls getDate, which inserts after index 0 and so needs the
 * placeholder in place.
 */
package com.rentedex.imageselector

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.glide
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.tryCatch
import com.rentedex.imageselector.databinding.FragmentCustomEmojiSettingBinding
import com.rentedex.imageselector.databinding.RcAddCustomEmojiItemBinding
import com.rentedex.imageselector.databinding.RcCustomEmojiItemBinding
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_db.manager.CustomEmojiManager.CustomEmojiInfo
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.OptionDialog

import kotlinx.coroutines.Dispatchers

class CustomEmojiSettingFragment : PadBindViewFragment<FragmentCustomEmojiSettingBinding>() {

    /**
     * Adapter positions map straight to indexes here, so index 0 is always the add tile and emoji
     * counts are shown as size minus one.
     */
    private val mDates = arrayListOf<CustomEmojiInfo>()
    /**
     * Selection limit; the checkbox area only toggles when this is above 1, and the masks and
     * dialogs quote it.
     */
    private var maxCount = 9
    /**
     * Bind-time check state matches entries by path, while add, remove and contains use the list's
     * own equality.
     */
    private val selectedList = arrayListOf<CustomEmojiInfo>()
    /**
     * Side length in pixels of each square tile, written into every item's layout params on bind.
     */
    var itemWidth = 0
    /**
     * Gives a first estimate at construction from the top activity's real display size; the posted
     * measurement in onViewCreated replaces it.
     */
    init {
        val wm = getTopActivity()?.windowManager

        val display = wm?.defaultDisplay
        
        val point = Point()
        display?.getRealSize(point)

        // Use the short screen side in portrait, the other side otherwise
        val tempWidth = if (getTopActivity()?.run {
                resources.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
            } == true) {
            point.x
        } else {
            point.y
        }
        // For example, a 1080 px wide portrait screen where 8dp is 24 px gives (1080 - 24) / 5 =
        // 211 px, since integer division drops the .2.
        itemWidth = (tempWidth - dpToPx(8)) / LINE_COUNT
    }
    /**
     * Reads the stored emojis synchronously; a null result leaves the title and grid unchanged,
     * otherwise the title gets the count and the emojis go right after the placeholder.
     */
    private fun getDate() {
        CustomEmojiManager().getCustomEmojis()?.also {
            bindView.root.titleTv.text = "${getString(R.string.my_custom_emoji)}(${it.size})"
            mDates.addAll(1, it)
            bindView.customEmojiGrid.adapter?.notifyDataSetChanged()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.root.titleTv.text = getString(R.string.my_custom_emoji)
        bindView.root.backIv.setImageResource(R.drawable.title_close)
        bindView.root.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        // Placeholder entry at position 0 for the "add" item
        mDates.clear()
        mDates.add(CustomEmojiInfo(0L, "", 0, ""))
        // Whenever the root's width changes, tiles are resized to a fifth of the new width, with
        // no padding taken off, and every item is rebound so it picks up the size.
        bindView.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft) {
                itemWidth = (right - left) / LINE_COUNT
                bindView.customEmojiGrid.adapter?.notifyDataSetChanged()
            }
        }
        // Posting waits until the root has been laid out, so its width is real on a pad, and the
        // adapter is only installed after itemWidth is set.
        bindView.root.post {
            val tempWidth: Int
            val padding: Int
            // On a pad the fragment's own width is used; elsewhere the full display side, chosen
            // by orientation as in the constructor.
            if (activity?.let { isPad(it) } == true) {
                tempWidth = bindView.root.width
                padding = dpToPx(8f)
            } else {
                val wm = getTopActivity()?.windowManager
                val display = wm?.defaultDisplay
                val point = Point()
                display?.getRealSize(point)
                tempWidth = if (getTopActivity()?.run {
                        resources.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                    } == true) {
                    point.x
                } else {
                    point.y
                }
                padding = dpToPx(8)
            }

            itemWidth = (tempWidth - padding) / LINE_COUNT

            init()
        }
    }
    private fun init() {
        val gridLayoutManager = GridLayoutManager(context, LINE_COUNT)
        bindView.customEmojiGrid.layoutManager = gridLayoutManager
        bindView.customEmojiGrid.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            // Type 0 selects the add tile layout, any other type the emoji tile.
            override fun getItemViewType(position: Int): Int {
                return if (mDates[position].type == 0) 0 else {
                    1
                }
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                if (getItemViewType(position) == 0) {
                    // The binding comes from the view tag set in onCreateViewHolder, which avoids
                    // binding the view again.
                    val binding = holder.itemView.tag as RcAddCustomEmojiItemBinding
                    binding.root.layoutParams.width = itemWidth
                    binding.root.layoutParams.height = itemWidth
                    // Picked media is uploaded, and the returned emojis are placed after the add
                    // tile; with the placeholder plus 4 emojis and 2 uploads, size becomes 7 and
                    // the title shows 6.
                    binding.root.throttleFirstClick {
                        ImageSelector.with(it).sendText(
                            getString(R.string.custom_emoji_sure)
                        ).type(257).setOrigin(false).start { mediaList, _ ->
                            if (mediaList.size > 0) {
                                CustomRequest.uploadEmojis(it.context, mediaList) {
                                    mDates.addAll(1, it)
                                    notifyDataSetChanged()
                                    bindView.root.titleTv.text =
                                        getString(R.string.my_custom_emoji) + "(${mDates.size - 1})"

                                }
                            }

                        }
                    }

                } else {
                    val binding = holder.itemView.tag as RcCustomEmojiItemBinding
                    glide(
                        binding.rcExtCustomEmojiItem,
                        mDates[position].localPath
                    )
                    binding.root.layoutParams.width = itemWidth
                    binding.root.layoutParams.height = itemWidth
                    // Detaching the listener before setting isChecked stops a recycled holder's
                    // old listener, tied to another position, from changing selectedList.
                    binding.check.setOnCheckedChangeListener(null)
                    binding.check.isChecked = selectedList.any { it.path == mDates[position].path }
                    // Tapping an unchecked tile below the limit checks it, and any other tap
                    // unchecks it; the change listener then updates selectedList.
                    binding.llCheck.throttleFirstClick {
                        if (maxCount > 1) {
                            binding.check.isChecked = if (selectedList.size >= maxCount || binding.check.isChecked) false else {
                                true
                            }
                        }
                    }
                    // The mask only shows when the limit is reached, so tapping it just explains
                    // the limit.
                    binding.mask.throttleFirstClick {
                        ModalDialog(
                            requireContext(),
                            getString(
                                com.rentedex.lib_view_style.R.string.max_select_count,
                                maxCount.toString()
                            ),
                            negative = ModalDialog.NoAction,
                            positive = ModalDialog.Action(
                                getString(com.rentedex.lib_view_style.R.string.got_it))
                        ).show()
                    }
                    // With maxCount 9 and 9 selected, the 9 selected tiles stay unmasked and every
                    // other tile is masked.
                    binding.mask.visibility = if (selectedList.size < maxCount || selectedList.contains(mDates[position])) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // Reverting a check past the limit fires this listener again with false; the
                    // item was never added, so nothing is removed.
                    binding.check.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (selectedList.size >= maxCount && isChecked) {
                            binding.check.isChecked = false

                            ModalDialog(
                                requireContext(),
                                getString(com.rentedex.lib_view_style.R.string.max_select_count, maxCount.toString()),
                                negative = ModalDialog.NoAction,
                                positive = ModalDialog.Action(
                                    getString(com.rentedex.lib_view_style.R.string.got_it))
                            ).show()

                            return@setOnCheckedChangeListener
                        }
                        // Refresh all items when the selection reaches or leaves the limit
                        val noticeAll =
                            if (isChecked) selectedList.size == (maxCount - 1) else selectedList.size == maxCount
                        if (isChecked) selectedList.add(mDates[position]) else selectedList.remove(
                            mDates[position]
                        )
                        upBottomStatus()
                        if (noticeAll) {
                            bindView.customEmojiGrid.adapter?.notifyItemRangeChanged(
                                0,
                                mDates.size
                            )
                        }

                    }

                }

            }

            override fun getItemCount(): Int {
                return mDates.size
            }

            // Each holder keeps its binding in the root's tag for onBindViewHolder to read back.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val holder = if (viewType == 0) {
                    val binding = RcAddCustomEmojiItemBinding
                        .inflate(LayoutInflater.from(parent.context), parent, false)
                    binding.root.tag = binding
                    object : ViewHolder(binding.root) {

                    }
                } else {
                    val binding = RcCustomEmojiItemBinding
                        .inflate(LayoutInflater.from(parent.context), parent, false)
                    binding.root.tag = binding
                    object : ViewHolder(binding.root) {

                    }
                }
                return holder
            }

        }
        bindView.tvTop.throttleFirstClick {
            // After the server call succeeds, each selected emoji is restamped with the current
            // time and moved to index 1, so with A selected before B, B ends at index 1 and A at
            // index 2.
            CustomRequest.topEmojiToHttp(selectedList).observe(Dispatchers.Main) {
                selectedList.forEach {
                    val now = System.currentTimeMillis()
                    mDates.remove(it)
                    it.time = now
                    mDates.add(1, it)
                }
                selectedList.clear()
                upBottomStatus()
                bindView.customEmojiGrid.adapter?.notifyDataSetChanged()
            }
        }
        // A confirmation option dialog runs the delete, and tryCatch wraps building and showing
        // it.
        bindView.tvDeleted.throttleFirstClick {
            tryCatch {
                OptionDialog(
                    requireContext(),
                    arrayListOf(
                        OptionDialog.Option(getString(com.rentedex.imageselector.R.string.sure_deleted), textColor = it.getColorSafety(R.color.red_50)) {
                            // Items leave the grid list at once; the selection is cleared only
                            // when the delete request succeeds, and a failed one refills the grid
                            // from the emojis still stored.
                            val pathList = arrayListOf<String>()
                            // Entries are taken out of mDates by equality, and their paths are
                            // collected for the request.
                            selectedList.forEach {
                                mDates.remove(it)
                                pathList.add(it.path)
                            }
                            bindView.customEmojiGrid.adapter?.notifyDataSetChanged()
                            if (pathList.size > 0) {
                                CustomRequest.deletedEmojiToHttp(pathList).catch(Dispatchers.Main) {
                                    // Clears everything after the placeholder, so getDate's insert
                                    // at index 1 rebuilds the list without duplicates.
                                    mDates.subList(1, mDates.size).clear()
                                    getDate()
                                }.observe(Dispatchers.Main) {
                                    selectedList.clear()
                                    upBottomStatus()
                                    bindView.customEmojiGrid.adapter?.notifyDataSetChanged()
                                    // The count leaves out the placeholder.
                                    bindView.root.titleTv.text =
                                        getString(R.string.my_custom_emoji) + "(${mDates.size - 1})"
                                }
                            }
                        },
                    ),
                    getString(R.string.deleted_emoji_titile),
                ).show()
            }
        }
        getDate()
    }
    /**
     * Both action buttons are enabled and coloured only while something is selected, and disabled
     * and greyed when the selection is empty.
     */
    private fun upBottomStatus() {
        if (selectedList.size > 0) {
            bindView.tvTop.isEnabled = true
            bindView.tvDeleted.isEnabled = true
            bindView.tvTop.setTextColor(resources.getColor(R.color.border_extra))
            bindView.tvDeleted.setTextColor(resources.getColor(R.color.border_error))
        } else {
            bindView.tvTop.isEnabled = false
            bindView.tvDeleted.isEnabled = false
            bindView.tvTop.setTextColor(resources.getColor(R.color.disabled_medium))
            bindView.tvDeleted.setTextColor(resources.getColor(R.color.disabled_error))
        }

    }
    companion object{
        /**
         * Grid column count, also the divisor for every itemWidth calculation.
         */
        const val LINE_COUNT = 5
    }
}
