/*
 * Hosts a web page for picking people and other org entries, and links it to native code through
 * two JS bridge handlers on webView. getInitValue builds an InitValue from the intent extras and
 * sends it to the page. setSelectedResult parses what the page picked into OrgMemberData items
 * and, for the executive role, a list of executive ids. It then passes them to the companion
 * hijack flow or finishes with a result intent. Both handlers are registered before the page is
 * loaded.
 */
package com.rentedex.lib_contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.isExecutive
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import java.io.Serializable
import org.json.JSONObject

class PersonSelectWebFragment : FragmentWeb() {
    companion object {
        const val USERS = "users"  // 返回参数
        const val EXECUTIVE_IDS = "EXECUTIVE_IDS"  // 主管角色成员id列表
        const val EXCLUDE = "exclude"   // 排除的人员列表
        const val MAX_COUNT = "maxCount" // 最大数量
        const val SELECT_TYPE = "selectType" // 选择人的类型
        const val IS_PERSON_CARD = "IS_PERSON_CARD" // 选择人页面，执行长角色时，是否跳转至人员卡片
        const val MEMBER = "MEMBER"     // 人员类型
        const val DEPARTMENT = "DEPARTMENT"  // 单位部门类型
        const val POST = "POST"        // 岗位类型
        const val LEVEL = "LEVEL"    // 职务类型
        const val JOB = "JOB"        // 职称类型
        const val EXTERNAL_MEMBER = "EXTERNAL_MEMBER"  // 外部人员类型
        const val INOPERABLE_SELECTED = "inoperable_selected"


        /**
         * Shared across all instances. When set, it receives the selection instead of the result
         * intent. It is cleared only when its flow succeeds, so after an error it stays set.
         */
        var hijack: ((
            value: ArrayList<OrgMemberData>,
            executiveIds: ArrayList<String>,
        ) -> FlowAble<*>)? = null
    }
    /**
     * Sent to the page by callback.success. A field stays null when the intent has no matching
     * extra.
     */
    data class InitValue(
        var value: ArrayList<OrgMemberData> = arrayListOf(),
        var maxCount: Int? = null,
        var selectType: ArrayList<String>? = null,
        var executiveCheckEnable: Boolean? = null,
        var openType: String? = null
    ): Serializable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 注册H5与原生交互获取默认值方法栈
        webView?.run {
            onJsEvent("getInitValue") { _, callback ->
                val data = InitValue()
                intent?.run {
                    // The EXCLUDE list becomes value. If the extra is missing or the cast fails,
                    // value stays an empty list.
                    if (hasExtra(EXCLUDE)) {
                        (getSerializableExtra(EXCLUDE) as? ArrayList<OrgMemberData>)?.let {
                            data.value = it
                        }
                    }
                    // Only positive values are passed on. An absent extra or 0 leaves maxCount
                    // null.
                    getIntExtra(MAX_COUNT, 0).takeIf { it > 0 }?.let {
                        data.maxCount = it
                    }
                    // The single type string is wrapped in a one-item list.
                    getStringExtra(SELECT_TYPE)?.let {
                        data.selectType = arrayListOf(it)
                    }
                    // executiveCheckEnable and openType are only set for the executive role, so
                    // IS_PERSON_CARD has no effect for other users.
                    if (isExecutive()) {
                        data.executiveCheckEnable = true
                        if (getBooleanExtra(IS_PERSON_CARD, false)) {
                            data.openType = "ContactCard"
                        }
                    }
                }
                callback.success(data)
            }
        }

