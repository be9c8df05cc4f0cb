/*
 * Launches FileSelectFragment in select mode through PadBaseActivity.startForFragmentResult and
 * passes the chosen paths to a callback. Callers obtain an instance from a with overload, set the
 * limits with count and maxSize, then call start. A fragment host takes priority over an activity
 * host. The result intent is turned into a path list, which is empty when no paths come back.
 */
package com.rentedex.lib_filechooser

import android.content.Intent
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment

class FileSelector {

    private var fragment: EventFragment? = null
    private var activity: EventActivity? = null
    private var maxCount = SELECT_MAX_COUNT_DEF
    /**
     * Stored as an Int and widened to Long when it is put in the intent.
     */
    private var maxFileSize: Int = MAX_SIZE_DEF

    /**
     * If neither host is set, start does nothing and action is never called.
     */
    fun start(action: (paths: ArrayList<String>) -> Unit) {
        // resultCode is passed along but not checked, so a cancel with null data reaches action as
        // an empty list.
        val callback: (Int, Intent?) -> Unit = { resultCode, data -> deliverResult(action, resultCode, data) }
        fragment?.let {
            Intent().apply {
                putExtra(
                    FileSelectFragmentBase.C_sFileSelect_Type,
                    FileSelectFragmentBase.C_iFileSelect_Type_Select
                )
                putExtra(FileSelectFragmentBase.C_sFileSelect_Max, maxCount)
                putExtra(FileSelectFragmentBase.C_sFileSelect_MaxSize, maxFileSize.toLong())
            }.also { intent ->
                PadBaseActivity.startForFragmentResult(
                    it,
                    FileSelectFragment::class.java,
                    intent,
                    callback
                )
            }
            return
        }

        activity?.let {
            Intent().apply {
                putExtra(
                    FileSelectFragmentBase.C_sFileSelect_Type,
                    FileSelectFragmentBase.C_iFileSelect_Type_Select
                )
                putExtra(FileSelectFragmentBase.C_sFileSelect_Max, maxCount)
                putExtra(FileSelectFragmentBase.C_sFileSelect_MaxSize, maxFileSize.toLong())
            }.also { intent ->
                PadBaseActivity.startForFragmentResult(
                    it,
                    FileSelectFragment::class.java,
                    intent,
                    callback
                )
            }
            return
        }
    }


    /**
     * 设置最大文件数
     */
    fun count(arg: Int): FileSelector {
        // Any value is accepted as it stands; the fragment reads it as the maximum number of
        // files.
        maxCount = arg
        return this
    }

    /**
     * 设置最大文件大小
     */
    fun maxSize(arg: Int): FileSelector {
        // Zero or negative values are ignored and the previous limit is kept.
        if (arg > 0) {
            maxFileSize = arg
        }
        return this
    }


    companion object {
        const val SELECT_MAX_COUNT_DEF = 9
        const val MAX_SIZE_DEF = Int.MAX_VALUE


        private fun deliverResult(function: (paths: ArrayList<String>) -> Unit, resultCode: Int, data: Intent?) {
            val paths = data?.getStringArrayListExtra(FileSelectFragmentBase.C_sFileSelect_RESULT_Paths)
                ?: arrayListOf()
            function.invoke(paths)
        }

        /**
         * 此处的view,通常是 activity/fragment 的view
         */
        fun with(v: View) = FileSelector().apply {
            // Both lookups run; when a fragment is found, start uses it and does not reach the
            // activity branch.
            fragment = findFragment(v) as? EventFragment
            activity = findActivity(v) as? EventActivity
        }

        /**
         * 使用Activity初始化
         */
        fun with(activity: EventActivity) = FileSelector().apply { this.activity = activity }


        /**
         * 使用Fragment初始化
         */
        fun with(fragment: EventFragment) = FileSelector().apply { this.fragment = fragment }
    }
}
