/*
 * Builds the settings screen for one conversation, picked by the launching intent's "targetId"
 * extra, as a list of rows drawn by a SettingItemProvider bound to the recycler. Pin and
 * do-not-disturb switches are always added. A "show on main list" switch is added only when the
 * stored Realm record has subType "APPLICATION", and a manage row only for the "OTHER" target. A
 * clear-messages row comes last. Each switch calls the conversation's setter, and if that call
 * fails, it puts the switch back to its previous state.
 */
package com.rentedex.im.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dpToPx
import com.rentedex.common.view.VerticalLineDivider
import com.rentedex.im.conversation.A9ConversationOperator
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.conversation.manager.ConversationInfoManager
import com.rentedex.lib_a9im.databinding.FragmentAppMsgSettingBinding
import com.rentedex.lib_a9im.widget.CommonSettingVM
import com.rentedex.lib_a9im.widget.SettingItemProvider
import com.rentedex.lib_a9im.widget.SettingItemVM
import com.rentedex.lib_a9im.widget.SwitchSettingVM
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog

class AppMsgSettingFragment : PadBindViewFragment<FragmentAppMsgSettingBinding>() {

    /**
     * Assigned in onViewCreated before anything reads it.
     */
    lateinit var targetId: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set first, because the conversation lookup, the Realm query and both "OTHER"
        // checks below read targetId.
        targetId = intent?.getStringExtra("targetId") ?: ""

        bindView.root.titleTv.text = getString(com.rentedex.lib_a9im.R.string.common_setting)

        // Captured for the manage row's click handler, which passes it to startFragment as the
        // fragment doing the launch.
        val fragment = this

        // 对话对象
        val conversation = ConversationOperator.getConversation(targetId, "a9")

        bindView.recycler.addItemDecoration(
            VerticalLineDivider(requireContext(), paddingStart = dpToPx(16))
        )

        val provider = SettingItemProvider()
        provider.bindTo(bindView.recycler)
        val items = arrayListOf<SettingItemVM>(
            SwitchSettingVM(
                title = getString(com.rentedex.lib_a9im.R.string.rc_setting_set_top),
                checked = conversation.isTop(),
                onCheckedChange = fun(switchVm: SwitchSettingVM, checked: Boolean) {
                    // On failure this posts !checked, the value before the toggle. For example, if
                    // turning pin on fails, the switch goes back to false.
                    conversation.setTop(checked).catch {
                        switchVm.checked.postValueUnTriggerObservers(!checked)
                    }.observe()
                }
            ),
            SwitchSettingVM(
                title = getString(com.rentedex.lib_a9im.R.string.setting_do_not_distrub),
                checked = conversation.isNotDisturb(),
                onCheckedChange = fun(switchVm: SwitchSettingVM, checked: Boolean) {
                    conversation.setNotDisturb(checked).catch {
                        switchVm.checked.postValueUnTriggerObservers(!checked)
                    }.observe()
                }
            ),
        )
        // Looks up the stored record for this targetId. copyFromRealm returns an unmanaged copy,
        // so subType stays readable after the block returns. The result is null when no record
        // matches.
        val config = ConversationRO.config.autoClose(false) {
            val query = it.where(ConversationRO::class.java)
            query.equalTo("targetId", this@AppMsgSettingFragment.targetId)
            query.findFirst()?.let { ro -> it.copyFromRealm(ro) }
        }

        // A null config, meaning no stored record, fails this comparison, so the switch is left
        // out.
        if (config?.subType == "APPLICATION") {
            items.add(
                SwitchSettingVM(
                    title = getString(com.rentedex.lib_a9im.R.string.setting_show_on_main_list),
                    content = getString(com.rentedex.lib_a9im.R.string.setting_show_on_main_list_hint),
                    checked = (conversation as? A9ConversationOperator)?.isSecondary() ?: false,
                    onCheckedChange = fun (switchVm: SwitchSettingVM, checked: Boolean) {
                        // Resets A9MessageManager.secondApps to null before the change, as the
                        // manage row also does.
                        A9MessageManager.secondApps = null
                        (conversation as? A9ConversationOperator)?.run {
                            // A null return from setSecondary means nothing is observed and no
                            // revert can happen. Conversations that are not A9ConversationOperator
                            // skip the call entirely, and their switch stays as toggled.
                            setSecondary(checked)?.catch {
                                switchVm.checked.postValueUnTriggerObservers(!checked)
                            }?.observe()
                        }
                    }
                )
            )
        }

        // Only the aggregate "OTHER" target gets this row. It opens AppMsgManageFragment with the
        // same targetId.
        if (targetId == "OTHER") {
            items.add(
                CommonSettingVM(
                    title = getString(com.rentedex.lib_a9im.R.string.mangage_other_app),
                    onClick = {
                        A9MessageManager.secondApps = null
                        PadBaseActivity.startFragment(
                            fragment,
                            AppMsgManageFragment::class.java,
                            Intent().putExtra("targetId", targetId)
                        )
                    }
                )
            )
        }

        items.add(
            CommonSettingVM(
                title = getString(com.rentedex.lib_a9im.R.string.setting_clear_msg),
                onClick = {
                    TextDialog(
                        context = requireContext(),
                        title = getString(com.rentedex.lib_a9im.R.string.app_msg_clear),
                        text = getString(com.rentedex.lib_a9im.R.string.app_msg_clear_hint),
                        cancel = ModalDialog.Action(
                            text = getString(com.rentedex.lib_a9im.R.string.cancel),
                        ),
                        positive = ModalDialog.Action(
                            text = getString(com.rentedex.lib_a9im.R.string.sure),
                            type = "danger"
                        ) {
                            // For "OTHER", it first fetches the secondary configuration list
                            // asynchronously. Each conversation in that list is then handled in
                            // the callback.
                            if(conversation.targetId  == "OTHER"){
                                ConversationInfoManager.getSecondaryConfigurationList { list ->
                                    if (activity == null || isDetached) {
                                        // Drops the whole batch if the fragment has lost its
                                        // activity or is detached by the time the list arrives.
                                        return@getSecondaryConfigurationList
                                    }
                                    list!!.forEach {
                                        ConversationOperator.getConversation(
                                            it.targetId,
                                            it.conversationType
                                        ).run {
                                            clearMessages()
                                            // Each listed conversation has its messages cleared
                                            // first and is then deleted.
                                            deleteConversation()
                                        }
                                    }
                                }
                            }
                            // Runs for every target, "OTHER" included, right after the list
                            // request is made. It does not wait for that callback.
                            conversation.clearMessages()

                        }
                    ).show()
                }
            )
        )

        // Rows appear in the order they were added: pin, do-not-disturb, the optional main-list
        // switch, the optional manage row, then clear.
        provider.setUpItems(items)

    }

}