        // Captured by the handler below to debounce it. A call within 500 ms of the last accepted
        // one is dropped and its callback never answers. For example, if a call is accepted at
        // 1000, a call at 1400 is ignored and one at 1500 is accepted.
        var lastClickTime = 0L
        webView?.run {
            onJsEvent("setSelectedResult") { data, callback ->
                if (System.currentTimeMillis() - lastClickTime < 500) return@onJsEvent
                lastClickTime = System.currentTimeMillis()
                runOnUiThread {
                    // 解析返回数据
                    val jsonArray = data.optJSONArray("value")
                    // A missing "value" array gives a length of 0, so no items are added.
                    val secondLength = jsonArray?.length() ?: 0
                    val list = ArrayList<OrgMemberData>()
                    val executiveIds = ArrayList<String>()

                    // The range is inclusive, so the last index equals the length. optJSONObject
                    // returns null there, and obj?.run skips it. Entries that are not objects are
                    // skipped the same way.
                    for (index in 0 .. secondLength) {
                        val obj = jsonArray?.optJSONObject(index)
                        obj?.run {
                            // The short keys map to OrgMemberData's constructor arguments in
                            // order. optString gives "" for any missing key.
                            val id = optString("i")
                            val name = optString("n")
                            val type = optString("t")
                            val subId = optString("si")
                            val subName = optString("sn")
                            val subType = optString("st")

                            list.add(
                                OrgMemberData(
                                    id,
                                    name,
                                    type,
                                    subId,
                                    subName,
                                    subType
                                )
                            )
                        }

                    }

                    /**
                     * 执行长角色时，解析主管成员id
                     * */
                    if (isExecutive()) {
                        // A missing "extras" or "executiveInfo" falls back to an empty object, so
                        // executiveIds stays empty.
                        val extra = data.optJSONObject("extras") ?: JSONObject()
                        if (extra.has("executiveInfo")) {
                            val executiveInfo = extra.optJSONObject("executiveInfo") ?: JSONObject()
                            if (executiveInfo.has("executiveMembers")) {
                                val executiveArray = executiveInfo.optJSONArray("executiveMembers")

                                val executiveMembersLength = executiveArray?.length() ?: 0
                                // The same inclusive bound as above. The extra index yields null
                                // and is skipped.
                                for (index in 0..executiveMembersLength) {
                                    val obj = executiveArray?.optJSONObject(index)
                                    obj?.run {
                                        executiveIds.add(optString("id"))
                                    }
                                }
                            }
                        }
                    }

                    // With a hijack set, an error is reported to the page and shown as a toast. On
                    // success it finishes with RESULT_OK and no data. Without a hijack, the elvis
                    // branch puts both lists in the result intent.
                    hijack?.invoke(
                        list,
                        executiveIds
                    )?.catch {
                        callback.error("", it.message ?: "")
                        toast(it.message ?: "", WarnType.DANGER)
                    }?.observe {
                        hijack = null
                        result(Activity.RESULT_OK)
                    } ?: run {
                        // 未拦截时，直接返回选择结果
                        result(
                            Activity.RESULT_OK, Intent().apply {
                                putExtra(USERS, list)
                                putExtra(EXECUTIVE_IDS, executiveIds)
                            })
                    }
                }
            }
        }

        // If the intent matches the isInitValue case and the web view is already on "#/home", the
        // title bar is hidden and loadInside is skipped.
        if (isInitValue()) {
            webView?.url?.takeIf { it.contains("#/home") }?.let {
                titledLL.titleBar.setVisibility(View.GONE)
                return
            }
        }

        loadInside(
            StackPageInfo(
                "/m5-mobile/#/home",
                "",
                "",
                false,
                false,
                true
            )
        )

    }

    /**
     * Returns true only when the intent has neither MAX_COUNT nor SELECT_TYPE and EXCLUDE is a
     * list of exactly one item. For example, one excluded entry and no other extras gives true,
     * while two entries give false. With no intent, it returns false.
     */
    private fun isInitValue(): Boolean {
        return intent?.let {
            if (it.hasExtra(MAX_COUNT)) return@let false
            if (it.hasExtra(SELECT_TYPE)) return@let false
            (it.getSerializableExtra(EXCLUDE) as? ArrayList<*>)?.size == 1
        } ?: false
    }
}
