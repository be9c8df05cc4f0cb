/*
 * Holds one serializable role record and reports whether its code matches the role code of the
 * shared current user.
 */
package com.rentedex.a9

import com.rentedex.lib_db.entity.currentUser
import java.io.Serializable

data class SandBoxRoles(
		var id: String = "",
		var code: String = "",
		var name: String = "",
		var description: String = "",
		var orgId: String = "",
		var type: String = "",
		var appId: String = "",
		var appName: String = "",//应用名称
		var relationOrgRoleCode: String = "",
		var redirectUrl: String = "",
		var mobileHomeUrl: String = "",//首页地址
		var creatorId: String = "" ) : Serializable {
	fun isChecked(): Boolean {
		// When currentUser is null the right side is null, so every code, even an empty one,
		// compares false.
		return code == currentUser?.roleCode
	}
}
