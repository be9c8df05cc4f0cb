/*
 * Renders a meeting invitation card with its title, time range, conference ID and a join button.
 * The button's state comes from the message's own `state` and from `MeetingUtils.confStateMap`,
 * where 2 means ended and 1 means joined. While the card is not yet ended, it updates itself in
 * two ways: a timer fires at the end time, and a `ConfEvent` listener is registered with the
 * conversation while the view is attached and removed when it detaches. `boundMsgs` records which
 * message each recycled binding currently shows, so a timer left over from an earlier bind does
 * not overwrite the card.
 */
package com.rentedex.im.provider

import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.formatDate
import com.rentedex.im.event.ConfEvent
import com.rentedex.im.event.Event
import com.rentedex.im.msg.MeetingMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.store
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderMeetingBinding
import com.rentedex.lib_meeting.MeetingUtils
import java.util.Calendar
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers

/**
 * 会议消息卡片，[加入会议]状态参考[MeetingUtils]实现
 */
class MeetingMsgProvider : BaseProvider<MeetingMsg, ProviderMeetingBinding>() {
    /**
     * Maps each binding to the message it was last bound to. Weak keys let discarded bindings be
     * collected.
     */
    private val boundMsgs = WeakHashMap<ProviderMeetingBinding, Msg<MeetingMsg>>()
    companion object {
        // Only runs when a top activity exists. Inside `also`, `it` is that activity, not the
        // clicked view. The conference-to-target mapping is recorded before joining, and a null
        // `confId` is sent as an empty string.
        private fun joinMeeting(msg: Msg<MeetingMsg>, it: View) {
            getTopActivity()?.also {
                val confId = msg.content.confId
                if (confId != null) {
                    MeetingUtils.confGroupMap[confId] = msg.targetId
                }
                MeetingUtils.joinMeeting(
                    it,
                    msg.content.confId ?: ""
                ).observe()
            }
        }
    }

