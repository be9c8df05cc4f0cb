/*
 * Opens a web page that stores a file attachment, passing along the file's storage key, name and
 * size. start puts the three values into an intent and opens this fragment. onViewCreated reads
 * them back and wraps them as an attachments object. It then loads the archive page with that JSON
 * and answers the page's TeamWork.getTeamContext event with the same object.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventFragment
import org.json.JSONObject

class FilingWebFragment : FragmentWeb() {

    private var storageKey: String? = null
    private var fileName: String? = null
    private var fileSize: String? = null

    override fun onResetTitle() {
        super.onResetTitle()
        addRightTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intent?.let {
            storageKey = it.getStringExtra(STORAGE_KEY)
            fileName = it.getStringExtra(FILE_NAME)
            fileSize = it.getStringExtra(FILE_SIZE)
            val data = JSONObject()
            val attachments = JSONObject()
            // JSONObject.put with a null value removes the key, so a missing extra leaves that
            // field out instead of sending null.
            attachments.put(STORAGE_KEY, storageKey)
            attachments.put(FILE_NAME, fileName)
            attachments.put(FILE_SIZE, fileSize)
            data.put("attachments", attachments)
            val json = data.toString()
            loadInside(StackPageInfo("/m5-mobile/#/attachments-archive", json))
            // The handler replies with the same data object, so the page can also fetch the
            // attachment fields through this event.
            webView?.onJsEvent("TeamWork.getTeamContext") { _, ctx ->
                ctx.success(data)
            }
        }
        addRightTitle()
    }

    private fun addRightTitle() {
    }

    companion object {
        /**
         * 存入知识仓库
         *
         * 传递字段
         * storageKey, fileName, fileSize
         */
        const val STORAGE_KEY = "storageKey"
        const val FILE_NAME = "fileName"
        const val FILE_SIZE = "fileSize"


        fun start(fragment: EventFragment, storageKey: String, fileName: String, fileSize: String) {
            val intent = Intent().putExtra(STORAGE_KEY, storageKey)
                .putExtra(FILE_NAME, fileName).putExtra(FILE_SIZE, fileSize)
            PadBaseActivity.startFragment(fragment, FilingWebFragment::class.java, intent)
        }

        /**
         * Builds the same intent as the EventFragment overload; only the host type differs.
         */
        fun start(fragment: Fragment, storageKey: String, fileName: String, fileSize: String) {
            val intent = Intent().putExtra(STORAGE_KEY, storageKey)
                .putExtra(FILE_NAME, fileName).putExtra(FILE_SIZE, fileSize)
            PadBaseActivity.startFragment(fragment, FilingWebFragment::class.java, intent)
        }
    }
}
