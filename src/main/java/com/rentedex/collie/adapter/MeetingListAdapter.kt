/*
 * Shows a list of meetings in a RecyclerView, each row with a title, summary preview, time,
 * duration, star toggle and a "more" popup for rename and delete. The adapter keeps its own copy
 * of the items in list, which submitList replaces wholesale, and the inner VH class binds each
 * row. Rows never change data themselves. Star, rename and delete go to onAction with the meeting
 * id, and a row tap goes to onItemClick. The caller must apply the change and call submitList
 * again before a row shows it.
 */
package com.rentedex.collie.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.R
import com.rentedex.collie.databinding.ItemMeetingListBinding
import com.rentedex.collie.dialog.EditMeetingDialog
import com.rentedex.model.network.MeetingListItem

class MeetingListAdapter(
    private val onAction: (Long, Action) -> Unit,
    private val onItemClick: (MeetingListItem) -> Unit
) : RecyclerView.Adapter<MeetingListAdapter.VH>() {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MeetingListItem>() {
            override fun areItemsTheSame(oldItem: MeetingListItem, newItem: MeetingListItem): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MeetingListItem, newItem: MeetingListItem): Boolean = oldItem == newItem
        }

        /**
         * Values compared with MeetingListItem.type. A row whose type equals STAR is drawn as
         * starred, and these values are also the default Type carried by Action.Starred and
         * Action.Star.
         */
        const val STARRED = 0
        const val STAR = 1
    }

    /**
     * What a row reports to onAction along with the meeting id: Starred carries Type STARRED (0),
     * Star carries Type STAR (1), and Rename carries the name returned by the edit dialog.
     */
    sealed class Action {
        data class Starred(val Type: Int = STARRED) : Action()
        data class Star(val Type: Int = STAR) : Action()
        object Delete : Action()
        data class Rename(val newName: String) : Action()
    }
    val list = arrayListOf<MeetingListItem>()
    /**
     * Clears list and adds subList's elements, so later changes to the passed list itself are not
     * seen here. Every row is then redrawn, and an empty subList empties the display.
     */
    fun submitList(subList: List<MeetingListItem>) {
            list.clear()
            list.addAll(subList)
        notifyDataSetChanged()
    }


    inner class VH(private val binding: ItemMeetingListBinding) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * Both branches of each check set the same view properties, so a recycled holder keeps
         * nothing from its previous item.
         */
        fun bind(item: MeetingListItem) {
            binding.tvTitle.text = item.title
            // TextUtils.isEmpty is true for null and for "", so either case gets the large
            // centered white glyph on the empty-content background instead of summary text.
            if (TextUtils.isEmpty(item.summaryText)) {
                binding.tvSummaryText.setText("\uE6A2")
                binding.tvSummaryText.setTextColor(Color.parseColor("#FFFFFF"))
                binding.flItemContent.setBackgroundResource(R.drawable.bg_meeting_content_empty)
                binding.tvSummaryText.setTextSize(40F)
                binding.tvSummaryText.setGravity(Gravity.CENTER)
            } else {
                binding.tvSummaryText.setText(item.summaryText)
                binding.tvSummaryText.setTextSize(10F)
                binding.tvSummaryText.setGravity(Gravity.LEFT)
                binding.tvSummaryText.setTextColor(Color.parseColor("#99000000"))
                binding.flItemContent.setBackgroundResource(R.drawable.bg_meeting_content)
            }
            binding.tvTime.text = item.getFormattedMeetingTimestamp()
            binding.tvDuration.text = item.getFormattedDuration()
            // The star's look depends only on item.type: full opacity and a blue glyph when it
            // equals STAR, otherwise 60% opacity and a black glyph.
            if (item.type == MeetingListAdapter.STAR) {
                binding.tvStar.setAlpha(1F)
                binding.tvStar.setTextColor(Color.parseColor("#4379FF"))
                binding.tvStar.setText("\uE6A1")
            } else {
                binding.tvStar.setAlpha(0.6F)
                binding.tvStar.setTextColor(Color.parseColor("#000000"))
                binding.tvStar.setText("\uE697")
            }

            // The listener captures this item, sending Starred when its type is STAR and Star
            // otherwise. The icon changes only after the caller updates the data and rebinds.
            binding.tvStar.setOnClickListener {
                if (item.type == STAR) {
                    onAction(item.id, Action.Starred())
                } else {
                    onAction(item.id, Action.Star())
                }
            }
            binding.root.setOnClickListener { onItemClick(item) }
            binding.tvMore.setOnClickListener { showCustomPopup(binding.tvMore, item) }
        }

        /**
         * Builds a new focusable popup on every tap with rename and delete entries. It measures
         * the popup and places it just above the anchor, shifted left if it would run past the
         * screen's right edge.
         */
        private fun showCustomPopup(anchor: View, bean: MeetingListItem) {
            // 使用 LayoutInflater 加载弹窗布局
            val inflater = LayoutInflater.from(anchor.context)
            val popupView = inflater.inflate(R.layout.popup_meeting_list, null)

            // 初始化 PopupWindow
            // 注意：wrap_content 是让 PopupWindow 自适应内容大小
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            // 设置外部可点击消失和背景透明（阴影效果需要背景）
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Elevation is 8dp converted to pixels, for example 16px at a density of 2.0.
            popupWindow.elevation = 8f.dpToPx(anchor.context) // 设置阴影高度

            // 点击重命名
            popupView.findViewById<View>(R.id.ll_rename).setOnClickListener {
                // The dialog opens with the current title, and Rename is reported only when it
                // calls back with a name. The popup closes at once, while the dialog stays open.
                EditMeetingDialog(
                    anchor.context, bean.title
                ) { newName -> onAction(bean.id, Action.Rename(newName)) }.show()

                popupWindow.dismiss()
            }

            popupView.findViewById<View>(R.id.ll_delete).setOnClickListener {
                onAction(bean.id, Action.Delete)
                popupWindow.dismiss()
            }

            // 测量弹窗大小，以便计算显示位置
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Measuring with UNSPECIFIED gives the content's natural size. The popup has not been
            // shown yet, so this is the only way to know its size for positioning.
            val popupWidth = popupView.measuredWidth
            val popupHeight = popupView.measuredHeight

            // 获取按钮在屏幕中的坐标
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]

            // 逻辑：如果按钮距离屏幕右边的距离小于弹窗宽度，则向左对齐
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // Example: a 1080px screen, anchor at x 1000 and 60 wide, popup 300 wide. Then 1080 -
            // 1060 = 20 < 300, so finalX = 1060 - 300 = 760 and the right edges line up. Otherwise
            // the popup's left edge sits at the anchor's left.
            val finalX = if (screenWidth - (x + anchor.width) < popupWidth) {
                x + anchor.width - popupWidth
            } else {
                x
            }
            // y - popupHeight puts the popup's bottom at the anchor's top edge. The width check
            // above uses the full display width from system Resources, not the window's width.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, finalX, y - popupHeight)
        }

        // dp 转 px 工具
        private fun Float.dpToPx(context: Context): Float {
            return this * context.resources.displayMetrics.density
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemMeetingListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list.get(position)
        holder.bind(item)
    }

    override fun getItemCount(): Int = list.size
}
