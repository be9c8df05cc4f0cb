// Stand-in for the company backend server: the app-message service (ctp-message: message sources, app messages and their
// read state, per-source flags, the user's push settings, other terminals' sessions), each user's custom emojis and the
// small organisation and app checks the message layer asks for, and the message push socket (okhttp's MockWebServer on its
// own port, given to the app as the login config's wsPort).
package stubs.server;

import static stubs.server.GroupApi.number;
import static stubs.server.GroupApi.obj;
import static stubs.server.GroupApi.strings;
import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.server.Call.ApiError;

/** App messages come from the data file's "appMessages" (receiverIds: who gets one; none means everybody). */
final class MessageApi {
    private static final class State {
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
        final Map<String, Long> cornerTimes = new HashMap<>();
        final Map<String, JsonObject> flags = new HashMap<>(), settings = new HashMap<>();
        /** Each user's custom emojis: storage keys of uploaded files, the top one first. */
        final Map<String, List<String>> emojis = new HashMap<>();

        State(JsonObject data) {
            data.getAsJsonArray("appMessages").forEach(e -> messages.add(e.getAsJsonObject().deepCopy()));
        }
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final List<String> TERMINALS = List.of("PC", "WEB", "MOBILE", "PAD", "WECHAT");
    private static final String CLIENT = "/ctp-message/ctp-message-client/", MANAGE = "/ctp-message/ctp-message-manage/";

    private MessageApi() {
    }

    static void register(ComiApi.Router r) {
        r.route("POST", CLIENT + "selectSourceList", c -> sources(c, f -> true));
        r.route("POST", CLIENT + "selectOtherList", c -> sources(c, f -> bool(f, "moveOther")));
        r.route("GET", CLIENT + "selectOtherList", c -> sources(c, f -> bool(f, "moveOther")));
        r.route("POST", CLIENT + "selectMessageListByCode", MessageApi::messageList);
        r.route("POST", CLIENT + "deleteMessageByCode", c -> forSource(c, (s, me, m) -> s.deleted.add(me + "|" + id(m))));
        r.route("POST", CLIENT + "deleteMessageById", MessageApi::deleteMessage);
        r.route("POST", CLIENT + "readMessageByCode", c -> forSource(c, (s, me, m) -> s.read.add(me + "|" + id(m))));
        r.route("POST", CLIENT + "cleanCorner", MessageApi::cleanCorner);
        r.route("POST", CLIENT + "getReadStatus", MessageApi::readStatus);
        r.route("POST", CLIENT + "notDisturb", c -> flag(c, "notDisturb", "notDisturb"));
        r.route("POST", CLIENT + "move-other", c -> flag(c, "moveOther", "moveOther"));
        r.route("POST", CLIENT + "top", c -> flag(c, "isTop", "isTop"));
        r.route("POST", "/ctp-message/ctp-message/read", MessageApi::readOne);
        r.route("POST", "/ctp-message/ctp-message-source/search", MessageApi::searchSources);
        r.route("POST", "/ctp-message/ctp-message-user-subscribe/get-subscribe-org", c -> {
            c.user();
            return str(c.store.rootUnit(), "id");
        });
        r.route("POST", MANAGE + "set", MessageApi::set);
        r.route("POST", MANAGE + "batchSelectBySetType", MessageApi::batchSelect);
        r.route("POST", MANAGE + "select-set-type-by-tenant", MessageApi::tenantSetting);
        r.route("POST", MANAGE + "onlineInfo", MessageApi::onlineInfo);
        r.route("POST", MANAGE + "kickOffline", MessageApi::kickOffline);
        r.route("POST", "/m5/appAuth/get-apps-auth", MessageApi::appsAuth);
        r.route("GET", "/organization/address-set/show-config", c -> {
            c.user();
            String type = c.query("type");
            JsonObject config = c.store.data.getAsJsonObject("addressSetConfig");
            if (type == null || !config.has(type)) throw new ApiError("ORG_0003", "No such address book setting");
            return obj("type", type, "displayType", str(config, type));
        });
        r.route("GET", "/m5/user/emoji", MessageApi::emojis);
        r.route("POST", "/m5/user/emoji/create", MessageApi::createEmojis);
        r.route("POST", "/m5/user/emoji/top", c -> changeEmojis(c, (list, keys) -> {
            list.removeAll(keys);
            list.addAll(0, keys);
        }));
        r.route("POST", "/m5/user/emoji/delete", c -> changeEmojis(c, List::removeAll));
        r.route("POST", "/organization/institution-executive/check-executive-hide", c -> {
            c.user();
            Map<String, Boolean> hidden = new LinkedHashMap<>();
            for (String id : strings(c.json(), "userIds")) hidden.put(id, bool(c.store.user(id), "executiveHidden"));
            return hidden;
        });
    }

