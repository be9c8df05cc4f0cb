// Stand-in for the company backend server: group management (members and roles, settings, name and avatar,
// announcement, QR codes, tabs, files, read state, pinned messages, running meetings) and each user's chat settings.
package stubs.server;

import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;
import stubs.server.Call.ApiError;

/** Group state lives on the group objects of the Store (settings, announcement, tabs, readState, tops, records, videoInfo). */
final class GroupApi {
    /** What is kept beside the groups: chat settings by user|TYPE|target, QR codes by value, file tabs by group or user pair. */
    private static final class State {
        final Map<String, JsonObject> chatSettings = new HashMap<>();
        final Map<String, JsonObject> qrCodes = new HashMap<>();
        final Map<String, List<JsonObject>> files = new HashMap<>();
    }

    private record Ctx(JsonObject group, JsonObject me, JsonObject membership) {
        String role() {
            return str(membership, "role");
        }

        boolean manager() {
            return role().equals("OWNER") || role().equals("ADMIN");
        }
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final long QR_LIFETIME = 7L * 24 * 3600 * 1000;
    private static final int MAX_ADMINS = 15;
    private static final JsonObject DEFAULT_SETTINGS = obj("joinMessageVisibility", "GAGH", "quitMessageVisibility", "GAGH", "joinVerify", "NONE",
            "welcomeWord", "", "timeMessage", "", "inviteAllowed", true, "atPermission", true, "viewRecordAllowed", true,
            "memberDownloadPermission", true, "memberUploadPermission", true, "addTabAllowed", false, "memberAppPermission", true,
            "memberHelperPermission", true, "memberRobotPermission", true, "visitorDownloadPermission", false, "visitorUploadPermission", false);

    private GroupApi() {
    }

    static void register(ComiApi.Router r) {
        r.route("GET", "/m5/group/setting", c -> settings(query(c).group));
        r.route("POST", "/m5/group/setting/update", GroupApi::updateSettings);
        r.route("POST", "/m5/group/member/add", GroupApi::addMembers);
        r.route("POST", "/m5/group/member/remove", GroupApi::removeMembers);
        r.route("POST", "/m5/group/owner/transfer", GroupApi::transferOwner);
        r.route("POST", "/m5/group/admin/set", GroupApi::toggleAdmins);
        r.route("POST", "/m5/group/quit", GroupApi::quit);
        r.route("POST", "/m5/group/dismiss", GroupApi::dismiss);
        r.route("POST", "/m5/group/update", GroupApi::update);
        r.route("POST", "/m5/group/avatar/custom", GroupApi::customAvatar);
        r.route("GET", "/m5/group/avatar/default", c -> str(query(c).group, "uploadedImage"));
        r.route("GET", "/m5/group/qrcode", GroupApi::qrCode);
        r.route("POST", "/m5/group/qrcode/check", GroupApi::checkQrCode);
        r.route("POST", "/m5/group/qrcode/join", GroupApi::joinByQrCode);
        r.route("GET", "/m5/group/announcement", GroupApi::announcement);
        r.route("POST", "/m5/group/announcement", GroupApi::postAnnouncement);
        r.route("GET", "/m5/group-tab/list", c -> tabs(query(c).group));
        r.route("GET", "/m5/group-tab/logged-in-url", GroupApi::loggedInUrl);
        r.route("GET", "/m5/group-tab/types", c -> {
            c.user();
            return c.store.data.get("groupTabTypes");
        });
        r.route("POST", "/m5/group-tab/create", GroupApi::createTabs);
        r.route("POST", "/m5/group-tab/update", GroupApi::updateTab);
        r.route("POST", "/m5/group-tab/delete", GroupApi::deleteTab);
        r.route("POST", "/m5/group-tab/sort", GroupApi::sortTabs);
        r.route("GET", "/m5/file-tab/list", GroupApi::files);
        r.route("POST", "/m5/file-tab/create", GroupApi::addFile);
        r.route("POST", "/m5/file-tab/delete", GroupApi::deleteFile);
        r.route("GET", "/m5/chat-setting", c -> strings(chatSettings(c, str(c.user(), "id"), c.query("type"), c.query("targetId"))));
        r.route("POST", "/m5/chat-setting/update", GroupApi::updateChatSettings);
        r.route("POST", "/m5/chat-setting/list", GroupApi::chatSettingList);
        r.route("GET", "/m5/group/read-state", GroupApi::readState);
        r.route("POST", "/m5/group/read-state", GroupApi::markRead);
        r.route("GET", "/m5/group/top-message/list", c -> pins(c, query(c), "tops", false));
        r.route("POST", "/m5/group/top-message/create", c -> pin(c, "tops", "messageTopId"));
        r.route("POST", "/m5/group/top-message/delete", c -> unpin(c, "tops", false));
        r.route("GET", "/m5/group/top-message-record/list", c -> pins(c, query(c), "records", true));
        r.route("POST", "/m5/group/top-message-record/create", c -> pin(c, "records", "messageTopRecordId"));
        r.route("POST", "/m5/group/top-message-record/delete", c -> unpin(c, "records", true));
        r.route("POST", "/m5/group/video-info/save", GroupApi::saveVideoInfo);
        r.route("POST", "/m5/group/video-info/delete", c -> {
            body(c).group.remove("videoInfo");
            return "deleted";
        });
        r.route("POST", "/m5/group/video-info/list", GroupApi::videoInfoList);
    }

