/*
 * Wraps the contact organization endpoints of the current server in FlowAble requests built by
 * HttpRequest. Single requests fetch the root unit, the direct child units of a parent, or one
 * page of members. getAllMemberOfOrg chains page requests through getMember into one shared list.
 * getChildren starts the child-unit request and the full member walk for the same id and combines
 * them with FlowAble.all.
 */
package com.rentedex.lib_contact.http

import com.google.gson.reflect.TypeToken
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.lib_contact.data.MemberInfo
import com.rentedex.lib_contact.data.OrgUnitData
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.Data
import com.rentedex.lib_http.HttpRequest

object ContactRequest {

    /**
     * 获取公司顶级节点
     */
    fun getOrgRoot(): FlowAble<OrgUnitData> {

        val url =
            currentServer?.serviceUrl + "/organization/unit/root"
        // The root lookup is the only request here with a cache mode other than NoCache.
        val cacheType = CacheType.NetElseCache
        return HttpRequest.request(
            object : TypeToken<OrgUnitData>() {},
            HttpRequest.MASK_GET,
            url,
            "",
            "",
            10000L,
            null,
            true,
            cacheType,
            0L
        )
    }

    /**
     * 根据orgId获取其下的直属子级单位
     */
    fun getChildUnitOfUnit(
        parentId: String
    ): FlowAble<ArrayList<OrgUnitData>> {
        val url =
            currentServer?.serviceUrl + "/organization/unit/search-no-page"

        // The parent id travels nested under "params" in the POST body.
        val data = mapOf<String, Any>(
            "params" to mapOf<String, Any>(
                "parentId" to parentId
            )
        )

        val cacheType = CacheType.NoCache
        // The map is key-sorted only when a cache mode is in use, so with NoCache it is serialized
        // in insertion order.
        val jsonObject = (if (cacheType != CacheType.NoCache) data.toAllSortedMap() else data).toJSONObject()
        // "unFixParam" means the raw "body" field is sent as is
        val body = if (jsonObject.optBoolean("unFixParam")) jsonObject.optString("body") else jsonObject.toJson()
        return HttpRequest.request(
            object : TypeToken<ArrayList<OrgUnitData>>() {},
            HttpRequest.MASK_POST,
            url,
            "",
            body!!,
            10000L,
            null,
            true,
            cacheType,
            0L,
            true
        )
    }

    /**
     * 获取部门人员，@param pageSize：分页大小
     */
    fun getMemberOfOrgUnit(
        orgId: String,
        pageNumber: Int,
        pageSize: Int = 20
    ): FlowAble<Data<ArrayList<MemberInfo>>> {
        val url =
            currentServer?.serviceUrl + "/organization/member/search"
        // pageNumber is 1-based here, since getMember starts its walk at 1.
        val data = mapOf<String, Any>(
            "params" to mapOf<String, Any>(
                "orgId" to orgId
            ),
            "pageInfo" to mapOf<String, Any>(
                "needTotal" to true, "pageNumber" to pageNumber, "pageSize" to pageSize
            )
        )
        val cacheType = CacheType.NoCache
        val jsonObject = (if (cacheType != CacheType.NoCache) data.toAllSortedMap() else data).toJSONObject()
        // "unFixParam" means the raw "body" field is sent as is
        val body = if (jsonObject.optBoolean("unFixParam")) jsonObject.optString("body") else jsonObject.toJson()
        return HttpRequest.request(
            object : TypeToken<Data<ArrayList<MemberInfo>>>() {},
            HttpRequest.MASK_POST,
            url,
            "",
            body!!,
            10000L,
            null,
            true,
            cacheType,
            0L,
            true
        )
    }

    /**
     * Starts the page walk at page 1 with a fresh list, exposing all members of the org as one
     * async FlowAble.
     */
    private fun getAllMemberOfOrg(orgId: String): FlowAble<List<MemberInfo>> {
        return FlowAble.createAsync { resolver ->
            getMember(orgId, 1, arrayListOf(), resolver)
        }
    }

    /**
     * Fetches one page, appends it to memberInfoList and recurses with the next page number, so a
     * reported page count of 3 issues requests for pages 1, 2 and 3 before resolving.
     */
    private fun getMember(
        orgId: String,
        pageNumber: Int,
        memberInfoList: MutableList<MemberInfo>,
        resolver: Resolver<List<MemberInfo>>
    ) {
        // A failed page still resolves, emitting whatever members were gathered before it.
        getMemberOfOrgUnit(orgId, pageNumber).catch {
            resolver.next(memberInfoList)
        }.observe {
            memberInfoList.addAll(it.content)
            // Stops on an empty result (total or pages 0) or once the page just loaded equals the
            // reported page count.
            if (it.pageInfo.total == 0 || it.pageInfo.pages == 0 || it.pageInfo.pages == pageNumber) {
                resolver.next(memberInfoList)
            } else {
                getMember(orgId, pageNumber + 1, memberInfoList, resolver)
            }
        }
    }

    /**
     * The list passed to FlowAble.all holds the unit request first, then the member walk.
     */
    fun getChildren(parentId: String): FlowAble<Array<*>> {
        val childUnitOfUnit = getChildUnitOfUnit(parentId)
        val allMemberOfOrg = getAllMemberOfOrg(parentId)
        return FlowAble.all(arrayListOf(childUnitOfUnit, allMemberOfOrg))
    }

}