    private static State state(Call c) {
        return state(c.store);
    }

    private static State state(Store store) {
        return STATES.computeIfAbsent(store, s -> new State(s.data));
    }

    // ---- custom emojis

    /** The storage keys of a body's {emojiList:[{storageKey}]}. */
    private static List<String> emojiKeys(Call c) throws Exception {
        List<String> keys = new ArrayList<>();
        JsonArray list = c.json().getAsJsonArray("emojiList");
        if (list != null) list.forEach(e -> keys.add(str(e.getAsJsonObject(), "storageKey")));
        return keys;
    }

    /** [{storageKey, validate}] of the user's emojis, the top one first; validate: the file is still stored. */
    static Object emojis(Call c) {
        String me = str(c.user(), "id");
        State s = state(c);
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (String key : s.emojis.getOrDefault(me, List.of())) list.add(obj("storageKey", key, "validate", c.store.files.containsKey(key)));
        }
        return list;
    }

    /**
     * {emojiList:[{storageKey}]}: each key must name an uploaded file (validate); when one is already among the user's
     * emojis (exits) none is added, else they go in front.
     */
    static Object createEmojis(Call c) throws Exception {
        String me = str(c.user(), "id");
        List<String> keys = emojiKeys(c);
        if (keys.isEmpty()) throw new ApiError("BOOT_0400", "emojiList is required");
        JsonArray checked = new JsonArray();
        boolean valid = true;
        for (String key : keys) {
            boolean stored = c.store.files.containsKey(key);
            valid &= stored;
            checked.add(obj("storageKey", key, "validate", stored));
        }
        if (!valid) throw new ApiError("FILE_0001", "The emoji's file was not uploaded");
        State s = state(c);
        synchronized (s) {
            List<String> mine = s.emojis.computeIfAbsent(me, k -> new ArrayList<>());
            boolean exists = keys.stream().anyMatch(mine::contains);
            if (!exists) mine.addAll(0, keys);
            return obj("validate", true, "exits", exists, "emojiList", checked);
        }
    }

    /** {emojiList:[{storageKey}]}: applies the change to the user's emojis. */
    private static Object changeEmojis(Call c, java.util.function.BiConsumer<List<String>, List<String>> change) throws Exception {
        String me = str(c.user(), "id");
        List<String> keys = emojiKeys(c);
        State s = state(c);
        synchronized (s) {
            change.accept(s.emojis.computeIfAbsent(me, k -> new ArrayList<>()), keys);
        }
        return "ok";
    }

    private static String id(JsonObject m) {
        return str(m, "messageId");
    }

    private static String identification(JsonObject m) {
        return m.has("identification") ? str(m, "identification") : id(m);
    }

    private static String sourceName(Store store, String code, JsonObject message) {
        for (JsonElement a : store.data.getAsJsonArray("apps")) if (str(a.getAsJsonObject(), "appId").equals(code)) return str(a.getAsJsonObject(), "appName");
        return str(message, "messageSourceName");
    }

    /** The user's flags of a source: notDisturb, moveOther, isTop. */
    private static JsonObject flags(State s, String me, String code) {
        return s.flags.computeIfAbsent(me + "|" + code, k -> obj("notDisturb", false, "moveOther", false, "isTop", false));
    }

