/*
 * Lets the web layer ask whether organisation switching is possible and open the switcher.
 * getSwitchOrgInfo registers a cloud-server change listener, scoped to the bridge fragment, on the
 * UI thread. It answers with switchEnable every time that listener fires. openOrgSwitcher starts
 * SwitchAccountFragment with forceCreate set to false.
 */
package com.rentedex.a9.plugin

import android.content.Intent
import com.rentedex.a9.login.SwitchAccountFragment
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.runOnUiThread
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.DataManager
import org.json.JSONObject

class SwitchOrgPlugin : JSBridge() {
    override fun execFunctions() = mapOf<String, (String, JSBridge.CallbackContext) -> Unit>(

        "getSwitchOrgInfo" to { _, js ->
            platform.activity.runOnUiThread {
                CloudServerManager.addCloudServerChangeListener(platform.fragment) { servers, corp ->
                    var toSwitchOrg = servers.size > 1 || corp.size > 1
                    val showPosition = DataManager.getBoolean("showPosition", true)

                    // With a single corp and showPosition on (default true), the corp's items are
                    // gathered into one list, and switching is enabled if there are at least two.
                    // For example, one corp holding two items gives true; one holding one item
                    // gives false.
                    if (!toSwitchOrg && corp.isNotEmpty() && showPosition) {
                        toSwitchOrg = mutableListOf<Any?>().apply {
                            for (i in corp) {
                                if (i.items.size > 0) {
                                    addAll(i.items)
                                }
                            }
                        }.size > 1
                    }
                    // Each listener call sends a fresh result through the same callback context.
                    js.success(JSONObject().put("switchEnable", toSwitchOrg), true)
                }
            }
        },
        "openOrgSwitcher" to { _, js ->
            platform.fragment.runOnUiThread {
                PadBaseActivity.startFragment(
                    platform.fragment, SwitchAccountFragment::class.java,
                    Intent().putExtra("forceCreate", false)
                )
            }
        }
    )
}
