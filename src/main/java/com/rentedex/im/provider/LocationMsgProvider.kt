/*
 * Renders a location message card: it shows a map or snapshot image with rounded bottom corners,
 * the place name, and an address read from the message's extra JSON. A throttled tap hands the
 * message to the enclosing conversation for viewing. The shared `transform` lets other code reuse
 * the same corner rounding.
 */
package com.rentedex.im.provider

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.ProviderLocationBinding
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_view_style.ViewUtils
import io.rong.message.LocationMessageHandler

class LocationMsgProvider : BaseProvider<LocationMsg, ProviderLocationBinding>() {
    companion object {
        /**
         * Nothing happens when no conversation can be found for the tapped view.
         */
        fun viewLocation(msg: Msg<*>, it: View) {
            it.findConversation()?.viewLocation(it.context, msg)
        }

        /**
         * `GranularRoundedCorners` takes top-left, top-right, bottom-right and bottom-left radii
         * in that order, each 4dp converted to pixels.
         */
        private val roundedTransform = MultiTransformation<Bitmap>(GranularRoundedCorners(0F, 0F, dpToPx(4).toFloat(), dpToPx(4).toFloat()))//仅底部两角圆角
        val transform: MultiTransformation<Bitmap>
            get() {
                return roundedTransform
            }
    }

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.setRound(6f)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindView(bindView: ProviderLocationBinding, msg: Msg<LocationMsg>) {
        bindView.root.apply {
            // The card is 40dp narrower than the shared message width.
            layoutParams.width = ViewUtils.messageWidth - dp(40)
        }
        val ll = bindView.ll
        ll.setRound(6f)
        val content = msg.content
        // The stored image path wins; only when it is null is a map URL built from latitude and
        // longitude, and any file scheme is stripped before Glide loads it.
        bindView.rcImg.glideA9File(
            (content.content
                ?: LocationMessageHandler.getMapUrl(
                    content.latitude,
                    content.longitude
                )).removeFileScheme(), options = RequestOptions.bitmapTransform(roundedTransform)
        )
        bindView.title.text = content.poi
        // The text stays null if `extra` is null or not parsed as JSON.
        bindView.content.text = content.extra?.toJSONObjectOrNull()?.optString("locationAddress")
        bindView.root.throttleFirstClick(action = {
            viewLocation(msg, it)
        })
    }
}
