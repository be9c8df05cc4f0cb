/*
 * Binds an avatar image cell. It first stores the bound object as a tag under R.id.root, then
 * loads a Member's head image by userId or shows the default group head for a Record; any other
 * object gets only the tag.
 */
package com.rentedex.lib_a9im.activity

import android.widget.ImageView
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.utile.loadHeadById

class MembersListFragmentIniView5OnCreateViewHolder1(
        view: ImageView
) : BaseViewHolder(view) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, obj: Any) {
        with(holder.itemView as ImageView) {
            setTag(R.id.root, obj)
            when (obj) {
                is MembersListFragment.Member -> {
                    loadHeadById(obj.userId)
                }
                is MembersListFragment.Record -> {
                    setImageResource(R.drawable.ic_group_head_def)
                }
            }
        }
    }
}
