/*
 * Binds a member as an index cell, showing its letter and tagging the view so the fragment's touch
 * handler can scroll to it.
 */
package com.rentedex.im.fragment

import android.widget.TextView
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder

class WordViewHolder(view: TextView) : BaseViewHolder(view) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, obj: Any) {
        obj as A9AtMemberSelectFragment.MemberInfo
        (holder.itemView as TextView).apply {
            setTag(R.id.root, obj)
            text = obj.n
        }
    }
}
