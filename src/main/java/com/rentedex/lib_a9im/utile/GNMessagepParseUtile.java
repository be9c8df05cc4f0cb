/*
 * Turns a group notification message into a localized one-line summary. The message's extra JSON
 * is decoded into GroupNotificationMessageExtra for the group name and its data JSON into
 * GroupNotificationMessageData for the operator nickname, then the operation name picks a string
 * resource. A decoding failure returns null, while any later exception returns the generic
 * group-notification summary from the imkit resources.
 */
package com.rentedex.lib_a9im.utile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.rentedex.common.android.AndroidKt;
import com.rentedex.common.utils.CommonKt;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.message.GroupNotificationMessageExtra;

import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.message.GroupNotificationMessage;

public class GNMessagepParseUtile {
    public static Spannable getContentSummary(GroupNotificationMessage mGroupNotificationMessage) {

        GroupNotificationMessageExtra groupNotificationMessageData;

        Context mContext = AndroidKt.getAppCtx();
        try {

            String operation;
            // A message with null data returns null; a null message passes this check but then
            // fails in the decoding block below, which also returns null.
            if (mGroupNotificationMessage != null && mGroupNotificationMessage.getData() == null) {
                return null;
            }
            GroupNotificationMessageData data;
            // Decoding errors are caught here and return null rather than the fallback summary in
            // the outer catch.
            try {
                groupNotificationMessageData = CommonKt.toObj(mGroupNotificationMessage.getExtra(), GroupNotificationMessageExtra.class);
                data = RongUtile.jsonToBean(mGroupNotificationMessage.getData());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            operation = mGroupNotificationMessage.getOperation();
            String operatorNickname = data.getOperatorNickname();
            mGroupNotificationMessage.getOperatorUserId();
            String groupName = groupNotificationMessageData.getGroupName();

            // Operations not listed below leave this empty span, so an unknown operation yields an
            // empty summary rather than null.
            Spannable contactNotificationMsg = new SpannableString("");
            // A null operation throws here and is handled by the outer catch, which returns the
            // generic summary.
            if (operation.equals("Add")) {
                // Add, Kicked, Dismiss and Replacement format only the group name; Create, Quit,
                // SetAdmin and UnSetAdmin format the operator nickname, then the group name.
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_joinGroup, groupName));
            } else if (operation.equals("Kicked")) {


                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_kickedGroup, groupName));
            } else if (operation.equals("Create")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_createGroup, operatorNickname, groupName));
            } else if (operation.equals("Dismiss")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_dismissGroup, groupName));
            } else if (operation.equals("Quit")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_quitGroup, operatorNickname, groupName));
            } else if (operation.equals("Rename")) {
                // Rename uses the message's own text instead of a string resource.
                contactNotificationMsg = new SpannableString(mGroupNotificationMessage.getMessage());
            } else if (operation.equals("Replacement")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.rong_msg_changeGroupManager, groupName));
            } else if (operation.equals("SetAdmin")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.hint_set_admin, operatorNickname, groupName));
            } else if (operation.equals("UnSetAdmin")) {
                contactNotificationMsg = new SpannableString(mContext.getString(R.string.hint_unset_admin, operatorNickname, groupName));
            }
            return contactNotificationMsg;

        } catch (Exception e) {
            // Any failure after decoding ends here with the generic summary instead of null.
            e.printStackTrace();
            Spannable contactNotificationMsg = new SpannableString(mContext.getString(io.rong.imkit.R.string.rc_item_group_notification_summary));
            return contactNotificationMsg;
        }
    }
}
