/*
 * Caches extension apps fetched from the server, sorts them by capability type, and falls back to
 * stored apps when a fetch fails. getApps serves the cached lists unless a refresh is asked for or
 * the cache is empty. reset empties only nonWebApps, which forces the next getApps call to fetch.
 */
package com.rentedex.im.data

import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toJson
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.entityrealm.MessageExtAppRO
import com.rentedex.lib_db.entityrealm.saveAll

object MessageExtAppDataSource {

    private var nonWebApps : ArrayList<MessageExtApp> = arrayListOf()
    private val quickMsgApps : ArrayList<MessageExtApp> = arrayListOf()
    private val configTabApps : ArrayList<MessageExtApp> = arrayListOf()
    private val plusMsgApps : ArrayList<MessageExtApp> = arrayListOf()


    private fun fetchAppAbilities() = IMRequests.appAbilityList.next { onAppsFetched(it) }.errorResumeFlow(::fallbackOnError)
    private fun onAppsFetched(apps : ArrayList<MessageExtApp>){
        classifyApps(apps)
        // Compares the JSON of the stored and new lists, so storage is written only when the
        // content has changed.
        if(MessageExtAppRO.all.toJson() != nonWebApps.toJson())
            nonWebApps.saveAll()
    }

    /**
     * The trailing next runs after either path and returns the list matching type. Any
     * unrecognised type gets all non-web apps.
     */
    fun getApps(type : String = "CONFIG_TAB", refresh : Boolean = false) = (if (!refresh && nonWebApps.isNotEmpty()) FlowAble.next("") else fetchAppAbilities()).next {
        when (type) {
            "CONFIG_TAB" -> configTabApps
            "QUICK_MSG" -> quickMsgApps
            "PLUS_MSG" -> plusMsgApps
            else -> nonWebApps
        }
    }

    fun reset() {
        nonWebApps.clear()
    }

    /**
     * Stored apps are loaded only when nothing is cached, so a failed refresh keeps the previous
     * lists; the exception itself is dropped.
     */
    private fun fallbackOnError(it :Exception ): FlowAble<Unit> {
        if (nonWebApps.isEmpty()) {
            classifyApps(MessageExtAppRO.all)
        }
        return FlowAble.next(Unit)
    }

    private fun classifyApps(apps : ArrayList<MessageExtApp>) {
        nonWebApps = apps.filter { it.clientScope != "WEB" }.toArrayList()
        configTabApps.clear()
        // An app joins each list whose type matches any of its capabilities, so one app can sit in
        // several lists at once.
        configTabApps.addAll(nonWebApps.filter { !it.capabilities.isNullOrEmpty() && it.capabilities?.any { it.capabilityType == "CONFIG_TAB" } == true })
        quickMsgApps.clear()
        quickMsgApps.addAll(nonWebApps.filter { !it.capabilities.isNullOrEmpty() && it.capabilities?.any { it.capabilityType == "QUICK_MSG" } == true })
        plusMsgApps.clear()
        plusMsgApps.addAll(nonWebApps.filter { !it.capabilities.isNullOrEmpty() && it.capabilities?.any { it.capabilityType == "PLUS_MSG" } == true })
    }
}
