/*
 * Shows an image captcha during login. Each refresh stores a new nanoTime-based id in the shared
 * LoginVM and asks the fragment-scoped LoginImageVerifyVM to load the picture for that id. The
 * done button sends that id and the typed answer to A9Requests.verifyImg; on success it hides this
 * step and retries login through LoginVM. A failed check clears the answer and reloads the image,
 * and so does a STATE_ERROR from the shared login state. Leaving the view blanks both the id and
 * the answer.
 */
package com.rentedex.a9.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.A9Requests
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginImageVerifyBinding
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FullScreenKeyBoardResizeHelper
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import kotlinx.coroutines.Dispatchers

class LoginImageVerifyFragment : BindViewFragment<FragmentLoginImageVerifyBinding>(),
    SingleActivityFragmentInterface<LoginVM> {

    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = vm
        bindView.lifecycleOwner = this

        // Reacts only while resumed, so an error posted while this screen is covered does not
        // reload the image; null and non-error states are ignored.
        bindView.vm?.loginState?.observe(viewLifecycleOwner, {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@observe
            }
            if (it == null) {
                return@observe
            }
            if (it == LoginState.STATE_ERROR) {
                refresh()
            }
        })

        // Scoped to this fragment, unlike vm, so the loaded image lives only as long as this
        // screen.
        bindView.imgVm = ViewModelProvider(this).get(LoginImageVerifyVM::class.java)
        bindView.refresh.throttleFirstClick {
            refresh()
        }
        bindView.done.throttleFirstClick {
            if (bindView.vm?.imgVerify?.value.isNullOrBlank()) {
                toast(R.string.login_verify_input_hint)
                return@throttleFirstClick
            }
            // The id sent is the one set by the latest refresh, so the answer is checked against
            // the image currently shown.
            A9Requests.verifyImg(bindView.vm?.imgCaptchaId?.value.toString(), bindView.vm?.imgVerify?.value.toString()).catch(Dispatchers.Main) {
                it.toastExcept401()
                // On failure the typed answer is cleared and a new image with a new id is fetched.
                bindView.vm?.imgVerify?.postValue("")
                refresh()
            }.observe(Dispatchers.Main) {
                // Hides the captcha step in the shared model, then retries the login.
                bindView.vm?.imgVerifyShow?.value = false
                bindView.vm?.login()
            }
        }
        bindView.cancel.throttleFirstClick {
            bindView.vm?.pop()
        }
        FullScreenKeyBoardResizeHelper.assistRoot(bindView.root, false)
        bindView.input.requestFocus()
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared captcha values so a later attempt does not reuse an old id or answer.
        bindView.vm?.imgCaptchaId?.value = ""
        bindView.vm?.imgVerify?.value = ""
    }

    private fun refresh() {
        // nanoTime differs between calls, so each refresh requests the image under a new id.
        bindView.vm?.imgCaptchaId?.value = System.nanoTime().toString()
        bindView.imgVm?.let { imgVm ->
            bindView.vm?.imgCaptchaId?.value?.let { imgVm.refresh(it) }
        }
    }
}
