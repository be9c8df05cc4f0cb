/*
 * Keeps process-wide lists of tenants and child corps, first read from JSON stored in DataManager
 * and then refreshed through FlowAble requests. Listeners are tied to a LifecycleOwner and receive
 * both lists on each change until that owner is destroyed. Adding a listener while inited is false
 * starts init; after the flag is set, a new listener is notified at once. Refreshed lists are
 * saved back to DataManager for the next read.
 */
package com.rentedex.a9.login.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonParser
import com.rentedex.a9.A9Requests
import com.rentedex.a9.ChildCorp
import com.rentedex.a9.Tenant
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.toJSONArray
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import org.json.JSONArray
import org.json.JSONObject

object CloudServerManager {
    /**
     * Lazily parsed from lastCloudServers. Any parse or mapping exception yields an empty list
     * instead of propagating.
     */
    private val cloudServers: ArrayList<Tenant> by lazy {
        try {
            JsonParser().parse(DataManager.getString("lastCloudServers")).asJsonArray
                .mapTo(ArrayList()) { it.toObjOrThrow(Tenant::class.java) }
        } catch (e: Exception) {
            null
        } ?: arrayListOf()
    }
    /**
     * Uses the same fallback rule as cloudServers, read from lastChildCrops.
     */
    private val childCrops: ArrayList<ChildCorp> by lazy {
        try {
            JsonParser().parse(DataManager.getString("lastChildCrops")).asJsonArray
                .mapTo(ArrayList()) { it.toObjOrThrow(ChildCorp::class.java) }
        } catch (e: Exception) {
            null
        } ?: arrayListOf()
    }
    private val cloudServerChangeListeners =
        arrayListOf<(tenants: List<Tenant>, childCorps: List<ChildCorp>) -> Unit>()

    fun addCloudServerChangeListener(
        owner: LifecycleOwner,
        cloudServerChangeListener: (tenants: List<Tenant>, childCorps: List<ChildCorp>) -> Unit
    ) {
        cloudServerChangeListeners.add(cloudServerChangeListener)
        // Removal on ON_DESTROY means the singleton keeps no callback past its owner's life.
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                cloudServerChangeListeners.remove(cloudServerChangeListener)
            }

        })
        if (!inited)
            init() else
            notifyListeners()
    }

    var inited = false

    private fun init() {
        // Each stored tenantList entry becomes a Tenant with currentServer's serviceUrl and
        // serverId. Because of the !!, currentServer must be set whenever the list has entries. A
        // null array falls back to an empty one.
        val ables = arrayListOf(
            FlowAble.next(DataManager.getString("tenantList").toJSONArray() ?: JSONArray())
                .next { tenants ->
                    cloudServers.clear()
                    val list = ArrayList<Tenant>()
                    tenants.forEach<JSONObject> {
                        list.add(Tenant().apply {
                            val currentServer = currentServer!!
                            serviceUrl = currentServer.serviceUrl
                            tenantName = it.optString("useTenantName") ?: ""
                            serverId = currentServer.serverId
                            useTenantId = it.optString("useTenantId") ?: ""
                            user = User(it.optString("userId") ?: "", serverId)
                                .apply {
                                    name = it.optString("name") ?: ""
                                    portraitUrl = it.optString("avatar") ?: ""
                                    timeStamp =
                                        System.currentTimeMillis()
                                    // Each tenant's user is stamped with the current time and
                                    // pushed into RongUtile's user cache as it is built.
                                    RongUtile.updateUserCache(this)

                                }
                        })
                    }
                    // Every tenant copies the same serviceUrl, so this keeps all entries or none.
                    // A blank current serviceUrl leaves the list empty.
                    cloudServers.addAll(list.filter { it.serviceUrl.isNotBlank() })
                    DataManager.set("lastCloudServers", cloudServers.toJson())
                    notifyListeners()
                }
        )
        // Child corps are fetched only when the current userType is null or blank. Otherwise the
        // cached lastChildCrops copy is reloaded.
        if (currentUser?.userType.isNullOrBlank()) {
            ables.add(
                A9Requests.getChildOrg()
                    .next {
                        childCrops.clear()
                        childCrops.addAll(it)
                        DataManager.set("lastChildCrops", childCrops.toJson())
                    }
            )
        } else {
            childCrops.clear()
            childCrops.addAll(
                try {
                    JsonParser().parse(DataManager.getString("lastChildCrops")).asJsonArray
                        .mapTo(ArrayList()) { it.toObjOrThrow(ChildCorp::class.java) }
                } catch (e: Exception) {
                    null
                } ?: arrayListOf()
            )
        }
        // inited is set only after every FlowAble in ables completes. Listeners are then notified
        // again, after the tenant step has already notified them once.
        FlowAble.all(ables)
            .observe {
                inited = true;
                notifyListeners()
            }
    }

    /**
     * Each listener gets the manager's own ArrayList instances, not copies.
     */
    @Synchronized
    fun notifyListeners() {
        cloudServerChangeListeners.forEach {
            it.invoke(cloudServers,childCrops)
        }
    }
}
