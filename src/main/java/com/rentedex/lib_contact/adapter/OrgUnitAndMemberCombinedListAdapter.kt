/*
 * Lists one org unit's contents as a flat RecyclerView: its members first, then its child units,
 * and each child unit row nests another adapter of this kind. getItemViewType splits positions by
 * the member count, onCreateViewHolder inflates the matching row, and onBindViewHolder maps a
 * position back into members or childrenOrgs. The three callbacks are copied into each nested
 * adapter on bind so events from any depth reach the same handlers.
 */
package com.rentedex.lib_contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_contact.R
import com.rentedex.lib_contact.data.MemberInfo
import com.rentedex.lib_contact.data.OrgUnitData

class OrgUnitAndMemberCombinedListAdapter(private val orgUnitData: OrgUnitData) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onOrgUnitClick: ((OrgUnitData?, position: Int, orgUnitAdapter: RecyclerView.Adapter<*>) -> Unit)? =
        null

    var onOrgUnitSelected: ((OrgUnitData?, position: Int, isSelected: Boolean) -> Unit)? = null

    var onMemberClick: ((MemberInfo?, position: Int, isSelected: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vh = when (viewType) {
            TYPE_MEMBER -> {
                val memberRoot = inflater
                    .inflate(R.layout.item_person_select, parent, false)
                VHMember(memberRoot)
            }
            TYPE_ORG_UNIT -> {
                val orgUnitRoot = inflater
                    .inflate(R.layout.item_org_unit, parent, false)
                VHOrgUnit(orgUnitRoot)
            }
            else -> null
        }
        // TYPE_NONE or any other type throws here, and getItemViewType returns it only for a
        // position outside both lists.
        vh ?: throw IllegalStateException("org[${orgUnitData.fullName}] no children or members")
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VHMember) {
            val member = orgUnitData.members?.get(position)
            holder.onBindData(member)
            holder.checkBox.let { checkBox ->
                checkBox.isEnabled = !(member?.isSelectable == false)
                // The old listener is removed first so that setting isChecked on a recycled row
                // does not report the previous member.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = member?.isSelected == true
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    member?.let {
                        it.isSelected = isChecked
                        onMemberClick?.invoke(it, position, isChecked)
                    }
                }
            }
        } else if (holder is VHOrgUnit) {
            // Child units follow the members, so with 3 members and 2 units, positions 3 and 4
            // read childrenOrgs[0] and childrenOrgs[1].
            val orgUnit = orgUnitData.childrenOrgs?.get(position - getMembersSize())
            holder.onBindData(orgUnit)
            holder.adapter?.let {
                it.onOrgUnitClick = onOrgUnitClick
                it.onOrgUnitSelected = onOrgUnitSelected
                it.onMemberClick = onMemberClick
            }
            holder.orgNameTextView.setOnClickListener {
                // A unit is a leaf only when both lists are null. Otherwise the click toggles
                // isOpened, and the rebind lets VHOrgUnit show or hide the nested list.
                if (orgUnit?.members == null && orgUnit?.childrenOrgs == null) {
                    onOrgUnitClick?.invoke(orgUnit, position, this)
                } else {
                    //展开或折叠
                    orgUnit.isOpened = !orgUnit.isOpened
                    notifyItemChanged(position)
                }
            }
            // Unlike the top-level adapter, this only reports the change and does not copy it into
            // the unit or its contents.
            holder.orgCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onOrgUnitSelected?.invoke(orgUnit, position, isChecked)
            }
        }
    }

    override fun getItemCount(): Int {
        return getMembersSize() + getChildOrgUnitSize()
    }

    private fun hasMembers(): Boolean {
        return orgUnitData.members?.isNotEmpty() == true
    }

    private fun getMembersSize(): Int {
        return orgUnitData.members?.size ?: 0
    }

    private fun getChildOrgUnitSize(): Int {
        return orgUnitData.childrenOrgs?.size ?: 0
    }

    private fun hasChildOrgUnits(): Boolean {
        return orgUnitData.childrenOrgs?.isNotEmpty() == true
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // For example, 3 members and 2 child units give an itemCount of 5, where positions 0
            // to 2 are members and positions 3 and 4 are units.
            hasMembers() && position in 0 until getMembersSize() -> TYPE_MEMBER
            hasChildOrgUnits() && position in getMembersSize() until itemCount -> {
                TYPE_ORG_UNIT
            }
            else -> {
                TYPE_NONE
            }
        }
    }

    companion object {
        private const val TYPE_NONE = -1
        private const val TYPE_MEMBER = 1
        private const val TYPE_ORG_UNIT = 2
    }
}
