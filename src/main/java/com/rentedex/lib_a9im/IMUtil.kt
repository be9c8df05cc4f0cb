/*
 * Data binding adapters that fill views with localized names and avatars for chat participants.
 * Each id adapter first clears its TextView, then passes a RongUtile lookup to flowIfTagNotChange
 * with a key made of the adapter name and id, such as "userIdToName42". Its callback then writes
 * the entity's i18nName. roleToName hands a role to one of those adapters by type, and netAvatar
 * loads an image through glideA9HeadFile with a placeholder.
 */
package com.rentedex.lib_a9im

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.flowIfTagNotChange
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.glideA9HeadFile
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.User

@BindingAdapter(
    value = ["appIdToName"],
    requireAll = false
)
fun appIdToName(textView: TextView, appId: String) {
    // Emptied before the lookup, so the view shows no earlier name until the callback writes the
    // new one.
    textView.text = ""
    flowIfTagNotChange(textView, RongUtile.getAppInfo(appId), "appIdToName$appId") { app ->
        showAppI18nName(textView, app)
    }
}

@BindingAdapter(
    value = ["groupIdToName"],
    requireAll = false
)
fun groupIdToName(textView: TextView, groupId: String) {
    textView.text = ""
    flowIfTagNotChange(textView, RongUtile.getGroupInfo(groupId), "groupIdToName$groupId") { group ->
        showGroupI18nName(textView, group)
    }
}

@BindingAdapter("netAvatar", "placeType")
fun ImageView.netAvatar(avatar: String?, placeType: String?) {
    // A null avatar becomes an empty string. Only placeType "group" picks the group placeholder,
    // and any other value, including null, uses the default head.
    glideA9HeadFile(avatar ?: "", RequestOptions.placeholderOf(if (placeType == "group") R.drawable.ic_group_head_def else R.drawable.ic_head_def))
}

@BindingAdapter(value = ["userIdToName"], requireAll = false)
fun userIdToName(textView: TextView, userId: String) {
    textView.text = ""
    flowIfTagNotChange(textView, RongUtile.getUserInfo(userId), "userIdToName$userId") { user ->
        showUserI18nName(textView, user)
    }
}


fun showUserI18nName(view: TextView, user: User) {
    view.text = user.i18nName
}

fun showGroupI18nName(view: TextView, group: Group) {
    view.text = group.i18nName
}

fun showAppI18nName(view: TextView, app: A9App) {
    view.text = app.i18nName
}

@BindingAdapter(value = ["roleToName"], requireAll = false)
fun roleToName(textView: TextView, role: Role?) {
    // A null role or an unmatched type does nothing, so the TextView keeps whatever text it
    // already had.
    when (role?.type) {
        Role.TYPE.User -> userIdToName(textView, role.id)
        Role.TYPE.Group -> groupIdToName(textView, role.id)
        Role.TYPE.A9 -> appIdToName(textView, role.id)
        else -> {}
    }
}
