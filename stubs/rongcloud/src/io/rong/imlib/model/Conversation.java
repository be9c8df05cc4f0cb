// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation): a chat with one user or one group as the
// local store summarises it (latest message, unread and mention counts).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), GROUP(3, "group");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Any code other than 0, 1 and 3 falls back to PRIVATE, because this stub defines only
         * three types. The SDK's enum has more, such as CHATROOM and SYSTEM, so their codes decode
         * as PRIVATE in this stub.
         */
        public static ConversationType setValue(int value) {
            for (ConversationType t : values()) if (t.value == value) return t;
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private long sentTime;
    private Message.SentStatus sentStatus;
    private String senderUserId;
    private int unreadMessageCount;
    private int mentionedCount;

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    /** Fills the summary from the newest message and the counts the store worked out. */
    public void setLatest(Message latest, int unread, int mentioned) {
        latestMessage = latest.getContent();
        sentTime = latest.getSentTime();
        sentStatus = latest.getSentStatus();
        senderUserId = latest.getSenderUserId();
        unreadMessageCount = unread;
        mentionedCount = mentioned;
    }
}
