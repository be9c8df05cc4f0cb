/*
 * Collects a meeting id, a display name and mic and camera choices in VM, which the layout reads
 * through bindView.vm, and asks MeetingUtils to join on confirm. The name starts as the current
 * user's name only when VM holds none yet, so a name already in the view model survives
 * recreation. Once a join result arrives on the main thread, the screen closes through
 * handlePhysicalBack, as the back and cancel buttons also do.
 */
package com.rentedex.im.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.R
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.tintSwitchButton
import com.rentedex.lib_a9im.databinding.FragmentJoinMeetingBinding
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

/** The "join-conference" menu entry: joins a meeting by its id, with the name shown and mic/camera as chosen. */
class JoinMeetingFragment : PadBindViewFragment<FragmentJoinMeetingBinding>() {

    lateinit var vm: VM

    /**
     * The color resources passed to tintSwitchButton, shared by both switches.
     */
    private val colors = intArrayOf(
        R.color.border_medium,
        R.color.disabled_primary,
        R.color.fill_medium,
        R.color.interactive_primary
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm = ViewModelProvider(this).get(VM::class.java)
        if (vm.name.value.isNullOrEmpty()) vm.name.value = currentUser?.name ?: ""
        bindView.vm = vm
        bindView.lifecycleOwner = viewLifecycleOwner

        bindView.svMic.tintSwitchButton(colors)
        // Writes only when the value differs, so the LiveData does not emit a value it already
        // holds.
        bindView.svMic.setOnCheckedChangeListener { _, isChecked -> if (vm.micOpen.value != isChecked) vm.micOpen.value = isChecked }
        bindView.svCamera.tintSwitchButton(colors)
        bindView.svCamera.setOnCheckedChangeListener { _, isChecked -> if (vm.cameraOpen.value != isChecked) vm.cameraOpen.value = isChecked }

        bindView.titleLl.backTv.throttleFirstClick { handlePhysicalBack() }
        bindView.btCancel.throttleFirstClick { handlePhysicalBack() }
        bindView.btSure.btPrimary()
        // 2000 is passed as the throttle interval for this button.
        bindView.btSure.throttleFirstClick(2000) {
            // A blank or whitespace-only id shows a toast and stops. Otherwise the id is trimmed,
            // so " 123 " is sent as "123".
            val confId = vm.confId.value?.trim()?.blankAsNull() ?: run {
                getString(com.rentedex.lib_a9im.R.string.please_input_meeting_id).toast()
                return@throttleFirstClick
            }
            // The name is not passed; only the id and the two flags are, and a null flag counts as
            // off.
            MeetingUtils.joinMeeting(requireActivity(), confId, null, vm.micOpen.value == true, vm.cameraOpen.value == true)
                .with(this)
                .observe(Dispatchers.Main) { handlePhysicalBack() }
        }
    }

    /**
     * The defaults are an empty id and name, mic on and camera off.
     */
    class VM : ViewModel() {
        val confId: MutableLiveData<String> = MutableLiveData("")
        val name: MutableLiveData<String> = MutableLiveData("")
        val micOpen: MutableLiveData<Boolean> = MutableLiveData(true)
        val cameraOpen: MutableLiveData<Boolean> = MutableLiveData(false)
    }
}
