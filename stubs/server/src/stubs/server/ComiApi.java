// Stand-in for the company backend server: the Comi assistant's endpoints under /comi (current user, speech config,
// settings, feedback, assistants and quick commands, the streamed answer, chat history, uploads, meeting records).
package stubs.server;

import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import stubs.server.Call.ApiError;
import stubs.server.Call.Part;

/** Replies in Comi's envelope {status, code (0 = success), message, data}; a failure has an HTTP 4xx status and that code. */
final class ComiApi {
    interface Router {
        void route(String method, String path, CompanyServer.Handler handler);
    }

    /** What requests change while a server runs: chats, meeting records, settings, feedback, audio tokens. */
    private static final class State {
        final List<JsonObject> sessions = new ArrayList<>(), meetings = new ArrayList<>(), feedback = new ArrayList<>();
        final Map<String, JsonObject> settings = new HashMap<>();
        final Map<String, Object[]> shortTokens = new HashMap<>();
        long nextId = 1;

        State(JsonObject comi) {
            comi.getAsJsonArray("sessions").forEach(e -> sessions.add(e.getAsJsonObject().deepCopy()));
            comi.getAsJsonArray("meetings").forEach(e -> meetings.add(e.getAsJsonObject().deepCopy()));
            meetings.forEach(m -> nextId = Math.max(nextId, m.get("id").getAsLong() + 1));
        }
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<String, String> CARD_NAMES = Map.of("summary", "会议摘要", "keywords", "关键词", "chapters", "章节速览", "actions", "待办事项", "qa", "问答回顾");
    private static final List<String> STOP_WORDS = List.of("that", "this", "with", "have", "will", "from", "they", "what", "when", "your", "about", "there",
            "them", "then", "than", "been", "were", "would", "could", "should", "after", "before", "which", "where", "into", "everyone", "today", "good", "welcome", "want");
    private static final String API = "/comi/api/", TASK = API + "biz/transcript-task/", AI = "/comi/ai-manager/assistant/info/";

    private ComiApi() {
    }

    static void register(Router r) {
        r.route("GET", API + "auth/current-user", comi(ComiApi::currentUser));
        r.route("POST", API + "auth/config", comi(ComiApi::speechConfig));
        r.route("GET", API + "auth/get-short-token", comi(ComiApi::shortToken));
        r.route("GET", API + "auth/avatar/([^/]+)", comi(c -> obj("content", "/avatar/" + str(c.user(), "avatar"))));
        r.route("GET", "/comi/service/avatar/([^/]+)", ComiApi::avatar);
        r.route("GET", API + "config/bottom-menu", comi(ComiApi::bottomMenu));
        r.route("POST", API + "config/personal-settings/save-or-update", comi(ComiApi::saveSettings));
        r.route("POST", API + "biz/feedback", comi(ComiApi::feedback));
        r.route("POST", API + "biz/plugin/check", comi(ComiApi::pluginCheck));
        r.route("POST", AI + "app/page", comi(ComiApi::assistants));
        r.route("GET", AI + "([^/]+)/prologue", comi(ComiApi::prologue));
        r.route("POST", AI + "call/stream", comi(ComiApi::stream));
        r.route("POST", AI + "session/record/page", comi(ComiApi::historyPage));
        r.route("POST", AI + "session/record/([^/]+)/delete", comi(c -> state(c).sessions.remove(session(c, c.pathParam(1)))));
        r.route("POST", AI + "session/record/batchDeleteAgentSessionRecord", comi(ComiApi::deleteSessions));
        r.route("POST", AI + "session/record/updateRecord", comi(ComiApi::renameSession));
        r.route("POST", "/comi/ai-manager/agent/file/upload-files", comi(ComiApi::upload));
        r.route("GET", TASK + "my-page", comi(ComiApi::meetings));
        r.route("GET", TASK + "get/([^/]+)", comi(c -> meetingJson(meeting(c, c.pathParam(1), null))));
        r.route("GET", TASK + "guide/([^/]+)", comi(c -> guide(c.store, meeting(c, c.pathParam(1), null))));
        r.route("POST", TASK + "create-task", comi(ComiApi::createTask));
        r.route("POST", TASK + "stop-task", comi(ComiApi::stopTask));
        r.route("POST", TASK + "update/my", comi(ComiApi::renameMeeting));
        r.route("POST", TASK + "remove/my/([^/]+)", comi(c -> state(c).meetings.remove(meeting(c, c.pathParam(1), null))));
        r.route("GET", TASK + "associated-meetings", comi(ComiApi::conferences));
        r.route("GET", TASK + "download-audio/([^/]+)", comi(ComiApi::audio));
        r.route("GET", TASK + "export/([^/]+)/([1-4])", comi(ComiApi::export));
        r.route("GET", API + "biz/transcript-original/my-page", comi(ComiApi::paragraphs));
        r.route("POST", API + "biz/transcript-original", comi(ComiApi::addParagraph));
        r.route("POST", API + "biz/transcript-tag", comi(c -> star(c, true)));
        r.route("POST", API + "biz/transcript-tag/cancel", comi(c -> star(c, false)));
        r.route("GET", API + "biz/transcript-template/list", comi(c -> {
            c.user();
            return comiData(c).get("templates");
        }));
    }

