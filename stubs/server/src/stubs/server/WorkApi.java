// Stand-in for the company backend server: organisation and contacts, groups, nav tabs, apps, files, push devices and the meeting check.
package stubs.server;

import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import stubs.server.Call.ApiError;
import stubs.server.Call.Page;
import stubs.server.Call.Part;

final class WorkApi {
    private WorkApi() {
    }

    private static JsonObject params(JsonObject body) {
        return body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
    }

    // ---- organisation and contacts

    /** GET /organization/unit/root: the company unit with its whole department tree in childrenOrgs. */
    static Object orgRoot(Call c) {
        c.user();
        return c.store.unitJson(c.store.rootUnit(), true);
    }

    /** POST /organization/unit/search-no-page {params:{parentId, name?}}: the direct child units, or with name the units whose name holds it. */
    static Object childUnits(Call c) throws Exception {
        c.user();
        JsonObject p = params(c.json());
        String name = str(p, "name").toLowerCase(Locale.ROOT);
        String parentId = str(p, "parentId");
        List<JsonObject> units = new ArrayList<>();
        if (name.isEmpty()) {
            units.addAll(c.store.childUnits(parentId));
        } else {
            collect(c.store, parentId.isEmpty() ? str(c.store.rootUnit(), "id") : parentId, units);
            units.removeIf(u -> !str(u, "name").toLowerCase(Locale.ROOT).contains(name));
        }
        JsonArray list = new JsonArray();
        units.forEach(u -> list.add(c.store.unitJson(u, false)));
        return list;
    }

    private static void collect(Store store, String parentId, List<JsonObject> into) {
        for (JsonObject child : store.childUnits(parentId)) {
            into.add(child);
            collect(store, str(child, "id"), into);
        }
    }