    // ---- shared helpers (also used by MessageApi and AppShellApi)

    /** A JSON object of key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof String s ? new JsonPrimitive(s)
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b) : null);
        }
        return o;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }

    static long number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || str(o, key).isBlank() ? 0 : e.getAsBigDecimal().longValue();
    }

    private static State state(Call c) {
        return STATES.computeIfAbsent(c.store, s -> new State());
    }

    private static Ctx ctx(Call c, String groupId) {
        JsonObject me = c.user();
        JsonObject group = c.store.group(groupId);
        if (group == null) throw new ApiError("BOOT_1004", "No such group");
        JsonObject membership = c.store.membership(group, str(me, "id"));
        if (membership == null) throw new ApiError("BOOT_1004", "You are not a member of this group");
        return new Ctx(group, me, membership);
    }

    private static Ctx query(Call c) {
        return ctx(c, c.query("groupId"));
    }

    private static Ctx body(Call c) throws Exception {
        return ctx(c, str(c.json(), "groupId"));
    }

    private static Ctx manager(Call c) throws Exception {
        Ctx x = body(c);
        if (!x.manager()) throw noRight("Only the owner or an administrator may do this");
        return x;
    }

    private static Ctx owner(Call c) throws Exception {
        Ctx x = body(c);
        if (!x.role().equals("OWNER")) throw noRight("Only the owner may do this");
        return x;
    }

    private static ApiError noRight(String message) {
        return new ApiError("BOOT_1005", message);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    // ---- settings, members, name and avatar

    static JsonObject settings(JsonObject g) {
        JsonObject s = DEFAULT_SETTINGS.deepCopy();
        if (g.has("settings")) g.getAsJsonObject("settings").entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
        s.addProperty("groupId", str(g, "id"));
        return s;
    }

    /** {groupId, settings:{key: value}}: managers change known keys only. */
    static Object updateSettings(Call c) throws Exception {
        Ctx x = manager(c);
        JsonObject changes = c.json().getAsJsonObject("settings");
        if (changes == null) throw new ApiError("BOOT_0400", "settings is required");
        for (String key : changes.keySet()) if (!DEFAULT_SETTINGS.has(key)) throw new ApiError("BOOT_0400", "Unknown setting: " + key);
        synchronized (x.group) {
            JsonObject s = x.group.has("settings") ? x.group.getAsJsonObject("settings") : new JsonObject();
            changes.entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            x.group.add("settings", s);
        }
        return "updated";
    }

    /** {groupId, userIds}: managers, or anyone while inviteAllowed, add members; gives how many were new. */
    static Object addMembers(Call c) throws Exception {
        Ctx x = body(c);
        if (!x.manager() && !bool(settings(x.group), "inviteAllowed")) throw noRight("Only the owner or an administrator may invite");
        List<String> ids = strings(c.json(), "userIds");
        for (String id : ids) if (c.store.user(id) == null) throw new ApiError("ORG_0001", "No such member: " + id);
        int added = 0;
        synchronized (x.group) {
            for (String id : ids) {
                if (c.store.membership(x.group, id) != null) continue;
                array(x.group, "members").add(obj("userId", id, "role", "MEMBER", "createTime", System.currentTimeMillis()));
                added++;
            }
        }
        return String.valueOf(added);
    }

