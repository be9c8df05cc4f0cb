// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the IM client. It connects with the IM token of the
// stand-in company server's login config through that server's IM relay (the navi address), keeps each user's
// messages in a local store (MessageStore), sends through the relay and pulls new messages from it every
// POLL_MILLIS, so that a message another user sends arrives here. Work runs on one worker thread; result callbacks
// come on the main thread, received messages on the worker thread.
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.RemoteHistoryMsgOption;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MessageHandler;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.RecallCommandMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SyncReadStatusMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
    static final long POLL_MILLIS = 1500;
    static final long RETRY_MILLIS = 5000;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        IPC_DISCONNECT(-2, "the IM service is not connected"),
        RC_NET_UNAVAILABLE(30002, "the IM server can't be reached"),
        NOT_IN_GROUP(22406, "not a member of the group"),
        RC_MSG_NOT_FOUND(22407, "no such message"),
        RC_RECALL_NOT_ALLOWED(22408, "only the sender may recall a message"),
        BIZ_ERROR_CLIENT_NOT_INIT(33001, "the client is not initialised or not connected"),
        BIZ_ERROR_DATABASE_ERROR(33002, "the local store failed"),
        PARAMETER_ERROR(33003, "invalid parameter");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        static ErrorCode of(String name) {
            try {
                return valueOf(name);
            } catch (RuntimeException e) {
                return UNKNOWN;
            }
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1), RC_NET_UNAVAILABLE(30002), RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), CONN_USER_BLOCKED(6);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId, java.util.HashMap<String, Long> respondUserIdList);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface SyncConversationReadStatusListener {
        void onSyncConversationReadStatus(Conversation.ConversationType type, String targetId);
    }

    private interface Work<T> {
        T run() throws Exception;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final List<OnReceiveMessageWrapperListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile String navi;
    private static volatile ReadReceiptListener readReceiptListener;
    private static volatile OnRecallMessageListener recallListener;

    static {
        for (Class<? extends MessageContent> c : Arrays.asList(TextMessage.class, ImageMessage.class, GIFMessage.class,
                FileMessage.class, LocationMessage.class, VoiceMessage.class, GroupNotificationMessage.class,
                InformationNotificationMessage.class, RecallNotificationMessage.class, RecallCommandMessage.class,
                ReadReceiptMessage.class, SyncReadStatusMessage.class)) {
            registerMessageType(c);
        }
    }

    volatile Context context;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rong-im");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile SyncConversationReadStatusListener syncListener;
    private volatile MessageStore store;
    private volatile Relay relay;
    private volatile long deltaTime;
    private volatile int generation;
    private String quietStart;
    private int quietSpan;
    private boolean showPushContent = true;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The enablePush flag is ignored in this stub, so push is never set up, unlike the RongCloud
     * SDK, where this flag decides whether push is enabled at initialisation.
     */
    public static void init(Context context, String appKey, boolean enablePush) {
        INSTANCE.context = context.getApplicationContext();
        RongCoreClient.getInstance().setAppKey(appKey);
        RCConfiguration.create();
        for (IMLibExtensionModule m : IMLibExtensionModuleManager.getInstance().modules) m.onCreate(INSTANCE.context, appKey);
    }

    /** The IM relay's address (navi); the upload server is not used, files go through the company server. */
    public static void setServerInfo(String naviServer, String fileServer) {
        navi = naviServer;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) TYPES.put(tag.value(), type);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.remove(listener);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    /** The content of a kind from its JSON bytes; a kind not registered stays raw until it is. */
    static MessageContent newContent(String objectName, byte[] data) {
        Class<? extends MessageContent> type = objectName == null ? null : TYPES.get(objectName);
        if (type == null) return new RawContent(data);
        try {
            return type.getDeclaredConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException | RuntimeException e) {
            io.rong.common.RLog.e("RongIMClient", "cannot decode " + objectName, e);
            return new RawContent(data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private MessageHandler handler(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || tag.messageHandler() == MessageHandler.class) return null;
        try {
            return tag.messageHandler().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // ---- connection

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.worker.execute(() -> INSTANCE.doConnect(token, callback, ++INSTANCE.generation, false));
    }

    private void doConnect(String token, ConnectCallback callback, int gen, boolean databaseReported) {
        if (gen != generation) return;
        if (context == null) {
            main.post(() -> callback.onError(ConnectionErrorCode.UNKNOWN));
            return;
        }
        relay = new Relay(navi, token);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        SharedPreferences prefs = context.getSharedPreferences("RongStandIn", Context.MODE_PRIVATE);
        String cachedUser = prefs.getString("user:" + token, null);
        if (!databaseReported && cachedUser != null) {
            openStore(cachedUser);
            databaseReported = true;
            main.post(() -> callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
        }
        try {
            JSONObject reply = (JSONObject) relay.call("connect", new JSONObject());
            String userId = reply.getString("userId");
            deltaTime = System.currentTimeMillis() - reply.getLong("time");
            prefs.edit().putString("user:" + token, userId).apply();
            if (store == null || !store.userId.equals(userId)) openStore(userId);
            if (!databaseReported) main.post(() -> callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            for (IMLibExtensionModule m : IMLibExtensionModuleManager.getInstance().modules) m.onLogin(userId, token);
            main.post(() -> callback.onSuccess(userId));
            poll(gen, true);
        } catch (Relay.RelayError e) {
            boolean blocked = "RC_CONN_USER_BLOCKED".equals(e.code);
            setStatus(blocked ? ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED : ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            main.post(() -> callback.onError(blocked ? ConnectionErrorCode.RC_CONN_USER_BLOCKED : ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
        } catch (IOException | JSONException | ClassCastException e) {
            setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            boolean reported = databaseReported;
            worker.schedule(() -> doConnect(token, callback, gen, reported), RETRY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private void openStore(String userId) {
        File file = new File(context.getFilesDir(), "rong/" + RongCoreClient.getInstance().getAppKey() + "/" + userId + ".json");
        store = new MessageStore(file, userId);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        if (status == s) return;
        status = s;
        IRongCoreListener.ConnectionStatusListener.ConnectionStatus core = IRongCoreListener.ConnectionStatusListener.ConnectionStatus.valueOf(s.name());
        for (IMLibExtensionModule m : IMLibExtensionModuleManager.getInstance().modules) m.onConnectStatusChanged(core);
    }

    /** Pulls what came since the last pull; the first pull after connecting delivers the backlog as offline messages. */
    private void poll(int gen, boolean offline) {
        if (gen != generation || store == null) return;
        boolean stillOffline = offline;
        try {
            JSONObject reply = (JSONObject) relay.call("pull", new JSONObject().put("since", store.syncTime));
            JSONArray list = reply.getJSONArray("messages");
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                receive(o, list.length() - 1 - i, offline);
                store.syncTime = Math.max(store.syncTime, o.getLong("sentTime"));
            }
            if (list.length() > 0) store.save();
            stillOffline = false;
        } catch (Relay.RelayError e) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            return;
        } catch (IOException | JSONException e) {
            setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
        }
        boolean next = stillOffline;
        worker.schedule(() -> poll(gen, next), POLL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private Message fromRelay(JSONObject o) throws JSONException {
        Message m = new Message();
        m.setUId(o.getString("uId"));
        m.setConversationType(Conversation.ConversationType.valueOf(o.getString("type").toUpperCase(Locale.ROOT)));
        m.setTargetId(o.getString("targetId"));
        m.setSenderUserId(o.getString("senderUserId"));
        m.setSentTime(o.getLong("sentTime"));
        m.setReceivedTime(System.currentTimeMillis());
        m.setObjectName(o.getString("objectName"));
        m.setContent(newContent(m.getObjectName(), o.getString("content").getBytes(StandardCharsets.UTF_8)));
        boolean mine = store.userId.equals(m.getSenderUserId());
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        m.setRead(mine);
        return m;
    }

    @SuppressWarnings("unchecked")
    private void receive(JSONObject o, int left, boolean offline) throws JSONException {
        if (store.byUid(o.getString("uId")) != null) return;
        Message m = fromRelay(o);
        MessageContent content = m.getContent();
        boolean mine = store.userId.equals(m.getSenderUserId());
        if (content instanceof RecallCommandMessage) {
            applyRecall(m, (RecallCommandMessage) content);
            IMLibExtensionModuleManager.getInstance().offer(m, left, offline);
            return;
        }
        if (content instanceof ReadReceiptMessage) {
            if (!mine) {
                store.markReadByOther(m.getConversationType(), m.getTargetId(), ((ReadReceiptMessage) content).getLastMessageSendTime());
                ReadReceiptListener l = readReceiptListener;
                if (l != null) l.onReadReceiptReceived(m);
            }
            return;
        }
        if (content instanceof SyncReadStatusMessage) {
            if (mine) {
                store.markRead(m.getConversationType(), m.getTargetId(), ((SyncReadStatusMessage) content).getLastMessageSendTime());
                SyncConversationReadStatusListener l = syncListener;
                if (l != null) l.onSyncConversationReadStatus(m.getConversationType(), m.getTargetId());
            }
            return;
        }
        MessageHandler h = handler(content);
        if (h != null) h.decodeMessage(m, content);
        if ((MessageStore.flag(content) & MessageTag.ISPERSISTED) != 0) store.add(m);
        IMLibExtensionModuleManager modules = IMLibExtensionModuleManager.getInstance();
        if (modules.offer(m, left, offline) || modules.isCommand(content)) return;
        ReceivedProfile profile = new ReceivedProfile(left, offline);
        for (OnReceiveMessageWrapperListener l : LISTENERS) l.onReceivedMessage(m, profile);
    }

    /** Replaces the recalled message by its recall notice. */
    private void applyRecall(Message command, RecallCommandMessage recall) {
        Message target = store.byUid(recall.getMessageUId());
        if (target == null) return;
        RecallNotificationMessage notice = new RecallNotificationMessage(command.getSenderUserId(), command.getSentTime(), target.getObjectName());
        target.setContent(notice);
        target.setObjectName("RC:RcNtf");
        target.setExtra(null);
        store.save();
        OnRecallMessageListener l = recallListener;
        if (l != null) l.onMessageRecalled(target, notice);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Local clock less the server's, as measured when connecting. */
    public long getDeltaTime() {
        return deltaTime;
    }

    public void disconnect() {
        disconnect(true);
    }

    /**
     * The isReceivePush flag is ignored in this stub, and both overloads only stop polling and
     * report UNCONNECTED. In the RongCloud SDK, this flag decides whether the device keeps
     * receiving push notifications after it disconnects.
     */
    public void disconnect(boolean isReceivePush) {
        generation++;
        worker.execute(() -> {
            setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
            for (IMLibExtensionModule m : IMLibExtensionModuleManager.getInstance().modules) m.onDisconnect();
        });
    }

    /** Disconnects and closes the user's store. */
    public void logout() {
        disconnect(false);
        worker.execute(() -> {
            store = null;
            for (IMLibExtensionModule m : IMLibExtensionModuleManager.getInstance().modules) m.onLogout();
        });
    }

    public void switchAppKey(String appKey) {
        RongCoreClient.getInstance().setAppKey(appKey);
    }

    public void setSyncConversationReadStatusListener(SyncConversationReadStatusListener listener) {
        syncListener = listener;
    }

    // ---- helpers that run work on the worker thread and answer on the main thread

    private <T> void local(ResultCallback<T> callback, Work<T> work) {
        worker.execute(() -> {
            try {
                if (store == null) throw new Relay.RelayError("BIZ_ERROR_CLIENT_NOT_INIT", "not connected");
                T result = work.run();
                if (callback != null) main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                ErrorCode code = code(e);
                if (callback != null) main.post(() -> callback.onError(code));
            }
        });
    }

    private void local(OperationCallback callback, Work<Object> work) {
        local(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        }, work);
    }

    private static ErrorCode code(Exception e) {
        if (e instanceof Relay.RelayError) return ErrorCode.of(((Relay.RelayError) e).code);
        if (e instanceof IOException) return ErrorCode.RC_NET_UNAVAILABLE;
        io.rong.common.RLog.e("RongIMClient", "failed", e);
        return ErrorCode.UNKNOWN;
    }

    // ---- conversations

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> set = new HashSet<>(Arrays.asList(types));
        local(callback, () -> store.conversations(set));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        local(callback, () -> {
            store.remove(type, targetId);
            return true;
        });
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        local(callback, () -> store.unreadCount(type, targetId));
    }

    public void getTheFirstUnreadMessage(Conversation.ConversationType type, String targetId, ResultCallback<Message> callback) {
        local(callback, () -> store.firstUnread(type, targetId));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        local(callback, () -> {
            store.markRead(type, targetId, Long.MAX_VALUE);
            return true;
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        local(callback, () -> {
            store.setNotification(type, targetId, notificationStatus);
            return notificationStatus;
        });
    }

    /** Tells the user's other devices (and checks with the server that the user is still in a group). */
    public void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long timestamp, OperationCallback callback) {
        local(callback, () -> {
            relay.call("send", outgoing(type, targetId, "RC:SRSMsg", new SyncReadStatusMessage(timestamp).encode(), false));
            return null;
        });
    }

    /** Tells the other user of a private chat that what they sent up to the time was read. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        local((OperationCallback) null, () -> {
            store.markRead(type, targetId, timestamp);
            relay.call("send", outgoing(type, targetId, "RC:ReadNtf", new ReadReceiptMessage(timestamp).encode(), false));
            return null;
        });
    }

    // ---- local messages

    private static List<Message> page(List<Message> newestFirst, int count) {
        return count > 0 && newestFirst.size() > count ? new ArrayList<>(newestFirst.subList(0, count)) : newestFirst;
    }

    /** Messages of a kind (all kinds for null) older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        local(callback, () -> {
            Message oldest = oldestMessageId > 0 ? store.byId(oldestMessageId) : null;
            List<Message> list = new ArrayList<>();
            for (Message m : store.of(type, targetId)) {
                if (objectName != null && !objectName.equals(m.getObjectName())) continue;
                if (oldest != null && (m.getSentTime() > oldest.getSentTime() || m.getMessageId() == oldestMessageId
                        || m.getSentTime() == oldest.getSentTime() && m.getMessageId() > oldestMessageId)) continue;
                if (oldestMessageId > 0 && oldest == null) continue;
                list.add(m);
            }
            return page(list, count);
        });
    }

    /** Messages of the kinds before (FRONT, newest first) or after (BEHIND, oldest first) the time. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, List<String> objectNames, long timestamp,
                                   int count, RongCommonDefine.GetMessageDirection direction, ResultCallback<List<Message>> callback) {
        local(callback, () -> {
            List<Message> list = new ArrayList<>();
            for (Message m : store.of(type, targetId)) {
                if (objectNames != null && !objectNames.contains(m.getObjectName())) continue;
                boolean front = timestamp <= 0 || m.getSentTime() < timestamp;
                if (direction == RongCommonDefine.GetMessageDirection.FRONT ? front : m.getSentTime() > timestamp) list.add(m);
            }
            if (direction == RongCommonDefine.GetMessageDirection.BEHIND) java.util.Collections.reverse(list);
            return page(list, count);
        });
    }

    /** Up to before messages older than the time and up to after messages newer than it (0 is now). */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        local(callback, () -> {
            List<Message> older = new ArrayList<>(), newer = new ArrayList<>();
            for (Message m : store.of(type, targetId)) {
                if (sentTime <= 0 || m.getSentTime() < sentTime) older.add(m);
                else if (m.getSentTime() > sentTime) newer.add(0, m);
            }
            List<Message> list = new ArrayList<>(before > 0 ? page(older, before) : new ArrayList<>());
            list.addAll(after > 0 ? page(newer, after) : new ArrayList<>());
            return list;
        });
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        local(callback, () -> store.byId(messageId));
    }

    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        local(callback, () -> store.byUid(uid));
    }

    /** Messages whose searchable words hold the keyword (any case), newest first, older than beginTime unless 0. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        local(callback, () -> {
            List<Message> list = new ArrayList<>();
            for (Message m : store.of(type, targetId)) {
                if (beginTime > 0 && m.getSentTime() >= beginTime || m.getContent() == null) continue;
                List<String> words = m.getContent().getSearchableWord();
                if (words == null) continue;
                for (String w : words) {
                    if (w != null && w.toLowerCase(Locale.ROOT).contains(key)) {
                        list.add(m);
                        break;
                    }
                }
            }
            return page(list, count);
        });
    }

    public void searchMessagesByUser(Conversation.ConversationType type, String targetId, String userId, int count, long beginTime,
                                     ResultCallback<List<Message>> callback) {
        local(callback, () -> {
            List<Message> list = new ArrayList<>();
            for (Message m : store.of(type, targetId)) {
                if ((beginTime <= 0 || m.getSentTime() < beginTime) && userId != null && userId.equals(m.getSenderUserId())) list.add(m);
            }
            return page(list, count);
        });
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        local(callback, () -> {
            Message m = Message.obtain(targetId, type, content);
            m.setSenderUserId(store.userId);
            m.setMessageDirection(Message.MessageDirection.SEND);
            m.setSentStatus(sentStatus);
            m.setSentTime(System.currentTimeMillis() - deltaTime);
            m.setRead(true);
            return store.add(m);
        });
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        local(callback, () -> {
            Message m = store.byId(messageId);
            if (m == null) return false;
            m.setExtra(extra);
            store.save();
            return true;
        });
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        local(callback, () -> {
            Set<Integer> ids = new HashSet<>();
            for (int id : messageIds) ids.add(id);
            return store.delete(ids);
        });
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        local(callback, () -> {
            store.clear(type, targetId);
            return true;
        });
    }

    // ---- through the relay

    private JSONObject outgoing(Conversation.ConversationType type, String targetId, String objectName, byte[] content,
                                boolean persisted) throws JSONException {
        return new JSONObject().put("type", type.getName()).put("targetId", targetId).put("objectName", objectName)
                .put("content", new String(content, StandardCharsets.UTF_8)).put("persisted", persisted);
    }

    /** Stores the message (unless its kind isn't kept), sends it and marks it SENT with the server's uid and time, or FAILED. */
    @SuppressWarnings("unchecked")
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        worker.execute(() -> {
            MessageStore s = store;
            if (s == null || relay == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) main.post(() -> callback.onError(message, ErrorCode.BIZ_ERROR_CLIENT_NOT_INIT));
                return;
            }
            MessageContent content = message.getContent();
            boolean persisted = (MessageStore.flag(content) & MessageTag.ISPERSISTED) != 0;
            message.setSenderUserId(s.userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis() - deltaTime);
            if (persisted) {
                Message stored = message.getMessageId() > 0 ? s.byId(message.getMessageId()) : null;
                if (stored == null) s.add(message);
                else s.replace(message);
            }
            if (callback != null) main.post(() -> callback.onAttached(message));
            MessageHandler h = handler(content);
            if (h != null) h.encodeMessage(message);
            try {
                JSONObject body = outgoing(message.getConversationType(), message.getTargetId(), message.getObjectName(),
                        content.encodeExcludeLocal(), persisted).putOpt("pushContent", pushContent).putOpt("pushData", pushData);
                JSONObject reply = (JSONObject) relay.call("send", body);
                message.setUId(reply.getString("uId"));
                message.setSentTime(reply.getLong("sentTime"));
                message.setSentStatus(Message.SentStatus.SENT);
                if (persisted) s.save();
                if (callback != null) main.post(() -> callback.onSuccess(message));
            } catch (Exception e) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (persisted) s.save();
                ErrorCode code = code(e);
                if (callback != null) main.post(() -> callback.onError(message, code));
            }
        });
    }

    /** Sends the recall command for an own message and replaces it here by its recall notice. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        local(callback, () -> {
            if (message.getUId() == null || message.getUId().isEmpty()) throw new Relay.RelayError("RC_MSG_NOT_FOUND", "not sent");
            RecallCommandMessage command = new RecallCommandMessage(message.getUId(), message.getConversationType().getValue(),
                    message.getTargetId(), message.getSentTime());
            JSONObject reply = (JSONObject) relay.call("send", outgoing(message.getConversationType(), message.getTargetId(),
                    "RC:RcCmd", command.encode(), false).putOpt("pushContent", pushContent));
            Message local = store.byUid(message.getUId());
            Message target = local != null ? local : message;
            RecallNotificationMessage notice = new RecallNotificationMessage(store.userId, reply.getLong("sentTime"), target.getObjectName());
            target.setContent(notice);
            target.setObjectName("RC:RcNtf");
            target.setExtra(null);
            store.save();
            return notice;
        });
    }

    /** Deletes the messages here and from the user's server history. */
    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, OperationCallback callback) {
        local(callback, () -> {
            JSONArray uids = new JSONArray();
            Set<Integer> ids = new HashSet<>();
            for (Message m : messages) {
                if (m.getUId() != null) uids.put(m.getUId());
                ids.add(m.getMessageId());
            }
            relay.call("delete", new JSONObject().put("uIds", uids));
            store.delete(ids);
            return null;
        });
    }

    /** A page of the conversation's server history; messages not yet here are stored as read. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, RemoteHistoryMsgOption option,
                                         ResultCallback<List<Message>> callback) {
        local(callback, () -> {
            JSONArray list = (JSONArray) relay.call("history", new JSONObject().put("type", type.getName()).put("targetId", targetId)
                    .put("time", option.getDataTime()).put("count", option.getCount()).put("order", option.getOrder().name()));
            List<Message> result = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Message m = store.byUid(o.getString("uId"));
                if (m == null) {
                    m = fromRelay(o);
                    m.setRead(true);
                    MessageHandler h = handler(m.getContent());
                    if (h != null) h.decodeMessage(m, m.getContent());
                    store.add(m);
                }
                result.add(m);
            }
            return result;
        });
    }

    // ---- notification settings (kept here; pushes are not sent by this stand-in)

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        local(callback, () -> {
            quietStart = startTime;
            quietSpan = spanMinutes;
            return null;
        });
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        local(callback, () -> {
            quietStart = null;
            quietSpan = 0;
            return null;
        });
    }

    public void setPushContentShowStatus(boolean show, OperationCallback callback) {
        local(callback, () -> {
            showPushContent = show;
            return null;
        });
    }
}
