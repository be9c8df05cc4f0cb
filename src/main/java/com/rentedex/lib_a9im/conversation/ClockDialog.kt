/*
 * Dialog that shows a clock-in result: a success or failure title, logo and button text, plus the
 * current time and a section label. The constructor values are kept in fields and drawn in
 * onCreate through upState, which can also be called later to refresh a dialog that is already
 * showing. The close and acknowledge buttons only dismiss. The results button passes the current
 * success flag to the callback and then dismisses.
 */
package com.rentedex.lib_a9im.conversation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.DialogClockBinding
import com.rentedex.lib_titlebar.TitledLinearLayout

class ClockDialog(context: Activity, var isSuccess: Boolean, var clockInSection: String, var action: ((Boolean) -> Unit)? = null) :
    OrderedDialog(context, R.style.style_gesture_dialog) {
    private lateinit var bindView: DialogClockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView = DialogClockBinding.inflate(LayoutInflater.from(ownerActivity))
        setContentView(bindView.root)
        setFullScreen()
        (bindView.root as TitledLinearLayout).titleBar.visibility = View.GONE
        bindView.llClock.setRound(12f)
        upState(isSuccess, clockInSection)
        bindView.ivClose.throttleFirstClick { dismiss() }
        bindView.tvIGotIt.throttleFirstClick { dismiss() }
        bindView.tvViewClockingResults.throttleFirstClick {
            // Reads the field when tapped, so a later upState call changes what the callback
            // receives.
            action?.invoke(isSuccess)
            dismiss()
        }
    }

    fun upState(isSuccess: Boolean, clockInSection: String) {
        this.isSuccess = isSuccess
        this.clockInSection = clockInSection
        // Called before onCreate, this only stores the new values, and onCreate shows them.
        if (!this::bindView.isInitialized) {
            return
        }
        // Only the exact string "FIRST_SECTION" picks the first label; any other value, empty
        // included, gets the second.
        val time = if (clockInSection == "FIRST_SECTION") {
            "上班打卡"
        } else {
            "下班打卡"
        }
        // The time is taken when upState runs, formatted as month, day, hour and minute, with the
        // section label appended.
        bindView.tvTime.text = System.currentTimeMillis().formatDate("MM月dd日 HH:mm") + time
        if (isSuccess) {
            bindView.tvTitle.text = BaseApplication.context.getString(R.string.clock_successfully)
            bindView.ivLogo.setImageResource(R.drawable.ic_clock_success)
            bindView.tvViewClockingResults.text = BaseApplication.context.getString(R.string.view_clocking_results)
        } else {
            bindView.tvTitle.text = BaseApplication.context.getString(R.string.clock_fail)
            bindView.ivLogo.setImageResource(R.drawable.ic_clock_fail)
            bindView.tvViewClockingResults.text = BaseApplication.context.getString(R.string.go_clock)
        }
    }
}
