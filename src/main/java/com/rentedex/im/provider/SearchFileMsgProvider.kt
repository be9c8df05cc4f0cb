/*
 * Binds a file row in search results with its name and formatted size, and on tap decides whether
 * the file may be opened. For a Rong group conversation it reads the user's cached group role and
 * observes the group settings on the main dispatcher, then opens the file or shows a no-permission
 * toast. When the conversation is not such a group, or it has no settings, the file opens directly
 * through the conversation's onViewFile.
 */
package com.rentedex.im.provider

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderFileBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imkit.utils.FileTypeUtils
import kotlinx.coroutines.Dispatchers

/***
 *
 *描述：搜索文件消息页面
 *
 */
class SearchFileMsgProvider : BaseProvider<FileMsg, ProviderFileBinding>() {

  override fun onBindView(
    bindView: ProviderFileBinding, msg: Msg<FileMsg>
  ) {
    // The row is 64 dp narrower than the standard message width.
    bindView.root.layoutParams.width = ViewUtils.messageWidth - 64.dp
    val file = msg.content as FileMsg
    bindView.fileName.text = file.name
    bindView.fileSize.text = FileTypeUtils.formatFileSize(file.size)
    bindView.root.throttleFirstClick {
      viewFile(msg, this, bindView, it)
    }
  }

  override fun setBubbleBackground(root: View, msg: Msg<*>) {

  }

  companion object {
    fun viewFile(
      msg: Msg<*>, provider: SearchFileMsgProvider, bindView: ProviderFileBinding, ll: View
    ) {
      // A null result means the conversation is not a Rong group, which skips the permission path.
      val groupSetting = ConversationOperator.getConversation(msg).asRongGroup()
      if (groupSetting != null) {
        val groupId = groupSetting.targetId
        // The role is cached under the group id followed by the current user id.
        val groupRole = DataManager.getString(groupId + getCurrentUser()?.id, forUser = false)
        // Owners and managers may always open files.
        val isMapRole = groupRole == Group.RoleType.GROUP_OWNER.value || groupRole == Group.RoleType.GROUP_MANAGER.value

        val result = groupSetting.groupSetting?.observe(Dispatchers.Main) {
          viewFileWithPermission(msg, isMapRole, groupRole, bindView, ll, it)
        }
        // A null result means there were no group settings to observe, so control falls through to
        // the direct open below.
        if (result != null) return
      }
      bindView.root.findConversation()?.onViewFile(ll, msg as Msg<FileMsg>)?.observe()
    }

    private fun viewFileWithPermission(
      msg: Msg<*>, isMapRole: Boolean, groupRole: String?, bindView: ProviderFileBinding, ll: View, it: GroupSetting
    ) {

      val isVisitor = groupRole == Group.RoleType.GROUP_GUEST.value
      // Access is granted to the sender, an owner or manager, a non-guest member when
      // memberDownloadPermission is set, or a guest when visitorDownloadPermission is set; a guest
      // with visitorDownloadPermission false gets the toast.
      if ((getCurrentUser()?.id == msg.senderUserId) || isMapRole || (it.memberDownloadPermission && !isVisitor) || (it.visitorDownloadPermission && isVisitor)) {
        bindView.root.findConversation()?.onViewFile(ll, msg as Msg<FileMsg>)?.observe()
      } else {
        BaseApplication.application.applicationContext.getString(R.string.no_file_view_permission).toast()
      }
    }
  }
}