    /** {groupId, userIds}: the owner removes anyone else, an administrator only members and visitors. */
    static Object removeMembers(Call c) throws Exception {
        Ctx x = manager(c);
        synchronized (x.group) {
            for (String id : strings(c.json(), "userIds")) {
                JsonObject m = c.store.membership(x.group, id);
                if (m == null) continue;
                String role = str(m, "role");
                if (role.equals("OWNER") || role.equals("ADMIN") && !x.role().equals("OWNER")) throw noRight("This member cannot be removed by you");
                x.group.getAsJsonArray("members").remove(m);
            }
        }
        return "removed";
    }

    /** {groupId, userId}: the owner hands the group to another member and becomes a member. */
    static Object transferOwner(Call c) throws Exception {
        Ctx x = owner(c);
        String to = str(c.json(), "userId");
        synchronized (x.group) {
            JsonObject target = c.store.membership(x.group, to);
            if (target == null) throw new ApiError("BOOT_1004", "The new owner is not a member of this group");
            x.membership.addProperty("role", "MEMBER");
            target.addProperty("role", "OWNER");
            x.group.addProperty("ownerId", to);
        }
        return "transferred";
    }

    /** {groupId, userIds}: the owner makes each member an administrator, or an administrator a member again; at most 15. */
    static Object toggleAdmins(Call c) throws Exception {
        Ctx x = owner(c);
        synchronized (x.group) {
            List<JsonObject> targets = new ArrayList<>();
            for (String id : strings(c.json(), "userIds")) {
                JsonObject m = c.store.membership(x.group, id);
                if (m == null) throw new ApiError("BOOT_1004", "Not a member of this group: " + id);
                if (!str(m, "role").equals("OWNER")) targets.add(m);
            }
            long admins = 0;
            for (JsonElement m : x.group.getAsJsonArray("members")) if (str(m.getAsJsonObject(), "role").equals("ADMIN") != targets.contains(m)) admins++;
            if (admins > MAX_ADMINS) throw new ApiError("BOOT_1006", "A group has at most " + MAX_ADMINS + " administrators");
            targets.forEach(m -> m.addProperty("role", str(m, "role").equals("ADMIN") ? "MEMBER" : "ADMIN"));
        }
        return "updated";
    }

    /** {groupId}: a member leaves; the owner only once alone (else transfer first); an empty group ends. */
    static Object quit(Call c) throws Exception {
        Ctx x = body(c);
        synchronized (x.group) {
            JsonArray members = x.group.getAsJsonArray("members");
            if (x.role().equals("OWNER") && members.size() > 1) throw noRight("Hand the group to another member before leaving");
            members.remove(x.membership);
            if (members.isEmpty()) c.store.groups.remove(x.group);
        }
        return "quit";
    }

    static Object dismiss(Call c) throws Exception {
        c.store.groups.remove(owner(c).group);
        return "dismissed";
    }

    /** {groupId, name?, image? (an uploaded file's storage key)}: managers rename the group or set its picture. */
    static Object update(Call c) throws Exception {
        Ctx x = manager(c);
        JsonObject b = c.json();
        if (b.has("name") && str(b, "name").isBlank()) throw new ApiError("BOOT_0400", "The group name is empty");
        String image = str(b, "image");
        if (!image.isEmpty() && !c.store.files.containsKey(image)) throw new ApiError("FILE_0001", "No such file");
        synchronized (x.group) {
            if (b.has("name")) x.group.addProperty("name", str(b, "name").trim());
            if (!image.isEmpty()) {
                x.group.addProperty("image", image);
                x.group.addProperty("uploadedImage", image);
            }
        }
        return "updated";
    }

    /** {groupId, avatar (the drawn avatar's JSON, or the default one)}: the avatar. */
    static Object customAvatar(Call c) throws Exception {
        Ctx x = manager(c);
        x.group.addProperty("image", str(c.json(), "avatar"));
        return str(x.group, "image");
    }

    // ---- QR codes

