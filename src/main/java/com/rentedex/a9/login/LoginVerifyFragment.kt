/*
 * Drives the verification-code screen used for both code login and the forgot-password flow.
 * LoginVM and LoginVerifyVM are taken from the activity scope, so the entered account, the
 * countdown job and the last send kind all outlive this fragment. The arguments supply the page
 * type and the login source. The refresh button sends an SMS code only for phone accounts, then
 * starts the resend countdown. On each view creation the page fires refresh unless a countdown for
 * the same account kind is still running, and both the next button and bindView.vv's finishAction
 * lead to either login or the password-reset page.
 */
package com.rentedex.a9.login

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginVerifyBinding
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast

class LoginVerifyFragment : BindViewFragment<FragmentLoginVerifyBinding>(),
        SingleActivityFragmentInterface<LoginVM> {
    /**
     * Scoped to the activity, so the same instance is shared with the other fragments of that
     * activity.
     */
    override val vm: LoginVM by lazy { ViewModelProvider(requireActivity()).get(LoginVM::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = vm
        bindView.lifecycleOwner = viewLifecycleOwner

        // The top margin equals the system status bar height, looked up by resource name in the
        // android package.
        bindView.root.margin(0, BaseApplication.instance.applicationContext.resources.getDimension(
                BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android"))
                .toInt(), 0, 0)

        // Being activity-scoped, its countdownJob keeps running while this page is popped and
        // pushed again, which the check at 104 relies on.
        val verifyPageVm = ViewModelProvider(requireActivity()).get(LoginVerifyVM::class.java)
        // All click handlers and observers are set up only when arguments is non-null.
        arguments?.apply {
            // getInt yields 0 when the key is missing, and any value other than 1 takes the
            // forgot-password branch.
            verifyPageVm.type = this.getInt("type")

            bindView.verifyVm = verifyPageVm
            bindView.lifecycleOwner = viewLifecycleOwner

            bindView.vm?.apply {
                loginUserState?.value = arguments?.getString("loginFrom") ?: ""
            }

            bindView.refresh.throttleFirstClick {
                // While a countdown is still active, the click does nothing, so no second code is
                // requested.
                verifyPageVm.countDownJob?.let {
                    //验证码倒计时未结束
                    if (it.isActive) {
                        return@throttleFirstClick
                    }
                }
                //请求 短信验证码 相关验证
                if (bindView.vm?.isPhone() == true) {//手机登录时 才 检查并发送 短信验证码
                    // Records which kind the last send was for, so the check at 104 can tell that
                    // the account kind has changed.
                    bindView.vm?.lastPhoneVerify = true
                    // On failure the error message is shown and this page is popped.
                    A9Requests.getSmsVerify(bindView.vm?.account?.value ?: "").catch {
                        it.message.toast(WarnType.DANGER)
                        bindView.vm?.pop()
                    }.observe()
                } else {
                    bindView.vm?.lastPhoneVerify = false
                }
                //开始 验证码倒计时
                verifyPageVm.startCountDown()
            }

            //返回后退
            bindView.back.throttleFirstClick {
                bindView.vm?.pop()
            }

            //下一步 逻辑
            bindView.next.throttleFirstClick {
                bindView.vm?.smsVerify?.value?.let {
                    // Codes shorter than 4 characters are rejected; a null smsVerify makes the
                    // click do nothing.
                    if (it.length < 4) {
                        toast(R.string.login_verify_error_hint)
                        return@let
                    }
                    // Type 1 logs in with the code; otherwise this page is popped first and the
                    // reset page pushed in its place.
                    if (verifyPageVm.type == 1) {
                        bindView.vm?.login()//验证码登录
                    } else {
                        bindView.vm?.pop()
                        bindView.vm?.push(LoginForgetPwdFragment::class.java)//找回密码
                    }
                }

            }

            // Runs the same branch as next, but without the length check.
            bindView.vv.finishAction = {
                //触发下一步
                if (verifyPageVm.type == 1) {
                    bindView.vm?.login()//验证码登录
                } else {
                    bindView.vm?.pop()
                    bindView.vm?.push(LoginForgetPwdFragment::class.java)//找回密码
                }
            }

            // Sends again when there is no job, the job has ended, or the kind changed, e.g. the
            // last send was for a phone (true) and the account now is not (false).
            if (verifyPageVm.countDownJob == null ||
                    !verifyPageVm.countDownJob!!.isActive
                    || bindView.vm?.lastPhoneVerify != bindView.vm?.isPhone()) {
                if (verifyPageVm.countDownJob?.isActive == true) {
                    // Stops the other kind's running countdown; otherwise the guard in the refresh
                    // handler would swallow the click below.
                    verifyPageVm.countDownJob?.cancel()//切换st page 时表示上一页的验证页和当前页不一致
                }
                // Goes through the refresh handler, so the phone check and startCountDown run as
                // for a tap.
                bindView.refresh.performClick()//初次 执行 一次 验证码发送
            }

            bindView.vm?.account?.observe(viewLifecycleOwner) { account ->
                val hint = getString(R.string.login_verify_send_hint, bindView.vm?.phoneNumberPre?.value
                        ?: "", account, 6)
                val span = SpannableString(hint)
                // Example: prefix "+1" and account "555" give "+1 555", which is then colored at
                // its last occurrence in the hint.
                val add = (bindView.vm?.phoneNumberPre?.value ?: "") + " " + account
                // When both prefix and account are empty, add is " ", which is blank, so no span
                // is applied.
                if (add.isNotBlank()) {
                    if (hint.contains(add)) {
                        span.setSpan(ForegroundColorSpan(this@LoginVerifyFragment.getColorSafety(R.color.text_ultrastrong)), hint.lastIndexOf(add), hint.lastIndexOf(add) + add.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                bindView.tvDesc.text = span
            }

            // Tints the back icon with the style's title color.
            bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner) { int ->
                bindView.back.colorFilter = PorterDuffColorFilter(int, PorterDuff.Mode.SRC_ATOP)
            }

            bindView.llPad.layoutParams.width = ViewUtils.contentWidth - 56.dp
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the entered code on the shared LoginVM, so the page starts empty the next time it
        // is shown.
        bindView.vm?.smsVerify?.value = ""
    }

}
