/*
 * Contract for turning a group-members result into a list of objects.
 */
package com.rentedex.lib_a9im.activity;

import java.util.ArrayList;

public interface MemberFilter {
    ArrayList<Object> filter(MembersListFragment.GroupMembersResult members);
}