    /** ?groupId&width&height: a new code valid for 7 days, {base64 (PNG), expire, image, name, qrValue}. */
    static Object qrCode(Call c) throws Exception {
        Ctx x = query(c);
        String value = c.store.randomHex(12);
        long expire = System.currentTimeMillis() + QR_LIFETIME;
        synchronized (state(c)) {
            state(c).qrCodes.put(value, obj("groupId", str(x.group, "id"), "expire", expire));
        }
        int w = c.query("width") == null ? 280 : Integer.parseInt(c.query("width")), h = c.query("height") == null ? w : Integer.parseInt(c.query("height"));
        String text = obj("type", "joinGroupChat", "data", value, "origin", c.serviceBase().replaceFirst("/service$", "")).toString();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < matrix.getWidth(); i++) for (int j = 0; j < matrix.getHeight(); j++) image.setRGB(i, j, matrix.get(i, j) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return obj("base64", Base64.getEncoder().encodeToString(png.toByteArray()), "expire", String.valueOf(expire),
                "image", str(x.group, "image"), "name", str(x.group, "name"), "qrValue", value);
    }

    private static JsonObject liveCode(Call c, String value) {
        JsonObject code;
        synchronized (state(c)) {
            code = state(c).qrCodes.get(value);
        }
        if (code == null) throw new ApiError("QR_0001", "This QR code is not valid");
        return code;
    }

    /** {qrValue}: the scanned code's group {state, orgId, appId, objectId, url, expireTime, qrValue, valid, status, hasJoin, linkParams, auth}. */
    static Object checkQrCode(Call c) throws Exception {
        JsonObject me = c.user();
        String value = str(c.json(), "qrValue");
        JsonObject code = liveCode(c, value);
        JsonObject g = c.store.group(str(code, "groupId"));
        if (g == null) throw new ApiError("BOOT_1004", "This group no longer exists");
        boolean valid = number(code, "expire") > System.currentTimeMillis();
        String state = valid ? "VALID" : "EXPIRED";
        JsonObject link = obj("id", str(g, "id"), "name", str(g, "name"), "image", str(g, "image"), "count", g.getAsJsonArray("members").size());
        return obj("state", state, "orgId", str(c.store.rootUnit(), "id"), "appId", "m5", "objectId", str(g, "id"), "url", "",
                "expireTime", String.valueOf(number(code, "expire")), "qrValue", value, "valid", String.valueOf(valid), "status", state,
                "hasJoin", String.valueOf(c.store.membership(g, str(me, "id")) != null), "linkParams", link.toString(),
                "auth", String.valueOf(!"ALL".equals(str(settings(g), "joinVerify"))));
    }

    /** {groupId}: joins the group of a live QR code as a member. */
    static Object joinByQrCode(Call c) throws Exception {
        String me = str(c.user(), "id");
        String groupId = str(c.json(), "groupId");
        JsonObject g = c.store.group(groupId);
        if (g == null) throw new ApiError("BOOT_1004", "No such group");
        boolean live;
        synchronized (state(c)) {
            live = state(c).qrCodes.values().stream().anyMatch(q -> str(q, "groupId").equals(groupId) && number(q, "expire") > System.currentTimeMillis());
        }
        if (!live) throw new ApiError("QR_0001", "This QR code has expired");
        synchronized (g) {
            if (c.store.membership(g, me) == null) array(g, "members").add(obj("userId", me, "role", "MEMBER", "createTime", System.currentTimeMillis()));
        }
        return "joined";
    }

    // ---- announcement

    static Object announcement(Call c) {
        Ctx x = query(c);
        return x.group.has("announcement") ? x.group.get("announcement")
                : obj("content", null, "sendToGroup", null, "editorName", null, "createTime", null, "groupId", str(x.group, "id"));
    }

    /** {groupId, content, mentionIds, sendToGroup, mentionType}: managers set the announcement; empty content removes it. */
    static Object postAnnouncement(Call c) throws Exception {
        Ctx x = manager(c);
        JsonObject b = c.json();
        if (str(b, "content").isBlank()) {
            x.group.remove("announcement");
            return "removed";
        }
        x.group.add("announcement", obj("content", str(b, "content"), "sendToGroup", bool(b, "sendToGroup"), "editorName", str(x.me, "name"),
                "createTime", String.valueOf(System.currentTimeMillis()), "groupId", str(x.group, "id"), "mentionIds", b.get("mentionIds")));
        return "saved";
    }

