/*
 * Shows a settings list with three entries, and each entry opens another fragment for the chat
 * named by the launching intent's "targetId". onViewCreated reads the targetId and "type" extras,
 * and the click lambdas capture them and pass them on under the keys each destination reads. The
 * last two entries open the same fragment and differ only in the "type" extra they send. The
 * provider is bound to the RecyclerView before the items are set.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentedex.a9common.PadBaseActivity.Companion.startFragment
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentTeamCollaborationManagementBinding
import com.rentedex.lib_a9im.widget.CommonSettingVM
import com.rentedex.lib_a9im.widget.SettingItemProvider
import com.rentedex.lib_a9im.widget.SettingItemVM
import com.rentedex.lib_a9im.widget.ViewItemDividerVM

class TeamCollaborationManagementFragment : PadBindViewFragment<FragmentTeamCollaborationManagementBinding>() {
  /**
   * Empty until onViewCreated reads the intent extra.
   */
  private var targetId = ""
  private var type = ""
  private var itemProvider = SettingItemProvider()
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With no targetId the method returns here, so the back buttons, title and list are never set
    // up.
    targetId = intent?.getStringExtra("targetId") ?: return
    // A missing "type" falls back to "group".
    type = intent?.getStringExtra("type") ?: "group"
    bindView.root.backIv.throttleFirstClick { handlePhysicalBack() }
    bindView.root.backLL.throttleFirstClick { handlePhysicalBack() }
    bindView.root.titleTv.text = getString(R.string.team_collaboration_management)
    itemProvider.bindTo(bindView.rv)
    itemProvider.setUpItems(mutableListOf<SettingItemVM>().also {
      // The tab entry forwards the chat type under "type", which is the key
      // GroupTabListManagerFragment receives it by.
      it += CommonSettingVM(getString(R.string.tab_management), onClick = {
        startFragment(this, GroupTabListManagerFragment::class.java, Intent()
            .putExtra("targetId", targetId)
            .putExtra("type", type))
      })
      // A 0.5-wide divider in the border colour separates entries.
      it += ViewItemDividerVM(0.5f, getColorSafety(R.color.border_medium))
      // Here the chat type moves to "chatType" because "type" instead tells
      // MoreAppListManagerFragment which list to manage, QUICK_MSG or PLUS_MSG.
      it += CommonSettingVM(getString(R.string.message_quick_management), onClick = {
        startFragment(this, MoreAppListManagerFragment::class.java, Intent()
            .putExtra("targetId", targetId)
            .putExtra("chatType", type)
            .putExtra("type", "QUICK_MSG"))
      })
      it += ViewItemDividerVM(0.5f, getColorSafety(R.color.border_medium))
      it += CommonSettingVM(getString(R.string.add_menu_management), onClick = {
        startFragment(this, MoreAppListManagerFragment::class.java, Intent()
            .putExtra("targetId", targetId)
            .putExtra("chatType", type)
            .putExtra("type", "PLUS_MSG"))
      })
    })
  }

}
