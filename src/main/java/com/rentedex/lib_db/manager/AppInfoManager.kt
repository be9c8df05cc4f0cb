/*
 * Looks up stored app records, one by appId or all of them, copies them out of Realm and returns
 * only apps whose appPath still exists on disk.
 */
package com.rentedex.lib_db.manager

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.AppInfo
import com.rentedex.lib_db.entityrealm.AppRO
import io.realm.RealmQuery
import java.io.File

object AppInfoManager {

    /**
     * Builds a filter, applied to a query through apply, that matches the appId field exactly.
     */
    private fun whereAppId(appId: String): (RealmQuery<AppRO>) -> Unit = { RealmQuery ->
        RealmQuery.equalTo("appId", appId)
    }

    /**获取应用实例，本地路径不存在时返回null*/
    fun getApp(appId: String): AppInfo? {
        return autoClose(AppRO.config, false) { realm ->
            realm.where(AppRO::class.java).apply(whereAppId(appId)).findFirst()
                ?.run(realm::copyFromRealm)
        }?.appInfo?.takeIf { File(it.appPath).exists() }
    }

    /**获取缓存中存在本地路径的App实例*/
    fun getExistApps(): List<AppInfo> = autoClose(AppRO.config, false) { realm ->
        realm.where(AppRO::class.java).findAll().run(realm::copyFromRealm)
    }.orEmpty()
        .map { it.appInfo }
        .filter { File(it.appPath).exists() }
}