    /** Runs a handler under its server's state lock and answers with its result, or its error, in Comi's envelope. */
    private static CompanyServer.Handler comi(CompanyServer.Handler handler) {
        return c -> {
            try {
                Object data;
                synchronized (state(c)) {
                    data = handler.handle(c);
                }
                if (!c.sent) reply(c, 200, "success", data);
            } catch (ApiError e) {
                reply(c, e.status == 200 ? 400 : e.status, e.getMessage(), null);
            }
            return null;
        };
    }

    private static void reply(Call c, int status, String message, Object data) throws IOException {
        c.sendJson(status, obj("status", status, "code", status == 200 ? 0 : status, "message", message, "data", data));
    }

    /** A JSON object of key, value, key, value ... */
    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], CompanyServer.GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private static ApiError error(int status, String message) {
        return new ApiError(status, String.valueOf(status), message, null);
    }

    private static State state(Call c) {
        return STATES.computeIfAbsent(c.store, s -> new State(s.data.getAsJsonObject("comi")));
    }

    private static JsonObject comiData(Call c) {
        return c.store.data.getAsJsonObject("comi");
    }

    private static String required(JsonObject o, String key) {
        String value = str(o, key).trim();
        if (value.isEmpty()) throw error(400, key + " is required");
        return value;
    }

    private static int number(String value, int fallback) {
        return value != null && value.trim().matches("\\d{1,9}") ? Integer.parseInt(value.trim()) : fallback;
    }

    private static JsonObject child(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray page(List<? extends JsonElement> all, int number, int size) {
        int from = Math.min(all.size(), (Math.max(1, number) - 1) * Math.max(1, size));
        JsonArray a = new JsonArray();
        all.subList(from, Math.min(all.size(), from + Math.max(1, size))).forEach(a::add);
        return a;
    }

    /** {pageInfo:{pageNumber, pageSize, pages, total}, content}. */
    private static JsonObject paged(List<JsonObject> all, JsonObject pageInfo) {
        int number = number(str(pageInfo, "pageNumber"), 1), size = Math.max(1, number(str(pageInfo, "pageSize"), 20));
        return obj("pageInfo", obj("pageNumber", number, "pageSize", size, "pages", (all.size() + size - 1) / size, "total", all.size()),
                "content", page(all, number, size));
    }

    // ---- user, config, settings, feedback

    static Object currentUser(Call c) {
        JsonObject u = c.user();
        return obj("id", str(u, "id"), "username", str(u, "loginName"), "nickname", str(u, "name"), "extra", "{\"tourist\":0}",
                "postName", str(u, "postName"), "avatarUrl", str(u, "avatar").isEmpty() ? "" : "/comi/api/auth/avatar/" + str(u, "id"));
    }

    /** The avatar file (an uploaded file's key) that the head-icon path {content:"/avatar/key"} points at, for a signed-in user. */
    static Object avatar(Call c) throws Exception {
        c.user();
        Store.StoredFile file = c.store.files.get(c.pathParam(1));
        if (file == null) throw error(404, "No such avatar");
        c.send(200, "image/" + file.name().substring(file.name().lastIndexOf('.') + 1), file.bytes(), null);
        return null;
    }

    /** The speech keys as SpeechKeyUtil.getAppKey and AesUtils.decrypt read them: Base64 of Base64 of AES/CBC/PKCS5 over {"voice":{...}}. */
    static Object speechConfig(Call c) throws Exception {
        c.user();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode("G2t3jG9qpJiROuFrW7ZpZw=="), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode("4yg1le5vWu781V4dfvzZfw==")));
        byte[] sealed = cipher.doFinal(obj("voice", comiData(c).get("voice")).toString().getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(Base64.getEncoder().encode(sealed));
    }

