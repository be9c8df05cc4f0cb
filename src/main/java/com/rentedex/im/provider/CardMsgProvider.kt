/*
 * Open concrete subclass of the card base provider. It binds plain CardMsg content through the
 * inherited card rendering and click handling.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.im.msg.CardMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.provider.card2.Box2
import org.json.JSONObject

open class CardMsgProvider : CardMsgBaseProvider<CardMsg>() {
    override fun checkUpdate(document: JSONObject?, container: View, msg: Msg<CardMsg>, box: Box2) {
        TODO("Not yet implemented")
    }
}
