package com.rentedex.lib_contact.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_contact.R
import com.rentedex.lib_contact.data.OrgUnitData

class VHOrgUnit(val item: View) : RecyclerView.ViewHolder(item) {
    val orgNameTextView: TextView = item.findViewById(R.id.tv_org_unit_name)
    val childrenRecyclerView: RecyclerView = item.findViewById(R.id.recycler_view)
    var adapter: OrgUnitAndMemberCombinedListAdapter? = null
    val orgCheckBox: CheckBox = item.findViewById(R.id.org_check_box)
    fun onBindData(orgUnitData: OrgUnitData?) {
        orgNameTextView.text = orgUnitData?.fullName
        // The previous unit's listener must not see the checks below; the adapter sets a new one.
        orgCheckBox.setOnCheckedChangeListener(null)
        // A unit with no members and no child units gets only its name. The checkbox is reset
        // and the nested list is hidden.
        if ((orgUnitData?.members == null || orgUnitData.members?.isEmpty() == true) &&
            (orgUnitData?.childrenOrgs == null || orgUnitData.childrenOrgs?.isEmpty() == true)) {
            orgCheckBox.isChecked = orgUnitData?.isSelected == true
            childrenRecyclerView.visibility = View.GONE
            return;
        }
        // The nested adapter is created on each bind for the bound unit.
        if (orgUnitData != null) {
            if ((orgUnitData.members?.isNotEmpty() == true) || !orgUnitData.childrenOrgs.isNullOrEmpty()) {
                adapter = OrgUnitAndMemberCombinedListAdapter(orgUnitData)
                childrenRecyclerView.adapter = adapter
            }
        }
        // orgUnitData is non-null here, since a null unit returns above.
        orgCheckBox.isChecked = orgUnitData.isSelected
        // isOpened, toggled by name clicks, decides whether the nested list shows.
        if (orgUnitData.isOpened) {
            childrenRecyclerView.visibility = View.VISIBLE
        } else {
            childrenRecyclerView.visibility = View.GONE
        }
    }
}
