/*
 * Shows the file behind one group tab. newInstance puts the GroupTab into the arguments, and
 * fileInfo reads it back lazily. onViewCreated shows the text view, wires its click and starts
 * loadFile, which downloads contentUrl. An image result is drawn into img; any other file is kept
 * in file so a later click can open it through DownloadedFileInfoManager. A click while file is
 * still null shows a downloading toast instead.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.glide
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.isImage
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentFilePreViewGroupTabBinding
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.IMKitRequest
import java.io.File
import kotlinx.coroutines.Dispatchers

class FilePreViewGroupTabFragment :
    PadBindViewFragment<FragmentFilePreViewGroupTabBinding>() {
    companion object {
        private const val KEY_FILE_INFO = "FILE_INFO"
        fun newInstance(groupTab: GroupTab): FilePreViewGroupTabFragment {
            val bundle = Bundle().apply {
                putSerializable(KEY_FILE_INFO, groupTab)
            }
            val fragment = FilePreViewGroupTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolved on first access, which is the loadFile call; a missing or non-GroupTab argument
     * throws IllegalArgumentException at that point.
     */
    private val fileInfo: GroupTab by lazy {
        getFileInfoFromArguments()
    }

    private var file: File? = null

    private fun getFileInfoFromArguments(): GroupTab {
        return arguments?.getSerializable(KEY_FILE_INFO) as? GroupTab
            ?: throw IllegalArgumentException("file info is null")
    }

    private fun loadFile() {
        // A null or blank contentUrl returns without downloading, leaving file null so each click
        // only shows the downloading toast.
        IMKitRequest.downloadA9File(fileInfo.contentUrl?.blankAsNull() ?: return, fileInfo.suggestedDisplayName)
            .observe(Dispatchers.Main){
                if (it.isImage()) {
                    bindView.img.isVisible = true
                    bindView.img.glide(it)
                } else{
                    bindView.text.isVisible = true
                    file = it
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text view is visible before the download completes, so clicks can arrive while file
        // is still null; for images it stays visible and file is never set.
        bindView.text.isVisible = true
        bindView.text.throttleFirstClick {
            if(file == null){
                toast(R.string.downloading)
                return@throttleFirstClick
            }
            DownloadedFileInfoManager.openFile(
                requireActivity(),
                file?.absolutePath ?: return@throttleFirstClick,
                null,
                file?.name,
                null
            )
        }
        loadFile()
    }

}
