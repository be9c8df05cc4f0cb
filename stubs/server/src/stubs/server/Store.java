// Stand-in for the company backend server: its data (users, organisation, groups, apps from data.json) and its state (sessions, codes, files).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data file read once at start, plus what requests change: sessions, issued codes, created groups, files, push devices. */
final class Store {
    record StoredFile(String key, String name, byte[] bytes, String uploaderId, long createTime) {
    }

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;

    final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> units = new LinkedHashMap<>();
    final List<JsonObject> groups = new CopyOnWriteArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> imTokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> codeExpiry = new ConcurrentHashMap<>();
    final Map<String, String> seeds = new ConcurrentHashMap<>();
    final Map<String, String> twoFactorGuids = new ConcurrentHashMap<>();
    final Map<String, Integer> failures = new ConcurrentHashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, String> downloadSigns = new ConcurrentHashMap<>();
    final Map<String, String> signedUploads = new ConcurrentHashMap<>();
    final Map<String, JsonObject> pushDevices = new ConcurrentHashMap<>();
    /** The terminal (MOBILE, PAD, PC, WEB...) each session signed in from. */
    final Map<String, String> terminals = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
        for (JsonElement u : data.getAsJsonArray("units")) units.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
        for (JsonElement g : data.getAsJsonArray("groups")) groups.add(g.getAsJsonObject().deepCopy());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---- users and sessions

    JsonObject user(String id) {
        return id == null ? null : users.get(id);
    }

