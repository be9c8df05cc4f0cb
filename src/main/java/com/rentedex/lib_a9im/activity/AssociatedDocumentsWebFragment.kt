/*
 * Shows the associate-document web page inside a FragmentWeb and returns a result to the fragment
 * that opened it. A caller launches it through start, which asks
 * PadBaseActivity.startForFragmentResult to deliver the result to callBack. When the page raises
 * TeamWork.sendCardMessages, the fragment's result becomes RESULT_OK.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toJson

class AssociatedDocumentsWebFragment: FragmentWeb() {

    override fun onResetTitle() {
        super.onResetTitle()
        addRightTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The path gets a newAppWebView parameter of "true" through spliceUrl, and the page info
        // sets the same flag.
        loadInside(
            StackPageInfo(
                "/m5-mobile/#/associate-document".spliceUrl(
                    "newAppWebView",
                    "true"
                ),
                newAppWebView = true
            )
        )
        // Each time the page raises this event, the result is set again with its params serialized
        // by toJson under the "params" extra.
        webView?.onJsEvent("TeamWork.sendCardMessages") { params, _ ->
            result(Activity.RESULT_OK, Intent().apply {
                putExtra("params", params.toJson())
            })
        }

        addRightTitle()
    }

    private fun addRightTitle() {}


    companion object {

        fun start(
            fragment: EventFragment,
            callBack: (code: Int, data: Intent?) -> Unit
        ) {
            PadBaseActivity.startForFragmentResult(
                fragment,
                AssociatedDocumentsWebFragment::class.java,
                callBack = callBack
            )
        }
    }
}