    /** A token for the audio URL (?token=), good for five minutes. */
    static Object shortToken(Call c) {
        String token = c.store.randomHex(12);
        state(c).shortTokens.put(token, new Object[] {str(c.user(), "id"), System.currentTimeMillis() + 5 * 60 * 1000L});
        return token;
    }

    private static boolean hasPlugin(Call c, JsonObject user, String name) {
        return "meeting".equals(name) ? bool(user, "meetingActivated") : comiData(c).getAsJsonArray("plugins").contains(CompanyServer.GSON.toJsonTree(name));
    }

    /** Body ["meeting", ...]: {name: whether the user has it}; "meeting" is the user's meeting licence. */
    static Object pluginCheck(Call c) throws Exception {
        JsonObject me = c.user(), o = new JsonObject();
        JsonParser.parseString(new String(c.body(), StandardCharsets.UTF_8)).getAsJsonArray().forEach(n -> o.addProperty(n.getAsString(), hasPlugin(c, me, n.getAsString())));
        return o;
    }

    /** [{key, type, label}]: the input bar's buttons that the user's plugins allow. */
    static Object bottomMenu(Call c) {
        JsonObject me = c.user();
        JsonArray menu = new JsonArray();
        for (JsonElement e : comiData(c).getAsJsonArray("bottomMenu")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement plugin = item.remove("plugin");
            if (plugin == null || hasPlugin(c, me, plugin.getAsString())) menu.add(item);
        }
        return menu;
    }

