/*
 * Shows a group's permission settings and lets the user change them one at a time. When the view
 * is created, the fragment reads the group id from the intent. It then subscribes to the
 * conversation's group setting and copies each emitted value into the view model's LiveData, which
 * the data-bound layout reads. Every switch and dialog choice sends a one-key update, chains a
 * fetch of the setting, and then writes the chosen value into the local setting on the main
 * thread. A failed update shows a save-failure toast.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.lib_a9im.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.tintSwitchButton
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.databinding.FragmentGroupAuthorityJudgmentBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_a9im.widget.SingleChoiceBottomDialog
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class GroupAuthorityJudgmentFragment: PadBindViewFragment<FragmentGroupAuthorityJudgmentBinding>(){

    /**
     * Holds the setting in a ViewModel, so the last loaded value survives while the fragment
     * instance is kept.
     */
    class VM: ViewModel(){
        /**
         * Stays empty until the group's setting stream or a successful save assigns it. It can
         * also be set to null when the current value is null at save time.
         */
        val setting = MutableLiveData<GroupSetting>()
    }

    /**
     * The group id used for every request and for the conversation lookup. It is empty when the
     * intent carries no "targetId" extra, and requests are still sent with that empty id.
     */
    var targetId = ""

    /**
     * These four color resources are passed unchanged to tintSwitchButton for all seven switches,
     * so every switch is tinted the same way.
     */
    val colors = intArrayOf(com.rentedex.common.R.color.border_medium, com.rentedex.common.R.color.disabled_primary, com.rentedex.common.R.color.fill_medium, com.rentedex.common.R.color.interactive_primary)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intent?.let {
            // The extra's value replaces the default. A null extra falls back to an empty string
            // instead of leaving a null id.
            targetId = it.getStringExtra("targetId") ?: ""
        }
        // The provider is scoped to this fragment. Later calls in this method reach the model
        // through bindView.vm, which is why they use safe calls.
        bindView.vm = ViewModelProvider(this)[VM::class.java]
        // Uses the view's lifecycle rather than the fragment's, so the binding stops observing
        // LiveData once the view is destroyed.
        bindView.lifecycleOwner = viewLifecycleOwner
        // Throttled so that rapid repeated taps on the title bar's back area trigger only one back
        // navigation.
        bindView.titleLl.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        // asRongGroup can return null, and then nothing is subscribed and the setting stays empty.
        // Otherwise each emitted setting is delivered on the main dispatcher and replaces the
        // LiveData value wholesale.
        ConversationOperator.getConversation(targetId, "group").asRongGroup()?.groupSetting?.observe(Dispatchers.Main) {
            bindView.vm?.setting?.value = it
        }
        // The three containers share the same 8f corner radius.
        bindView.ll.setRound(8f)
        bindView.ll1.setRound(8f)
        bindView.ll2.setRound(8f)
        bindView.svDownload.tintSwitchButton(colors)
        // The same pattern repeats for every switch. The listener compares the new state with the
        // stored field, sends only that key, refetches, and then patches the local copy.
        bindView.svDownload.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.memberDownloadPermission) return@setOnCheckedChangeListener
            // The map key is spelled exactly like the GroupSetting property updated below. A
            // renamed property needs both places changed together.
            IMRequests.updateGroupSetting(targetId, mapOf("memberDownloadPermission" to isChecked)).catch {
                // On failure, a toast is the only feedback. The switch is not reverted here, so
                // its checked state can differ from the stored field until the setting is assigned
                // again.
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                // apply mutates the object currently held in LiveData. The object is then
                // serialized and parsed back, and the parsed object becomes the new value. If the
                // current value is null, the whole chain yields null.
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    memberDownloadPermission = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svUpload.tintSwitchButton(colors)
        bindView.svUpload.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.memberUploadPermission) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("memberUploadPermission" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    memberUploadPermission = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svTab.tintSwitchButton(colors)
        bindView.svTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.addTabAllowed) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("addTabAllowed" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    addTabAllowed = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svUploadVisitor.tintSwitchButton(colors)
        bindView.svUploadVisitor.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.visitorUploadPermission) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("visitorUploadPermission" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    visitorUploadPermission = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svAdd.tintSwitchButton(colors)
        bindView.svAdd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.inviteAllowed) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("inviteAllowed" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    inviteAllowed = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svHistory.tintSwitchButton(colors)
        bindView.svHistory.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.viewRecordAllowed) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("viewRecordAllowed" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    viewRecordAllowed = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        bindView.svDownloadVisitor.tintSwitchButton(colors)
        bindView.svDownloadVisitor.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == bindView.vm?.setting?.value?.visitorDownloadPermission) return@setOnCheckedChangeListener
            IMRequests.updateGroupSetting(targetId, mapOf("visitorDownloadPermission" to isChecked)).catch {
                toast(getString(R.string.save_fail))
            }.nextFlow {
                IMRequests.getGroupSetting(targetId)
            }.observe(Dispatchers.Main){
                bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                    visitorDownloadPermission = isChecked
                }?.toJson()?.toObj(GroupSetting::class.java, false)
            }
        }
        // The dialog uses two actions that map to atPermission true or false. Both follow the
        // update, refetch, then local-patch flow used by the switches.
        bindView.llAtAll.throttleFirstClick {
            SingleChoiceBottomDialog(requireActivity(), arrayListOf(
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.all_member)
                ) {
                    // The all-members choice sends true. Unlike the switches, there is no check
                    // against the current value, so picking the already selected option still
                    // sends a request.
                    IMRequests.updateGroupSetting(targetId, mapOf("atPermission" to true)).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            atPermission = true
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                },
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.only_owner_admin)
                ) {
                    // The owner-and-admin choice sends false.
                    IMRequests.updateGroupSetting(targetId, mapOf("atPermission" to false)).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            atPermission = false
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                }

            ),if(bindView.vm?.setting?.value?.atPermission == true){
                BaseApplication.app.applicationContext.getString(R.string.all_member)
            }else{
                BaseApplication.app.applicationContext.getString(R.string.only_owner_admin)
            }).show()
        }
        // This three-way choice sends one of the string codes "GAGH", "ALL" or "NONE" for
        // joinMessageVisibility. The local copy is patched with the same code, so the sent and
        // stored values stay identical.
        bindView.llNewEnter.throttleFirstClick {
            SingleChoiceBottomDialog(requireActivity(), arrayListOf(
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.tips_owner_admin)
                ) {
                    // Each action repeats the code literal in both the request and the local
                    // patch. Changing one without the other would leave the shown state out of
                    // step with what was sent.
                    IMRequests.updateGroupSetting(targetId, mapOf("joinMessageVisibility" to "GAGH")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            joinMessageVisibility = "GAGH"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                },
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.tips_all_member)
                ) {
                    IMRequests.updateGroupSetting(targetId, mapOf("joinMessageVisibility" to "ALL")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            joinMessageVisibility = "ALL"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                },
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.no_tips)
                ) {
                    // The third action sends the "NONE" code.
                    IMRequests.updateGroupSetting(targetId, mapOf("joinMessageVisibility" to "NONE")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            joinMessageVisibility = "NONE"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                }

            ),bindView?.vm?.setting?.value?.showJoinMessageVisibility ?: "").show()
        }
        // Mirrors the join-message dialog with the same three codes, but for
        // quitMessageVisibility. The preselected label comes from showQuitMessageVisibility.
        bindView.llQuitEnter.throttleFirstClick {
            SingleChoiceBottomDialog(requireActivity(), arrayListOf(
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.tips_owner_admin)
                ) {
                    // As in the join dialog, picking the current option still sends a request,
                    // because there is no equality check here.
                    IMRequests.updateGroupSetting(targetId, mapOf("quitMessageVisibility" to "GAGH")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            quitMessageVisibility = "GAGH"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                },
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.tips_all_member)
                ) {
                    IMRequests.updateGroupSetting(targetId, mapOf("quitMessageVisibility" to "ALL")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            quitMessageVisibility = "ALL"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                },
                SingleChoiceBottomDialog.Action(
                    BaseApplication.app.applicationContext.getString(R.string.no_tips)
                ) {
                    // The third action sends the "NONE" code for quit messages.
                    IMRequests.updateGroupSetting(targetId, mapOf("quitMessageVisibility" to "NONE")).catch {
                        toast(getString(R.string.save_fail))
                    }.nextFlow {
                        IMRequests.getGroupSetting(targetId)
                    }.observe(Dispatchers.Main){
                        bindView.vm?.setting?.value = bindView.vm?.setting?.value?.apply {
                            quitMessageVisibility = "NONE"
                        }?.toJson()?.toObj(GroupSetting::class.java, false)
                    }
                }

            ),bindView.vm?.setting?.value?.showQuitMessageVisibility ?: "").show()
        }
        // Runs last in onViewCreated. It sets the watermark background to bg_l3_default and
        // attaches the watermark to the title bar view.
        Watermark.getInstance().setBackGroundColor(resources.getColor(R.color.bg_l3_default)).showWatermark(bindView.titleLl)
    }
}
