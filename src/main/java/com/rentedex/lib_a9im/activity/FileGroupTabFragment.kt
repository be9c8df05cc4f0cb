/*
 * Shows the files shared in one group conversation as a list that can be searched by file name and
 * refreshed by pulling down. newInstance puts the group's id into the arguments. onViewCreated
 * reads it back, sets up the adapter's item and operate callbacks and the refresh handler, then
 * loads the list through refresh. Tapping a row downloads the file and opens it. The operate
 * button opens a sheet with forward, filing and delete. Download and forward both check the
 * group's current settings first. Each row's download state lives on its ConversationFileInfo
 * object (isDownloading, progress), and the row is redrawn by position.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.log.logD
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BoundSourceFileListAdapter
import com.rentedex.lib_a9im.entity.ConversationFileInfo
import com.rentedex.lib_a9im.widget.GroupTabBottomActionDialog
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_refreshrecycler.PullRefreshHandler
import com.rentedex.lib_refreshrecycler.PullToRefreshView
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import io.rong.IMKitRequest
import kotlinx.coroutines.Dispatchers

class FileGroupTabFragment : BaseSearchListFragment<ConversationFileInfo>() {

    companion object {
        const val KEY_TARGET_ID = "targetId"

        /**
         * The id is stored under KEY_TARGET_ID, which onViewCreated reads back.
         */
        fun newInstance(targetId: String): FileGroupTabFragment {
            return FileGroupTabFragment().apply {
                arguments = Bundle().also { b -> b.putString(KEY_TARGET_ID, targetId) }
            }
        }
    }

    /**
     * Assigned in onViewCreated. refresh and every click handler read it, so calling refresh
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var targetId: String

    /**
     * Matches any substring of the file name, ignoring case; for example, the key "pdf" matches
     * "Report.PDF".
     */
    override var onSearch: (String, ConversationFileInfo) -> Boolean = { key, item ->
        item.fileName.contains(key, ignoreCase = true)
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(requireContext()) }

    override val adapter = BoundSourceFileListAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument this returns early through result(0), so no callbacks are wired and
        // the list is never loaded.
        targetId = arguments?.getString(KEY_TARGET_ID) ?: return result(0)
        adapter.showOperate = true
        // The role is looked up again on each tap, so a role change takes effect without
        // rebuilding the fragment.
        adapter.onItemClick = { fileInfo, pos ->
            val conversation = ConversationOperator.getConversation(targetId, "group")
            val group = conversation.asRongGroup()
            val role = group?.currentRole
            val isAdmin =
                role == Group.RoleType.GROUP_OWNER.value || role == Group.RoleType.GROUP_MANAGER.value
            group?.groupSetting?.observe(Dispatchers.Main) {
                when {
                    // Only someone who is neither the file's creator nor an owner or manager
                    // reaches the permission check; the creator and admins always go through.
                    currentUser?.id != fileInfo.creatorId && !isAdmin -> {
                        // The denial reduces to: a guest is refused when visitorDownloadPermission
                        // is off, and any other role is refused when memberDownloadPermission is
                        // off. For example, a guest with visitorDownloadPermission true is
                        // allowed.
                        if (
                            (!it.memberDownloadPermission || role == Group.RoleType.GROUP_GUEST.value) &&
                            (!it.visitorDownloadPermission || role != Group.RoleType.GROUP_GUEST.value)
                        ) {
                            toast(BaseApplication.instance.applicationContext.getString(R.string.no_file_view_permission))
                            return@observe
                        }
                    }
                }
                // Repeated taps while a download is running are ignored, so the same file is not
                // fetched twice at once.
                if (fileInfo.isDownloading) return@observe
                fileInfo.isDownloading = true
                val extra = ExtraInfo(
                    conversation.targetId,
                    "group",
                    fileInfo.creatorId,
                    fileInfo.fileCreateTime
                )
                IMKitRequest
                    .downloadA9File(
                        fileInfo.storageKey,
                        fileInfo.fileName,
                        extraInfo = extra
                    ) { progress, total ->
                        val p = progress.toFloat() / total * 100
                        // The callback may run off the main thread, so the row update is posted to
                        // the UI thread. For example, 512 of 2048 bytes stores progress 25.
                        runOnUiThread {
                            fileInfo.progress = p.toInt()
                            // Uses the position captured at tap time, so the list must not be
                            // reordered during the download.
                            bindView.fileListView.adapter?.notifyItemChanged(pos)
                        }
                        Log.d("FileGroupTabFragment", "download progress $p $progress $total")
                    }
                    .next(Dispatchers.Main) {
                        DownloadedFileInfoManager.openFile(
                            requireActivity(),
                            it.absolutePath,
                            null,
                            fileInfo.fileName,
                            null
                        )
                        // Clearing the flag and the progress after opening lets a later tap
                        // download again and hides the progress bar.
                        fileInfo.isDownloading = false
                        fileInfo.progress = 0
                        bindView.fileListView.adapter?.notifyItemChanged(pos)
                    }
                    .catch {
                        // On failure only the flag is cleared, so the row can be tapped again and
                        // keeps its last progress value.
                        it.toastExcept401()
                        fileInfo.isDownloading = false
                    }
                    .observe()
            }

        }
        bindView.refresher.setPullToRefreshHandler(object : PullRefreshHandler() {

            override fun onRefresh(pullToRefreshView: PullToRefreshView) {
                refresh()
            }
        })
        adapter.onOperateClick = { fileInfo, pos ->
            val actions = arrayListOf(
                GroupTabBottomActionDialog.Action(getString(R.string.forward)) {
                    val conversation = ConversationOperator.getConversation(targetId, "group")
                    val group = conversation.asRongGroup()
                    val role = group?.currentRole
                    val isAdmin =
                        role == Group.RoleType.GROUP_OWNER.value || role == Group.RoleType.GROUP_MANAGER.value
                    // Forwarding uses the same permission rule as downloading, so a user who may
                    // not download the file cannot forward it either.
                    group?.groupSetting?.observe(Dispatchers.Main) {
                        when {
                            currentUser?.id != fileInfo.creatorId && !isAdmin -> {
                                if (
                                    (!it.memberDownloadPermission || role == Group.RoleType.GROUP_GUEST.value) &&
                                    (!it.visitorDownloadPermission || role != Group.RoleType.GROUP_GUEST.value)
                                ) {
                                    toast(BaseApplication.instance.applicationContext.getString(R.string.no_file_view_permission))
                                    return@observe
                                }
                            }
                        }
                        // The forwarded FileMsg carries the storage key as its fileUrl together
                        // with the name and size, so the file is not uploaded again.
                        ForwardUtil.with(this).forwardMsg(
                            arrayListOf(Msg<FileMsg>().also { msg ->
                                val fileMsg = FileMsg()
                                fileMsg.name = fileInfo.fileName
                                fileMsg.size = fileInfo.fileSize
                                fileMsg.fileUrl = fileInfo.storageKey
                                msg.content = fileMsg
                            })
                        )
                    }
                }.apply {
                    gravity = Gravity.CENTER
                },
                GroupTabBottomActionDialog.Action(getString(R.string.filing)) {
                    // The file size is passed as text.
                    FilingWebFragment.start(
                        this@FileGroupTabFragment,
                        fileInfo.storageKey,
                        fileInfo.fileName,
                        fileInfo.fileSize.toString()
                    )
                }.apply {
                    gravity = Gravity.CENTER
                },
                GroupTabBottomActionDialog.Action(getString(R.string.delete)) {
                    // The list is reloaded only once the server confirms the unbind, so the
                    // deleted row disappears after the refresh.
                    IMKitRequest
                        .unBindSourceToServer(targetId, fileInfo.storageKey)
                        .observe {
                            refresh()
                        }
                }.apply {
                    tintColor = getColorSafety(R.color.support_error)
                    gravity = Gravity.CENTER
                }
            )
            GroupTabBottomActionDialog(requireActivity(), actions).show()
        }
        // First load of the list when the view is created.
        refresh()
    }

    /**
     * Replaces the adapter's contents with the server list. refreshComplete is called on both
     * success and failure so the pull indicator always stops.
     */
    fun refresh() {
        IMRequests
            .getConversationFiles(targetId)
            .next(Dispatchers.Main) {
                adapter.update(it)
                bindView.refresher.refreshComplete()
                logD { "${it.size} ${it.size}" }
            }
            .catch {
                bindView.refresher.refreshComplete()
            }
            .observe()
    }
}
