/*
 * Filters a batch of Rong IM conversations and mirrors the ones kept into local Realm
 * ConversationRO records. saveRongMessageToConversation drives the flow. Each conversation first
 * passes cleanM3RongConversation, then handerGroupMessage, then an expiry check. The kept list
 * goes to saveRongMessage, which updates unread counts, latest message, sent status and latest
 * notification in one Realm session. Afterwards the current user's own private conversation gets a
 * record if it has none.
 */
package com.rentedex.lib_a9im.conversation.dao;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.rentedex.a9common.utils.ExtentionsKt;
import com.rentedex.common.android.AndroidKt;
import com.rentedex.common.log.LogUtils;
import com.rentedex.common.utils.CommonKt;
import com.rentedex.im.conversation.ConversationOperator;
import com.rentedex.im.msg.BlankMsg;
import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.GroupNotificationMsg;
import com.rentedex.im.msg.Msg;
import com.rentedex.im.msg.MsgKt;
import com.rentedex.im.msg.UnknowMsg;
import com.rentedex.im.util.MsgParser;
import com.rentedex.lib_a9im.activity.GroupTab;
import com.rentedex.lib_a9im.utile.RongUtile;
import com.rentedex.lib_db.RealmExtentionKt;
import com.rentedex.lib_db.entity.LoginUser;
import com.rentedex.lib_db.entity.LoginUserKt;
import com.rentedex.lib_db.entityrealm.ConversationRO;

