// Stand-in for the company backend server: the IM relay that the RongCloud SDK stand-in (stubs/rongcloud) reaches at
// the navi address of the login config's rc block. It checks IM tokens, keeps the messages users send to each other
// and to their groups, hands each user what is new for them, serves a conversation's history and carries out recalls.
package stubs.server;

import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import stubs.server.Call.ApiError;

/**
 * POST /im/connect, /im/send, /im/pull, /im/history, /im/delete; each body carries the IM token as "token" (or the
 * request a signed-in session cookie). A message is {uId, type (private|group), from, to, objectName, content (the
 * content's JSON text), sentTime, persisted}; sentTime is the server's clock, strictly rising, and is the pull cursor.
 */
final class ImApi {
    private static final class State {
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Set<String>> deleted = new HashMap<>();
        long lastTime;

        synchronized long nextTime() {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private ImApi() {
    }

    static void register(ComiApi.Router r) {
        r.route("POST", "/im/connect", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", me(c));
            o.addProperty("time", System.currentTimeMillis());
            return o;
        });
        r.route("POST", "/im/send", ImApi::send);
        r.route("POST", "/im/pull", ImApi::pull);
        r.route("POST", "/im/history", ImApi::history);
        r.route("POST", "/im/delete", ImApi::delete);
    }

    /** Puts this relay's address, as the app reached the server, into a login config's rc block as its navi address. */
    static JsonObject withNavi(Call c, JsonObject config) {
        config.getAsJsonObject("rc").addProperty("naviApi", c.serviceBase() + "/im");
        return config;
    }

    private static State state(Call c) {
        return STATES.computeIfAbsent(c.store, s -> new State());
    }

    /** The user of the body's IM token, else of the session cookie. */
    private static String me(Call c) throws Exception {
        String token = str(c.json(), "token");
        String id = token.isEmpty() ? null : c.store.userOfImToken(token);
        if (id == null && token.isEmpty()) id = str(c.user(), "id");
        if (id == null) throw new ApiError("RC_CONN_TOKEN_INCORRECT", "Unknown IM token");
        return id;
    }

    /** Whether the user takes part in the message's conversation (for a group: is a member now). */
    private static boolean sees(Call c, JsonObject m, String user) {
        if ("group".equals(str(m, "type"))) {
            JsonObject group = c.store.group(str(m, "to"));
            return group != null && c.store.membership(group, user) != null;
        }
        boolean mine = str(m, "from").equals(user);
        return mine || !str(m, "objectName").equals("RC:SRSMsg") && str(m, "to").equals(user);
    }

    /** The message as the user sees it: the conversation's target is the group, or the other user of a private chat. */
    private static JsonObject view(JsonObject m, String user) {
        boolean group = "group".equals(str(m, "type"));
        JsonObject o = new JsonObject();
        o.addProperty("uId", str(m, "uId"));
        o.addProperty("type", str(m, "type"));
        o.addProperty("targetId", group || str(m, "from").equals(user) ? str(m, "to") : str(m, "from"));
        o.addProperty("senderUserId", str(m, "from"));
        o.addProperty("objectName", str(m, "objectName"));
        o.addProperty("content", str(m, "content"));
        o.addProperty("sentTime", m.get("sentTime").getAsLong());
        return o;
    }

