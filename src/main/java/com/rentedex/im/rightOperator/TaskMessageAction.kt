/*
 * Turns one message extension app into a menu entry whose icon and title come from that app, and
 * runs the app's QUICK_MSG capabilities against a message. A single capability opens
 * MessageExtAppFragment directly; otherwise a reused OptionDialog lists them by operation name,
 * and a tap opens the fragment for that capability. A RESULT_OK reply with a params string is
 * parsed and sent into the conversation.
 */
package com.rentedex.im.rightOperator

import android.app.Activity
import android.content.Intent
import android.view.View
import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findFragment
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.activity.MessageExtAppFragment
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import java.util.ArrayList

class TaskMessageAction(private val app: MessageExtApp) : Action {
    /**
     * Built by showOptionDialog on the first click that needs a dialog and reused afterwards.
     * Later clicks only replace its options.
     */
    private var optionDialog: OptionDialog? = null
    override fun getIcon(v: View): Any {
        return app.icon
    }

    override fun getTitle(v: View): String {
        return app.appName
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        val conversation = v.findConversation()
        // No fragment, or one that is not an EventFragment, ends the click with no dialog and no
        // fragment started.
        val fragment = (v.findFragment() ?: return) as? EventFragment ?: return
        val abilities = ArrayList<CapAbility>().apply {
            app.capabilities?.forEach {
                if (it.capabilityType == "QUICK_MSG") {
                    add(it)
                }
            }
        }
        // Only size 1 skips the dialog. Zero matches, including null capabilities, also take the
        // else branch and show a dialog with no options. Two or more matches give one option per
        // capability.
        when (abilities.size) {
            1 -> {
                runCapability(fragment, abilities[0], msg, conversation)
            }
            else -> {
                // A dialog still showing from an earlier click is dismissed before its options are
                // replaced and it is shown again.
                optionDialog?.takeIf { it.isShowing }?.dismiss()
                // If no dialog exists yet, the elvis branch calls showOptionDialog, which only
                // builds and stores it. The show() call below then displays either the reused or
                // the new dialog.
                optionDialog?.also {
                    it.setOptionsLayoutView(abilities.map {
                        OptionDialog.Option(it.operationName ?: "") {
                            runCapabilityWithId(fragment, it, app.id, msg, conversation)
                        }
                    }.toMutableList())
                } ?: showOptionDialog(fragment, app.id, abilities, msg, conversation)
                optionDialog?.show()
            }
        }

    }

    private fun showOptionDialog(
            fragment: EventFragment,
            appId: String?,
            abilities: List<CapAbility>,
            msg: Msg<out Content>,
            conversation: ConversationOperator?
    ) {
        abilities.map { capAbility ->
            OptionDialog.Option(capAbility.operationName ?: "") {
                runCapabilityWithId(fragment, capAbility, appId, msg, conversation)
            }
        }.also { options ->
            optionDialog = fragment.requireContext().let {
                OptionDialog(
                        context = it,
                        options = options.toMutableList()
                )
            }
        }
    }

    private fun runCapability(
            fragment: EventFragment,
            abilities: CapAbility,
            msg: Msg<out Content>,
            conversation: ConversationOperator?
    ) {
        startAppFragment(fragment, abilities, app.id, msg, conversation)
    }

    /**
     * Both runCapability and this method end in startAppFragment. They differ only in where the
     * app id comes from, and every caller here supplies app.id.
     */
    private fun runCapabilityWithId(
            fragment: EventFragment,
            abilities: CapAbility,
            appId: String?,
            msg: Msg<out Content>,
            conversation: ConversationOperator?
    ) {
        startAppFragment(fragment, abilities, appId, msg, conversation)
    }

    private fun startAppFragment(
            fragment: EventFragment,
            abilities: CapAbility,
            appId: String?,
            msg: Msg<out Content>,
            conversation: ConversationOperator?
    ) {
        // A null app id is passed on as an empty string.
        MessageExtAppFragment.start(
                fragment, abilities,
                msg.targetId, appId ?: "",
                msg.type, msg.content
        ) { resultCode, data ->
            handleAppResult(conversation, resultCode, data)
        }
    }

    companion object {
        private fun handleAppResult(
                conversation: ConversationOperator?,
                resultCode: Int, data: Intent?
        ) {
            if (resultCode != Activity.RESULT_OK) return
            val params = data?.getStringExtra("params") ?: return
            conversation?.send(Plugin.parseAppMsg(params))?.observe()
        }
    }
}
