/*
 * Shows a complaint form whose button is click-throttled. The four fields obj, dep, phone and
 * reason are checked in that order; the first blank one shows the same toast and stops. Once all
 * are filled, handlePhysicalBack runs.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.databinding.FragmentComplaintsBinding
import com.rentedex.lib_view_style.view.toast.toast

class FragmentComplaints : PadBindViewFragment<FragmentComplaintsBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.titleLl.titleTv.text = "投诉举报"
        bindView.btn.throttleFirstClick {
            when {
                bindView.obj.text.isNullOrBlank() -> toast("请完善举报信息")
                bindView.dep.text.isNullOrBlank() -> toast("请完善举报信息")
                bindView.phone.text.isNullOrBlank() -> toast("请完善举报信息")
                bindView.reason.text.isNullOrBlank() -> toast("请完善举报信息")
                else -> {
                    handlePhysicalBack()
                }
            }
        }
    }
}