    /** Digits only, with a leading 86 country code dropped from an 11-digit mobile number. */
    static String phoneDigits(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    JsonObject userByPhone(String phone) {
        String digits = phoneDigits(phone);
        if (digits.isEmpty()) return null;
        return users.values().stream().filter(u -> phoneDigits(str(u, "phoneNumber")).equals(digits)).findFirst().orElse(null);
    }

    /** A login name (any case) or a phone number. */
    JsonObject userByAccount(String account) {
        if (account == null || account.isBlank()) return null;
        String name = account.trim();
        return users.values().stream().filter(u -> str(u, "loginName").equalsIgnoreCase(name)).findFirst().orElseGet(() -> userByPhone(name));
    }

    String newSession(String userId) {
        String token = randomHex(24);
        sessions.put(token, userId);
        return token;
    }

    JsonObject userOfToken(String token) {
        return token == null ? null : user(sessions.get(token));
    }

    List<String> sessionsOf(String userId) {
        return sessions.entrySet().stream().filter(e -> e.getValue().equals(userId)).map(Map.Entry::getKey).toList();
    }

    boolean revoke(String token) {
        return token != null && sessions.remove(token) != null;
    }

    /** The IM token of a user, one per user while the server runs. */
    String imToken(String userId) {
        return imTokens.computeIfAbsent(userId, id -> "im-" + randomHex(16));
    }

    String userOfImToken(String token) {
        return imTokens.entrySet().stream().filter(e -> e.getValue().equals(token)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    // ---- one-time codes (image captcha by id, SMS by phone)

    String issueCode(String key, int length, boolean digitsOnly) {
        String alphabet = digitsOnly ? "0123456789" : "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        codes.put(key, code.toString());
        codeExpiry.put(key, System.currentTimeMillis() + CODE_LIFETIME);
        return code.toString();
    }

    String issuedCode(String key) {
        Long expiry = codeExpiry.get(key);
        return expiry == null || expiry < System.currentTimeMillis() ? null : codes.get(key);
    }

    boolean checkCode(String key, String answer, boolean consume) {
        String code = issuedCode(key);
        boolean right = code != null && answer != null && code.equalsIgnoreCase(answer.trim());
        if (right && consume) {
            codes.remove(key);
            codeExpiry.remove(key);
        }
        return right;
    }

    // ---- organisation

    JsonObject unit(String id) {
        return id == null ? null : units.get(id);
    }

    JsonObject rootUnit() {
        return units.values().stream().filter(u -> str(u, "parentId").isEmpty()).findFirst().orElseThrow();
    }

    List<JsonObject> childUnits(String parentId) {
        List<JsonObject> list = new ArrayList<>(units.values().stream().filter(u -> str(u, "parentId").equals(parentId)).toList());
        list.sort(Comparator.comparingInt(u -> u.get("sortId").getAsInt()));
        return list;
    }

    /** True when unitId is ancestorId or lies below it. */
    boolean isWithin(String unitId, String ancestorId) {
        for (JsonObject u = unit(unitId); u != null; u = unit(str(u, "parentId"))) {
            if (str(u, "id").equals(ancestorId)) return true;
        }
        return false;
    }

    private List<JsonObject> pathOf(JsonObject unit) {
        List<JsonObject> path = new ArrayList<>();
        for (JsonObject u = unit; u != null; u = unit(str(u, "parentId"))) path.add(0, u);
        return path;
    }

    /** The app's OrgUnitData; with deep, childrenOrgs holds the whole subtree. */
    JsonObject unitJson(JsonObject u, boolean deep) {
        List<JsonObject> path = pathOf(u);
        JsonObject parent = unit(str(u, "parentId"));
        String type = str(u, "type");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("fullName", String.join("/", path.stream().map(p -> str(p, "name")).toList()));
        o.addProperty("shortName", u.has("shortName") ? str(u, "shortName") : str(u, "name"));
        o.addProperty("logo", "");
        o.addProperty("code", str(u, "code"));
        o.addProperty("parentId", str(u, "parentId"));
        o.addProperty("parentName", str(parent, "name"));
        o.addProperty("path", String.join(".", path.stream().map(p -> str(p, "id")).toList()));
        o.addProperty("description", "");
        o.addProperty("effectiveTime", 0L);
        o.addProperty("invalidTime", 0L);
        o.addProperty("isEnable", true);
        o.addProperty("sortId", u.get("sortId").getAsInt());
        JsonObject unitType = new JsonObject();
        unitType.addProperty("name", type.charAt(0) + type.substring(1).toLowerCase());
        unitType.addProperty("code", type);
        unitType.addProperty("message", type.charAt(0) + type.substring(1).toLowerCase());
        o.add("type", unitType);
        o.add("members", null);
        if (deep) {
            JsonArray children = new JsonArray();
            childUnits(str(u, "id")).forEach(c -> children.add(unitJson(c, true)));
            o.add("childrenOrgs", children);
        } else {
            o.add("childrenOrgs", null);
        }
        o.addProperty("isOpened", false);
        o.addProperty("isSelected", false);
        return o;
    }

    List<JsonObject> allUsers() {
        return new ArrayList<>(users.values());
    }

    /** The app's MemberInfo (lib_contact), with postName added. */
    JsonObject memberJson(JsonObject u) {
        JsonObject unit = unit(str(u, "departmentId"));
        String gender = str(u, "gender");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("pinyinHead", str(u, "pinyinHead"));
        o.addProperty("code", str(u, "loginName"));
        o.addProperty("type", "MEMBER");
        o.addProperty("typeName", "Member");
        o.addProperty("image", str(u, "avatar"));
        o.addProperty("orgId", str(u, "departmentId"));
        o.addProperty("orgName", str(unit, "name"));
        o.addProperty("birthday", "");
        o.addProperty("phoneNumber", str(u, "phoneNumber"));
        o.addProperty("sortId", u.get("sortId").getAsInt());
        o.addProperty("isEnable", bool(u, "enabled"));
        o.addProperty("description", str(u, "postName"));
        o.addProperty("effective", bool(u, "enabled"));
        JsonObject g = new JsonObject();
        g.addProperty("name", gender.isEmpty() ? "" : gender.charAt(0) + gender.substring(1).toLowerCase());
        g.addProperty("code", gender);
        g.addProperty("message", gender);
        o.add("gender", g);
        o.addProperty("isSelected", false);
        o.addProperty("isSelectable", bool(u, "enabled"));
        o.addProperty("postName", str(u, "postName"));
        return o;
    }

    // ---- groups

    JsonObject group(String id) {
        return groups.stream().filter(g -> str(g, "id").equals(id)).findFirst().orElse(null);
    }

    JsonObject membership(JsonObject group, String userId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (str(m.getAsJsonObject(), "userId").equals(userId)) return m.getAsJsonObject();
        }
        return null;
    }
}
