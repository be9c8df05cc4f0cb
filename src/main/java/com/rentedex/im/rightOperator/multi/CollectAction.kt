/*
 * Supplies the star icon and the localized collect title for this entry in the multi-select
 * message toolbar.
 */
package com.rentedex.im.rightOperator.multi

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R

class CollectAction : MultiAction {
    override fun getIcon(v: View): Any {
            return R.drawable.ic_msg_star
        }

    /**
     * The title comes from string resources through the view, not from a fixed string.
     */
    override fun getTitle(v: View): String {
            return v.getString(R.string.share_collect)
        }

    override fun onClick(v: View, getSelectedMsgs: () -> List<Msg<out Content>>) {

    }
}