import io.realm.Realm;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Rongtest {
    /**
     * Returns true when the conversation has no latest message, after clearing its stored record:
     * the unread count goes to zero, and the latest message loses its content and gets status "0".
     * With no stored record nothing is written, but the result is still true. A conversation that
     * has a latest message is left untouched and returns false.
     */
    public static boolean cleanM3RongConversation(Conversation it) {
        boolean toDrop;
        if (it.getLatestMessage() != null) {
            return false;
        } else {
            toDrop = true;
            String targetId = it.getTargetId();
            RealmExtentionKt.autoClose(ConversationRO.Companion.getConfig(), r -> {
                Realm realm = (Realm) r;
                // Records are keyed by target id plus the lower-cased type name, the same key the
                // other queries here use.
                ConversationRO conversationRO = (ConversationRO) realm.where(ConversationRO.class).equalTo("targetId", targetId).equalTo("conversationType", it.getConversationType().getName().toLowerCase()).findFirst();
                if (conversationRO == null) {
                    return true;
                }
                conversationRO.setUnreadCount(0);
                MsgKt.updateLatestMsg(conversationRO, msg -> {
                    msg.setContent(null);
                    msg.setStatus("0");
                    return null;
                });
                realm.copyToRealmOrUpdate(conversationRO);
                return null;
            });
        }
        return toDrop;
    }




    /**
     * Decides whether a conversation goes on to be saved: true keeps it, false makes the caller
     * skip it. Only group notifications get a decision per operation, and some of those also
     * delete the conversation locally or remove it from the Rong client. Any other latest message
     * is kept unless it is an InformationNotificationMessage. A null latest message, or no
     * logged-in user, gives false.
     */
    public static boolean handerGroupMessage(Conversation it) {

        MessageContent latestMessage = it.getLatestMessage();
        if (latestMessage == null) {
            return false;
        }
        GroupTab tab = null;
        String targetId = it.getTargetId();
        if (latestMessage instanceof GroupNotificationMessage) {
            GroupNotificationMessage notificationMessage = (GroupNotificationMessage) latestMessage;
            String data = notificationMessage.getData();
            String operation = notificationMessage.getOperation();
            String operatorUserId = notificationMessage.getOperatorUserId();
            LoginUser loginUser = LoginUserKt.getCurrentUser();
            if (loginUser == null) {
                return false;
            }
            String userId = loginUser.getId();
            // True when the current user performed the operation; the dismiss, quit and admin
            // branches use it.
            boolean isOperateMine = userId.equals(operatorUserId);
            // Tab changes are kept only when the tab parsed from the extra is non-null and passes
            // filtered(null, null).
            if (operation.equals("TabCreate") || operation.equals("TabDelete")) {
                tab = CommonKt.toObj(notificationMessage.getExtra(), GroupTab.class);
                return tab != null && tab.filtered(null, null);
            } else if ("Dismiss".equals(operation)) {
                // The result depends only on the local store: the conversation is kept only if no
                // ConversationRO exists for it. When the current user dismissed the group, it is
                // also removed from the Rong client first.
                if (isOperateMine) {
                    RongIMClient.getInstance().removeConversation(it.getConversationType(), it.getTargetId(), null);
                }
                ConversationRO conversationRO = RealmExtentionKt.autoClose(ConversationRO.Companion.getConfig(), r -> {
                    Realm realm = (Realm) r;
                    return realm.where(ConversationRO.class)
                            .equalTo("targetId", it.getTargetId())
                            .equalTo("conversationType", it.getConversationType().getName().toLowerCase())
                            .findFirst();
                });
                return conversationRO == null;
            } else if ("Create".equals(operation)) {
                return true;
            } else if ("Add".equals(operation)) {
                boolean operateMy = false;
                List<String> targetUserIds = RongUtile.jsonToBean(data).getTargetUserIds();
                if (targetUserIds != null) {
                    for (String targetUserId : targetUserIds) {
                        if (userId.equals(targetUserId)) {
                            operateMy = true;
                            break;
                        }
                    }
                }
                return true;
            } else if ("Kicked".equals(operation)) {
                return true;
            } else if ("Quit".equals(operation)) {
                // The current user counts as affected when listed among the target ids parsed from
                // the data; a null list means not affected.
                List<String> targetUserIds = RongUtile.jsonToBean(data).getTargetUserIds();
                boolean operateMy = targetUserIds == null ? false : targetUserIds.stream().anyMatch(targetUserId -> userId.equals(targetUserId));

                if (userId.equals(notificationMessage.getOperatorUserId())) {
                    //main退出
                }

                // When the current user performed the quit, the conversation is deleted locally
                // and also removed from the Rong client. When the user was only a target, it is
                // deleted locally alone. Either way it is skipped. A quit that neither performs
                // nor targets the user keeps it.
                if (isOperateMine) {
                    ConversationOperator.Companion.getConversation(targetId, it.getConversationType().getName()).deleteConversation();
                    RongIMClient.getInstance().removeConversation(it.getConversationType(), it.getTargetId(), null);
                    return false;
                } else if (operateMy) {
                    ConversationOperator.Companion.getConversation(targetId, it.getConversationType().getName()).deleteConversation();
                    return false;
                } else {
                    return true;
                }
            } else if ("Rename".equals(operation)) {
                return true;
            } else if ("Bulletin".equals(operation)) {
                // Bulletin is skipped, as are Rebulletin, Administrator and SetImg below.
                return false;
            } else if ("Replacement".equals(operation)) {
                // Replacement always keeps the conversation; creatorId is read from the extra JSON
                // when present, and unparsable JSON is only logged.
                String creatorId = null;
                String extra = notificationMessage.getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject.has("creatorId")) {
                        creatorId = jsonObject.optString("creatorId");
                    }
                } catch (Exception e) {
                    LogUtils.e("读取群主转移扩张属性出错");
                    e.printStackTrace();
                }
                userId.equals(creatorId);
                return true;
            } else if ("SetAdmin".equals(operation) || "UnSetAdmin".equals(operation)) {
                // Admin changes are kept only when the current user made them.
                return isOperateMine;
            } else if ("Rebulletin".equals(operation)) {
                return false;
            } else if ("Administrator".equals(operation)) {
                return false;
            } else if ("SetImg".equals(operation)) {
                return false;
            } else {
                // Any operation not listed above keeps the conversation.
                return true;
            }
        }
        return !(latestMessage instanceof InformationNotificationMessage);
    }

    /**
     * True only for a message whose content is non-null and not a GroupNotificationMessage.
     */
    public static boolean notifacationGroupMessage(Message it) {
        MessageContent latestMessage = it.getContent();


        if (latestMessage == null) {
            return false;
        }

        return !(latestMessage instanceof GroupNotificationMessage);
    }

    /**
     * Writes each conversation into its ConversationRO within one Realm session, creating records
     * as needed. Each latest message must be non-null and its class must carry MessageTag, since
     * the tag value and the encoded JSON go to MsgParser. The caller's filtering drops
     * conversations without a latest message. Contents that don't change the conversation, or that
     * parse to UnknowMsg, are passed over.
     */
    public static void saveRongMessage(List<Conversation> newList) {

        RealmExtentionKt.autoClose(ConversationRO.Companion.getConfig(), r -> {
            Realm realm = (Realm) r;
            for (Conversation conversation : newList) {

                String targetId = conversation.getTargetId();

                Message.SentStatus sentStatus = conversation.getSentStatus();
                MessageContent latestMessage = conversation.getLatestMessage();
                MessageTag annotation = latestMessage.getClass().getAnnotation(MessageTag.class);
                // encode() yields bytes, which become a String in the platform default charset.
                String json = new String(latestMessage.encode());
                Content content = MsgParser.INSTANCE.getContent(annotation.value(), json);
                if (!content.changeConversation()) {
                    continue;
                }
                int unreadNum = conversation.getUnreadMessageCount();


                if (content instanceof UnknowMsg) {
                    continue;
                }
                ConversationRO conversationRO = realm.where(ConversationRO.class).equalTo("targetId", targetId).equalTo("conversationType", conversation.getConversationType().getName().toLowerCase()).findFirst();
                // A new record starts with zero unread and stores the type name as getName()
                // returns it.
                if (conversationRO == null) {
                    conversationRO = new ConversationRO();
                    conversationRO.setTargetId(targetId);
                    conversationRO.setUnreadCount(0);
                    conversationRO.setConversationType(conversation.getConversationType().getName());
                }
                // 会话已在该时间点清理过，未读数归零
                if (conversationRO.getClearTime() == conversation.getSentTime()) {
                    // Only the zeroed counts are written on this path; the latest message, sent
                    // status and notification text stay as they were.
                    conversationRO.setUnreadCount(0);
                    conversationRO.setAppUnreadCount(0);
                    conversationRO.buildPrimaryKey();
                    realm.copyToRealmOrUpdate(conversationRO);
                    continue;
                }

                // A count other than -1 replaces the stored one, while -1 adds one to the stored
                // count; for example, a stored 3 with a text message becomes 4. Group
                // notifications change the count on neither path.
                if (unreadNum != -1) {
                    if (!(content instanceof GroupNotificationMsg)) {
                        conversationRO.setUnreadCount(unreadNum);
                    }
                } else {
                    int unreadCount = conversationRO.getUnreadCount();
                    if (!(content instanceof GroupNotificationMsg)) {
                        unreadCount += 1;
                        conversationRO.setUnreadCount(unreadCount);
                    }
                }

                // The stored latest message is replaced when it is older than this conversation's
                // sent time, when it is a BlankMsg and the new content isn't, or when it is an
                // UnknowMsg. For example, stored 1000 against 1500 replaces it; equal times keep
                // it unless a content case applies.
                if (MsgKt.getLatestMsg(conversationRO).getSentTime() < conversation.getSentTime() || (MsgKt.getLatestMsg(conversationRO).content instanceof BlankMsg && !(content instanceof BlankMsg)) || MsgKt.getLatestMsg(conversationRO).content instanceof UnknowMsg) {
                    MsgKt.updateLatestMsg(conversationRO, msg -> {
                        msg.setTargetId(targetId);
                        msg.setSenderUserId(conversation.getSenderUserId());
                        msg.setType(conversation.getConversationType().getName());
                        msg.setStatus("0");
                        // The status ends as "1" when the conversation has mentions and as "0"
                        // otherwise.
                        if (conversation.getMentionedCount() > 0) {
                            msg.setStatus("1");
                        } else {
                            msg.setStatus("0");
                        }
                        msg.setSentTime(conversation.getSentTime());
                        msg.setContent(content);
                        return msg;
                    });
                }

                Msg msg = MsgKt.getLatestMsg(conversationRO);
                // The sent status is taken from the conversation when it differs, unless the
                // latest message is blank.
                if (msg.getSentStatus() != sentStatus.getValue() && !(msg.content instanceof BlankMsg)) {
                    MsgKt.updateLatestMsg(conversationRO, msg1 -> {
                        msg.setSentStatus(sentStatus.getValue());
                        return msg;
                    });
                }

                // Group notifications also store a JSON string holding the content's JSON under
                // "msg" and the sent time under "time"; a JSONException skips only this field.
                if ((content instanceof GroupNotificationMsg)) {
                    try {
                        conversationRO.setLatestNtfStr(CommonKt.toJson(new JSONObject().put("msg", CommonKt.toJson(content, false)).put("time", conversation.getSentTime()), false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                conversationRO.buildPrimaryKey();
                realm.copyToRealmOrUpdate(conversationRO);
            }
            return null;
        });


    }

    /**
     * Entry point for a batch: it filters, saves, then seeds the user's own private conversation
     * when it has no info record. Null entries are ignored.
     */
    public static void saveRongMessageToConversation(List<Conversation> newList) {

        ArrayList<Conversation> needRefreshConversation = new ArrayList<>();
        for (Conversation conversation : newList) {
            if (conversation != null) {
                // Empty conversations are cleared and dropped here, which also gives
                // saveRongMessage only conversations with a latest message.
                if (cleanM3RongConversation(conversation)) {
                    continue;
                }
                if (!handerGroupMessage(conversation)) {
                    continue;
                }
                // Once hasExpired() is true, conversations sent after expiredTimestamp() are left
                // out.
                if (ExtentionsKt.hasExpired() && conversation.getSentTime() > ExtentionsKt.expiredTimestamp()) {
                    continue;
                }
                needRefreshConversation.add(conversation);

            }
        }
        saveRongMessage(needRefreshConversation);
        LoginUser value = LoginUserKt.getCurrentUser();
        if (value != null) {
            // When ConversationInfoDao has no private conversation for the current user's id, one
            // is built from that user's own messages.
            if (!Objects.requireNonNull(ConversationInfoDao.getInstance()).isExist(value.getId(), "private")) {
                ConversationOperator conversation = ConversationOperator.Companion.getConversation(value.getId(), "private");
                // a plain Activity on top (the share screen) owns no lifecycle: the first screen that does owns the load
                Activity top = AndroidKt.getTopActivity();
                LifecycleOwner owner = top instanceof LifecycleOwner ? (LifecycleOwner) top
                        : (LifecycleOwner) AndroidKt.firstInStackOrNull(activity -> activity instanceof LifecycleOwner);
                // mid-restart (a language switch: the screens cleared, the splash not yet built) none does: the next sync files it
                if (owner == null) return;
                // The load starts from the current time with a count of 10, is tied to owner, and
                // each result saves a fresh record for the self conversation.
                conversation.getMessageList(System.currentTimeMillis(), 10, owner,
                        true, "Pre", null, false, null).observe(null, data -> {
                    try {
                        ConversationRO conversationRO = new ConversationRO();
                        conversationRO.setConversationType("private");
                        conversationRO.setTargetId(value.getId());
                        MsgKt.updateLatestMsg(conversationRO, msg -> {
                            Msg msg1;
                            // The last message of the page becomes the latest message. An empty
                            // page gives a BlankMsg stamped now, and the top time is set to minus
                            // now.
                            if(data.getMsgs().size() > 0) {
                                msg1 = (Msg) data.getMsgs().get(data.getMsgs().size() - 1);
                            } else {
                                msg1 = new Msg();
                                BlankMsg blankMsg = new BlankMsg();
                                msg1.content = blankMsg;
                                msg1.setSentTime(System.currentTimeMillis());
                                conversationRO.setTopTimeMillis(-System.currentTimeMillis());
                            }
                            return msg1;
                        });
                        // Any exception while building or saving the record is printed, and the
                        // observer still returns normally.
                        conversationRO.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                });
            }
        }
    }

    public static void saveConversationFromIMRongGroupMessage(MessageContent msgData, String targetId, long sendMsgTime, int unReadNum) {}
}
