/*
 * Lets the user pick one of a conversation's office-format files and add it as a file-preview tab
 * of that conversation. onViewCreated reads targetId and type from the intent, gets the HolderVM
 * shared through a VMStore keyed by "conversationTab" plus targetId, sets up the list adapter and
 * then calls loadFileInfo. Tapping an item's add button calls createFilePreViewGroupTab. That
 * method picks a tab name no existing tab uses via setFileName and sends the request. On success
 * it signals getTabs, clears bottomFragment and calls result with RESULT_OK.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.VMStores
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BoundSourceFileListAdapter
import com.rentedex.lib_a9im.databinding.FragmentFilePreViewConfigBinding
import com.rentedex.lib_a9im.databinding.ItemBindedSourceFileBinding
import com.rentedex.lib_a9im.entity.ConversationFileInfo
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imkit.utils.FileTypeUtils
import kotlinx.coroutines.Dispatchers

class FilePreViewGroupTabConfigFragment :
    PadBindViewFragment<FragmentFilePreViewConfigBinding>() {

    private lateinit var targetId: String
    private var chatType: String? = null
    private lateinit var fileListAdapter: BoundSourceFileListAdapter

    var vm: ConversationHolder.HolderVM? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取targetId
        targetId = intent?.getStringExtra("targetId") ?: return
        chatType = intent?.getStringExtra("type") ?: "group"

        val key = "conversationTab$targetId"
        // An existing store for the key is reused, so screens that use the same targetId get the
        // same HolderVM from ViewModelProvider; bindHost then ties that store to this fragment.
        vm = VMStores.run {
            val store =
                if (keys.contains(key)) {
                    this[key]!!
                } else VMStore().also { this[key] = it }
            store.bindHost(this@FilePreViewGroupTabConfigFragment)
            ViewModelProvider(store, VMFactory()).get(ConversationHolder.HolderVM::class.java)
        }
        bindView.root.titleTv.text = getString(R.string.group_tab_add_file_title)
        fileListAdapter = object : BoundSourceFileListAdapter() {
            override fun onBindViewHolder(itemBindView: ItemBindedSourceFileBinding, i: Int) {
                super.onBindViewHolder(itemBindView, i)
                itemBindView.operate.visibility = View.VISIBLE
                itemBindView.operate.text = getString(R.string.common_add)
                itemBindView.operate.throttleFirstClick{
                    // The item is read from list[i] when clicked, using the position captured at
                    // bind time.
                    createFilePreViewGroupTab(list[i] as ConversationFileInfo)
                }
            }
        }
        bindView.listView.adapter = fileListAdapter
        bindView.listView.addItemDecoration(
            LineDivider(
                requireContext(), paddingStart = 56.dpToPx()
            )
        )
        bindView.listView.emptyView.setHint(getString(R.string.no_files_to_choose_tips))

        bindView.root.backIv.throttleFirstClick{
            handlePhysicalBack()
        }
        loadFileInfo()
    }

    private fun loadFileInfo() {
        IMRequests.getConversationFiles(targetId).observe(Dispatchers.Main){
            fileListAdapter.list.clear()
            // Only entries whose fileName FileTypeUtils.isOfficeFile accepts are kept; everything
            // else is dropped before the adapter is refreshed.
            fileListAdapter.list.addAll(it.filter { info-> FileTypeUtils.isOfficeFile(info.fileName) })
            fileListAdapter.notifyDataSetChanged()
        }
    }

    fun createFilePreViewGroupTab(fileInfo: ConversationFileInfo){
        val fileName = setFileName(fileInfo.fileName)
        IMRequests.createFilePreViewTab(
            targetId, //群组id
            fileInfo.storageKey,
            fileName,
        ).catch(Dispatchers.Main) {
            toast(getString(R.string.add_fail), WarnType.DANGER)
        }.observe(Dispatchers.Main) {
            toast(getString(R.string.add_success), WarnType.SUCCESS)
            // Posting the current time gives getTabs a new value after the tab is created;
            // bottomFragment is then cleared to null before the result is set.
            vm?.getTabs?.let { LiveDataTimeUtil.postCurrentTime(it) }
            vm?.bottomFragment?.value = null
            result(Activity.RESULT_OK)
        }
    }

    /**
     * Builds a name not already taken by an existing tab's suggestedDisplayName or by the two
     * reserved strings. For example, if tabs "a.docx" and "a(1).docx" exist, "a.docx" splits into
     * "a" and ".docx", the numbered tries skip "(1)", and "a(2).docx" is returned.
     */
    private fun setFileName(name: String):String{
        val labelList = arrayListOf<String>()
        vm?.tabs?.map { it.suggestedDisplayName }?.let {
            labelList.addAll(it)
        }
        labelList.add(getString(R.string.uc_comunication))
        labelList.add(getString(R.string.file))
        val fileName: String
        val fileExt: String
        val pos = name.lastIndexOf(".")
        val lastPos = name.lastIndexOf("/")
        // A dot before the last slash sits in a directory part, so there is no extension:
        // "v1.2/readme" keeps the whole string as fileName with an empty fileExt.
        if (pos < 0 || pos < lastPos) {
            fileName = name
        } else {
            fileName = name.substring(0, pos)
        }
        if (pos < 0 || pos < lastPos) {
            fileExt = ""
        } else {
            fileExt = name.substring(pos)
        }
        logD { "getSuitablePath origin = $name" }
        val appendNum = 100
        //        build fileFullName
        val fileFullName = fileName + fileExt
        if (!labelList.contains(fileFullName)) {
            return fileFullName
        }
        // Suffixes (1) through (100) are tried in order; if all are taken, the millisecond-time
        // suffix is returned without being checked against labelList.
        for (i in 1..appendNum) {
            // 逐个尝试
            val itorname = fileName + "(" + i + ")" + fileExt
            // 追加名字
            if (!labelList.contains(itorname)) {
                return itorname
            }
        }
        // 超出范围, 取 时间毫秒
        return fileName + "(" + System.currentTimeMillis() + ")" + fileExt
    }
}
