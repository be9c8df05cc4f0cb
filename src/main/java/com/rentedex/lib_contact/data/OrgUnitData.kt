package com.rentedex.lib_contact.data

import java.io.Serializable

/**
 * Recursive tree node via childrenOrgs. As a data class, equals and hashCode include the var
 * fields, so toggling isOpened or isSelected changes both.
 */
data class OrgUnitData(
    val id: String, // 部门id
    val name: String, // 部门名称
    val fullName: String, // 部门全称
    val shortName: String, // 部门简称
    val logo: String, // 部门logo
    val code: String, // 部门编码
    val parentId: String, // 上级单位id
    val parentName: String, // 上级单位名称
    val path: String, // 部门层级
    val description: String, // 描述
    val effectiveTime: Long, // 生效时间
    val invalidTime: Long, // 失效时间
    val isEnable: Boolean, // 状态 为true 启用  否则为 停用
    val sortId: Int, // 排序id
    val type: UnitType, // 单位类型
    var members: List<MemberInfo>?, // 成员
    var childrenOrgs: List<OrgUnitData>?, // 下级单位列表
    var isOpened: Boolean, // 是否已展开
    var isSelected: Boolean
) : Serializable
