/*
 * Receives conference SDK notifications and passes them to the app through static callbacks held
 * in the companion object. onConfDetailNotify stores the latest ConfInfo, and onConfEnded relies
 * on it having arrived first: with no stored info, it only logs. When the conference ends by
 * hang-up, it is marked ended in MeetingUtils.confStateMap, and it is also cancelled if the local
 * user was host. Any other end reason removes the entry instead. For outgoing calls, onCallEnded
 * reports the call type, outcome, peer account and duration through callEndAction.
 */
package com.rentedex.lib_meeting

import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler
import com.huawei.hwmconf.sdk.dependency.ConfEndedReason
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo
import com.huawei.hwmsdk.enums.ConfRole
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD

class CustomNotifyHandler : CLMNotifyHandler {
    //会议详情
    var confInfo: ConfInfo?=null

    companion object {
        const val MEETING_STATE_BOOK = 0
        const val MEETING_STATE_JOIN = 1
        const val MEETING_STATE_END = 2

        /**
         * Receives the conference id, a fixed 0, an empty string and a state constant; in this
         * class it is only sent MEETING_STATE_END.
         */
        var meetingStatusAction: ((String,Int,String,Int) -> Unit)? = null
        var notifyAction:((String) -> Unit)? = null
        var callEndAction:((Int?,String,String,Long) -> Unit)?=null

    }
    /**
     * 会议结束回调
     */
    override fun onConfEnded(reason: ConfEndedReason?) {
        logD {
            "onConfEnded $reason"
        }
        if (reason == ConfEndedReason.STOP_CONF_HANDUP) {
            confInfo?.let {
                // Only a host cancels the conference, and only when a top activity exists to pass
                // to MeetingUtils.
                if (it.selfConfRole == ConfRole.ROLE_HOST) {
                    topActivity?.let { activity ->
                        MeetingUtils.cancelMeeting(activity, it.confId)
                    }
                }
                MeetingUtils.confStateMap[it.confId]= MEETING_STATE_END
                notifyAction?.invoke(it.confId)
                meetingStatusAction?.invoke(it.confId, 0, "",
                    MEETING_STATE_END)
            }
        } else{
            confInfo?.let {
                // Any end reason other than hang-up removes the state entry rather than recording
                // MEETING_STATE_END.
                MeetingUtils.confStateMap.remove(it.confId)
                notifyAction?.invoke(it.confId)
            }
        }
    }


    /**
     * 离开会议回调
     */
    override fun onLeaveConf(reason: Int) {
        logD {
            "onLeaveConf $reason"
        }
    }

    /**
     * 会议详情回调
     */
    override fun onConfDetailNotify(info: ConfInfo?) {
        logD {
            "onConfDetailNotify $info"
        }
        confInfo = info
    }

    /**
     * 呼叫结束回调
     */
    override fun onCallEnded(callInfo: CallInfo?) {
        logD {
            "呼叫结束 $callInfo"
        }
        if (callInfo?.isCallOut == true) {
            callEndAction?.let {
                // Outcome is "success" if connected, "refuse" if the callee was busy, otherwise
                // "cancel"; a missing peer account becomes an empty string, and duration is
                // endTime minus startTime, e.g. 5000 - 2000 gives 3000.
                it(callInfo.callType,
                    if(callInfo.isCallSuccess) "success" else if(callInfo.isCalleeBusy) "refuse" else "cancel",
                    callInfo.peerInfo?.peerThirdAccountId?:"", callInfo.endTime-callInfo.startTime)
            }
        }
    }



}
