/*
 * Shows a message extension app as a conversation plugin that launches the app's "PLUS_MSG"
 * capabilities. A click with exactly one such capability opens it directly through
 * MessageExtAppFragment. Any other count opens an option dialog that is built once and kept in
 * optionDialog. When the opened screen returns RESULT_OK with a "params" string extra,
 * Plugin.parseAppMsg turns it into a message, which is sent on the conversation found from the
 * clicked view.
 */
package com.rentedex.im.extension.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findFragment
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.activity.MessageExtAppFragment
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.dialog.OptionDialog

/**
 * 在[扩展能力]中，加入[添加任务]功能
 *
 */
class AddTaskPlugin(private val app: MessageExtApp):Plugin {

    /**
     * Built on the first click that does not have exactly one capability, then reused, so its
     * options keep the fragment and operator from that click.
     */
    private var optionDialog:OptionDialog? = null

    override fun onGetTitle(context: Context): String? =app.appName


    override fun onGetIcon(context: Context): Any? =app.icon

    /**
     * Builds the dialog but does not show it, because onClick shows it afterwards; if f is not an
     * EventFragment, optionDialog stays null.
     */
    private fun showOptionDialog(context: Context,f: Fragment,list:List<CapAbility>,operator: ConversationOperator?){
        (f as? EventFragment)?.let {fragment->
            val options:ArrayList<OptionDialog.Option> = arrayListOf()
            list.forEach {
                // A missing operationName gives an empty label, and each option's action captures
                // its own capability.
                options.add(OptionDialog.Option(it.operationName ?: "", action = {
                    startAbility(fragment,it,operator)
                }))
            }
            optionDialog = OptionDialog(context, options)
        }
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        // Null when the app has no capabilities list, and an empty list when none has the type
        // PLUS_MSG.
        val list = app.capabilities?.filter { it.capabilityType == "PLUS_MSG" }
        val operator = v.findConversation()

        // The click does nothing when the view has no host fragment.
        v.findFragment()?.let{fragment->
            if (list != null && list.size==1){
                startAbility(fragment,list[0],operator)
            }else{
                optionDialog?.let{ if (it.isShowing)  it.dismiss() }
                // An empty list still builds a dialog with no options, and a null list builds
                // none, so nothing is shown.
                if (optionDialog==null && list != null){
                    showOptionDialog(v.context,fragment,list,operator)
                }
                optionDialog?.show()
            }
        }
    }

    override fun showRed(): Boolean {
        return super.showRed()
    }


    fun startAbility(fragment: Fragment,ability:CapAbility,operator: ConversationOperator?){
        (fragment as? EventFragment)?.let{
            // The !! throws when operator or its targetId is null.
            MessageExtAppFragment.start(it, ability, operator?.targetId!!, app.id, operator.type) { resultCode, data ->
                handleAbilityResult(operator, resultCode, data)
            }
        }
    }

    private fun handleAbilityResult(operator: ConversationOperator,resultCode: Int, data: Intent?) {
        // A cancelled result or a result without data sends nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.getStringExtra("params")?.let {params ->
                val msg = Plugin.parseAppMsg(params)
                operator.send(msg).observe()
            }
        }
    }

}
