/*
 * Menu entry that shows a copy icon with a translate title.
 */
package com.rentedex.im.rightOperator

import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.toast.toast

class TransformAction : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_msg_copy
    }

    /**
     * The title is read from the application context rather than from the passed view.
     */
    override fun getTitle(v: View): String {
        return BaseApplication.getAppContext()
                .getString(R.string.translate)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        "未实现该功能".toast()
    }
}
