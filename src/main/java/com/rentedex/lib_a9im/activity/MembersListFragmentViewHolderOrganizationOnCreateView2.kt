/*
 * Adapts an organization's listMember to a RecyclerView. Each row inflates
 * im_rv_item_organization_member with the fragment's inflater and gets its holder from the
 * fragment's inner ViewHoldOrganizationMember through onCreateView. Binding passes the item at
 * that position to the holder's own onBindViewHolder, so the holder decides how it is shown.
 */
package com.rentedex.lib_a9im.activity

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.BaseViewHolder

class MembersListFragmentViewHolderOrganizationOnCreateView2(
        private val fragment: MembersListFragment,
        private val organization: MembersListFragment.ViewHolderOrganization
) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun getItemCount(): Int {
        return organization.listMember.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val o = organization.listMember[position]
        holder.onBindViewHolder(holder, position, o)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = fragment.layoutInflater.inflate(R.layout.im_rv_item_organization_member, parent, false)
        return fragment.ViewHoldOrganizationMember(itemView).onCreateView()
    }
}
