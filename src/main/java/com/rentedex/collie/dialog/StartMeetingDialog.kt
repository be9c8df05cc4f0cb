/*
 * Builds a fully expanded, non-draggable bottom sheet where the user picks a recording way, a
 * record template and an optional related meeting, then creates a meeting record task and opens
 * the recording screen. All wiring happens in the constructor: views are looked up, click handlers
 * are set, and view-model queries fill recent meetings, templates and related meetings when their
 * callbacks arrive. Selections live in the public string fields, which the start button hands to
 * the task creation call. show() only displays the sheet that is already built.
 */
package com.rentedex.collie.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rentedex.collie.R
import com.rentedex.collie.ui.meeting.MeetingListActivity
import com.rentedex.collie.ui.meeting.MeetingRecordActivity
import com.rentedex.collie.ui.meeting.MeetingViewModel
import com.rentedex.collie.util.DPUtil
import com.rentedex.collie.view.view.MeetingItem
import com.rentedex.collie.view.view.RecordTemplateItem
import com.rentedex.collie.view.view.RelatedMeetingItem

class StartMeetingDialog(val mContext: Context) {
    val meetingViewModel by lazy {
        // The context is cast to ViewModelStoreOwner, so a context that is not one throws
        // ClassCastException on first access, which is the queryMeetings call in init.
        ViewModelProvider(mContext as ViewModelStoreOwner).get(MeetingViewModel::class.java)
    }
    /**
     * taskId and wssUrl are filled from a successful creation result; an empty templateId or
     * relatedMeetingId means nothing is selected.
     */
    var taskId: String = ""
    var wssUrl: String = ""
    var templateId: String = ""
    var relatedMeetingId: String = ""
    var relatedMeetingTitle: String = ""
    private lateinit var dialog: BottomSheetDialog
    /**
     * Both recent-meeting items share this listener, which only closes the sheet.
     */
    private val onClickRecord = object : MeetingItem.OnItemClickListener {
        override fun onClick() {
            dialog.dismiss()
        }
    }
    var startRecordListener: StartRecordListener? = null
    /**
     * These view fields are neither nullable nor lateinit, so the init block must assign each of
     * them before any code reads it.
     */
    var meeting1: MeetingItem
    var meeting2: MeetingItem

    var startTv: TextView
    var templatesLayout: LinearLayout
    var relatedMeetingList: LinearLayout
    var relatedMeetingContainer: View
    var recordWay1: View
    var recordWayTitle1: TextView
    var recordWay2: View
    var recordWayTitle2: TextView
    var recordList: View
    var moreRecord: View

