/*
 * Menu action for an external message app that opens MessageExtAppFragment for one of the app's
 * QUICK_MSG capabilities, passing the message's target id, type and content. With exactly one
 * matching capability it opens straight away; otherwise it lists the matches by operationName in
 * an OptionDialog.
 */
package com.rentedex.im.rightOperator

import android.content.Context
import android.view.View
import com.rentedex.common.android.EventActivity
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.activity.MessageExtAppFragment
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.dialog.OptionDialog

class AppAction(val extApp: MessageExtApp) : Action {
  override fun getIcon(v: View): Any = extApp.icon

  override fun getTitle(v: View): String = extApp.appName

  override fun onClick(v: View, msg: Msg<out Content>) {
    // mapNotNull with takeIf works as a filter on capabilityType; null capabilities give an empty
    // list.
    val toApp = extApp.capabilities?.mapNotNull {
      it
        .takeIf { it.capabilityType == "QUICK_MSG" }
    } ?: mutableListOf()
    if (toApp.size == 1) {
      startFragment(v.context, msg, toApp[0], extApp.id)
      return
    }
    // With zero matches the dialog still opens, with no options.
    val options = mutableListOf<OptionDialog.Option>()
    toApp.forEach {
      options.add(
        OptionDialog.Option(it.operationName ?: "") { startFragment(v.context, msg, it, extApp.id) }
      )
    }

    OptionDialog(v.context, options).show()
  }

  private fun startFragment(context: Context, msg: Msg<*>, ability: CapAbility, componentId: String?) {
    // The context must be an EventActivity or the cast throws; a null componentId is passed as an
    // empty string and the result callback ignores its arguments.
    MessageExtAppFragment.start(context as EventActivity, ability, msg.targetId, componentId ?: "", msg.type, msg.content) { _, _ -> }
  }
}
