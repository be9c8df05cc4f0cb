/*
 * Date-range dialog for filtering messages, centered on pads and shown as a bottom sheet
 * elsewhere. The start and end tabs share one calendar view: tapping a tab restyles both tabs,
 * resets the calendar's bounds and swaps its selection callback, so picks write into start or end.
 * On show the labels are filled in and the start tab is selected by a simulated click. Confirm
 * replaces a null end with the current time, passes both values to action and dismisses, and
 * cancel only dismisses.
 */
package com.rentedex.lib_a9im.widget

import android.app.Activity
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.DialogBottomRecordScreenBinding

/**
 *
 *  消息筛选，日期筛选时间段弹框
 *
 */
class BottomRecordDateScreenDialog(activity: Activity, var start: Long?, var end: Long?, action: (start: Long?, end: Long?) -> Unit) : OrderedDialog(activity, if (activity.isPad()) R.style.CenterDialogStyle else R.style.BottomDialogStyle) {
    /**
     * Assigned in init before any listener reads it.
     */
    lateinit var binding: DialogBottomRecordScreenBinding

    init {
        window?.also {
            setStatusBarTextStyleByColor(
                it,
                activity.resources.getColor(com.rentedex.common.R.color.bg_l3_default)
            )
        }
        setOwnerActivity(activity)
        // Pads get a centered layout, other devices a bottom one, matching the style chosen in the
        // constructor.
        if (context.isPad()) {
            setCenter()
        } else {
            setBottom()
        }
        binding = DialogBottomRecordScreenBinding.inflate(layoutInflater)
        binding.root.setBackgroundResource(if (context.isPad()) R.drawable.round12_white_bg else R.drawable.round_top_bg)
        setContentView(binding.root)
        binding.llStartDate.throttleFirstClick {
            binding.llEndDate.setBackgroundColor(context.getColorSafety(R.color.fill_weak))
            binding.llStartDate.setBackgroundColor(context.getColorSafety(R.color.interactive_action))
            binding.tvSDate.setTextColor(context.getColorSafety(R.color.text_white))
            binding.tvStartDate.setTextColor(context.getColorSafety(R.color.text_white))
            binding.tvEDate.setTextColor(context.getColorSafety(R.color.text_strong))
            binding.tvEndDate.setTextColor(context.getColorSafety(R.color.text_ultrastrong))
            // The start cannot be after the end: the upper bound is end when set, otherwise now,
            // and there is no lower bound.
            binding.cv.minDate = null
            binding.cv.maxDate = System.currentTimeMillis()
            end?.also {
                binding.cv.maxDate = it
            }
            // Lets the user clear the start; null means no lower limit and is labelled as
            // unlimited.
            binding.cv.showUnlimited = true
            binding.cv.setOnDateSelectChange {
                start = it
                if (it == null) {
                    binding.tvStartDate.text = context.getString(R.string.unlimited)
                } else {
                    // A pick on the current day is labelled as today instead of its yyyy-MM-dd
                    // text.
                    val now = System.currentTimeMillis().formatDate("yyyy-MM-dd")
                    val date = it.formatDate("yyyy-MM-dd")
                    binding.tvStartDate.text = if (now == date) context.getString(R.string.today) else date
                }
            }
            // Shows the current start, which may be null.
            binding.cv.setTime(start)
        }
        binding.llEndDate.throttleFirstClick {
            binding.llStartDate.setBackgroundColor(context.getColorSafety(R.color.fill_weak))
            binding.llEndDate.setBackgroundColor(context.getColorSafety(R.color.interactive_action))
            binding.tvSDate.setTextColor(context.getColorSafety(R.color.text_strong))
            binding.tvStartDate.setTextColor(context.getColorSafety(R.color.text_ultrastrong))
            binding.tvEDate.setTextColor(context.getColorSafety(R.color.text_white))
            binding.tvEndDate.setTextColor(context.getColorSafety(R.color.text_white))
            // The end cannot be before the start or after now; unlimited is hidden, so end has no
            // cleared state from this tab.
            binding.cv.minDate = null
            binding.cv.maxDate = System.currentTimeMillis()
            start?.also {
                binding.cv.minDate = it
            }
            binding.cv.showUnlimited = false
            binding.cv.setOnDateSelectChange {
                end = it
                // A null selection is still turned into the current time, so end stays non-null
                // once this tab has been used.
                if (end == null) {
                    end = System.currentTimeMillis()
                }
                if (it == null) {
                    binding.tvEndDate.text = context.getString(R.string.today)
                } else {
                    val now = System.currentTimeMillis().formatDate("yyyy-MM-dd")
                    val date = it.formatDate("yyyy-MM-dd")
                    binding.tvEndDate.text = if (now == date) context.getString(R.string.today) else date
                }
            }
            // Opens on the stored end, or today when none is set.
            binding.cv.setTime(end?:System.currentTimeMillis())
        }

        binding.sure.throttleFirstClick {
            // A missing end is sent as the current time, so action always receives a non-null end.
            if (end == null) {
                end = System.currentTimeMillis()
            }
            action(start, end)
            dismiss()
        }
        binding.cancel.throttleFirstClick {
            dismiss()
        }
        setOnShowListener {
            // Labels follow the same rule as the callbacks: null end reads today, null start reads
            // unlimited, same-day values read today.
            if (end == null) {
                binding.tvEndDate.text = context.getString(R.string.today)
            } else {
                val now = System.currentTimeMillis().formatDate("yyyy-MM-dd")
                val date = end!!.formatDate("yyyy-MM-dd")
                binding.tvEndDate.text = if (now == date) context.getString(R.string.today) else date
            }

            if (start == null) {
                binding.tvStartDate.text = context.getString(R.string.unlimited)
            } else {
                val now = System.currentTimeMillis().formatDate("yyyy-MM-dd")
                val date = start!!.formatDate("yyyy-MM-dd")
                binding.tvStartDate.text = if (now == date) context.getString(R.string.today) else date
            }
            // Selecting the start tab here sets up the calendar's bounds and callback, which would
            // otherwise stay unset until the user taps a tab.
            binding.llStartDate.performClick()
        }
        // Pads also get their own window animation.
        if (activity.isPad()) {
            window?.setWindowAnimations(R.style.dialogWindowAnim)
        }
    }
}
