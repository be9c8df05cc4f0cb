/*
 * Binds a member to an Avatar cell in the selected strip, tagging the view so the fragment's click
 * handler can remove that member.
 */
package com.rentedex.im.fragment

import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Avatar

class AvatarMemberViewHolder(view:Avatar) : BaseViewHolder(view){

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, obj: Any) {
        obj as A9AtMemberSelectFragment.MemberInfo
        (holder.itemView as Avatar).apply {
            setTag(R.id.root,obj)
        }.loadHeadById(obj.userId)
    }
}