    // ---- tabs

    private static JsonObject tab(String id, String name, String type, String groupId) {
        return obj("id", id, "suggestedDisplayName", name, "type", type, "groupId", groupId);
    }

    /** The group's tabs in their order, starting with the chat and the group files. */
    static JsonArray tabs(JsonObject g) {
        synchronized (g) {
            if (!g.has("tabs")) {
                String id = str(g, "id");
                JsonArray tabs = new JsonArray();
                tabs.add(tab(id + "-IM", "Chat", "IM", id));
                tabs.add(tab(id + "-GROUP_FILE", "Files", "GROUP_FILE", id));
                g.add("tabs", tabs);
            }
            return g.getAsJsonArray("tabs");
        }
    }

    private static JsonObject findTab(Ctx x, String id) {
        for (JsonElement t : tabs(x.group)) if (str(t.getAsJsonObject(), "id").equals(id)) return t.getAsJsonObject();
        throw new ApiError("TAB_0001", "No such tab");
    }

    private static void mayEdit(Ctx x, JsonObject tab) {
        if (!x.manager() && !str(tab, "creatorId").equals(str(x.me, "id"))) throw noRight("Only the tab's creator or a manager may change it");
    }

    /** ?url: the address to open, with a server-relative one made absolute. */
    static Object loggedInUrl(Call c) {
        c.user();
        String url = c.query("url");
        if (url == null || url.isBlank()) throw new ApiError("BOOT_0400", "url is required");
        return url.startsWith("/") ? c.serviceBase().replaceFirst("/service$", "") + url : url;
    }

    /** {tabs:[{groupId, suggestedDisplayName, type, websiteUrl, mobileUrl, ...}]}: the new tabs' ids, comma-separated. */
    static Object createTabs(Call c) throws Exception {
        JsonArray tabs = c.json().getAsJsonArray("tabs");
        if (tabs == null || tabs.isEmpty()) throw new ApiError("BOOT_0400", "tabs is required");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : tabs) {
            JsonObject in = e.getAsJsonObject();
            Ctx x = ctx(c, str(in, "groupId"));
            if (!x.manager() && !bool(settings(x.group), "addTabAllowed")) throw noRight("Only the owner or an administrator may add tabs");
            if (str(in, "suggestedDisplayName").isBlank()) throw new ApiError("BOOT_0400", "The tab name is empty");
            JsonObject t = in.deepCopy();
            t.addProperty("id", "tab" + c.store.randomHex(6));
            t.addProperty("creatorId", str(x.me, "id"));
            synchronized (x.group) {
                tabs(x.group).add(t);
            }
            ids.add(str(t, "id"));
        }
        return String.join(",", ids);
    }

    static Object updateTab(Call c) throws Exception {
        Ctx x = body(c);
        JsonObject b = c.json();
        if (str(b, "suggestedDisplayName").isBlank()) throw new ApiError("BOOT_0400", "The tab name is empty");
        JsonObject tab = findTab(x, str(b, "id"));
        mayEdit(x, tab);
        tab.addProperty("suggestedDisplayName", str(b, "suggestedDisplayName"));
        return "updated";
    }

    static Object deleteTab(Call c) throws Exception {
        Ctx x = body(c);
        JsonObject tab = findTab(x, str(c.json(), "id"));
        if (str(tab, "type").equals("IM")) throw noRight("The chat tab cannot be removed");
        mayEdit(x, tab);
        synchronized (x.group) {
            tabs(x.group).remove(tab);
        }
        return "deleted";
    }

    /** {groupId, ids}: puts those tabs first, in that order; gives the number of tabs. */
    static Object sortTabs(Call c) throws Exception {
        Ctx x = manager(c);
        List<String> ids = strings(c.json(), "ids");
        synchronized (x.group) {
            List<JsonElement> list = new ArrayList<>(tabs(x.group).asList());
            list.sort((a, b) -> Integer.compare(rank(ids, a), rank(ids, b)));
            JsonArray sorted = new JsonArray();
            list.forEach(sorted::add);
            x.group.add("tabs", sorted);
            return sorted.size();
        }
    }