    /**
     * POST /organization/member/search {params:{orgId?, includeChildren?, keyword? (or name), phoneNumber?},
     * pageInfo:{pageNumber (from 1), pageSize}}: members of the unit (direct, or its subtree) or of the whole company,
     * matched on name, initials, login name or phone, in a page with pageInfo {pageNumber, pageSize, pages, total}.
     */
    static Object searchMembers(Call c) throws Exception {
        c.user();
        JsonObject body = c.json();
        JsonObject p = params(body);
        String orgId = str(p, "orgId");
        boolean subtree = bool(p, "includeChildren") || orgId.isEmpty();
        String keyword = (p.has("keyword") ? str(p, "keyword") : str(p, "name")).trim().toLowerCase(Locale.ROOT);
        String phone = Store.phoneDigits(str(p, "phoneNumber"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : c.store.allUsers()) {
            String dept = str(u, "departmentId");
            if (!orgId.isEmpty() && !(subtree ? c.store.isWithin(dept, orgId) : dept.equals(orgId))) continue;
            if (!phone.isEmpty() && !Store.phoneDigits(str(u, "phoneNumber")).equals(phone)) continue;
            if (!keyword.isEmpty() && !(str(u, "name").toLowerCase(Locale.ROOT).contains(keyword) || str(u, "pinyinHead").toLowerCase(Locale.ROOT).startsWith(keyword)
                    || str(u, "loginName").toLowerCase(Locale.ROOT).contains(keyword) || str(u, "phoneNumber").contains(keyword))) continue;
            found.add(u);
        }
        found.sort(Comparator.comparingInt(u -> u.get("sortId").getAsInt()));
        JsonObject pageIn = body.has("pageInfo") ? body.getAsJsonObject("pageInfo") : new JsonObject();
        int size = pageIn.has("pageSize") ? Math.max(1, pageIn.get("pageSize").getAsInt()) : 20;
        int number = pageIn.has("pageNumber") ? Math.max(1, pageIn.get("pageNumber").getAsInt()) : 1;
        JsonArray content = new JsonArray();
        found.stream().skip((long) (number - 1) * size).limit(size).forEach(u -> content.add(c.store.memberJson(u)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageNumber", number);
        pageInfo.addProperty("pageSize", size);
        pageInfo.addProperty("pages", (found.size() + size - 1) / size);
        pageInfo.addProperty("total", found.size());
        return new Page(content, pageInfo);
    }

    /** GET /organization/member/info?userId=: one member (the signed-in user without userId), else ORG_0001. */
    static Object memberInfo(Call c) {
        JsonObject me = c.user();
        String id = c.query("userId");
        JsonObject user = id == null || id.isBlank() ? me : c.store.user(id);
        if (user == null) throw new ApiError("ORG_0001", "No such member");
        return c.store.memberJson(user);
    }

    /** GET /comi/rentedex/rest/orgMember/telephone/{phone}: the caller-ID card as flat JSON {id, name, orgPostName, phoneNumber}, 404 when unknown. */
    static Object memberByPhone(Call c) throws Exception {
        c.user();
        JsonObject user = c.store.userByPhone(c.pathParam(1));
        if (user == null) throw new ApiError(404, "ORG_0001", "No member has this phone number", null);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(user, "id"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("orgPostName", str(c.store.unit(str(user, "departmentId")), "name") + " / " + str(user, "postName"));
        o.addProperty("phoneNumber", str(user, "phoneNumber"));
        c.sendJson(200, o);
        return null;
    }

    /**
     * GET /organization/offline-info/offline-storage-key: the storage key of the offline contact file (one
     * "id,name,phone,postName" line a member, fetched through /m5/file/download-url); the key is the file's hash, so it
     * changes when the people do.
     */
    static Object offlineStorageKey(Call c) throws Exception {
        String me = str(c.user(), "id");
        StringBuilder lines = new StringBuilder();
        for (JsonObject u : c.store.allUsers()) {
            lines.append(String.join(",", str(u, "id"), str(u, "name"), str(u, "phoneNumber"), str(u, "postName"))).append('\n');
        }
        byte[] bytes = lines.toString().getBytes(StandardCharsets.UTF_8);
        String key = "contacts-" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        c.store.files.putIfAbsent(key, new Store.StoredFile(key, "contacts.csv", bytes, me, System.currentTimeMillis()));
        return key;
    }

    // ---- groups

    private static JsonObject groupMember(Store store, JsonObject group, JsonObject membership) {
        JsonObject user = store.user(str(membership, "userId"));
        JsonObject m = new JsonObject();
        m.addProperty("id", str(membership, "userId"));
        m.addProperty("userId", str(membership, "userId"));
        m.addProperty("name", str(user, "name"));
        m.addProperty("role", str(membership, "role"));
        m.addProperty("image", str(user, "avatar"));
        m.add("createTime", membership.has("createTime") ? membership.get("createTime") : group.get("createTime"));
        return m;
    }

    private static JsonObject groupOf(Call c, String userId) {
        JsonObject group = c.store.group(c.query("groupId"));
        if (group == null) throw new ApiError("BOOT_1004", "No such group");
        if (c.store.membership(group, userId) == null) throw new ApiError("BOOT_1004", "You are not a member of this group");
        return group;
    }

    /** GET /m5/group/my: [{id, name, ownerId, image, member:{id, name, role, image, createTime}}] of the groups the user is in. */
    static Object myGroups(Call c) {
        String me = str(c.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonObject g : c.store.groups) {
            JsonObject membership = c.store.membership(g, me);
            if (membership == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(g, "id"));
            o.addProperty("name", str(g, "name"));
            o.addProperty("ownerId", str(g, "ownerId"));
            o.addProperty("image", str(g, "image"));
            o.add("member", groupMember(c.store, g, membership));
            list.add(o);
        }
        return list;
    }

    /** GET /m5/group/info?groupId=: {id, name, ownerId, image, count, groupType, createTime}; BOOT_1004 when not a member. */
    static Object groupInfo(Call c) {
        JsonObject g = groupOf(c, str(c.user(), "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("ownerId", str(g, "ownerId"));
        o.addProperty("image", str(g, "image"));
        o.addProperty("count", g.getAsJsonArray("members").size());
        o.addProperty("groupType", "ORDINARY");
        o.add("createTime", g.get("createTime"));
        return o;
    }

    /** GET /m5/group/members?groupId=: {name, image, memberList:[{userId, name, role, createTime, image, id}]}; BOOT_1004 when not a member. */
    static Object groupMembers(Call c) {
        JsonObject g = groupOf(c, str(c.user(), "id"));
        JsonArray members = new JsonArray();
        g.getAsJsonArray("members").forEach(m -> members.add(groupMember(c.store, g, m.getAsJsonObject())));
        JsonObject o = new JsonObject();
        o.addProperty("name", str(g, "name"));
        o.addProperty("image", str(g, "image"));
        o.add("memberList", members);
        return o;
    }

    /**
     * POST /m5/group/create {userIds:[...], name?}: with one other person, no group: {groupId:"", userId} for a private
     * chat; otherwise a new group owned by the caller: {groupId, userId:""}.
     */
    static Object createGroup(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        Set<String> ids = new LinkedHashSet<>();
        ids.add(str(me, "id"));
        if (b.has("userIds")) b.getAsJsonArray("userIds").forEach(e -> ids.add(e.getAsString()));
        for (String id : ids) if (c.store.user(id) == null) throw new ApiError("ORG_0001", "No such member: " + id);
        if (ids.size() < 2) throw new ApiError("BOOT_0400", "Choose at least one member");
        JsonObject result = new JsonObject();
        if (ids.size() == 2 && str(b, "name").isBlank()) {
            result.addProperty("groupId", "");
            result.addProperty("userId", new ArrayList<>(ids).get(1));
            return result;
        }
        long now = System.currentTimeMillis();
        JsonArray members = new JsonArray();
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", id);
            m.addProperty("role", id.equals(str(me, "id")) ? "OWNER" : "MEMBER");
            m.addProperty("createTime", now);
            members.add(m);
            names.add(str(c.store.user(id), "name"));
        }
        JsonObject group = new JsonObject();
        String groupId = "grp" + c.store.randomHex(6);
        group.addProperty("id", groupId);
        group.addProperty("name", str(b, "name").isBlank() ? String.join(", ", names.subList(0, Math.min(3, names.size()))) : str(b, "name"));
        group.addProperty("ownerId", str(me, "id"));
        group.addProperty("createTime", now);
        group.add("members", members);
        c.store.groups.add(group);
        result.addProperty("groupId", groupId);
        result.addProperty("userId", "");
        return result;
    }

    // ---- nav tabs and apps

    /** GET /m5/nav/top: {definitionDtoList: the entries open to the user's type, by sortNo; configInfo}. */
    static Object topNav(Call c) {
        String userType = str(c.user(), "userType");
        JsonObject nav = c.store.data.getAsJsonObject("topNav");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : nav.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("userTypes") && !item.getAsJsonArray("userTypes").toString().contains("\"" + userType + "\"")) continue;
            JsonObject copy = item.deepCopy();
            copy.remove("userTypes");
            items.add(copy);
        }
        items.sort(Comparator.comparingDouble(i -> i.get("sortNo").getAsDouble()));
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("definitionDtoList", list);
        o.add("configInfo", nav.get("configInfo"));
        return o;
    }

    /** POST /ctp-application/appcenter/select-by-ids {appIds}: [{appId, appName, icon}] of the known ids. */
    static Object appsByIds(Call c) throws Exception {
        c.user();
        JsonObject b = c.json();
        JsonArray ids = b.has("appIds") ? b.getAsJsonArray("appIds") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (!ids.contains(app.get("appId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("appId", str(app, "appId"));
            o.addProperty("appName", str(app, "appName"));
            o.addProperty("icon", str(app, "icon"));
            list.add(o);
        }
        return list;
    }

    /** GET /ctp-application/appcenter/list?ability=QUICK_MSG|PLUS_MSG: the apps (with that ability), {id, appId, appName, icon, description, mobileIndexPage}. */
    static Object appList(Call c) {
        c.user();
        String ability = c.query("ability");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (ability != null && !ability.isBlank() && !app.getAsJsonArray("abilities").toString().contains("\"" + ability + "\"")) continue;
            JsonObject o = app.deepCopy();
            o.remove("abilities");
            o.addProperty("id", str(app, "appId"));
            list.add(o);
        }
        return list;
    }

    // ---- files

    /** POST /m5/file/upload (multipart; the file part, plus optional fields): [{storageKey, fileName, fileSize, createUserName, createTime}]. */
    static Object upload(Call c) throws Exception {
        JsonObject me = c.user();
        String key = c.query("storageKey");
        if (key != null && c.store.signedUploads.remove(key) == null) throw new ApiError("FILE_0002", "This upload signature is unknown or used");
        Part file = null;
        for (Part part : c.parts()) if (part.fileName() != null && file == null) file = part;
        if (file == null) throw new ApiError("FILE_0003", "No file part in the upload");
        if (key == null) key = c.store.randomHex(16);
        long now = System.currentTimeMillis();
        c.store.files.put(key, new Store.StoredFile(key, file.fileName(), file.bytes(), str(me, "id"), now));
        JsonObject o = new JsonObject();
        o.addProperty("storageKey", key);
        o.addProperty("fileName", file.fileName());
        o.addProperty("fileSize", file.bytes().length);
        o.addProperty("createUserName", str(me, "name"));
        o.addProperty("createTime", now);
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** GET /m5/file/upload-sign?fileName=: {storageKey, host, method, headerData, formData} for one multipart POST to host. */
    static Object uploadSign(Call c) {
        c.user();
        String key = c.store.randomHex(16);
        c.store.signedUploads.put(key, c.query("fileName") == null ? "" : c.query("fileName"));
        JsonObject o = new JsonObject();
        o.addProperty("storageKey", key);
        o.addProperty("host", c.serviceBase() + "/m5/file/upload?storageKey=" + key);
        o.addProperty("method", "POST");
        o.add("headerData", new JsonObject());
        o.add("formData", new JsonObject());
        return o;
    }

    /** GET /m5/file/download-url?storageKey= (and thumbnail-url): a signed URL of the file, else FILE_0001. */
    static Object downloadUrl(Call c) {
        c.user();
        String key = c.query("storageKey");
        if (key == null || !c.store.files.containsKey(key)) throw new ApiError("FILE_0001", "No such file");
        String sign = c.store.randomHex(16);
        c.store.downloadSigns.put(sign, key);
        return c.serviceBase() + "/m5/file/download/" + key + "?sign=" + sign;
    }

    /** GET /m5/file/download/{storageKey}?sign=: the file's bytes when the sign was issued for it. */
    static Object download(Call c) throws Exception {
        String key = c.pathParam(1);
        Store.StoredFile file = c.store.files.get(key);
        if (file == null || !key.equals(c.store.downloadSigns.get(String.valueOf(c.query("sign"))))) {
            throw new ApiError(404, "FILE_0001", "No such file, or the link is not valid", null);
        }
        String type = URLConnection.guessContentTypeFromName(file.name());
        c.send(200, type == null ? "application/octet-stream" : type, file.bytes(),
                Call.headers("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(file.name(), StandardCharsets.UTF_8).replace("+", "%20")));
        return null;
    }

    // ---- push and meetings

    /** POST /ctp-message/ctp-message-client/registerMobileInfo {registerPlatform, deviceId, deviceType, userId, deviceFirm, deviceName, pushTokens}: "registered". */
    static Object registerPush(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        if (str(b, "pushTokens").isBlank()) throw new ApiError("BOOT_0400", "pushTokens is required");
        b.addProperty("userId", str(me, "id"));
        c.store.pushDevices.put(str(b, "pushTokens"), b);
        return "registered";
    }

    /** POST /ctp-message/ctp-message-client/unregisterMobileInfo {pushTokens}: true when that device of the user was registered. */
    static Object unregisterPush(Call c) throws Exception {
        String me = str(c.user(), "id");
        String token = str(c.json(), "pushTokens");
        JsonObject device = c.store.pushDevices.get(token);
        return device != null && str(device, "userId").equals(me) && c.store.pushDevices.remove(token) != null;
    }

    /** GET /m5/conference/is_activate/{userId}: whether that user has a meeting licence; ORG_0001 when unknown. */
    static Object meetingActivated(Call c) {
        c.user();
        JsonObject user = c.store.user(c.pathParam(1));
        if (user == null) throw new ApiError("ORG_0001", "No such member");
        return bool(user, "meetingActivated");
    }
}