    init {
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_start_metting, null)
        dialog.setContentView(view)
        // design_bottom_sheet is the Material container that wraps the inflated view. The rounded
        // background and the expanded, non-hideable, non-draggable behavior are set on it, so the
        // sheet closes only through dismiss() calls.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.round_top_corner16_white)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.isDraggable = false
        }

        // apply returns the found item itself, so the listener is set on the same instance that is
        // stored in meeting1.
        view.findViewById<MeetingItem>(R.id.meeting1).apply {
            meeting1 = this
        }.listener = onClickRecord
        view.findViewById<MeetingItem>(R.id.meeting2).apply {
            meeting2 = this
        }.listener = onClickRecord
        view.findViewById<TextView>(R.id.start).apply {
            startTv = this
        }
        templatesLayout = view.findViewById<LinearLayout>(R.id.templates)
        relatedMeetingList = view.findViewById<LinearLayout>(R.id.related_meeting_list)
        relatedMeetingContainer = view.findViewById<View>(R.id.related_meeting_parent)
        recordWay1 = view.findViewById<View>(R.id.record_way1)
        recordWayTitle1 = view.findViewById<TextView>(R.id.record_way_title1)
        recordWay2 = view.findViewById<View>(R.id.record_way2)
        recordWayTitle2 = view.findViewById<TextView>(R.id.record_way_title2)
        recordList = view.findViewById<View>(R.id.record_list)
        moreRecord = view.findViewById<View>(R.id.more_record)

        // The two record-way tiles act as a visual toggle: the tapped one turns blue and bold and
        // the other turns gray and normal. Nothing in this class records which way is chosen.
        recordWay1.setOnClickListener {
            recordWay1.setBackgroundResource(R.drawable.round_bg_blue_shape)
            recordWayTitle1.setTextColor(mContext.resources.getColor(R.color.text_blue))
            setTextBold(recordWayTitle1, true)
            recordWay2.setBackgroundResource(R.drawable.round_bg_gray)
            recordWayTitle2.setTextColor(mContext.resources.getColor(R.color.black))
            setTextBold(recordWayTitle2, false)
        }

        recordWay2.setOnClickListener {
            recordWay2.setBackgroundResource(R.drawable.round_bg_blue_shape)
            recordWayTitle2.setTextColor(mContext.resources.getColor(R.color.text_blue))
            setTextBold(recordWayTitle2, true)
            recordWay1.setBackgroundResource(R.drawable.round_bg_gray)
            recordWayTitle1.setTextColor(mContext.resources.getColor(R.color.black))
            setTextBold(recordWayTitle1, false)
        }

        view.findViewById<View>(R.id.start).setOnClickListener {
            // The button is dimmed and disabled while the request runs, which blocks repeat taps.
            // The success callback restores it, and the error callback only closes the sheet.
            startTv.alpha = 0.45f
            startTv.isEnabled = false
            startRecordListener?.onStartRecord()
            //执行接口
            meetingViewModel.createMeetingRecordTask(
                templateId, relatedMeetingId,
                { it ->
                    startTv.alpha = 1f
                    startTv.isEnabled = true
                    // A null result leaves the sheet open with the button enabled again.
                    it?.let {
                        taskId = it.transcriptId
                        wssUrl = it.meetingJoinUrl
                        dialog.dismiss()
                        val intent = Intent(mContext, MeetingRecordActivity::class.java)
                        // The "meetingId" extra carries the transcriptId. The title is empty when
                        // the default "no related meeting" entry is selected.
                        intent.putExtra("meetingId", taskId)
                        intent.putExtra("wssUrl", wssUrl)
                        intent.putExtra("title", relatedMeetingTitle)
                        mContext.startActivity(intent)
                    }
                },
                { code, msg ->
                    dialog.dismiss()
                })
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.more_record).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(mContext, MeetingListActivity::class.java)
            mContext.startActivity(intent)
        }
        view.findViewById<View>(R.id.meeting_title).setOnClickListener {
        }
        // An empty list hides both items, the list and the "more" link. One result hides only
        // meeting2. Two or more fill the first two items. A null result leaves the inflated layout
        // unchanged.
        meetingViewModel.queryMeetings(1, 2) {
            it?.apply {
                if (this.isEmpty()) {
                    meeting1.visibility = View.GONE
                    meeting2.visibility = View.GONE
                    recordList.visibility = View.GONE
                    moreRecord.visibility = View.GONE
                } else if (this.size == 1) {
                    meeting1.visibility = View.VISIBLE
                    meeting2.visibility = View.GONE
                    meeting1.setData(this[0])
                } else {
                    meeting1.visibility = View.VISIBLE
                    meeting2.visibility = View.VISIBLE
                    meeting1.setData(this[0])
                    meeting2.setData(this[1])
                }
            }
        }
        meetingViewModel.getRecordTemplateList {
            it?.let {
                if (it.isEmpty()) {
                    templatesLayout.visibility = View.GONE
                } else {
                    it.forEachIndexed { index, templateBean ->
                        val item = RecordTemplateItem(mContext)
                        templatesLayout.addView(item)
                        item.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        // With more than two templates each item is a fixed 152dp wide. Otherwise
                        // it copies recordWay1's current width, so two templates line up with the
                        // two record-way tiles.
                        if (it.size > 2) {
                            item.layoutParams.width = DPUtil.dip2px(152f)
                        } else {
                            item.layoutParams.width = recordWay1.width
                        }
                        // Only gaps between items get a margin. With 3 templates, indexes 0 and 1
                        // get 8dp marginEnd and index 2 gets none.
                        if (index != it.size - 1) {
                            (item.layoutParams as LinearLayout.LayoutParams).marginEnd =
                                DPUtil.dip2px(8f)
                        }
                        item.setCheckListener {
                            // This keeps the selection single: only the tapped item stays checked.
                            // templateId becomes the tapped item's id, or "" if it has no data.
                            for (i in templatesLayout.childCount - 1 downTo 0) {
                                val tmp = templatesLayout.getChildAt(i) as RecordTemplateItem
                                tmp.setChecked(tmp == it)
                                templateId = it.getData()?.id ?: ""
                            }
                        }
                        item.setData(templateBean)
                        // The first template starts checked and its id is stored, so tapping start
                        // without touching a template uses it.
                        item.setChecked(index == 0)
                        if (index == 0) {
                            templateId = templateBean.id
                        }
                    }
                }
            }
        }
        // Default entry for recording without a related meeting
        val meeting = RelatedMeetingItem(mContext)
        // performClick runs before checkListener is assigned, so this click cannot reach the
        // listener below.
        meeting.performClick()
        // Choosing the default entry unchecks every related item, checks this one and clears both
        // related-meeting fields.
        meeting.checkListener = {
            relatedMeetingId = meeting.id
            for (it in relatedMeetingList.children) {
                (it as RelatedMeetingItem).setChecked(false)
            }
            meeting.setChecked(true)
            relatedMeetingId = ""
            relatedMeetingTitle = ""
        }
        relatedMeetingList.addView(meeting)
        // The width is set in post, which runs after the view is attached, so the default entry
        // matches recordWay1's width while it is alone in the row.
        meeting.post {
            meeting.layoutParams.width = recordWay1.width
        }

        // The related-meeting section is shown and filled only when the "meeting" key maps to
        // true. A missing or false value leaves the container as inflated.
        meetingViewModel.getMeetingPermissionList(
            arrayOf(
                "meeting",
                "taskmanage",
            )
        ) { data ->
            if (data?.get("meeting") == true) {
                relatedMeetingContainer.visibility = View.VISIBLE
                meetingViewModel.getRelatedMeetings {
                    if (it.isNullOrEmpty()) {
                        return@getRelatedMeetings
                    }
                    // Once real meetings arrive, the default entry shrinks to wrap its content so
                    // that several entries fit in the row.
                    meeting.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.forEachIndexed { index, meetingDetailInfoForMobileBean ->
                        val item = RelatedMeetingItem(mContext)
                        item.title = meetingDetailInfoForMobileBean.meetingName
                        item.time = meetingDetailInfoForMobileBean.startDate
                        item.id = meetingDetailInfoForMobileBean.meetingId
                        // Selecting a meeting stores its id and title and unchecks every child,
                        // including the default entry, before checking itself.
                        item.checkListener = {
                            relatedMeetingId = item.id
                            relatedMeetingTitle = item.title
                            for (i in relatedMeetingList.children) {
                                (i as RelatedMeetingItem).setChecked(false)
                            }
                            item.setChecked(true)
                        }
                        relatedMeetingList.addView(item)
                        (item.layoutParams as LinearLayout.LayoutParams).marginStart =
                            DPUtil.dip2px(8f)
                        // Index 0 gets performClick only after its checkListener is set, unlike
                        // the default entry, which was clicked before it had one.
                        if (index == 0) {
                            item.performClick()
                        }
                    }
                }
            }
        }
    }

    fun setTextBold(textView: TextView, isBold: Boolean) {
        // From Android P onward, Typeface.create takes an explicit weight: 600 for bold and 400
        // for regular. Older versions fall back to the BOLD or NORMAL style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.typeface = Typeface.create(textView.typeface, if (isBold) 600 else 400, false)
        } else {
            textView.setTypeface(textView.typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * This only displays the sheet. Views, listeners and all data requests were already set up in
     * the constructor.
     */
    fun show() {
        dialog.show()
    }

    interface StartRecordListener {
        /**
         * Called when start is tapped, before the create-task request is sent and whatever its
         * outcome.
         */
        fun onStartRecord()
    }
}
