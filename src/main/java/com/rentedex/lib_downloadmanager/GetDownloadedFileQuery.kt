/*
 * Works as a Realm function for autoClose: it applies the optional filter lambda, here the
 * requestId match, runs findAll and returns unmanaged copies that outlive the closed Realm.
 */
package com.rentedex.lib_downloadmanager

import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import io.realm.Realm
import io.realm.RealmQuery

class GetDownloadedFileQuery(private val query: ((RealmQuery<DownLoadFileRO>) -> Unit)?) : (Realm) -> List<DownLoadFileRO> {
    override fun invoke(realm: Realm): List<DownLoadFileRO> {
        val results = if (query == null) {
            realm.where(DownLoadFileRO::class.java)
        } else {
            realm.where(DownLoadFileRO::class.java).apply {
                query.invoke(this)
            }
        }
        return realm.copyFromRealm(results.findAll())
    }
}
