/*
 * Lists group notifications from a Realm result, showing content, formatted receive time, an icon
 * and the operator's name. initAction builds each row's background once, when the row is created:
 * a corners drawable under a mask tinted with cmp_line. Binding reads the live result by index,
 * and the icon loads only while getCurrentServer returns a server.
 */
package com.rentedex.lib_a9im.apdapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ViewGroupMessageItemBinding
import com.rentedex.lib_a9im.utile.TimeUtil
import com.rentedex.lib_db.entityrealm.GroupNotificationRO
import com.rentedex.lib_db.manager.getCurrentServer
import io.realm.RealmResults

class GroupMessageAdapter(
        private val context: Context,
        private val datas: RealmResults<GroupNotificationRO>
) :
        BindViewRecyclerAdapter<ViewGroupMessageItemBinding>(initAction = {
            val unReadBg = context.resources.getDrawable(R.drawable.corners_bg)
            var unreadMask = context.resources.getDrawable(R.drawable.corners_bg_mask)
            unreadMask.setColorFilter(context.resources.getColor(R.color.cmp_line), PorterDuff.Mode.SRC_ATOP)
            it.llGm.background = LayerDrawable(arrayOf<Drawable>(unReadBg, unreadMask))
        }) {



    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(itemBindView: ViewGroupMessageItemBinding, i: Int) {
        // A null entry returns early, leaving the row with whatever a recycled row showed before.
        val notificationRO = datas[i] ?: return
        itemBindView.tvGmContent.text = notificationRO.content
        itemBindView.tvGmTime.text = TimeUtil.getMessageContentFormat(notificationRO.receiveTime)
        val server = getCurrentServer()
        // With no current server the image is left untouched.
        server?.run {
            val header = notificationRO.lconUrl
            Glide.with(context)
                    .load(header)
                    .apply(RequestOptions.errorOf(R.drawable.ic_group_head_def).fitCenter().circleCrop())
                    .into(itemBindView.imgGmHander)
        }
        // The operator's name fills the placeholder in the oprator string.
        itemBindView.tvGmOper.text = String.format(context.getString(R.string.oprator), notificationRO.operatorUserName)
    }
}
