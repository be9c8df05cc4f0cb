/*
 * Asks for coarse and fine location, opens AMapLocationFragment for a result, and turns the
 * returned extras into a LocationMsg sent to the conversation found from the view.
 * requirePermission gets two lambdas. The trailing one runs the picker directly. The first one
 * receives a list of permissions and opens the same picker only in some cases.
 */
package com.rentedex.im.extension.plugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.requirePermission
import com.rentedex.common.ext.findActivity
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.activity.AMapLocationFragment
import io.rong.imkit.R

class LocationPlugin(val icon: Any?) : Plugin {

    override fun onGetIcon(context: Context): Any {
        return icon ?: ColorDrawable()
    }

    override fun onGetTitle(context: Context): String {
        return context.getString(R.string.rc_plugin_location)
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        findActivity(v)?.requirePermission(
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            { permissions: MutableList<String> ->
                val activity: Activity? = findActivity(v)
                // If the activity exists and shouldShowRequestPermissionRationale is false for
                // every listed permission, the picker is not opened and "" is returned. Otherwise
                // the picker opens and Unit is returned.
                if (activity != null
                    && permissions.none { p -> activity.shouldShowRequestPermissionRationale(p) }
                ) {
                    ""
                } else {
                    // This result handler duplicates the one at the grant path below, so any
                    // change to the message fields must be made in both.
                    PadBaseActivity.startForFragmentResult(v, AMapLocationFragment::class.java) { _, intent ->
                        intent ?: return@startForFragmentResult
                        val operator = findConversation(v) ?: return@startForFragmentResult
                        operator.send(LocationMsg().apply {
                            // Missing lat or lng extras fall back to 0.0 rather than aborting the
                            // send.
                            latitude = intent.getDoubleExtra("lat", 0.0)
                            longitude = intent.getDoubleExtra("lng", 0.0)
                            poi = intent.getStringExtra("name")
                            // The address is inserted raw into a JSON string; a null "addr" extra
                            // becomes the text null through the string template.
                            extra = "{\"locationAddress\":\"${intent.getStringExtra("addr")}\"}"
                            content = intent.getStringExtra("thumb")
                        })?.observe()
                    }
                    Unit
                }
            }
        ) {
            // A null result intent, for example when the picker is cancelled, or a missing
            // conversation ends the handler before anything is sent.
            PadBaseActivity.startForFragmentResult(v, AMapLocationFragment::class.java) { _, intent ->
                intent ?: return@startForFragmentResult
                val operator = findConversation(v) ?: return@startForFragmentResult
                operator.send(LocationMsg().apply {
                    latitude = intent.getDoubleExtra("lat", 0.0)
                    longitude = intent.getDoubleExtra("lng", 0.0)
                    poi = intent.getStringExtra("name")
                    extra = "{\"locationAddress\":\"${intent.getStringExtra("addr")}\"}"
                    content = intent.getStringExtra("thumb")
                })?.observe()
            }
        }
    }
}
