// Stand-in for the RongCloud IM SDK: the local message store of one user under one app key, kept in memory and
// written to a JSON file under the app's files folder after each change.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageStore {
    final String userId;
    private final File file;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> notification = new HashMap<>();
    private final Set<String> removed = new HashSet<>();
    private int nextId = 1;
    /** Server time of the newest message pulled so far. */
    long syncTime;

    MessageStore(File file, String userId) {
        this.file = file;
        this.userId = userId;
        if (!file.isFile()) return;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            nextId = root.optInt("nextId", 1);
            syncTime = root.optLong("syncTime");
            JSONArray list = root.optJSONArray("messages");
            for (int i = 0; list != null && i < list.length(); i++) messages.add(fromJson(list.getJSONObject(i)));
            JSONObject n = root.optJSONObject("notification");
            if (n != null) for (java.util.Iterator<String> it = n.keys(); it.hasNext(); ) {
                String k = it.next();
                notification.put(k, n.getInt(k));
            }
            JSONArray r = root.optJSONArray("removed");
            for (int i = 0; r != null && i < r.length(); i++) removed.add(r.getString(i));
        } catch (IOException | JSONException e) {
            io.rong.common.RLog.e("MessageStore", "unreadable store " + file, e);
        }
    }

    static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private static boolean in(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId);
    }

    static int flag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    synchronized Message add(Message m) {
        m.setMessageId(nextId++);
        messages.add(m);
        removed.remove(key(m.getConversationType(), m.getTargetId()));
        save();
        return m;
    }

    /** Puts the message in place of the stored one with its id. */
    synchronized void replace(Message m) {
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).getMessageId() == m.getMessageId()) messages.set(i, m);
        save();
    }

    /** Decodes a content read before its kind was registered, once the kind is known. */
    private static Message resolve(Message m) {
        if (m.getContent() instanceof RawContent) {
            MessageContent c = RongIMClient.newContent(m.getObjectName(), m.getContent().encode());
            if (!(c instanceof RawContent)) m.setContent(c);
        }
        return m;
    }

    synchronized Message byId(int id) {
        for (Message m : messages) if (m.getMessageId() == id) return resolve(m);
        return null;
    }

    synchronized Message byUid(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (Message m : messages) if (uid.equals(m.getUId())) return resolve(m);
        return null;
    }

    synchronized boolean delete(Set<Integer> ids) {
        boolean changed = messages.removeIf(m -> ids.contains(m.getMessageId()));
        save();
        return changed;
    }

    synchronized void clear(Conversation.ConversationType type, String targetId) {
        messages.removeIf(m -> in(m, type, targetId));
        save();
    }

    /** Messages of one conversation, newest first. */
    synchronized List<Message> of(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) if (in(m, type, targetId)) list.add(resolve(m));
        list.sort(Comparator.comparingLong(Message::getSentTime).reversed());
        return list;
    }

    private boolean unread(Message m) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.isRead()
                && (flag(m.getContent()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
    }

    private boolean mentionsMe(Message m) {
        MentionedInfo info = m.getContent() == null ? null : m.getContent().getMentionedInfo();
        if (info == null) return false;
        return info.getType() == MentionedInfo.MentionedType.ALL
                || info.getMentionedUserIdList() != null && info.getMentionedUserIdList().contains(userId);
    }

    synchronized int unreadCount(Conversation.ConversationType type, String targetId) {
        int n = 0;
        for (Message m : messages) if (in(m, type, targetId) && unread(m)) n++;
        return n;
    }

    synchronized Message firstUnread(Conversation.ConversationType type, String targetId) {
        List<Message> list = of(type, targetId);
        for (int i = list.size() - 1; i >= 0; i--) if (unread(list.get(i))) return list.get(i);
        return null;
    }

    /** Marks received messages up to the time (all when time is Long.MAX_VALUE) as read. */
    synchronized void markRead(Conversation.ConversationType type, String targetId, long upTo) {
        for (Message m : messages) {
            if (in(m, type, targetId) && m.getMessageDirection() == Message.MessageDirection.RECEIVE && m.getSentTime() <= upTo) {
                m.setRead(true);
            }
        }
        save();
    }

    /** Marks own sent messages up to the time as read by the other side. */
    synchronized void markReadByOther(Conversation.ConversationType type, String targetId, long upTo) {
        for (Message m : messages) {
            if (in(m, type, targetId) && m.getMessageDirection() == Message.MessageDirection.SEND
                    && m.getSentStatus() == Message.SentStatus.SENT && m.getSentTime() <= upTo) {
                m.setSentStatus(Message.SentStatus.READ);
            }
        }
        save();
    }

    synchronized void remove(Conversation.ConversationType type, String targetId) {
        removed.add(key(type, targetId));
        save();
    }

    synchronized void setNotification(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status) {
        notification.put(key(type, targetId), status.getValue());
        save();
    }

    /** One summary per conversation of the given types that has a stored message and was not removed, newest first. */
    synchronized List<Conversation> conversations(Set<Conversation.ConversationType> types) {
        Map<String, Message> latest = new LinkedHashMap<>();
        for (Message m : messages) {
            if (!types.isEmpty() && !types.contains(m.getConversationType())) continue;
            String k = key(m.getConversationType(), m.getTargetId());
            if (removed.contains(k)) continue;
            Message l = latest.get(k);
            if (l == null || m.getSentTime() >= l.getSentTime()) latest.put(k, m);
        }
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Message> e : latest.entrySet()) {
            Message l = resolve(e.getValue());
            int unread = 0, mentioned = 0;
            for (Message m : messages) {
                if (in(m, l.getConversationType(), l.getTargetId()) && unread(m)) {
                    unread++;
                    if (mentionsMe(m)) mentioned++;
                }
            }
            Conversation c = new Conversation(l.getConversationType(), l.getTargetId());
            c.setLatest(l, unread, mentioned);
            list.add(c);
        }
        list.sort(Comparator.comparingLong(Conversation::getSentTime).reversed());
        return list;
    }

    synchronized void save() {
        try {
            JSONArray list = new JSONArray();
            for (Message m : messages) list.put(toJson(m));
            JSONObject root = new JSONObject().put("nextId", nextId).put("syncTime", syncTime).put("messages", list)
                    .put("notification", new JSONObject(notification)).put("removed", new JSONArray(removed));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            io.rong.common.RLog.e("MessageStore", "cannot write " + file, e);
        }
    }

    private static JSONObject toJson(Message m) throws JSONException {
        byte[] content = m.getContent() == null ? null : m.getContent().encode();
        return new JSONObject().put("id", m.getMessageId()).putOpt("uid", m.getUId())
                .put("type", m.getConversationType().getValue()).put("target", m.getTargetId())
                .put("direction", m.getMessageDirection().getValue()).putOpt("sender", m.getSenderUserId())
                .put("status", m.getSentStatus().getValue()).put("sentTime", m.getSentTime())
                .put("receivedTime", m.getReceivedTime()).put("read", m.isRead()).putOpt("objectName", m.getObjectName())
                .putOpt("content", content == null ? null : new String(content, StandardCharsets.UTF_8)).putOpt("extra", m.getExtra());
    }

    private static Message fromJson(JSONObject o) {
        Message m = new Message();
        m.setMessageId(o.optInt("id"));
        m.setUId(o.has("uid") ? o.optString("uid") : null);
        m.setConversationType(Conversation.ConversationType.setValue(o.optInt("type")));
        m.setTargetId(o.optString("target"));
        m.setMessageDirection(o.optInt("direction") == 2 ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
        m.setSenderUserId(o.has("sender") ? o.optString("sender") : null);
        m.setSentStatus(Message.SentStatus.setValue(o.optInt("status")));
        m.setSentTime(o.optLong("sentTime"));
        m.setReceivedTime(o.optLong("receivedTime"));
        m.setRead(o.optBoolean("read"));
        m.setObjectName(o.optString("objectName"));
        m.setContent(RongIMClient.newContent(m.getObjectName(), o.optString("content").getBytes(StandardCharsets.UTF_8)));
        m.setExtra(o.has("extra") ? o.optString("extra") : null);
        return m;
    }
}
