/*
 * Shows the top level of an org tree as a RecyclerView list, with one VHOrgUnit row for each unit
 * in dataList. Each row nests an OrgUnitAndMemberCombinedListAdapter that the holder builds, and
 * this adapter passes its three callbacks down so clicks and selections at any depth reach the
 * same handlers. Tapping a name either reports a leaf unit or toggles isOpened and rebinds the
 * row. Checking a unit writes the state into the unit, its selectable members and its direct child
 * units before refreshing.
 */
package com.rentedex.lib_contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_contact.R
import com.rentedex.lib_contact.data.MemberInfo
import com.rentedex.lib_contact.data.OrgUnitData

class ContactListAdapter(private val dataList: List<OrgUnitData>) :
    RecyclerView.Adapter<VHOrgUnit>() {
    var onOrgUnitClick: ((OrgUnitData?, position: Int, orgUnitAdapter: RecyclerView.Adapter<*>) -> Unit)? =
        null

    var onOrgUnitSelected: ((OrgUnitData?, position: Int, isSelected: Boolean) -> Unit)? = null

    var onMemberClick: ((MemberInfo?, position: Int, isSelected: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHOrgUnit {
        val orgUnitRoot = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_org_unit, parent, false)
        return VHOrgUnit(orgUnitRoot)
    }

    override fun onBindViewHolder(holder: VHOrgUnit, position: Int) {
        holder.onBindData(dataList[position])
        holder.orgNameTextView.setOnClickListener {
            // A unit counts as a leaf only when both lists are null, and the click is then
            // reported with this adapter as the third argument.
            if (dataList[position].childrenOrgs == null && dataList[position].members == null) {
                onOrgUnitClick?.invoke(dataList[position], position, this)
            } else {
                //展开或折叠
                dataList[position].isOpened = !dataList[position].isOpened
                notifyItemChanged(position)
            }
        }
        holder.orgCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            dataList[position].isSelected = isChecked
            dataList[position].members?.forEach {
                if (it.isSelectable)
                    it.isSelected = isChecked
            }
            dataList[position].childrenOrgs?.forEach {
                it.isSelected = isChecked
            }
            onOrgUnitSelected?.invoke(dataList[position], position, isChecked)
            // The refresh is posted so it runs after this check-change callback returns, and the
            // nested adapter is redrawn to show the cascaded member states.
            buttonView.post {
                notifyItemChanged(position)
                holder.adapter?.notifyDataSetChanged()
            }
        }
        // This runs after onBindData, which may have just built a new nested adapter, so the fresh
        // adapter receives the callbacks.
        holder.adapter?.onOrgUnitClick = onOrgUnitClick
        holder.adapter?.onMemberClick = onMemberClick
        holder.adapter?.onOrgUnitSelected = onOrgUnitSelected
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