    /**
     * Any state other than 1 or 2, including an ID missing from the map, leaves the button enabled
     * for joining.
     */
    private fun ProviderMeetingBinding.updateJoinState(msg: Msg<MeetingMsg>) {
        when (MeetingUtils.confStateMap[msg.content.confId]) {
            2 -> {//已结束
                tvJoin.text = BaseApplication.instance.applicationContext.getString(R.string.ended)
                btJoin.isEnabled = false
                ivJoin.setColorFilter(Color.parseColor("#C9CDD4"))
                tvJoin.setTextColor(BaseApplication.instance.applicationContext.getColorSafety(R.color.disabled_medium))

                //修改本地的会议状态
                if (msg.content.state != "end") {
                    msg.content.state = "end"
                    msg.store()
                }
            }

            1 -> {//已加入
                tvJoin.text = BaseApplication.instance.applicationContext.getString(R.string.joined)
                btJoin.isEnabled = false
                ivJoin.setColorFilter(Color.parseColor("#131F31"))
                tvJoin.setTextColor(BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_secondary))
            }

            else -> {//加入会议
                tvJoin.text = BaseApplication.instance.applicationContext.getString(R.string.join_the_meeting)
                btJoin.isEnabled = true
                ivJoin.setColorFilter(Color.parseColor("#131F31"))
                tvJoin.setTextColor(BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_secondary))
            }
        }
    }

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.setBackgroundResource(R.drawable.rc_ic_bubble_left_shape)
    }

    override fun onBindView(bindView: ProviderMeetingBinding, msg: Msg<MeetingMsg>) {
        boundMsgs[bindView] = msg
        bindView.tvTitle.text = msg.content.title
        val cal = Calendar.getInstance().apply {
            timeInMillis = msg.content.startTime
        }
        val endCal = Calendar.getInstance().apply {
            timeInMillis = msg.content.startTime + msg.content.duration
        }
        val now = Calendar.getInstance()
        // The start time omits the year when it falls in the current year. The end time drops the
        // date when its day of month matches the start's. For example, a 09:00 start with a
        // 90-minute duration on the same day shows "MM-dd 09:00 - 10:30".
        bindView.tvTime.text =
            "${cal.timeInMillis.formatDate(if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm")} - ${
                endCal.timeInMillis.formatDate(
                    if (cal.get(
                            Calendar.DAY_OF_MONTH
                        ) == endCal.get(Calendar.DAY_OF_MONTH)
                    ) "HH:mm" else "MM-dd HH:mm"
                )
            }"
        bindView.tvID.text = msg.content.confId
        bindView.btJoin.throttleFirstClick(action = {
            joinMeeting(msg, it)
        })
        // An ended card is decided either by elapsed end time or by the stored state; neither a
        // timer nor an event listener is set up in this case.
        if (endCal.timeInMillis <= System.currentTimeMillis() || msg.content.state == "end") {//已结束
            bindView.tvJoin.text = BaseApplication.instance.applicationContext.getString(R.string.ended)
            bindView.btJoin.isEnabled = false
            bindView.ivJoin.setColorFilter(Color.parseColor("#C9CDD4"))
            bindView.tvJoin.setTextColor(BaseApplication.instance.applicationContext.getColorSafety(R.color.disabled_medium))
        } else {//更新状态
            bindView.updateJoinState(msg)
            // The same lambda instance is registered and later removed by reference, so it must
            // not be recreated between the two.
            val action: (ConfEvent) -> Unit = {
                if (it.confId == msg.content.confId) {
                    bindView.updateJoinState(msg)
                }
            }
            // The delay is the time left until the end; for example, 30 minutes remaining gives
            // 1,800,000 ms. It is skipped when the map already marks the conference ended.
            if (MeetingUtils.confStateMap[msg.content.confId] != 2)
                delay(endCal.timeInMillis - System.currentTimeMillis(), Dispatchers.Main) {
                    //会议结束时自动更新状态
                    msg.content.confId?.also { MeetingUtils.confStateMap[it] = 2 }
                    // The identity check skips the refresh if this binding has since been rebound
                    // to a different message.
                    if (boundMsgs[bindView] === msg) bindView.updateJoinState(msg)
                }
            // If the view is already attached, it subscribes now and removes the listener on the
            // next detach; otherwise it waits for the first attach to subscribe.
            if (ViewCompat.isAttachedToWindow(bindView.root)) {
                bindView.root.findViewTreeLifecycleOwner()?.also { owner ->
                    bindView.root.findConversation()?.also { operator ->
                        val fragment = owner as? EventFragment
                        if (fragment != null) {
                            // For an `EventFragment` owner, registration waits until
                            // `doOnViewCreated` runs.
                            fragment.doOnViewCreated {
                                operator.onEventInternal(owner, ConfEvent::class.java) { sc ->
                                    action(sc as ConfEvent)
                                }
                            }
                        } else {
                            operator.onEventInternal(owner, ConfEvent::class.java) { sc ->
                                action(sc as ConfEvent)
                            }
                        }
                    }
                }
                //下次离开窗口时移除会议事件监听
                bindView.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        // The listener removes itself, so each bind cleans up once.
                        bindView.root.removeOnAttachStateChangeListener(this)
                        bindView.root.findViewTreeLifecycleOwner()?.also {
                            // The listener is removed from the conversation's event map for
                            // `ConfEvent`, under the owner found at detach time.
                            bindView.root.findConversation()?.getState(it)?.eventMap?.get(ConfEvent::class.java)
                                ?.remove(action as (Event) -> Unit)
                        }
                    }
                })
            } else {
                //首次进入窗口时注册会议事件监听
                bindView.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // This one-shot listener removes itself, then performs the same
                        // registration as the attached branch above.
                        bindView.root.removeOnAttachStateChangeListener(this)
                        bindView.root.findViewTreeLifecycleOwner()?.also { owner ->
                            bindView.root.findConversation()?.also { operator ->
                                val fragment = owner as? EventFragment
                                if (fragment != null) {
                                    fragment.doOnViewCreated {
                                        operator.onEventInternal(owner, ConfEvent::class.java) { sc ->
                                            action(sc as ConfEvent)
                                        }
                                    }
                                } else {
                                    operator.onEventInternal(owner, ConfEvent::class.java) { sc ->
                                        action(sc as ConfEvent)
                                    }
                                }
                            }
                        }
                        //下次离开窗口时移除会议事件监听
                        bindView.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(view: View) {
                            }

                            override fun onViewDetachedFromWindow(view: View) {
                                // Mirrors the detach cleanup of the attached branch, removing the
                                // same `action` instance.
                                bindView.root.removeOnAttachStateChangeListener(this)
                                bindView.root.findViewTreeLifecycleOwner()?.also {
                                    bindView.root.findConversation()?.getState(it)?.eventMap
                                        ?.get(ConfEvent::class.java)?.remove(action as (Event) -> Unit)
                                }
                            }
                        })
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                    }
                })
            }
        }
    }
}