    private static int rank(List<String> ids, JsonElement tab) {
        int i = ids.indexOf(str(tab.getAsJsonObject(), "id"));
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    // ---- files of a group or of a private chat

    /** The file list's key: a group the user is in, or the user pair of a private chat with that user. */
    private static String fileKey(Call c, JsonObject me, String target) {
        if (c.store.group(target) != null) return str(ctx(c, target).group, "id");
        if (c.store.user(target) == null) throw new ApiError("BOOT_1004", "No such conversation");
        String a = str(me, "id");
        return a.compareTo(target) < 0 ? a + "|" + target : target + "|" + a;
    }

    /** ?groupId (a group, or the other user of a private chat): [{fileCreateTime, storageKey, fileName, fileSize, groupId, creatorId}], newest first. */
    static Object files(Call c) {
        String key = fileKey(c, c.user(), c.query("groupId"));
        synchronized (state(c)) {
            List<JsonObject> list = new ArrayList<>(state(c).files.getOrDefault(key, List.of()));
            list.sort((a, b) -> Long.compare(number(b, "fileCreateTime"), number(a, "fileCreateTime")));
            return list;
        }
    }

    /** {groupId | theOtherSideId, fileId, storageKey, fileName, fileSize, fileCreateTime}: an uploaded file joins the chat's files. */
    static Object addFile(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        String target = b.has("groupId") ? str(b, "groupId") : str(b, "theOtherSideId");
        String key = fileKey(c, me, target);
        String storageKey = str(b, "storageKey");
        if (!c.store.files.containsKey(storageKey)) throw new ApiError("FILE_0001", "No such file");
        JsonObject f = obj("fileCreateTime", number(b, "fileCreateTime"), "storageKey", storageKey, "fileName", str(b, "fileName"),
                "fileSize", number(b, "fileSize"), "groupId", target, "creatorId", str(me, "id"));
        synchronized (state(c)) {
            state(c).files.computeIfAbsent(key, k -> new ArrayList<>()).add(f);
        }
        return storageKey;
    }

    /** {groupId, fileId}: the file's uploader or a group manager takes it out of the chat's files. */
    static Object deleteFile(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        String target = str(b, "groupId");
        String key = fileKey(c, me, target);
        boolean manager = c.store.group(target) != null && ctx(c, target).manager();
        synchronized (state(c)) {
            List<JsonObject> list = state(c).files.getOrDefault(key, new ArrayList<>());
            JsonObject f = list.stream().filter(x -> str(x, "storageKey").equals(str(b, "fileId"))).findFirst().orElse(null);
            if (f == null) throw new ApiError("FILE_0001", "No such file in this chat");
            if (!manager && !str(f, "creatorId").equals(str(me, "id"))) throw noRight("Only the uploader or a manager may remove this file");
            list.remove(f);
        }
        return "deleted";
    }

    // ---- chat settings

    private static String chatType(String type) {
        String t = type == null ? "" : type.toUpperCase();
        return t.equals("A9") ? "APP" : t;
    }

    private static JsonObject chatSettings(Call c, String userId, String type, String targetId) {
        synchronized (state(c)) {
            return state(c).chatSettings.computeIfAbsent(userId + "|" + chatType(type) + "|" + targetId, k -> new JsonObject());
        }
    }

    private static Map<String, String> strings(JsonObject attrs) {
        Map<String, String> map = new HashMap<>();
        synchronized (attrs) {
            attrs.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
        return map;
    }

    /** {targetId, type, attrs}: merges the attributes into the user's settings of that chat. */
    static Object updateChatSettings(Call c) throws Exception {
        JsonObject b = c.json();
        if (str(b, "targetId").isBlank()) throw new ApiError("BOOT_0400", "targetId is required");
        JsonObject attrs = chatSettings(c, str(c.user(), "id"), str(b, "type"), str(b, "targetId"));
        synchronized (attrs) {
            if (b.has("attrs") && b.get("attrs").isJsonObject()) b.getAsJsonObject("attrs").entrySet().forEach(e -> attrs.add(e.getKey(), e.getValue()));
        }
        return "updated";
    }

    /** {conversations:[{targetId, type}]}: [{targetId, type, attrs}] of those the user has settings for. */
    static Object chatSettingList(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonArray list = new JsonArray();
        JsonArray conversations = c.json().getAsJsonArray("conversations");
        if (conversations != null) for (JsonElement e : conversations) {
            JsonObject conv = e.getAsJsonObject();
            JsonObject attrs = chatSettings(c, me, str(conv, "type"), str(conv, "targetId"));
            if (!attrs.isEmpty()) list.add(obj("targetId", str(conv, "targetId"), "type", chatType(str(conv, "type")), "attrs", CompanyServer.GSON.toJsonTree(strings(attrs))));
        }
        return list;
    }

    // ---- read state and pinned messages

    /** ?groupId: {list:[{userId, msgTime}]}, each member's latest read message time. */
    static Object readState(Call c) {
        Ctx x = query(c);
        JsonArray list = new JsonArray();
        synchronized (x.group) {
            if (x.group.has("readState")) x.group.getAsJsonObject("readState").entrySet().forEach(e -> list.add(obj("userId", e.getKey(), "msgTime", e.getValue())));
        }
        return obj("list", list);
    }

    /** {groupId, messageUId, msgTime}: the user has read up to that time. */
    static Object markRead(Call c) throws Exception {
        Ctx x = body(c);
        long time = number(c.json(), "msgTime");
        synchronized (x.group) {
            if (!x.group.has("readState")) x.group.add("readState", new JsonObject());
            JsonObject read = x.group.getAsJsonObject("readState");
            String me = str(x.me, "id");
            if (time > number(read, me)) read.addProperty(me, time);
        }
        return "read";
    }

    /** Pinned messages: the group's ("tops", anyone sees them) or the user's own ("records"). */
    private static JsonArray pins(Call c, Ctx x, String key, boolean own) {
        JsonArray list = new JsonArray();
        synchronized (x.group) {
            for (JsonElement e : array(x.group, key)) if (!own || str(e.getAsJsonObject(), "userId").equals(str(x.me, "id"))) list.add(e);
        }
        return list;
    }

    /** {groupId, messageId}: pins a message once; gives the pin's id. */
    private static Object pin(Call c, String key, String idField) throws Exception {
        Ctx x = body(c);
        String messageId = str(c.json(), "messageId");
        if (messageId.isBlank()) throw new ApiError("BOOT_0400", "messageId is required");
        boolean own = key.equals("records");
        synchronized (x.group) {
            for (JsonElement e : pins(c, x, key, own)) {
                if (str(e.getAsJsonObject(), "messageId").equals(messageId)) throw new ApiError("BOOT_1007", "This message is already pinned");
            }
            String id = "top" + c.store.randomHex(6);
            array(x.group, key).add(obj("id", id, "userId", str(x.me, "id"), "messageId", messageId, idField, id, "createTime", System.currentTimeMillis()));
            return id;
        }
    }

    /** {groupId, id}: unpins by the pin's id or the message id; a group pin by its pinner or a manager. */
    private static Object unpin(Call c, String key, boolean own) throws Exception {
        Ctx x = body(c);
        String id = str(c.json(), "id");
        synchronized (x.group) {
            for (JsonElement e : pins(c, x, key, own)) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "id").equals(id) && !str(p, "messageId").equals(id)) continue;
                if (!own && !x.manager() && !str(p, "userId").equals(str(x.me, "id"))) throw noRight("Only the pinner or a manager may unpin this");
                x.group.getAsJsonArray(key).remove(p);
                return "deleted";
            }
        }
        throw new ApiError("BOOT_1008", "This message is not pinned");
    }

    // ---- running meetings

    /** {groupId, status, videoId, videoName}: a meeting runs in the group. */
    static Object saveVideoInfo(Call c) throws Exception {
        Ctx x = body(c);
        JsonObject b = c.json();
        if (str(b, "videoId").isBlank()) throw new ApiError("BOOT_0400", "videoId is required");
        x.group.add("videoInfo", obj("groupId", str(x.group, "id"), "status", number(b, "status"), "videoId", str(b, "videoId"),
                "videoName", str(b, "videoName"), "userId", str(x.me, "id")));
        return "saved";
    }

    /** {groupIds}: the running meetings of those of the groups the user is in. */
    static Object videoInfoList(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonArray list = new JsonArray();
        for (String id : strings(c.json(), "groupIds")) {
            JsonObject g = c.store.group(id);
            if (g != null && c.store.membership(g, me) != null && g.has("videoInfo")) list.add(g.get("videoInfo"));
        }
        return list;
    }
}
