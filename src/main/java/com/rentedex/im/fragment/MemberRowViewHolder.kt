/*
 * Binds and handles one row of the member list, reading and writing the fragment's selectList and
 * editModel directly. The click and checkbox listeners are set once in onCreateView and read the
 * member from the root tag when they fire, so a recycled row acts on whichever member it currently
 * shows.
 */
package com.rentedex.im.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder
import com.rentedex.lib_a9im.databinding.ImRvItemAtMemberSelectBinding
import com.rentedex.lib_a9im.utile.loadHeadById
import java.io.Serializable

class MemberRowViewHolder(private val fragment: A9AtMemberSelectFragment, view: View) : BaseViewHolder(view) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, obj: Any) {
        obj as A9AtMemberSelectFragment.MemberInfo
        ImRvItemAtMemberSelectBinding.bind(holder.itemView).apply {
            root.setTag(R.id.root, obj)
            ivHead.loadHeadById(obj.userId)
            tvName.text = obj.name
            tvItemWord.text = obj.n
            line.visibility = View.GONE
            // Setting isChecked here fires the checked listener, but that listener only adds or
            // removes when the state disagrees with selectList, so binding leaves the selection
            // unchanged.
            cb.isChecked = fragment.selectList.contains(obj)
            cb.run {
                if (fragment.editModel and A9AtMemberSelectFragment.EDIT_MODEL_CHECK == A9AtMemberSelectFragment.EDIT_MODEL_CHECK) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

            }
            // Only the first row of each letter group shows its letter header.
            if (obj.isFirst) {
                tvItemWord.visibility = View.VISIBLE
            } else {
                tvItemWord.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(): BaseViewHolder {
        super.onCreateView()
        ImRvItemAtMemberSelectBinding.bind(itemView).apply {
            // In multi-select mode a tap only flips the checkbox and leaves the selection change
            // to its listener. Otherwise it returns just this member with the current editModel.
            llItem.throttleFirstClick {
                val member = root.getTag(R.id.root) as A9AtMemberSelectFragment.MemberInfo
                if (fragment.editModel and A9AtMemberSelectFragment.EDIT_MODEL_CHECK == A9AtMemberSelectFragment.EDIT_MODEL_CHECK) {
                    cb.isChecked = !cb.isChecked
                } else {
                    val intent: Intent? = fragment.intent?.apply {
                        putExtra("userInfo", arrayListOf(member) as Serializable)
                        putExtra("editModel", fragment.editModel)
                    }
                    fragment.result(RESULT_OK, intent)
                }

            }
            cb.setOnCheckedChangeListener { button, isChecked ->
                val member = root.getTag(R.id.root) as A9AtMemberSelectFragment.MemberInfo
                if (fragment.editModel and A9AtMemberSelectFragment.EDIT_MODEL_CHECK == A9AtMemberSelectFragment.EDIT_MODEL_CHECK) {
                    if (isChecked && !fragment.selectList.contains(member)) {
                        fragment.selectList.add(member)
                        // The refresh is posted and passes false, so it updates the confirm count
                        // and selected strip without rebinding member rows.
                        button.post {
                            fragment.changeView(false)
                        }
                    } else if (!isChecked && fragment.selectList.contains(member)) {
                        fragment.selectList.remove(member)
                        button.post {
                            fragment.changeView(false)
                        }
                    }
                }
            }
        }
        return this
    }
}
