/*
 * Shows a password-reset screen inside the single-activity login flow. It shares the
 * activity-scoped LoginVM with the other login fragments, so calling pop and push on that model
 * moves between screens. It binds a fresh LoginForgetPwdVM to hold the two password fields. Its
 * buttons go back, switch to the verification-code login screen, or check that the new password is
 * non-blank and typed the same twice. The back icon's tint follows the style's title colour.
 */
package com.rentedex.a9.login

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginForgetPasswordBinding
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast

class LoginForgetPwdFragment : BindViewFragment<FragmentLoginForgetPasswordBinding>(),
    SingleActivityFragmentInterface<LoginVM> {

    /**
     * Scoped to the activity, not this fragment, so every login fragment sees the same instance
     * with its navigation stack and style.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = vm
        bindView.lifecycleOwner = this

        // Pushes the layout down by the system status bar height, looked up by name among the
        // platform's dimen resources, so content is not drawn under the bar.
        bindView.root.margin(0, BaseApplication.instance.applicationContext.resources.getDimension(
            BaseApplication.instance.applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")).toInt(), 0, 0)

        // A new holder is made each time the view is created, so typed passwords do not survive
        // recreating the view.
        bindView.forgetPwdVm = LoginForgetPwdVM()

        bindView.back.throttleFirstClick {
            bindView.vm?.pop()
        }

        // Replaces this screen rather than stacking on it: pop first, then push the verify screen
        // with type TYPE_LOGIN (1).
        bindView.verifyLogin.throttleFirstClick {
            bindView.vm?.pop()
            bindView.vm?.push(LoginVerifyFragment::class.java, Bundle().apply {
                putInt("type", LoginState.TYPE_LOGIN)
            })
        }

        bindView.reLogin.throttleFirstClick {
            bindView.vm?.pop()
        }

        bindView.done.throttleFirstClick {
            // A blank first entry ends the click silently; only a mismatch between the two entries
            // shows a toast.
            if (bindView.forgetPwdVm?.password.isNullOrBlank()) {
                return@throttleFirstClick
            }
            val password = bindView.forgetPwdVm?.password
            val passwordSecond = bindView.forgetPwdVm?.passwordSecond
            // Plain string equality, so "abc" and "abc " count as different and show the mismatch
            // hint.
            if (password != passwordSecond) {
                toast(R.string.login_password_diff_hint)
                return@throttleFirstClick
            }
        }

        bindView.passwordEt.focusAndShowInput()

        bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner) {
            // The !! throws if the style ever posts a null colour.
            bindView.back.setColorFilter(PorterDuffColorFilter(it!!, PorterDuff.Mode.SRC_ATOP))
        }

        bindView.llPad.layoutParams.width = ViewUtils.contentWidth - dp(56)
    }
}