    /** The user's messages (not deleted) of the sources that match, by time. */
    private static List<JsonObject> inbox(State s, String me, Predicate<String> source) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.messages) {
            List<String> to = strings(m, "receiverIds");
            if ((to.isEmpty() || to.contains(me)) && !s.deleted.contains(me + "|" + id(m)) && source.test(str(m, "messageSourceCode"))) list.add(m);
        }
        list.sort(Comparator.comparingLong(m -> number(m, "messageTime")));
        return list;
    }

    /** A message as the app reads it, with its source's name and the user's read status. */
    private static JsonObject view(Store store, State s, String me, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("receiverIds");
        o.addProperty("identification", identification(m));
        o.addProperty("messageSourceName", sourceName(store, str(m, "messageSourceCode"), m));
        o.addProperty("status", s.read.contains(me + "|" + id(m)) ? "READ" : "UNREAD");
        return o;
    }

    /** Sources whose flags match: [{code, name, type, messageTime, lastMessageContent, cornerMarker, unReadCount, notDisturb, moveOther, isTop}]. */
    static Object sources(Call c, Predicate<JsonObject> which) {
        String me = str(c.user(), "id");
        State s = state(c);
        JsonArray list = new JsonArray();
        synchronized (s) {
            Map<String, List<JsonObject>> bySource = new LinkedHashMap<>();
            inbox(s, me, code -> true).forEach(m -> bySource.computeIfAbsent(str(m, "messageSourceCode"), k -> new ArrayList<>()).add(m));
            List<JsonObject> entries = new ArrayList<>();
            bySource.forEach((code, messages) -> {
                JsonObject f = flags(s, me, code);
                if (!which.test(f)) return;
                JsonObject last = messages.get(messages.size() - 1);
                long corner = s.cornerTimes.getOrDefault(me + "|" + code, 0L);
                long unread = messages.stream().filter(m -> !s.read.contains(me + "|" + id(m))).count();
                long marked = messages.stream().filter(m -> !s.read.contains(me + "|" + id(m)) && number(m, "messageTime") > corner).count();
                JsonObject o = obj("code", code, "name", sourceName(c.store, code, last), "type", "APPLICATION", "messageTime", number(last, "messageTime"),
                        "lastMessageContent", view(c.store, s, me, last), "cornerMarker", marked, "unReadCount", unread);
                f.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                entries.add(o);
            });
            entries.sort(Comparator.comparing((JsonObject o) -> !bool(o, "isTop")).thenComparing(o -> -number(o, "messageTime")));
            entries.forEach(list::add);
        }
        return list;
    }

    /** Which sources a code stands for: OTHER is every source the user moved there. */
    private static Predicate<String> codeMatcher(State s, String me, String code) {
        return "OTHER".equals(code) ? source -> bool(flags(s, me, source), "moveOther") : code::equals;
    }

    /** {code, timeStamp, direction NEXT|before, pageInfo:{pageSize}}: NEXT gives the messages after timeStamp, oldest first; before those up to it, newest first. */
    static Object messageList(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        long time = number(b, "timeStamp");
        boolean next = "NEXT".equalsIgnoreCase(str(b, "direction"));
        JsonObject page = b.has("pageInfo") ? b.getAsJsonObject("pageInfo") : new JsonObject();
        int size = page.has("pageSize") ? Math.max(1, page.get("pageSize").getAsInt()) : 20;
        State s = state(c);
        JsonArray list = new JsonArray();
        synchronized (s) {
            List<JsonObject> found = new ArrayList<>(inbox(s, me, codeMatcher(s, me, str(b, "code"))));
            found.removeIf(m -> next ? number(m, "messageTime") <= time : time > 0 && number(m, "messageTime") > time);
            if (!next) Collections.reverse(found);
            found.stream().limit(size).forEach(m -> list.add(view(c.store, s, me, m)));
        }
        return list;
    }

    private interface Action {
        void apply(State s, String me, JsonObject message);
    }

    /** {code, type}: applies the action to each of the user's messages of the source (OTHER: of the moved sources). */
    private static Object forSource(Call c, Action action) throws Exception {
        String me = str(c.user(), "id");
        String code = str(c.json(), "code");
        if (code.isBlank()) throw new ApiError("BOOT_0400", "code is required");
        State s = state(c);
        synchronized (s) {
            inbox(s, me, codeMatcher(s, me, code)).forEach(m -> action.apply(s, me, m));
        }
        return "done";
    }

    static Object deleteMessage(Call c) throws Exception {
        String me = str(c.user(), "id");
        String messageId = str(c.json(), "messageId");
        State s = state(c);
        synchronized (s) {
            if (inbox(s, me, code -> true).stream().noneMatch(m -> id(m).equals(messageId))) throw new ApiError("MSG_0001", "No such message");
            s.deleted.add(me + "|" + messageId);
        }
        return "deleted";
    }

    /** {messageReadDto:{identification, userId}}: the user has read that message. */
    static Object readOne(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject dto = c.json().getAsJsonObject("messageReadDto");
        String identification = str(dto, "identification");
        State s = state(c);
        synchronized (s) {
            JsonObject m = inbox(s, me, code -> true).stream().filter(x -> identification(x).equals(identification)).findFirst().orElse(null);
            if (m == null) throw new ApiError("MSG_0001", "No such message");
            s.read.add(me + "|" + id(m));
        }
        return "read";
    }

    /** {code}: the source's badge counts only messages that come after now. */
    static Object cleanCorner(Call c) throws Exception {
        String me = str(c.user(), "id");
        State s = state(c);
        synchronized (s) {
            s.cornerTimes.put(me + "|" + str(c.json(), "code"), System.currentTimeMillis());
        }
        return "cleaned";
    }

    /** {identificationList}: {identification: read} of the user's messages among them. */
    static Object readStatus(Call c) throws Exception {
        String me = str(c.user(), "id");
        List<String> ids = strings(c.json(), "identificationList");
        State s = state(c);
        Map<String, Boolean> status = new LinkedHashMap<>();
        synchronized (s) {
            for (JsonObject m : inbox(s, me, code -> true)) {
                if (ids.contains(identification(m))) status.put(identification(m), s.read.contains(me + "|" + id(m)));
            }
        }
        return status;
    }

    /** {code, field: boolean}: sets one of the user's flags of a source. */
    private static Object flag(Call c, String flag, String field) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        if (str(b, "code").isBlank() || !b.has(field)) throw new ApiError("BOOT_0400", "code and " + field + " are required");
        State s = state(c);
        synchronized (s) {
            flags(s, me, str(b, "code")).addProperty(flag, bool(b, field));
        }
        return "updated";
    }

    /** {params:{name?}, sort}: every message source (the apps and the sources of messages) with the user's flags. */
    static Object searchSources(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject params = c.json().has("params") ? c.json().getAsJsonObject("params") : new JsonObject();
        String name = str(params, "name").toLowerCase();
        State s = state(c);
        Map<String, String> names = new LinkedHashMap<>();
        c.store.data.getAsJsonArray("apps").forEach(a -> names.put(str(a.getAsJsonObject(), "appId"), str(a.getAsJsonObject(), "appName")));
        JsonArray list = new JsonArray();
        synchronized (s) {
            s.messages.forEach(m -> names.putIfAbsent(str(m, "messageSourceCode"), sourceName(c.store, str(m, "messageSourceCode"), m)));
            names.forEach((code, n) -> {
                if (!n.toLowerCase().contains(name)) return;
                JsonObject o = obj("code", code, "name", n, "type", "APPLICATION");
                flags(s, me, code).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                o.addProperty("other", bool(flags(s, me, code), "moveOther")); // the name the app's source list reads
                list.add(o);
            });
        }
        return list;
    }

    // ---- the user's push settings and terminals

    private static JsonObject userSettings(Call c, String me) {
        return state(c).settings.computeIfAbsent(me, k -> c.store.data.getAsJsonObject("messageSettings").getAsJsonObject("user").deepCopy());
    }

    /** {setType, setValue, userId}: sets one of the user's push settings. */
    static Object set(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        State s = state(c);
        synchronized (s) {
            JsonObject settings = userSettings(c, me);
            if (!settings.has(str(b, "setType"))) throw new ApiError("MSG_0003", "No such setting: " + str(b, "setType"));
            settings.addProperty(str(b, "setType"), str(b, "setValue"));
        }
        JsonArray changed = new JsonArray();
        changed.add(obj("setType", str(b, "setType"), "setValue", str(b, "setValue")));
        push(me, c.cookie("SY_ACCESS_TOKEN"), "SET_TYPE", changed);
        return "updated";
    }

    /** {setTypes}: [{setType, setValue}] of the user's settings among them. */
    static Object batchSelect(Call c) throws Exception {
        String me = str(c.user(), "id");
        List<String> types = strings(c.json(), "setTypes");
        JsonArray list = new JsonArray();
        State s = state(c);
        synchronized (s) {
            JsonObject settings = userSettings(c, me);
            for (String type : types) if (settings.has(type)) list.add(obj("setType", type, "setValue", str(settings, type)));
        }
        return list;
    }

    /** {setType}: {setType, setValue} of the company's setting. */
    static Object tenantSetting(Call c) throws Exception {
        c.user();
        String type = str(c.json(), "setType");
        JsonObject tenant = c.store.data.getAsJsonObject("messageSettings").getAsJsonObject("tenant");
        if (!tenant.has(type)) throw new ApiError("MSG_0003", "No such setting: " + type);
        return obj("setType", type, "setValue", str(tenant, type));
    }

    /** Sessions of the user other than this one. */
    private static List<String> otherSessions(Store store, String me, String session) {
        List<String> list = new ArrayList<>(store.sessionsOf(me));
        list.remove(session);
        return list;
    }

    /** {terminal: online} of the user's signed-in terminals other than this session. */
    private static JsonObject online(Store store, String me, String session) {
        JsonObject online = new JsonObject();
        TERMINALS.forEach(t -> online.addProperty(t, false));
        otherSessions(store, me, session).forEach(token -> online.addProperty(store.terminals.getOrDefault(token, "MOBILE"), true));
        return online;
    }

    static Object onlineInfo(Call c) {
        return online(c.store, str(c.user(), "id"), c.cookie("SY_ACCESS_TOKEN"));
    }

    /** {i18nCode, userId, terminal, msg}: ends the user's sessions on that terminal; MSG_0002 when it has none. */
    static Object kickOffline(Call c) throws Exception {
        String me = str(c.user(), "id");
        String terminal = str(c.json(), "terminal").toUpperCase();
        int ended = 0;
        for (String token : otherSessions(c.store, me, c.cookie("SY_ACCESS_TOKEN"))) {
            if (c.store.terminals.getOrDefault(token, "MOBILE").equals(terminal) && c.store.revoke(token)) {
                ended++;
                for (Socket socket : SOCKETS) {
                    if (!socket.session.equals(token)) continue;
                    socket.ws.send(frame("kick-offline", obj("terminal", terminal, "msg", str(c.json(), "msg"))));
                    socket.ws.close(1000, "kicked offline");
                }
                signedOut(c.store, me, token, terminal);
            }
        }
        if (ended == 0) throw new ApiError("MSG_0002", "You are not signed in on " + terminal);
        return String.valueOf(ended);
    }

    /** Body [appName, ...]: {appAuthMap:{appName: whether the app is one of the company's}}. */
    static Object appsAuth(Call c) throws Exception {
        c.user();
        JsonElement body = JsonParser.parseString(new String(c.body(), StandardCharsets.UTF_8));
        if (!body.isJsonArray()) throw new ApiError("BOOT_0400", "A JSON array of app names is expected");
        Map<String, Boolean> auth = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray()) {
            String name = e.getAsString();
            auth.put(name, c.store.data.getAsJsonArray("apps").asList().stream().anyMatch(a -> str(a.getAsJsonObject(), "appId").equals(name)));
        }
        return obj("appAuthMap", CompanyServer.GSON.toJsonTree(auth));
    }

    // ---- the message push socket: /service/ctp-message-websocket/ws?terminal=..., of the session of its cookie

    /** An open socket: the session of its cookie, its user and the terminal it connected as. */
    private record Socket(WebSocket ws, String session, String userId, String terminal) {
    }

    private static final List<Socket> SOCKETS = new CopyOnWriteArrayList<>();
    private static MockWebServer sockets;

    /** Starts the socket's own server on 127.0.0.1 (a free port) over the store's sessions; returns the port. */
    static synchronized int startSockets(Store store) throws IOException {
        sockets = new MockWebServer();
        sockets.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl() == null || !request.getRequestUrl().encodedPath().equals("/service/ctp-message-websocket/ws")) {
                    return new MockResponse().setResponseCode(404);
                }
                String token = Call.cookie(request.getHeaders().values("Cookie"), "SY_ACCESS_TOKEN");
                JsonObject user = store.userOfToken(token);
                if (user == null) return new MockResponse().setResponseCode(401);
                String terminal = request.getRequestUrl().queryParameter("terminal");
                return new MockResponse().withWebSocketUpgrade(new SocketListener(store, token, str(user, "id"),
                        terminal == null ? store.terminals.getOrDefault(token, "MOBILE") : terminal.toUpperCase()));
            }
        });
        sockets.start(InetAddress.getLoopbackAddress(), 0);
        return sockets.getPort();
    }

    static synchronized int socketPort() {
        return sockets == null ? -1 : sockets.getPort();
    }

    static synchronized void stopSockets() {
        if (sockets == null) return;
        SOCKETS.forEach(s -> s.ws.close(1001, "server stopped"));
        SOCKETS.clear();
        try {
            sockets.shutdown();
        } catch (IOException ignored) {
            // its threads end with their closed sockets
        }
        sockets = null;
    }

    private static final class SocketListener extends WebSocketListener {
        private final Store store;
        private final String session, userId, terminal;
        private Socket socket;

        SocketListener(Store store, String session, String userId, String terminal) {
            this.store = store;
            this.session = session;
            this.userId = userId;
            this.terminal = terminal;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            socket = new Socket(ws, session, userId, terminal);
            SOCKETS.add(socket);
            ws.send(frame("ONLINE_INFO", online(store, userId, session)));
        }

        /** The app's 30 s {"businessKey":"ack-business-service"} keeps the socket open; nothing is answered. */
        @Override
        public void onMessage(WebSocket ws, String text) {
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            closed();
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            closed();
        }

        private void closed() {
            SOCKETS.remove(socket);
        }
    }

    private static String frame(String operate, JsonElement data) {
        return obj("operate", operate, "data", data).toString();
    }

    /** Sends the frame to the user's open sockets other than those of this session. */
    private static void push(String userId, String session, String operate, JsonElement data) {
        String text = frame(operate, data);
        for (Socket socket : SOCKETS) if (socket.userId.equals(userId) && !socket.session.equals(session)) socket.ws.send(text);
    }

    /** A session of the user signed in from a terminal: the user's other sockets hear of it when it is the first there. */
    static void signedIn(Store store, String session) {
        JsonObject user = store.userOfToken(session);
        if (user != null) pushTerminal(store, str(user, "id"), session, store.terminals.getOrDefault(session, "MOBILE"), "other-online-message");
    }

    /** A session ended: the user's other sockets hear of it when it was the last on its terminal. */
    static void signedOut(Store store, String userId, String session, String terminal) {
        pushTerminal(store, userId, session, terminal, "other-offline-message");
    }

    /** Sends the terminal's frame when no other session of the user is on it, as onlineInfo counts them; none for MOBILE. */
    private static void pushTerminal(Store store, String userId, String session, String terminal, String operate) {
        JsonElement others = online(store, userId, session).get(terminal);
        if (!terminal.equals("MOBILE") && (others == null || !others.getAsBoolean())) push(userId, session, operate, obj("terminal", terminal));
    }

    /** A new app message (fields as in the data file's appMessages): stored, and pushed to its receivers' open sockets. */
    static void addMessage(Store store, JsonObject message) {
        State s = state(store);
        List<String> to = strings(message, "receiverIds");
        synchronized (s) {
            s.messages.add(message);
            for (Socket socket : SOCKETS) {
                if (to.isEmpty() || to.contains(socket.userId)) socket.ws.send(frame("common-message", view(store, s, socket.userId, message)));
            }
        }
    }
}
