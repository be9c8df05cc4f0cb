/*
 * Shows an extension app as a conversation plugin that opens the app's "PLUS_MSG" capabilities
 * through MessageExtAppFragment. A click with exactly one such capability starts it directly. Any
 * other count, including none, shows an OptionDialog that is created on first use and kept in
 * optionDialog. The result of the opened screen goes to handleAppResult, which leaves it unused,
 * so nothing is sent back into the conversation.
 */
package com.rentedex.im.extension.plugin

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

class AppPlug(private val app: MessageExtApp) : Plugin {

    /**
     * Once built it is reused, so later clicks show options bound to the fragment, conversation
     * and appId of the first click.
     */
    private var optionDialog: OptionDialog? = null

    override fun onGetTitle(context: Context): String? = app.appName

    override fun onGetIcon(context: Context): Any? =  app.icon

    override fun showRed(): Boolean {
        return super.showRed()
    }
    override fun onClick(v: View, extension: ConversationExtension) {
        val conversation = v.findConversation()
        val fragment = v.findFragment()

        // The click does nothing when the view has no host fragment.
        fragment?.let { fragment ->
            val capabilities = app.capabilities?.filter { it.capabilityType == "PLUS_MSG" }

            val appId = app.id

            // A null capabilities list gives a null size, which goes to the dialog branch.
            if (capabilities?.size == 1) {
                startAppAbility(capabilities[0], fragment, conversation, appId)
            } else {
                // 检查 dialog 是否正在显示
                optionDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

                // 初始化
                if (optionDialog == null) {
                    // requireContext throws if the fragment is not attached, and the dialog uses
                    // the fragment's context instead of the view's.
                    val context = fragment.requireContext()
                    showAppOptionDialog(context, fragment, conversation, appId)
                }

                optionDialog?.show()
            }
        }
    }

    /**
     * Filters the capabilities again instead of taking the list from onClick, and only stores the
     * dialog; onClick shows it right after.
     */
    private fun showAppOptionDialog(context: Context, f: Fragment, operator: ConversationOperator?, appId: String?) {
        // 无能力时使用空列表
        val capabilities = app.capabilities?.filter { it.capabilityType == "PLUS_MSG" } ?: emptyList()

        val options = capabilities.map { capability ->
            OptionDialog.Option(
                display = capability.operationName ?: "",
                action = {
                    startAppAbility(capability, f, operator, appId)
                }
            )
        }

        optionDialog = OptionDialog(context, options.toMutableList())
    }


    private fun startAppAbility(capability: CapAbility, fragment: Fragment, operator: ConversationOperator?, appId: String?) {
        val eventFragment = fragment as? EventFragment

        // A non-EventFragment host starts nothing, a null operator makes the !! throw, and a null
        // appId is passed as an empty string.
        eventFragment?.let { eFragment ->
            MessageExtAppFragment.start(
                eFragment, capability, operator!!.targetId, appId ?: "", operator.type
            ) { resultCode, data ->
                handleAppResult(resultCode, data)
            }
        }
    }

    private fun handleAppResult(resultCode: Int, data: Intent?) {
        // 返回结果不做处理
    }
}
