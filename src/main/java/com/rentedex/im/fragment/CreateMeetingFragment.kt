/*
 * Screen for creating a video meeting in one of two backends, chosen once in onViewCreated by
 * MeetingUtils.isSupport(). A nested ViewModel holds the room, duration and mic/camera state,
 * which the layout and the pickers read and write. Confirming books the meeting: it either joins
 * it at once or launches an external app. If a conversation target was passed in, it then posts a
 * meeting card to that conversation and closes the screen. Room and duration pickers build their
 * options from a room list loaded asynchronously and from the time1 minute list.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.isPad
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.getTime
import com.rentedex.common.utils.tintSwitchButton
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.CloudMeetingMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.MeetingMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.CloudMeetingUtils
import com.rentedex.lib_a9im.databinding.FragmentCreateMeetingBinding
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_meeting.CustomNotifyHandler
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.view.dialog.SingleChoiceItemsDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import io.rong.imkit.tools.CharacterParser
import kotlinx.coroutines.Dispatchers
import java.util.TimeZone

class CreateMeetingFragment : PadBindViewFragment<FragmentCreateMeetingBinding>() {

    /**
     * Conversation that receives the meeting card; when it is null or blank, the meeting is
     * created but no message is sent.
     */
    var targetId: String? = null

    lateinit var vm: VM

    /**
     * Tint colours passed to tintSwitchButton for both the mic and camera switches.
     */
    private val colors = intArrayOf(
        R.color.border_medium,
        R.color.disabled_primary,
        R.color.fill_medium,
        R.color.interactive_primary
    )

    /**
     * Durations in minutes offered by the duration picker and formatted by intToTimeString; it is
     * mutable because one backend may add an extra entry.
     */
    private val time1 = arrayListOf(
        30, 60, 120, 180
    )

    var type: String = "group"

    private var videoType: String? = null

    /**
     * Picks the backend for both the room list request and the confirm action; it is read once per
     * view creation.
     */
    private var isSupport: Boolean = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm = ViewModelProvider(this).get(VM::class.java)
        bindView.vm = vm
        bindView.lifecycleOwner = viewLifecycleOwner
        isSupport = MeetingUtils.isSupport()
        if (!isSupport) {
            videoType = DataManager.getString("videoType")
            if (  videoType == "腾讯会议-服务"){
                // Int.MAX_VALUE is above 180, so intToTimeString shows it as the unlimited-time
                // label.
                time1.add(Int.MAX_VALUE)
            }
        }


        // Reads the extras: targetId and type ("group" if absent) select the conversation passed
        // to ConversationOperator.getConversation.
        intent?.let {
            targetId = it.getStringExtra("targetId")
            type = it.getStringExtra("type") ?: "group"
        }

        vm.name.observe(viewLifecycleOwner) {
            time1[1]
        }
        // Keeps the picker's display text in step with the numeric duration, e.g. 120 becomes "2"
        // plus the hour label.
        vm.time.observe(viewLifecycleOwner) { time ->
            vm.showTime.value = intToTimeString(time)
        }

        bindView.svMic.tintSwitchButton(colors)
        // Writes only when the value differs, so an unchanged state is not re-emitted to LiveData
        // observers.
        bindView.svMic.setOnCheckedChangeListener { _, isChecked ->
            if (vm.micOpen.value != isChecked) {
                vm.micOpen.value = isChecked
            }
        }
        bindView.svCamera.tintSwitchButton(colors)
        bindView.svCamera.setOnCheckedChangeListener { _, isChecked ->
            if (vm.cameraOpen.value != isChecked) {
                vm.cameraOpen.value = isChecked
            }
        }

        bindView.titleLl.backTv.throttleFirstClick { handlePhysicalBack() }
        bindView.btCancel.throttleFirstClick { handlePhysicalBack() }
        bindView.btSure.btPrimary()
        // The 2000 ms throttle keeps a double tap from booking two meetings.
        bindView.btSure.throttleFirstClick(2000) {
            if (vm.vmrId.value?.blankAsNull() == null) {
                vm.toastContent.value.toast()
                return@throttleFirstClick
            }
            val dialog = A9DialogUtil.showProgressDialog(requireActivity())
            if (isSupport) {
                // This backend gets the start time in seconds (currentTimeMillis / 1000), while
                // the other branch passes milliseconds.
                MeetingUtils.bookMeeting(
                    requireActivity(),
                    vm.name.value ?: "创建",
                    System.currentTimeMillis() / 1000,
                    vm.time.value ?: 15,
                    vm.vmrId.value ?: "",
                )
                    .with(this)
                    .nextFlow(Dispatchers.Main
                    ) { info ->
                        if (info == null) {
                            throw Exception("")
                        }
                        // Joining uses the booked meeting's id and password with the current mic
                        // and camera switches, so the user enters the meeting before the card is
                        // posted.
                        MeetingUtils.joinMeeting(
                            requireActivity(),
                            info.confId,
                            info.confPwd,
                            vm.micOpen.value == true,
                            vm.cameraOpen.value == true,
                        )
                            .next(Dispatchers.Main) {
                                // Both timestamps are parsed as "yyyy-MM-dd HH:mm" in GMT+0, so
                                // duration is end minus start in the same units.
                                val startMills: Long =
                                    info.confStartTime.getTime(
                                        "yyyy-MM-dd HH:mm",
                                        TimeZone.getTimeZone("GMT+0:00"))
                                val endMills: Long =
                                    info.confEndTime.getTime(
                                        "yyyy-MM-dd HH:mm",
                                        TimeZone.getTimeZone("GMT+0:00"))
                                val msg = Msg<Content>()
                                msg.content = MeetingMsg().apply {
                                    confId = info.confId
                                    title = info.confSubject
                                    startTime = startMills
                                    duration = endMills - startMills
                                }
                                // Only with a target does it record confId→targetId in
                                // confGroupMap, notify meetingStatusAction, and send the card;
                                // without one the screen just closes.
                                if (!targetId.isNullOrBlank()) {
                                    MeetingUtils.confGroupMap[info.confId] = targetId ?: ""
                                    CustomNotifyHandler.meetingStatusAction?.invoke(
                                        info.confId,
                                        vm.time.value ?: 15,
                                        vm.name.value ?: "创建",
                                        0
                                    )
                                    ConversationOperator.getConversation(
                                        targetId ?: "",
                                        type
                                    ).send(msg.content).observe()
                                }
                                handlePhysicalBack()
                                // The dialog is checked before dismissing because the screen has
                                // already been asked to close on the line above.
                                if (dialog.isShowing) {
                                    dialog.dismiss()
                                }

                            }
                    }
                    .catch {
                        // Any failure in booking or joining, including a null info, ends here: the
                        // progress dialog closes and the error is toasted unless it is a 401.
                        dialog.dismiss()
                        it.toastExcept401()
                    }
                    .observe()
            } else {
                //腾讯云
                if (vm.vmrId.value.isNullOrBlank()) {
                    getString(com.rentedex.lib_a9im.R.string.choose_meeting_room).toast()
                    return@throttleFirstClick
                }
                // The start time is passed in milliseconds here, and the mic/camera choices go
                // into the create call because no join step follows.
                CloudMeetingUtils
                    .createMeeting(
                        vm.name.value ?: "创建",
                        System.currentTimeMillis(),
                        vm.time.value ?: 15,
                        vm.micOpen.value == true,
                        vm.cameraOpen.value == true,
                        vm.vmrId.value ?: ""
                    )
                    .catch {
                        dialog.dismiss()
                        it.toastExcept401()
                    }.observe { conf ->
                        dialog.dismiss()
                        // The join link is preferred and the host link is the fallback; if both
                        // are blank, nothing is sent or launched and the screen stays open with
                        // the dialog already closed.
                        val joinUrl = conf.joinLink?.blankAsNull() ?: conf.hostLink?.blankAsNull() ?: ""

                        if (joinUrl.isNotBlank()) {
                            // No time zone is passed here, unlike the other branch; a missing time
                            // becomes 0, so duration can come out as the raw end time or negative.
                            val startMills: Long = conf.startTime?.getTime("yyyy-MM-dd HH:mm") ?: 0
                            val endMills: Long = conf.endTime?.getTime("yyyy-MM-dd HH:mm") ?: 0
                            val msg = Msg<Content>()
                            msg.content = CloudMeetingMsg().apply {
                                subject = conf.subject
                                confType = conf.confType
                                startTime = startMills
                                endTime = endMills
                                duration = endMills - startMills
                                hostLink = conf.hostLink
                                joinLink = conf.joinLink
                                meetingId = conf.meetingId
                                meetingUUID = conf.meetingUUID
                                facilitatorType = videoType
                                mediaTypes = conf.mediaTypes
                            }

                            if (!targetId.isNullOrBlank()) {
                                ConversationOperator.getConversation(
                                    targetId ?: "",
                                    type
                                ).send(msg.content).observe()
                            }
                            // Hands the subject, times, chosen link and meeting id to
                            // CloudMeetingUtils.startLunchApk to open the meeting.
                            CloudMeetingUtils.startLunchApk(
                                (msg.content as CloudMeetingMsg).subject ?: "",
                                (msg.content as CloudMeetingMsg).startTime,
                                (msg.content as CloudMeetingMsg).endTime,
                                joinUrl,
                                (msg.content as CloudMeetingMsg).meetingId ?: ""
                            )
                            handlePhysicalBack()
                        }

                    }
            }
        }
        // Loads the room list from the backend matching isSupport. The dialog blocks input until
        // the result or error arrives on the main thread.
        val layzdialog = A9DialogUtil.showProgressDialog(requireActivity())
        (if (isSupport) MeetingUtils.getYMRList() else CloudMeetingUtils.getRoomManagerAndMember())
            .catch(Dispatchers.Main) {
                vm.toastContent.value = it.message
                layzdialog.dismiss()
            }
            .observe(Dispatchers.Main) {
                layzdialog.dismiss()
                val datas = arrayListOf<NetModel.MeetingInfo>()
                // rooms ordered by the pinyin of their names
                datas.addAll(
                    it.sortedWith { first, second ->
                        CharacterParser.getInstance().getPingYin(first.vmrName)
                            .compareTo(CharacterParser.getInstance().getPingYin(second.vmrName))
                    })
                // The first room after sorting is preselected. An empty list leaves name and vmrId
                // null, so confirm shows the toast.
                vm.name.value = datas.firstOrNull()?.vmrName
                vm.vmrId.value = datas.firstOrNull()?.vmrId
                // The room picker listener is attached only once the list has loaded.
                bindView.ivName.throttleFirstClick {
                    SingleChoiceItemsDialog(
                        requireContext(),
                        datas.map {
                            val code = it.vmrId ?: ""
                            // The display text falls back from vmrName to id to ""; the option
                            // code is vmrId, which becomes the selected room.
                            val name = it.vmrName ?: it.id ?: ""
                            SingleChoiceItemsDialog.Option(
                                name,
                                code
                            ) {
                                vm.name.value = it.display
                                vm.vmrId.value = it.code
                            }
                        },
                        vm.name.value ?: "",
                        getString(com.rentedex.lib_a9im.R.string.video_conference_room)
                    ).show()
                }
            }

        // Tapping the label opens the same picker as the icon.
        bindView.tvName.throttleFirstClick {
            bindView.ivName.performClick()
        }

        bindView.ivTime.throttleFirstClick {
            SingleChoiceItemsDialog(
                requireContext(),
                time1.map {
                    SingleChoiceItemsDialog.Option(
                        intToTimeString(it),
                        it.toString(),
                    ) {
                        // The option code is the minute value as text, so it parses back exactly,
                        // including Int.MAX_VALUE.
                        vm.time.value = it.code.toInt()
                    }
                },
                vm.showTime.value ?: "",
                getString(com.rentedex.lib_a9im.R.string.meeting_duration)
            ).show()
        }
        bindView.tvTime.throttleFirstClick {
            bindView.ivTime.performClick()
        }

        // Draws the watermark over the title bar on the level-3 background colour.
        Watermark.instance.setBackGroundColor(resources.getColor(com.rentedex.lib_a9im.R.color.bg_l3_default))
            .showWatermark(bindView.titleLl)

    }

    /**
     * Screen state shared with the layout through data binding: the chosen room (name, vmrId),
     * duration in minutes (time) and its text (showTime), the switch states, and the message shown
     * when no room is chosen.
     */
    class VM : ViewModel() {
        val name: MutableLiveData<String> = MutableLiveData("")
        val showTime: MutableLiveData<String> = MutableLiveData("45分钟")

        val vmrId: MutableLiveData<String> = MutableLiveData("")
        /**
         * Default duration is 60 minutes; mic starts on and camera off.
         */
        val time: MutableLiveData<Int> = MutableLiveData(60)

        val micOpen: MutableLiveData<Boolean> = MutableLiveData(true)
        val cameraOpen: MutableLiveData<Boolean> = MutableLiveData(false)
        val toastContent: MutableLiveData<String> = MutableLiveData(
            BaseApplication.instance.applicationContext.getString(com.rentedex.lib_a9im.R.string.choose_meeting_room)
        )
    }

    /**
     * Turns minutes into display text: below 60 it is minutes (30 → "30" + minute), up to 180 it
     * is whole hours by integer division (90 → "1" + hour, 180 → "3" + hour), and above 180 it is
     * the unlimited label.
     */
    private fun intToTimeString(int: Int): String {
        return when {
            int < 60 -> int.toString() + getString(com.rentedex.lib_a9im.R.string.minute)
            int <= 180 -> (int / 60).toString() + getString(com.rentedex.lib_a9im.R.string.hour)
            else -> {
                getString(com.rentedex.lib_a9im.R.string.unlimited_time)
            }
        }
    }

    override fun handlePhysicalBack(): Boolean {
        // The "close" extra forces the default back handling even on a pad.
        val close = intent?.getBooleanExtra("close", false) ?: false
        // On a pad, an open detail pane is cleared and false is returned instead of running the
        // default back handling.
        if (activity?.isPad() == true && !close) {
            if ((activity as? PadMainInstance)?.curDetail != null) {
                (activity as? PadMainInstance)?.clearCurDetail()
            } else {
                return super.handlePhysicalBack()
            }
        } else {
            return super.handlePhysicalBack()
        }

        return false
    }
}
