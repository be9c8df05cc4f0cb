/*
 * Builds the preview text and JSON payload for forwarding a batch of chat messages as one combined
 * message. The title and user-list methods look only at the first message, resolving either its
 * group or its peer user plus the current login user through synchronous RongUtile lookups. The
 * step-title method turns every message into one line of preview text, and the data method
 * serializes up to three messages with receiver fields into one JSON string. All methods are
 * static and share no state.
 */
package com.rentedex.lib_a9im.utile;

import android.content.Context;

import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.FileMsg;
import com.rentedex.im.msg.GifMsg;
import com.rentedex.im.msg.ImageMsg;
import com.rentedex.im.msg.LocationMsg;
import com.rentedex.im.msg.MergeMsg;
import com.rentedex.im.msg.Msg;
import com.rentedex.im.msg.RichTextMsg;
import com.rentedex.im.msg.TextMsg;
import com.rentedex.im.msg.VideoMsg;
import com.rentedex.lib_db.entity.Group;
import com.rentedex.lib_db.entity.LoginUserKt;
import com.rentedex.lib_db.entity.User;

import io.rong.imkit.R;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryUtil {

    public static String getConbimeMessageTitle(List<Msg<? extends Content>> messageList, String conversationId, Conversation.ConversationType conversationType, Context context) {

        // Math.min(size, 1) caps the loop at one pass, so only the first message decides the
        // title; an empty list runs zero passes and returns "".
        int messageorder = Math.min(messageList.size(), 1);
        String subTitle = "";
        JSONArray toList = new JSONArray();
        for (int i = 0; i < messageorder; i++) {

            Msg<? extends Content> message = messageList.get(i);

            // A message type of "group" names the title after the group; any other type is treated
            // as a one-to-one chat named after the target user.
            if (message.getType().equals("group")) {
                Group groupInfoSync = RongUtile.getGroupInfoSync(message.getTargetId(), null);
                if (groupInfoSync != null) {
                    toList.put(groupInfoSync.getI18nName());
                    subTitle = context.getString(com.rentedex.lib_a9im.R.string.rc_combine_group_chat, groupInfoSync.getI18nName());
                }
            } else {
                User fromUser = RongUtile.getUserInfoSync(message.getTargetId());
                User toUser = LoginUserKt.getCurrentUser();
                // If either lookup returns null, subTitle keeps its earlier value, which is "" for
                // the single pass.
                if (fromUser != null && toUser != null) {
                    toList.put(fromUser.getI18nName());
                    toList.put(toUser.getI18nName());
                    subTitle = context.getString(com.rentedex.lib_a9im.R.string.rc_combine_the_group_chat_of, fromUser.getI18nName());
                }
            }
        }
        return subTitle;
    }

    public static String getConbimeMessageUserList(List<Msg<? extends Content>> messageList) {

        // Same one-pass cap: the result is a JSON array holding either one group name or two names
        // (peer first, then current user); an empty list gives "[]".
        int messageorder = Math.min(messageList.size(), 1);
        JSONArray toList = new JSONArray();
        for (int i = 0; i < messageorder; i++) {

            Msg<? extends Content> message = messageList.get(i);

            if (message.getType().equals("group")) {
                Group groupInfoSync = RongUtile.getGroupInfoSync(message.getTargetId(), null);

                toList.put(groupInfoSync.getI18nName());
            } else {
                User fromUser = RongUtile.getUserInfoSync(message.getTargetId());
                User toUser = LoginUserKt.getCurrentUser();
                // Only the current user is null-checked here; when it is null, nothing is added
                // for that message.
                if (toUser != null) {
                    toList.put(fromUser.getI18nName());
                    toList.put(toUser.getI18nName());
                }
            }
        }
        return toList.toString();
    }

    public static String getStepMessageTitle(List<Msg<? extends Content>> messageList, String conversationId, Conversation.ConversationType conversationType, Context context) {
        JSONArray toList = new JSONArray();
        // Each message contributes at most one preview line, in list order; content types not
        // matched below add no line.
        for (Msg<? extends Content> msg : messageList) {
            Content content = msg.getContent();
            if (content instanceof TextMsg) {
                toList.put(((TextMsg) content).getContent());
            } else if (content instanceof VideoMsg) {
                toList.put(context.getString(R.string.rc_message_content_voice));
            } else if (content instanceof FileMsg) {
                toList.put(context.getString(R.string.rc_message_content_file));
            } else if (content instanceof ImageMsg) {
                toList.put(context.getString(R.string.rc_message_content_image));
            } else if (content instanceof GifMsg) {
                // GIF content reuses the image label.
                toList.put(context.getString(R.string.rc_message_content_image));
            } else if (content instanceof RichTextMsg) {
                String title = ((RichTextMsg) content).getTitle();
                String content1 = ((RichTextMsg) content).getContent();
                // A rich-text message with an empty title falls back to its body text.
                if (title.isEmpty()) {
                    title = content1;
                }
                toList.put(title);
            } else if (content instanceof LocationMsg) { // 位置
                toList.put(context.getString(R.string.rc_message_content_location));
            } else if (content instanceof MergeMsg) {
                toList.put(context.getString(R.string.rc_message_content_combine));
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        int len = toList.length();
        for (int i = 0; i < len; i++) {
            stringBuilder.append(toList.optString(i)).append("\n");
        }
        // Drops the trailing newline: lines "a" and "b" give "a\nb\n" (length 4), returned as
        // "a\nb"; with no lines the builder is empty and "" is returned.
        return stringBuilder.length() > 1 ? stringBuilder.substring(0, stringBuilder.length() - 1) : stringBuilder.toString();
    }

    public static String getConbimeMessageData(List<Msg<? extends Content>> messageList, String receiverId, String receiverType) {
        // Convenience overload that sends isSaveDoc as "0".
        return getConbimeMessageData(messageList, receiverId, receiverType, false);

    }

    public static String getConbimeMessageData(List<Msg<? extends Content>> messageList, String receiverId, String receiverType, boolean saveDoc) {
        try {
            JSONArray hisList = new JSONArray();
            JSONObject stepParam = new JSONObject();
            int i = 0;
            for (Msg<? extends Content> msg : messageList) {
                // The check runs before the increment, so i = 0, 1, 2 pass and the fourth message
                // breaks: at most three messages are serialized.
                if (i++ > 2) {
                    break;
                }

                Content content = msg.getContent();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", content.getContentSynopsis());
                jsonObject.put("createDate", String.valueOf(msg.getSentTime()));
                jsonObject.put("creatorId", msg.getSenderUserId());
                jsonObject.put("messageType", msg.getMessageType());
                // Any exception inside the try block, including from this lookup or a JSON put,
                // reaches the catch below and makes the method return null.
                jsonObject.put("creatorName", RongUtile.getUserInfoSync((msg.getSenderUserId())).getI18nName());
                hisList.put(jsonObject);
            }


            stepParam.put("data", hisList);
            stepParam.put("receiverId", receiverId);
            // Any receiverType other than "group" is sent as "personal", and saveDoc becomes the
            // string "1" or "0".
            stepParam.put("receiverType", receiverType.equals("group") ? "group" : "personal");
            stepParam.put("isSaveDoc", saveDoc ? "1" : "0");

            return stepParam.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