    private static Object send(Call c) throws Exception {
        String me = me(c);
        JsonObject body = c.json();
        String type = str(body, "type"), to = str(body, "targetId"), objectName = str(body, "objectName");
        if (objectName.isEmpty()) throw new ApiError("PARAMETER_ERROR", "objectName is required");
        if ("group".equals(type)) {
            JsonObject group = c.store.group(to);
            if (group == null || c.store.membership(group, me) == null) throw new ApiError("NOT_IN_GROUP", "Not a member of the group");
        } else if (!"private".equals(type) || c.store.user(to) == null) {
            throw new ApiError("PARAMETER_ERROR", "No such conversation");
        }
        State state = state(c);
        JsonObject m = new JsonObject();
        synchronized (state) {
            long time = state.nextTime();
            if ("RC:RcCmd".equals(objectName)) recall(state, me, str(body, "content"), time);
            m.addProperty("uId", c.store.randomHex(10).toUpperCase());
            m.addProperty("type", type);
            m.addProperty("from", me);
            m.addProperty("to", to);
            m.addProperty("objectName", objectName);
            m.addProperty("content", str(body, "content"));
            m.addProperty("sentTime", time);
            m.addProperty("persisted", body.has("persisted") && body.get("persisted").getAsBoolean());
            state.messages.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uId", str(m, "uId"));
        o.addProperty("sentTime", m.get("sentTime").getAsLong());
        return o;
    }

    /** Replaces an own message by its recall notice. */
    private static void recall(State state, String me, String command, long time) {
        String uid = str(JsonParser.parseString(command.isEmpty() ? "{}" : command).getAsJsonObject(), "messageUId");
        JsonObject original = state.messages.stream().filter(m -> str(m, "uId").equals(uid)).findFirst().orElse(null);
        if (original == null) throw new ApiError("RC_MSG_NOT_FOUND", "No such message");
        if (!str(original, "from").equals(me)) throw new ApiError("RC_RECALL_NOT_ALLOWED", "Only the sender may recall a message");
        JsonObject notice = new JsonObject();
        notice.addProperty("operatorId", me);
        notice.addProperty("recallTime", time);
        notice.addProperty("originalObjectName", str(original, "objectName"));
        original.addProperty("objectName", "RC:RcNtf");
        original.addProperty("content", notice.toString());
    }

    /** {since}: what is new for the user after that server time, oldest first. */
    private static Object pull(Call c) throws Exception {
        String me = me(c);
        JsonElement since = c.json().get("since");
        long after = since == null || since.isJsonNull() ? 0 : since.getAsLong();
        State state = state(c);
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonObject m : state.messages) {
                if (m.get("sentTime").getAsLong() > after && sees(c, m, me)) list.add(view(m, me));
            }
        }
        JsonObject o = new JsonObject();
        o.add("messages", list);
        return o;
    }

    /** {type, targetId, time, count, order}: stored messages of one conversation before (DESCEND) or after (ASCEND) time. */
    private static Object history(Call c) throws Exception {
        String me = me(c);
        JsonObject body = c.json();
        String type = str(body, "type"), target = str(body, "targetId");
        long time = body.has("time") ? body.get("time").getAsLong() : 0;
        int count = body.has("count") ? body.get("count").getAsInt() : 20;
        boolean ascend = "ASCEND".equals(str(body, "order"));
        State state = state(c);
        List<JsonObject> found = new ArrayList<>();
        synchronized (state) {
            Set<String> deleted = state.deleted.getOrDefault(me, Set.of());
            for (JsonObject m : state.messages) {
                if (!m.get("persisted").getAsBoolean() || deleted.contains(str(m, "uId")) || !str(m, "type").equals(type)) continue;
                boolean inChat = "group".equals(type) ? str(m, "to").equals(target) && sees(c, m, me)
                        : str(m, "from").equals(me) && str(m, "to").equals(target) || str(m, "from").equals(target) && str(m, "to").equals(me);
                long t = m.get("sentTime").getAsLong();
                if (inChat && (ascend ? t > time : time <= 0 || t < time)) found.add(m);
            }
        }
        if (!ascend) Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (JsonObject m : found.subList(0, Math.min(count, found.size()))) list.add(view(m, me));
        return list;
    }

    /** {uIds}: leaves the messages out of the user's history. */
    private static Object delete(Call c) throws Exception {
        String me = me(c);
        JsonArray uids = c.json().getAsJsonArray("uIds");
        State state = state(c);
        synchronized (state) {
            Set<String> deleted = state.deleted.computeIfAbsent(me, k -> new HashSet<>());
            if (uids != null) uids.forEach(u -> deleted.add(u.getAsString()));
        }
        return null;
    }
}
