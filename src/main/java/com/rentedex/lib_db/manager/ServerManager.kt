/*
 * Resolves a process-wide current server lazily: a value that was set wins, otherwise the default
 * from ServerInfoManager, otherwise a fallback ServerInfo built from the "defServer" meta value.
 * The two JvmName functions expose read and write to Java callers.
 */
package com.rentedex.lib_db.manager

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getMetaValue
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.cover

var test: ServerInfo? = null
    get() {
        if (field == null) {
            field = ServerInfo()
            // A missing meta value leaves serviceUrl empty instead of null.
            field!!.serviceUrl = getMetaValue(BaseApplication.getInstance().applicationContext, "defServer") ?: ""
        }
        return field
    }

var currentServer: ServerInfo? = null
    get() {
        if (field == null) {
            var defServer = ServerInfoManager.getDefServer()
            if (defServer == null) {
                // The fallback is used only when ServerInfoManager has no default; it is tagged
                // "def" and passed to cover() before being cached.
                defServer = test?.apply {
                    addTag = "def"
                    cover()
                }
            }
            // Once cached, later reads skip the lookup; setting null makes the next read resolve
            // again.
            field = defServer
        }
        return field
    }

@JvmName("currentServerGet")
fun getCurrentServer() = currentServer

@JvmName("currentServerSet")
fun setCurrentServer(server: ServerInfo?) { currentServer = server }
