/*
 * Location message tagged "OA:LBSMsg" with coordinates, text and a POI. Encoding drops content
 * after the parent flow, and the synopsis joins a localized location label with an address read
 * from extra JSON.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.LocationMsgProvider
import com.rentedex.lib_a9im.R

@MsgTag(msgType = "OA:LBSMsg", provider = LocationMsgProvider::class)
class LocationMsg : Content() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var content: String? = null
    var poi: String? = null

    override fun encode(): FlowAble<Content> {
        // content is nulled after super.encode() emits; the instance then continues down the flow.
        return super.encode().nextFlow {
            FlowAble.createAsync {
                content = null
                it.next(this)
            }
        }
    }

    override fun getContentSummary(prefix: String): Spannable {
        return SpannableString(prefix + (if (prefix.isNotBlank()) ": " else "") + BaseApplication.getAppContext().getString(R.string.rc_message_content_location))
    }

    override fun getContentSynopsis(): Spannable {
        var str = BaseApplication.getAppContext().getString(R.string.rc_message_content_location)
        // The address comes from the "locationAddress" key; optString gives "" when the key is
        // absent, leaving just the label.
        str += extra?.toJSONObjectOrNull()?.optString("locationAddress")

        return SpannableString(str)
    }

}
