/*
 * Holds a member row's check box and name. Binding sets only the name, while
 * OrgUnitAndMemberCombinedListAdapter sets the check box state, enabled flag and listener.
 */
package com.rentedex.lib_contact.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_contact.R
import com.rentedex.lib_contact.data.MemberInfo

class VHMember(val item: View) : RecyclerView.ViewHolder(item) {

    val checkBox: CheckBox = item.findViewById(R.id.check)


    val name: TextView = item.findViewById(R.id.name)

    fun onBindData(member: MemberInfo?) {
        name.text = member?.name
    }
}