    /** {key, value}, or a flat map of keys to values: the user's settings after the change. */
    static Object saveSettings(Call c) throws Exception {
        JsonObject settings = state(c).settings.computeIfAbsent(str(c.user(), "id"), id -> comiData(c).getAsJsonObject("settings").deepCopy());
        JsonObject b = c.json();
        if (b.has("key")) settings.addProperty(required(b, "key"), str(b, "value"));
        else b.entrySet().forEach(e -> settings.addProperty(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        return settings;
    }

    /** {content, contactMethod}: the new feedback's id. */
    static Object feedback(Call c) throws Exception {
        JsonObject b = c.json();
        JsonObject f = obj("id", c.store.randomHex(8), "userId", str(c.user(), "id"), "content", required(b, "content"), "contactMethod", str(b, "contactMethod"),
                "createTime", System.currentTimeMillis());
        state(c).feedback.add(f);
        return str(f, "id");
    }

    // ---- assistants, quick commands, the answer, chat history, uploads

    private static JsonObject assistant(Call c, String id) {
        for (JsonElement e : comiData(c).getAsJsonArray("assistants")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** {pageInfo:{pageNumber, pageSize}, params:{keyword}}: a page of [{id, name, code, iconUrl, introduce}] matching keyword. */
    static Object assistants(Call c) throws Exception {
        c.user();
        JsonObject b = c.json();
        String keyword = str(child(b, "params"), "keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : comiData(c).getAsJsonArray("assistants")) {
            JsonObject a = e.getAsJsonObject();
            if (!(str(a, "name") + " " + str(a, "introduce")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
            found.add(obj("id", str(a, "id"), "name", str(a, "name"), "code", str(a, "code"), "iconUrl", str(a, "iconUrl"), "introduce", str(a, "introduce")));
        }
        return paged(found, child(b, "pageInfo"));
    }

    /** ?pageNum&pageSize: {prologuePreQuestions:[{id, content}]}, the assistant's quick commands. */
    static Object prologue(Call c) {
        c.user();
        JsonObject a = assistant(c, c.pathParam(1));
        if (a == null) throw error(404, "No such assistant");
        List<JsonElement> all = a.getAsJsonArray("prologue").asList();
        return obj("prologuePreQuestions", page(all, number(c.query("pageNum"), 1), number(c.query("pageSize"), 20)));
    }

    /** The answer to a question, worked out from the organisation data and the clock. */
    static String answer(Store store, JsonObject me, String question) {
        String q = question.toLowerCase(Locale.ROOT);
        if (q.contains("who am i") || q.contains("我是谁")) return describe(store, me, q);
        for (JsonObject u : store.allUsers()) {
            if (q.contains(str(u, "name").toLowerCase(Locale.ROOT)) || Pattern.compile("\\b" + Pattern.quote(str(u, "loginName").toLowerCase(Locale.ROOT)) + "\\b").matcher(q).find()) {
                return describe(store, u, q);
            }
        }
        if (Pattern.compile("\\b(date|today|day is it)\\b").matcher(q).find() || q.matches("(?s).*(今天|日期|几号|星期).*")) {
            LocalDate d = LocalDate.now();
            return "Today is " + d + ", " + d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ".";
        }
        if (Pattern.compile("\\btime\\b").matcher(q).find() || q.contains("几点")) return "It is " + LocalTime.now().withSecond(0).withNano(0) + " now.";
        return "You said: \"" + question.trim() + "\". I can tell you who a colleague is, a colleague's phone number, and today's date.";
    }

    private static String describe(Store store, JsonObject u, String q) {
        if (q.matches("(?s).*(phone|number|mobile|call|电话|号码|手机).*")) return str(u, "name") + "'s phone number is " + str(u, "phoneNumber") + ".";
        return str(u, "name") + " is the " + str(u, "postName") + " in " + str(store.unit(str(u, "departmentId")), "name") + " (phone " + str(u, "phoneNumber") + ")."
                + (bool(u, "enabled") ? "" : " This account is disabled.");
    }

    /**
     * {assistantId, assistantCode, chatSessionId, citations, sessionId, input}: server-sent events, a "data:" line each,
     * {aiSessionId, code:0, messageType:5, content:"{\"choices\":[{\"delta\":{\"content\":piece}}]}", finish:0} a piece of
     * the answer, then one with content "" and finish 1. An empty or unknown sessionId starts a chat in the user's history.
     */
    static Object stream(Call c) throws Exception {
        JsonObject me = c.user(), b = c.json();
        String input = required(b, "input"), sessionId = str(b, "sessionId").trim();
        long now = System.currentTimeMillis();
        JsonObject session = state(c).sessions.stream().filter(s -> str(s, "id").equals(sessionId) && str(s, "createUserId").equals(str(me, "id"))).findFirst().orElse(null);
        if (session == null) {
            JsonObject a = assistant(c, str(b, "assistantId"));
            session = obj("id", sessionId.isEmpty() ? c.store.randomHex(16) : sessionId, "createUserId", str(me, "id"), "assistantId", str(a == null ? assistant(c, "ast1000001") : a, "id"),
                    "name", input.length() > 30 ? input.substring(0, 30) : input, "createTime", now);
            state(c).sessions.add(session);
        }
        session.addProperty("updateTime", now);
        c.exchange.getResponseHeaders().set("Content-Type", "text/event-stream;charset=utf-8");
        c.exchange.sendResponseHeaders(200, 0);
        c.sent = true;
        try (OutputStream out = c.exchange.getResponseBody()) {
            for (String piece : answer(c.store, me, input).split("(?<=\\s)")) {
                event(out, str(session, "id"), obj("choices", List.of(obj("delta", obj("content", piece)))).toString(), 0);
            }
            event(out, str(session, "id"), "", 1);
        }
        return null;
    }

    private static void event(OutputStream out, String sessionId, String content, int finish) throws IOException {
        out.write(("data: " + obj("aiSessionId", sessionId, "code", 0, "messageType", 5, "content", content, "finish", finish) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** {pageInfo:{pageNumber, pageSize}, params:{name}}: a page of the user's chats whose name holds name, latest first. */
    static Object historyPage(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        String name = str(child(b, "params"), "name").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : state(c).sessions) {
            if (!str(s, "createUserId").equals(me) || !str(s, "name").toLowerCase(Locale.ROOT).contains(name)) continue;
            JsonObject a = assistant(c, str(s, "assistantId")), o = s.deepCopy();
            o.addProperty("createUserName", str(c.store.user(me), "name"));
            o.add("date", s.get("createTime"));
            o.addProperty("iconUrl", str(a, "iconUrl"));
            o.addProperty("superFlag", str(a, "superFlag"));
            found.add(o);
        }
        found.sort(Comparator.comparingLong((JsonObject s) -> s.get("updateTime").getAsLong()).reversed());
        return paged(found, child(b, "pageInfo"));
    }

    private static JsonObject session(Call c, String id) {
        String me = str(c.user(), "id");
        return state(c).sessions.stream().filter(s -> str(s, "id").equals(id) && str(s, "createUserId").equals(me)).findFirst().orElseThrow(() -> error(404, "No such chat"));
    }

    /** Body: a JSON array of chat ids; answers how many of the user's chats went. */
    static Object deleteSessions(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonArray ids = JsonParser.parseString(new String(c.body(), StandardCharsets.UTF_8)).getAsJsonArray();
        int before = state(c).sessions.size();
        state(c).sessions.removeIf(s -> str(s, "createUserId").equals(me) && ids.contains(s.get("id")));
        return before - state(c).sessions.size();
    }

    /** {name, sessionId}. */
    static Object renameSession(Call c) throws Exception {
        JsonObject b = c.json();
        session(c, str(b, "sessionId")).addProperty("name", required(b, "name"));
        return true;
    }

    /** Multipart chatId, sessionId, files: [{id, fileName, fileSize, fileType, chatId, sessionId}]; the files are kept as /m5/file's are. */
    static Object upload(Call c) throws Exception {
        JsonObject me = c.user();
        List<Part> parts = c.parts();
        Map<String, String> fields = new HashMap<>();
        parts.stream().filter(p -> p.fileName() == null).forEach(p -> fields.put(p.name(), new String(p.bytes(), StandardCharsets.UTF_8)));
        JsonArray list = new JsonArray();
        for (Part p : parts) {
            if (p.fileName() == null) continue;
            String key = c.store.randomHex(16), name = p.fileName();
            c.store.files.put(key, new Store.StoredFile(key, name, p.bytes(), str(me, "id"), System.currentTimeMillis()));
            list.add(obj("id", key, "fileName", name, "fileSize", p.bytes().length, "fileType", name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT),
                    "chatId", fields.getOrDefault("chatId", ""), "sessionId", fields.getOrDefault("sessionId", "")));
        }
        if (list.isEmpty()) throw error(400, "No file in the upload");
        return list;
    }

    // ---- meeting records

    /** The record of that id, the signed-in user's (or userId's, for an audio link). */
    private static JsonObject meeting(Call c, String id, String userId) {
        String owner = userId != null ? userId : str(c.user(), "id");
        return state(c).meetings.stream().filter(m -> str(m, "id").equals(id) && str(m, "userId").equals(owner)).findFirst().orElseThrow(() -> error(404, "No such meeting record"));
    }

    private static List<JsonObject> paragraphsOf(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        m.getAsJsonArray("paragraphs").forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparingLong(p -> p.get("startTime").getAsLong()));
        return list;
    }

    /** What MeetingListItem, MeetingBean and MeetingInfo read; type 1 = starred, status 0 = recording, 1 = finished. */
    private static JsonObject meetingJson(JsonObject m) {
        long time = m.get("meetingTimestamp").getAsLong();
        return obj("id", m.get("id"), "title", str(m, "title"), "summaryText", m.get("status").getAsInt() == 1 ? summary(m) : "", "meetingTimestamp", time,
                "meetingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), "duration", m.get("duration"), "type", bool(m, "starred") ? 1 : 0,
                "status", m.get("status"), "originFlag", 0, "meetingId", str(m, "meetingId"), "createdBy", str(m, "userId"));
    }

    /** ?title&type (0 all, 1 starred)&asc&pageNum&pageSize: a page of the user's records as a list, by meeting time. */
    static Object meetings(Call c) {
        String me = str(c.user(), "id"), title = c.query("title") == null ? "" : c.query("title").toLowerCase(Locale.ROOT);
        boolean starredOnly = number(c.query("type"), 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : state(c).meetings) {
            if (str(m, "userId").equals(me) && str(m, "title").toLowerCase(Locale.ROOT).contains(title) && (!starredOnly || bool(m, "starred"))) found.add(meetingJson(m));
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(m -> m.get("meetingTimestamp").getAsLong());
        found.sort("true".equals(c.query("asc")) ? byTime : byTime.reversed());
        return page(found, number(c.query("pageNum"), 1), number(c.query("pageSize"), 20));
    }

    /** {templateId, meetingId}: {transcriptId, meetingJoinUrl} of a new record being made (titled after the related meeting). */
    static Object createTask(Call c) throws Exception {
        JsonObject me = c.user(), b = c.json();
        String title = "Recording " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JsonElement e : comiData(c).getAsJsonArray("conferences")) {
            if (!str(b, "meetingId").isEmpty() && str(e.getAsJsonObject(), "meetingId").equals(str(b, "meetingId"))) title = str(e.getAsJsonObject(), "meetingName");
        }
        long id = state(c).nextId++;
        state(c).meetings.add(obj("id", id, "userId", str(me, "id"), "title", title, "meetingTimestamp", System.currentTimeMillis(), "duration", 0, "starred", false,
                "status", 0, "meetingId", str(b, "meetingId"), "templateId", str(b, "templateId"), "paragraphs", new JsonArray()));
        return obj("transcriptId", String.valueOf(id), "meetingJoinUrl", "ws://" + c.header("Host") + TASK + id + "/asr");
    }

    private static JsonObject paragraph(JsonObject m, String speaker, String text, long startTime) {
        JsonObject p = obj("id", str(m, "id") + "-" + (m.getAsJsonArray("paragraphs").size() + 1), "speaker", speaker.isEmpty() ? "1" : speaker, "text", text, "startTime", startTime);
        m.getAsJsonArray("paragraphs").add(p);
        return p;
    }

    /** {text, transcriptId, startTime (ms), speaker, duration, path}: one recognised paragraph of the record. */
    static Object addParagraph(Call c) throws Exception {
        JsonObject b = c.json();
        return paragraph(meeting(c, str(b, "transcriptId"), null), str(b, "speaker"), required(b, "text"), b.has("startTime") ? b.get("startTime").getAsLong() : 0L);
    }

    /** {transcriptId, title, originText, duration (ms), cancel}: cancel drops the record, else it is finished (originText's lines as paragraphs if none came). */
    static Object stopTask(Call c) throws Exception {
        JsonObject b = c.json(), m = meeting(c, str(b, "transcriptId"), null);
        if (bool(b, "cancel")) return state(c).meetings.remove(m);
        if (!str(b, "title").isBlank()) m.addProperty("title", str(b, "title").trim());
        long duration = b.has("duration") ? b.get("duration").getAsLong() : 0L;
        if (m.getAsJsonArray("paragraphs").isEmpty()) {
            List<String> lines = Arrays.stream(str(b, "originText").split("\\n")).map(String::trim).filter(l -> !l.isEmpty()).toList();
            for (int i = 0; i < lines.size(); i++) paragraph(m, "", lines.get(i), duration * i / lines.size());
        }
        m.addProperty("duration", duration);
        m.addProperty("status", 1);
        return meetingJson(m);
    }

    /** {id, title}. */
    static Object renameMeeting(Call c) throws Exception {
        JsonObject b = c.json();
        meeting(c, str(b, "id"), null).addProperty("title", required(b, "title"));
        return true;
    }

    /** {transcriptId, type}: the star put on, or (cancel) taken off. */
    static Object star(Call c, boolean on) throws Exception {
        meeting(c, str(c.json(), "transcriptId"), null).addProperty("starred", on);
        return on;
    }

    /** [{meetingId, meetingName, startDate, endDate, createDate}] that the user takes part in. */
    static Object conferences(Call c) {
        JsonElement me = CompanyServer.GSON.toJsonTree(str(c.user(), "id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : comiData(c).getAsJsonArray("conferences")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.remove("participants").getAsJsonArray().contains(me)) list.add(o);
        }
        return list;
    }

    /** ?transcriptId&pageNum&pageSize: a page of the record's paragraphs [{id, speaker, text, startTime}] by time. */
    static Object paragraphs(Call c) {
        return page(paragraphsOf(meeting(c, String.valueOf(c.query("transcriptId")), null)), number(c.query("pageNum"), 1), number(c.query("pageSize"), 20));
    }

    /** The record's audio, by ?token= or the session: no sound is kept here, so silence as long as the record (ten minutes at most). */
    static Object audio(Call c) throws Exception {
        String token = c.query("token");
        Object[] t = token == null ? null : state(c).shortTokens.get(token);
        if (token != null && (t == null || (Long) t[1] < System.currentTimeMillis())) throw error(401, "The audio link has expired");
        JsonObject m = meeting(c, c.pathParam(1), t == null ? null : (String) t[0]);
        int samples = (int) (Math.min(m.get("duration").getAsLong(), 600_000L) * 8);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        c.send(200, "audio/wav", wav.array(), null);
        return null;
    }

    /** export/{id}/{type}: 1 the paragraphs as docx, 2 as txt, 3 the guide as docx, 4 as txt. */
    static Object export(Call c) throws Exception {
        JsonObject m = meeting(c, c.pathParam(1), null);
        int type = Integer.parseInt(c.pathParam(2));
        List<String> lines = new ArrayList<>(List.of(str(m, "title"), str(meetingJson(m), "meetingTime") + "  " + clock(m.get("duration").getAsLong()), ""));
        if (type <= 2) paragraphsOf(m).forEach(p -> lines.add("[" + clock(p.get("startTime").getAsLong()) + "] " + str(p, "speaker") + ": " + str(p, "text")));
        else for (JsonElement card : guide(c.store, m).getAsJsonArray("transcriptGuideVos")) {
            // Each card: its name, then each value of its args, an object's texts (not its id) on one line.
            lines.add(str(card.getAsJsonObject(), "name"));
            for (JsonElement v : card.getAsJsonObject().getAsJsonObject("args").asMap().values()) {
                for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray() : List.of(v)) {
                    lines.add(!x.isJsonObject() ? x.getAsString() : String.join("  ", x.getAsJsonObject().entrySet().stream()
                            .filter(f -> f.getValue().getAsJsonPrimitive().isString() && !f.getKey().equalsIgnoreCase("id")).map(f -> f.getValue().getAsString()).toList()));
                }
            }
            lines.add("");
        }
        boolean docx = type % 2 == 1;
        c.send(200, docx ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "text/plain;charset=utf-8",
                docx ? docx(lines) : String.join("\n", lines).getBytes(StandardCharsets.UTF_8), null);
        return null;
    }

    /** The smallest Word document: one paragraph a line. */
    private static byte[] docx(List<String> lines) throws IOException {
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", ns = "http://schemas.openxmlformats.org/";
        StringBuilder body = new StringBuilder();
        lines.forEach(l -> body.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(l.replace("&", "&amp;").replace("<", "&lt;")).append("</w:t></w:r></w:p>"));
        Map<String, String> files = new LinkedHashMap<>();
        files.put("[Content_Types].xml", head + "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
        files.put("_rels/.rels", head + "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\"" + ns
                + "officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
        files.put("word/document.xml", head + "<w:document xmlns:w=\"" + ns + "wordprocessingml/2006/main\"><w:body>" + body + "</w:body></w:document>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    // ---- the guide (summary cards), worked out from the paragraphs

    private static String clock(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
    }

    private static List<String> sentences(List<JsonObject> paragraphs) {
        List<String> list = new ArrayList<>();
        for (JsonObject p : paragraphs) for (String s : str(p, "text").split("(?<=[.!?。！？])\\s*")) if (!s.isBlank()) list.add(s.trim());
        return list;
    }

    /** The first sentence of four words or more, else the first. */
    private static String lead(List<JsonObject> paragraphs) {
        List<String> all = sentences(paragraphs);
        return all.stream().filter(s -> s.split("\\s+").length >= 4).findFirst().orElse(all.isEmpty() ? "" : all.get(0));
    }

    private static String summary(JsonObject m) {
        List<JsonObject> ps = paragraphsOf(m);
        if (ps.isEmpty()) return "";
        List<String> words = keywords(ps);
        return ps.stream().map(p -> str(p, "speaker")).distinct().count() + " speaker(s), " + ps.size() + " paragraph(s) in " + clock(m.get("duration").getAsLong()) + ". "
                + lead(ps) + (words.isEmpty() ? "" : " Main topics: " + String.join(", ", words) + ".");
    }

    /** The five words said most often (four letters or more, common words left out; Chinese runs of two to eight characters). */
    private static List<String> keywords(List<JsonObject> ps) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : ps) {
            for (String w : str(p, "text").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (w.length() >= 4 && !STOP_WORDS.contains(w) || w.matches("\\p{IsHan}{2,8}")) counts.merge(w, 1, Integer::sum);
            }
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort(Comparator.comparingInt((String w) -> -counts.get(w)));
        return words.subList(0, Math.min(5, words.size()));
    }

    /** {transcriptGuideVos:[{key, icon, name, cardType, args, skeleton}], needPoll}: the record template's cards; skeletons and polling while recording. */
    private static JsonObject guide(Store store, JsonObject m) {
        List<JsonObject> ps = paragraphsOf(m);
        long duration = m.get("duration").getAsLong();
        boolean recording = m.get("status").getAsInt() == 0;
        JsonArray templates = store.data.getAsJsonObject("comi").getAsJsonArray("templates");
        JsonObject template = templates.get(0).getAsJsonObject();
        for (JsonElement t : templates) if (str(t.getAsJsonObject(), "id").equals(str(m, "templateId"))) template = t.getAsJsonObject();
        JsonArray cards = new JsonArray();
        for (JsonElement k : template.getAsJsonArray("cards")) {
            String key = k.getAsString();
            JsonArray list = new JsonArray();
            JsonObject args = switch (key) {
                case "summary" -> obj("ParagraphSummary", summary(m), "meetingDuration", clock(duration));
                case "keywords" -> obj("Keywords", keywords(ps));
                case "chapters" -> {
                    for (int i = 0; i < ps.size(); i += 2) {
                        List<JsonObject> part = ps.subList(i, Math.min(ps.size(), i + 2));
                        String first = lead(part);
                        long end = i + 2 < ps.size() ? ps.get(i + 2).get("startTime").getAsLong() : Math.max(duration, part.get(part.size() - 1).get("startTime").getAsLong());
                        list.add(obj("id", "c" + (i / 2 + 1), "Start", part.get(0).get("startTime"), "End", end, "Headline", first.length() > 40 ? first.substring(0, 40) + "…" : first,
                                "Summary", String.join(" ", part.stream().map(p -> str(p, "speaker") + ": " + str(p, "text")).toList())));
                    }
                    yield obj("Chapters", list);
                }
                case "actions" -> {
                    for (String s : sentences(ps)) {
                        if (Pattern.compile("(?i)\\b(i will|we will|need to|must|todo|to-do|follow up|i can)\\b|需要|待办").matcher(s).find()) list.add(obj("Id", "a" + (list.size() + 1), "Text", s));
                    }
                    yield obj("Items", list);
                }
                case "qa" -> {
                    for (int i = 0; i + 1 < ps.size(); i++) {
                        if (str(ps.get(i), "text").trim().matches("(?s).*[?？]")) list.add(obj("Question", str(ps.get(i), "text"), "Answer", str(ps.get(i + 1), "text")));
                    }
                    yield obj("QuestionsAnswers", list);
                }
                default -> new JsonObject();
            };
            cards.add(obj("key", key, "icon", "", "name", CARD_NAMES.getOrDefault(key, key), "cardType", key, "args", args, "skeleton", recording));
        }
        return obj("transcriptGuideVos", cards, "needPoll", recording);
    }
}
