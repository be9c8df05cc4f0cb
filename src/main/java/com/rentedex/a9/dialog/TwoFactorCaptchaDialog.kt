/*
 * Shows the second-factor code step of the login flow. The screen shares LoginVM and TowVerifyVM
 * with the other login screens through the activity. On opening, it requests a code unless a
 * countdown is already running. Completing the code input calls LoginVM.login.
 */
package com.rentedex.a9.dialog

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.databinding.DialogTwoFactorCaptchaBinding
import com.rentedex.a9.login.LoginVM
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_view_style.ViewUtils
import kotlinx.coroutines.Dispatchers

/**
 * 二次验证
 */
class TwoFactorCaptchaDialog : BindViewFragment<DialogTwoFactorCaptchaBinding>(), SingleActivityFragmentInterface<LoginVM> {
    /**
     * Scoped to the activity, so this screen works on the same LoginVM instance as the other login
     * screens.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity())[LoginVM::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = vm
        bindView.lifecycleOwner = viewLifecycleOwner
        // The top margin equals the system status_bar_height dimension, which keeps the content
        // below the status bar.
        bindView.root.margin(
            0,
            (BaseApplication.instance.applicationContext.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            ).run { BaseApplication.instance.applicationContext.resources.getDimension(this).toInt() }),
            0,
            0
        )
        // A missing guid becomes an empty string and is passed to twoFactorCaptcha as is.
        val guid = arguments?.getString("guid", "") ?: ""
        // Activity scope keeps countDownJob alive across view recreation, so coming back does not
        // send another request mid-countdown.
        val verifyVm = ViewModelProvider(requireActivity())[TowVerifyVM::class.java]
        bindView.verifyVm = verifyVm
        bindView.lifecycleOwner = this
        bindView.vm?.loginUserState?.apply {
            value = arguments?.getString("loginFrom") ?: ""
        }
        // Taps are ignored while a countdown is active; the countdown starts only after the
        // captcha request succeeds.
        bindView.refresh.throttleFirstClick {
            if (verifyVm.countDownJob?.isActive == true) return@throttleFirstClick
            A9Requests.twoFactorCaptcha(guid).observe(Dispatchers.Main) {
                verifyVm.startCountDown()
            }
        }
        // On first display, or after an earlier countdown has ended, this fires a code request
        // automatically.
        if (verifyVm.countDownJob?.isActive != true) {
            if (verifyVm.countDownJob?.isActive == true) {
                verifyVm.countDownJob?.cancel()
            }
            bindView.refresh.performClick()
        }
        bindView.back.throttleFirstClick {
            bindView.vm?.pop()
        }
        bindView.vv.finishAction = {
            bindView.vm?.login()
        }
        bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner) {
            bindView.back.setColorFilter(PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP))
        }
        // The pad's width is the shared content width minus 56dp.
        bindView.llPad.layoutParams.width = ViewUtils.contentWidth - 56.dp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The entered SMS code is cleared when the view goes away, so the next visit does not show
        // a stale value.
        bindView.vm?.smsVerify?.value = ""
    }
}
