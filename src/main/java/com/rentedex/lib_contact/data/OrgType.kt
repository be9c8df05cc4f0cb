/*
 * String constants naming kinds of organisation units and members.
 */
package com.rentedex.lib_contact.data

object OrgType {
    const val DEPARTMENT = "DEPARTMENT"  // 部门
    const val POST = "POST"  // 岗位
    const val TEAM = "TEAM"  // 团队
    const val LEVEL = "LEVEL"
    const val JOB = "JOB"  // 职务
    const val MEMBER = "MEMBER"  // 人员
    /**
     * The value is OUTSIDE_MEMBER, not the constant's own name, so comparisons should use this
     * constant rather than a literal.
     */
    const val EXTERNAL_MEMBER = "OUTSIDE_MEMBER"  // 外部人员
    const val EXTERNAL_PARTNER = "EXTERNAL_PARTNER"  // 外部单位
    const val OUTSIDE_DEPARTMENT = "OUTSIDE_DEPARTMENT"  //外部门

}
