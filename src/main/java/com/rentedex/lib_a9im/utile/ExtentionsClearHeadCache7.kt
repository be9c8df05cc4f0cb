/*
 * Starts a fresh download of the role's portrait URL with any error swallowed, then updates Avatar
 * with that role.
 */
package com.rentedex.lib_a9im.utile

import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_db.entity.Role
import io.rong.IMKitRequest

val ExtentionsClearHeadCache7: Function1<Role, Unit> =
    {

        IMKitRequest.downloadA9File(it.portraitUrl).catch {}.observe() // 图片重新下载
        Avatar.update(it)

    }
