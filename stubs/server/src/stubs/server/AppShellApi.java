// Stand-in for the company backend server: what the app shell and the chat screens ask for beside groups and messages:
// message-extension apps, app state, document cards, user notifications, clock-in, meetings, QR login, the cloud
// enterprise lookup, switching tenant, organisation, identity, department and sandbox role, and the main screen's
// navigation, themes and translations.
package stubs.server;

import static stubs.server.GroupApi.number;
import static stubs.server.GroupApi.obj;
import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import stubs.server.Call.ApiError;

/**
 * Serves the backend routes behind the app shell and chat screens: register binds each HTTP method
 * and path to a handler that takes a Call, reads fixture JSON from c.store.data and returns a JSON
 * value or throws ApiError with a code. Changing data (added message apps, clock records,
 * meetings, QR logins, sandbox codes, reminder times) lives in one State per Store, and handlers
 * lock that State while they touch it. Some flows span several calls: a QR login is created,
 * polled, scanned (check) and then confirmed or refused; a sandbox code is issued and then used up
 * by sandbox-auth; clock-info builds today's records, which clock-in then changes in place.
 */
final class AppShellApi {
    /**
     * Keys are "userId|appId" for extApps, "clk-user-day-section" for clockRecords, the meeting
     * id, the QR value, the sandbox code and the notification id.
     */
    private static final class State {
        final Set<String> extApps = new HashSet<>();
        final Map<String, JsonObject> clockRecords = new HashMap<>(), meetings = new HashMap<>(), qrLogins = new HashMap<>(),
                sandboxCodes = new HashMap<>(), notificationTimes = new HashMap<>();
    }

    /**
     * Weak keys let a Store's State be collected along with the Store; the synchronized wrapper
     * lets concurrent requests run computeIfAbsent on it.
     */
    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Both are in milliseconds: 120000 for a QR code and 300000 for a sandbox code.
     */
    private static final long QR_LOGIN_LIFETIME = 2 * 60 * 1000L, SANDBOX_CODE_LIFETIME = 5 * 60 * 1000L;
    /**
     * Maps a GPS point's validRadius name to metres. clockIn falls back to 0 for an unknown name,
     * so such a point accepts only a distance of exactly 0.
     */
    private static final Map<String, Integer> RADII = Map.ofEntries(Map.entry("ONE_H", 100), Map.entry("TWO_H", 200), Map.entry("THREE_H", 300),
            Map.entry("FOUR_H", 400), Map.entry("FIVE_H", 500), Map.entry("SIX_H", 600), Map.entry("SEVEN_H", 700), Map.entry("EIGHT_H", 800),
            Map.entry("NINE_H", 900), Map.entry("ONE_K", 1000), Map.entry("ONE_K_FIVE_H", 1500), Map.entry("TWO_K", 2000),
            Map.entry("TWO_K_FIVE_H", 2500), Map.entry("THREE_K", 3000));

    private AppShellApi() {
    }

    /**
     * A path may hold a regex group, as in select-by-id/([^/]+), whose match the handler reads
     * with pathParam(1).
     */
    static void register(ComiApi.Router r) {
        r.route("GET", "/m5/msg-ext-app/list", AppShellApi::extApps);
        r.route("POST", "/m5/msg-ext-app/add", AppShellApi::addExtApp);
        r.route("GET", "/ctp-application/appcenter/info", c -> {
            c.user();
            // An unknown appId throws APP_0001 from app(); a known one always reports status true.
            JsonObject app = app(c, c.query("appId"));
            return obj("appId", str(app, "appId"), "appName", str(app, "appName"), "status", true);
        });
        r.route("GET", "/m5/app-doc/info", AppShellApi::docInfo);
        r.route("GET", "/m5/user-notification", AppShellApi::notification);
        r.route("POST", "/m5/user-notification/update-time", AppShellApi::notificationTime);
        r.route("GET", "/attendance/clock-tip-conf", c -> {
            c.user();
            return attendance(c).get("tipConf");
        });
        r.route("GET", "/attendance/clock-info", AppShellApi::clockInfo);
        r.route("POST", "/attendance/gps-config/list", c -> byIds(c, "gpsPoints"));
        r.route("POST", "/attendance/wifi-config/list", c -> byIds(c, "wifi"));
        r.route("POST", "/attendance/clock-in", AppShellApi::clockIn);
        r.route("GET", "/m5/meeting/rooms", AppShellApi::rooms);
        r.route("POST", "/m5/meeting/create", AppShellApi::createMeeting);
        r.route("GET", "/m5/meeting/detail", AppShellApi::meeting);
        r.route("POST", "/m5/qr-login/create", AppShellApi::createQrLogin);
        r.route("GET", "/m5/qr-login/state", AppShellApi::qrLoginState);
        // A null confirm makes qrLogin record a scan (SCANNED); confirm passes the body's boolean
        // instead.
        r.route("POST", "/m5/qr-login/check", c -> qrLogin(c, null));
        r.route("POST", "/m5/qr-login/confirm", c -> qrLogin(c, bool(c.json(), "confirm")));
        r.route("GET", "/m5/cloud-enterprise", AppShellApi::cloudEnterprise);
        r.route("POST", "/m5/auth/switch-tenant", c -> {
            c.user();
            // The store has a single tenant, so only its id is accepted; a matching request gets
            // back the same AuthApi.config as a login.
            if (!str(c.json(), "useTenantId").equals(str(c.store.data.getAsJsonObject("tenant"), "id"))) throw new ApiError("USER_0050", "You do not belong to this tenant");
            return AuthApi.config(c);
        });
        r.route("POST", "/portal/user-info/org-switch", AppShellApi::orgSwitch);
        // The two flags are (identity, department): switch-user-org (false, false), switch-user
        // (true, false), switch-user-type (true, true), switch-user-dept (false, true).
        r.route("POST", "/ctp-user/auth/switch-user-org", c -> switched(c, false, false));
        r.route("POST", "/ctp-user/auth/switch-user", c -> switched(c, true, false));
        r.route("POST", "/ctp-user/auth/switch-user-type", c -> switched(c, true, true));
        r.route("POST", "/ctp-user/auth/switch-user-dept", c -> switched(c, false, true));
        r.route("POST", "/ctp-user/sandbox/select-roles", c -> {
            JsonArray list = new JsonArray();
            roles(c, str(c.json(), "appName"), str(c.user(), "id")).forEach(list::add);
            return list;
        });
        r.route("POST", "/ctp-user/sandbox/switch-role", c -> {
            // role() throws USER_0060 unless the user holds that role code in that app; when it
            // passes, the response is AuthApi.config.
            role(c, str(c.json(), "appName"), str(c.json(), "roleCode"), str(c.user(), "id"));
            return AuthApi.config(c);
        });
        r.route("POST", "/ctp-user/sandbox/code", AppShellApi::sandboxCode);
        r.route("POST", "/ctp-user/sandbox/sandbox-auth", AppShellApi::sandboxAuth);
        r.route("GET", "/portal/main/mobile-nav", c -> {
            c.user();
            return c.store.data.get("bottomNav");
        });
        r.route("GET", "/app-common/theme/list", c -> {
            c.user();
            return c.store.data.get("themes");
        });
        r.route("GET", "/app-common/theme/select-default", c -> theme(c, null));
        r.route("GET", "/app-common/theme/select-by-id/([^/]+)", c -> theme(c, c.pathParam(1)));
        r.route("GET", "/app-common/theme/style", AppShellApi::themeStyle);
        r.route("GET", "/app-common/i18n/resource", AppShellApi::i18n);
    }

    // ---- themes and translations

    /** The theme of that id, or the default one (defaultFlag) when the id is null or blank; APP_0002 when none. */
    private static JsonObject theme(Call c, String id) {
        c.user();
        for (JsonElement t : c.store.data.getAsJsonArray("themes")) {
            JsonObject theme = t.getAsJsonObject();
            // A null or blank id picks the first theme with defaultFlag set; any other id picks
            // the first theme whose id is equal. If nothing matches, APP_0002 is thrown.
            if (id == null || id.isBlank() ? bool(theme, "defaultFlag") : str(theme, "id").equals(id)) return theme;
        }
        throw new ApiError("APP_0002", "No such theme: " + id);
    }

    /** ?id (else the default theme): its colours as {mobile:{color:{base:[[{name, value}]]}}}. */
    static Object themeStyle(Call c) {
        JsonArray colors = new JsonArray();
        // Each entry of the theme's colors object becomes one {name, value} pair, so {"primary":
        // x} gives [{name:"primary", value:x}].
        theme(c, c.query("id")).getAsJsonObject("colors").entrySet().forEach(e -> colors.add(obj("name", e.getKey(), "value", e.getValue())));
        JsonArray layout = new JsonArray();
        // base is a list of rows, and every colour goes into its one row.
        layout.add(colors);
        return obj("mobile", obj("color", obj("base", layout)));
    }

    /**
     * ?localeName: the app's texts in that locale (resource name to text) with an ETag; a request that sends the
     * current ETag gets {} (nothing changed). I18N_0001 for a locale the server does not have.
     */
    static Object i18n(Call c) {
        // Gson's getAsJsonObject gives null for a missing member, which the next line turns into
        // I18N_0001.
        JsonObject texts = c.store.data.getAsJsonObject("i18n").getAsJsonObject(c.query("localeName"));
        if (texts == null) throw new ApiError("I18N_0001", "No such locale: " + c.query("localeName"));
        // The tag is the hex of the serialised texts' hashCode, so the same texts always give the
        // same tag.
        String etag = Integer.toHexString(texts.toString().hashCode());
        c.exchange.getResponseHeaders().set("ETag", etag);
        // The request header "etag" must equal the tag exactly; the response carries the ETag
        // header either way.
        return etag.equals(c.header("etag")) ? new JsonObject() : texts;
    }

    private static State state(Call c) {
        // The State is made the first time any handler touches that store.
        return STATES.computeIfAbsent(c.store, s -> new State());
    }

    private static JsonObject app(Call c, String appId) {
        // A linear search that returns the first app with that appId.
        for (JsonElement a : c.store.data.getAsJsonArray("apps")) if (str(a.getAsJsonObject(), "appId").equals(appId)) return a.getAsJsonObject();
        throw new ApiError("APP_0001", "No such app: " + appId);
    }

    private static String origin(Call c) {
        // Strips a trailing "/service" from the service base, which leaves the server's origin for
        // building links.
        return c.serviceBase().replaceFirst("/service$", "");
    }

    // ---- apps, documents, notifications

    /** The apps with a message ability as MessageExtApp, one capability per ability; status ADDED once the user added it. */
    static Object extApps(Call c) {
        String me = str(c.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.data.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray caps = new JsonArray();
            for (JsonElement ability : a.getAsJsonArray("abilities")) {
                caps.add(obj("appId", str(a, "appId"), "mobileUrl", str(a, "mobileIndexPage"), "operationName", str(a, "appName"),
                        "capabilityType", ability.getAsString(), "icon", str(a, "icon")));
            }
            // Apps with no abilities get no capabilities and are left out of the list.
            if (caps.isEmpty()) continue;
            boolean added;
            synchronized (state(c)) {
                // The user counts as having added the app only after addExtApp stored the
                // "userId|appId" pair.
                added = state(c).extApps.contains(me + "|" + str(a, "appId"));
            }
            list.add(obj("id", str(a, "appId"), "appId", str(a, "appId"), "appName", str(a, "appName"), "description", str(a, "description"),
                    "icon", str(a, "icon"), "mobileIndexPage", str(a, "mobileIndexPage"), "capabilities", caps, "status", added ? "ADDED" : "NOT_ADDED"));
        }
        return list;
    }

    static Object addExtApp(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject app = app(c, str(c.json(), "appId"));
        // Only an app with at least one ability can be added; repeating the add leaves the set
        // unchanged.
        if (app.getAsJsonArray("abilities").isEmpty()) throw new ApiError("APP_0002", "This app has no message plugin");
        synchronized (state(c)) {
            state(c).extApps.add(me + "|" + str(app, "appId"));
        }
        return "added";
    }

    /** ?url: the card of the document whose id the link holds. */
    static Object docInfo(Call c) {
        c.user();
        // String.valueOf turns a missing url into the text "null" rather than throwing.
        String url = String.valueOf(c.query("url"));
        for (JsonElement e : c.store.data.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            // Matches the first document, in fixture order, whose id occurs anywhere in the link.
            if (!url.contains(str(d, "id"))) continue;
            // contentJson is sent as a serialised JSON string, not as an object.
            return obj("templateId", "TEXT", "title", str(d, "title"), "messageSourceCode", "docmanagement371717577236826126", "messageSourceName", "Documents",
                    "pcOpenUrl", url, "mobileOpenUrl", url, "titleIcon", "", "titleIconColor", "", "contentJson", obj("content", str(d, "summary")).toString());
        }
        throw new ApiError("DOC_0001", "No document at this address");
    }

    private static JsonObject notificationOf(Call c, String id) {
        String me = str(c.user(), "id");
        for (JsonElement e : c.store.data.getAsJsonArray("userNotifications")) {
            JsonObject n = e.getAsJsonObject();
            // The id must also belong to the caller, so another user's notification gives
            // NOTIFY_0001.
            if (str(n, "id").equals(id) && str(n, "userId").equals(me)) return n;
        }
        throw new ApiError("NOTIFY_0001", "No such notification");
    }

    /** ?id: one of the user's reminders (MessageReminderConfig) with its last reminder time. */
    static Object notification(Call c) {
        // Works on a copy so that merging the stored times never changes the fixture.
        JsonObject n = notificationOf(c, c.query("id")).deepCopy();
        synchronized (state(c)) {
            JsonObject t = state(c).notificationTimes.get(str(n, "id"));
            // Stored fields replace fixture fields of the same name, such as lastTime.
            if (t != null) t.entrySet().forEach(e -> n.add(e.getKey(), e.getValue()));
        }
        return n;
    }

    /** {id, intervalType, lastTime}: the user was reminded then. */
    static Object notificationTime(Call c) throws Exception {
        JsonObject b = c.json();
        JsonObject n = notificationOf(c, str(b, "id"));
        synchronized (state(c)) {
            // Each update replaces the earlier one, and the reminder must be the caller's
            // (notificationOf throws otherwise).
            state(c).notificationTimes.put(str(n, "id"), obj("intervalType", str(b, "intervalType"), "lastTime", number(b, "lastTime")));
        }
        return "updated";
    }

    // ---- clock-in

    private static JsonObject attendance(Call c) {
        return c.store.data.getAsJsonObject("attendance");
    }

    private static long at(LocalDate day, String time, long plusMinutes) {
        // Gives epoch milliseconds for that day's time in the JVM's zone, moved by plusMinutes:
        // "09:00" with 30 gives 09:30 and with -30 gives 08:30.
        return day.atTime(LocalTime.parse(time)).plusMinutes(plusMinutes).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String ids(JsonObject att, String key) {
        List<String> ids = new ArrayList<>();
        att.getAsJsonArray(key).forEach(e -> ids.add(str(e.getAsJsonObject(), "id")));
        // Joins the ids with commas, e.g. "g1,g2"; an empty list gives "".
        return String.join(",", ids);
    }

    /**
     * Today's two sections of the user's shift (ClockInfo): on work (FIRST_SECTION) and off work (LAST_SECTION). One whose
     * latest clock-in time has passed unclocked is missed (LACK).
     */
    private static List<JsonObject> today(Call c, String me) {
        JsonObject att = attendance(c);
        LocalDate day = LocalDate.now();
        // workDays holds DayOfWeek names such as "MONDAY"; the value only sets dateType and does
        // not block clocking in.
        boolean workDay = att.getAsJsonArray("workDays").contains(new JsonPrimitive(day.getDayOfWeek().name()));
        String start = str(att, "start"), end = str(att, "end");
        long elastic = number(att, "elasticMinutes"), early = number(att, "earlyMinutes"), late = number(att, "latestMinutes");
        // The midpoint of the shift splits the day: it closes the on-work window and opens the
        // off-work one. 09:00 to 18:00 gives 13:30.
        long noon = (at(day, start, 0) + at(day, end, 0)) / 2;
        List<JsonObject> list = new ArrayList<>();
        synchronized (state(c)) {
            for (String section : List.of("FIRST_SECTION", "LAST_SECTION")) {
                boolean first = section.equals("FIRST_SECTION");
                // The id holds user, day and section, so each day gets new records;
                // computeIfAbsent keeps the first record, so every later call sees the same object
                // and its status.
                String id = "clk-" + me + "-" + day + "-" + section;
                // With start 09:00, end 18:00, elastic 10, early 30 and latest 120: the on-work
                // section is open from 08:30 to 13:30 and late after 09:10; the off-work section
                // is open from 13:30 to 20:00 and early before 18:00.
                list.add(state(c).clockRecords.computeIfAbsent(id, k -> obj("validate", true, "id", id, "actionType", "CLOCK_IN",
                        "createTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis(), "extraParamMap", "{}", "draft", false,
                        "clockInSectionType", section, "realClockInTime", 0, "clockInTime", at(day, first ? start : end, 0),
                        "elasticClockInTime", first ? at(day, start, elastic) : at(day, end, 0), "dateType", workDay ? "WORK_DAY" : "REST_DAY",
                        "gpsClockInPoints", ids(att, "gpsPoints"), "clockInUser", me, "realClockInStatus", "NONE",
                        "lastestClockInTime", first ? noon : at(day, end, late), "earlyClockInTime", first ? at(day, start, -early) : noon,
                        "clockInGroup", str(att, "group"), "clockInDate", day.toString(), "adminChanged", false, "clockInMemo", "", "clockInAddress", "",
                        "wifiClockInConfigs", ids(att, "wifi"), "outWork", false, "outWorkWithMark", false, "clockinWithPhoto", false,
                        "outWorkWithPhoto", false, "clockinStatusChangeReason", "")));
                JsonObject record = list.get(list.size() - 1);
                // Once the window closes unclocked, the section turns to LACK on the next read,
                // and that status stays in the record.
                if (str(record, "realClockInStatus").equals("NONE") && System.currentTimeMillis() > number(record, "lastestClockInTime")) {
                    record.addProperty("realClockInStatus", "LACK");
                }
            }
        }
        return list;
    }

    static Object clockInfo(Call c) {
        return today(c, str(c.user(), "id"));
    }

    /** {ids}: the GPS points or Wi-Fi networks of the attendance rules with those ids. */
    private static Object byIds(Call c, String key) throws Exception {
        c.user();
        // Records whose id is in the body's ids are returned as stored, in fixture order.
        List<String> ids = GroupApi.strings(c.json(), "ids");
        JsonArray list = new JsonArray();
        attendance(c).getAsJsonArray(key).forEach(e -> {
            if (ids.contains(str(e.getAsJsonObject(), "id"))) list.add(e);
        });
        return list;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // Haversine great-circle distance on a sphere of radius 6371000 m, in metres; 0.001 degree
        // of latitude comes to about 111 m.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * {clockInfoId, clockInSectionType, clockMethodType GPS|WIFI, latitude ("lon,lat"), wifiMac}: clocks one of today's
     * sections once, within a GPS point's radius or on a listed Wi-Fi network. ATT_0001 unknown section, ATT_0002 out of
     * range, ATT_0003 already clocked, ATT_0004 outside the section's hours.
     */
    static Object clockIn(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        // today() also builds the records, so clock-in works even when clock-info was never
        // called; an id from another day or user gives ATT_0001.
        JsonObject record = today(c, me).stream().filter(x -> str(x, "id").equals(str(b, "clockInfoId"))).findFirst().orElse(null);
        if (record == null) throw new ApiError("ATT_0001", "No such clock-in section today");
        String place = null;
        if ("GPS".equals(str(b, "clockMethodType"))) {
            // The field named latitude carries "lon,lat": longitude at index 0 and latitude at
            // index 1. Any other number of parts leaves place null, which gives ATT_0002.
            String[] lonLat = str(b, "latitude").split(",");
            if (lonLat.length == 2) for (JsonElement e : attendance(c).getAsJsonArray("gpsPoints")) {
                JsonObject p = e.getAsJsonObject();
                double d = meters(p.get("lat").getAsDouble(), p.get("lon").getAsDouble(), Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]));
                // Every point is checked, so when several are in range the last one in the list
                // names the place.
                if (d <= RADII.getOrDefault(str(p, "validRadius"), 0)) place = str(p, "name");
            }
        } else if ("WIFI".equals(str(b, "clockMethodType"))) {
            for (JsonElement e : attendance(c).getAsJsonArray("wifi")) {
                // MAC addresses are compared ignoring case; the last matching network names the
                // place.
                if (str(e.getAsJsonObject(), "macAddress").equalsIgnoreCase(str(b, "wifiMac"))) place = str(e.getAsJsonObject(), "name");
            }
        }
        // Any clockMethodType other than GPS or WIFI also ends here.
        if (place == null) throw new ApiError("ATT_0002", "You are not at a clock-in place");
        long now = System.currentTimeMillis();
        // The place check comes first, then the time window; both run before the lock is taken.
        if (now < number(record, "earlyClockInTime") || now > number(record, "lastestClockInTime")) throw new ApiError("ATT_0004", "This section cannot be clocked now");
        synchronized (state(c)) {
            // This check runs under the lock, so of two concurrent clock-ins only one sees NONE.
            if (!str(record, "realClockInStatus").equals("NONE")) throw new ApiError("ATT_0003", "This section is already clocked");
            boolean first = str(record, "clockInSectionType").equals("FIRST_SECTION");
            // On-work after its elastic time is LATE, and off-work before the shift end is EARLY.
            // With the numbers above, 09:15 gives LATE and 17:45 gives EARLY.
            String status = first ? (now > number(record, "elasticClockInTime") ? "LATE" : "NORMAL") : (now < number(record, "elasticClockInTime") ? "EARLY" : "NORMAL");
            // The record is the same object held in clockRecords, so clock-info reports these
            // changes.
            record.addProperty("realClockInStatus", status);
            record.addProperty("realClockInTime", now);
            record.addProperty("updateTime", now);
            record.addProperty("clockInAddress", place);
            return status;
        }
    }

    // ---- meetings

    static Object rooms(Call c) {
        String me = str(c.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.store.data.getAsJsonArray("meetingRooms")) {
            JsonObject room = e.getAsJsonObject();
            // Only rooms whose ownerId is the caller are listed.
            if (str(room, "ownerId").equals(me)) list.add(obj("id", str(room, "id"), "vmrName", str(room, "vmrName"), "vmrId", str(room, "vmrId")));
        }
        return list;
    }

    /** {subject, duration, startTime, endTime, mediaTypes, roomId}: a meeting (TencentMeetingInfo) in one of the user's rooms, or none. */
    static Object createMeeting(Call c) throws Exception {
        String me = str(c.user(), "id");
        JsonObject b = c.json();
        if (str(b, "subject").isBlank()) throw new ApiError("BOOT_0400", "The meeting needs a subject");
        // A meeting whose endTime equals its startTime is rejected as well.
        if (number(b, "endTime") <= number(b, "startTime")) throw new ApiError("BOOT_0400", "The meeting ends before it starts");
        String room = str(b, "roomId");
        // An empty roomId makes an INSTANT meeting; any other must be one of the caller's rooms.
        if (!room.isEmpty() && c.store.data.getAsJsonArray("meetingRooms").asList().stream()
                .noneMatch(e -> str(e.getAsJsonObject(), "id").equals(room) && str(e.getAsJsonObject(), "ownerId").equals(me))) {
            throw new ApiError("MEETING_0002", "This meeting room is not yours");
        }
        // The remainder is below 900000000, so the id is always a nine-digit number from 100000000
        // up.
        String id = String.valueOf(100000000L + (Long.parseLong(c.store.randomHex(4), 16) % 900000000L));
        JsonObject m = obj("meetingId", id, "meetingUUID", c.store.randomHex(16), "subject", str(b, "subject"), "startTime", str(b, "startTime"),
                "endTime", str(b, "endTime"), "confType", room.isEmpty() ? "INSTANT" : "ROOM", "hostLink", origin(c) + "/meeting/host/" + id,
                "joinLink", origin(c) + "/meeting/join/" + id, "mediaTypes", str(b, "mediaTypes"));
        synchronized (state(c)) {
            state(c).meetings.put(id, m);
        }
        return m;
    }

    static Object meeting(Call c) {
        c.user();
        synchronized (state(c)) {
            // Any signed-in user can read any meeting by its id; the stored object itself is
            // returned.
            JsonObject m = state(c).meetings.get(c.query("meetingId"));
            if (m == null) throw new ApiError("MEETING_0001", "No such meeting");
            return m;
        }
    }

    // ---- QR login of a web or desktop client

    /** {terminal}: what the web or desktop login page asks for and shows as a QR code: {qrValue, expireTime}. */
    static Object createQrLogin(Call c) throws Exception {
        // A blank terminal becomes WEB; any other value is upper-cased and later given to the
        // confirmed session.
        String terminal = str(c.json(), "terminal").isBlank() ? "WEB" : str(c.json(), "terminal").toUpperCase(Locale.ROOT);
        String value = c.store.randomHex(12);
        long expire = System.currentTimeMillis() + QR_LOGIN_LIFETIME;
        synchronized (state(c)) {
            // The page gets only the value and the expiry; the status and the scanning user stay
            // here.
            state(c).qrLogins.put(value, obj("qrValue", value, "expireTime", expire, "terminal", terminal, "status", "WAITING"));
        }
        return obj("qrValue", value, "expireTime", expire);
    }

    /** ?qrValue: the login page polls {status WAITING|SCANNED|CONFIRMED|CANCELED, token (the new session once confirmed)}. */
    static Object qrLoginState(Call c) {
        synchronized (state(c)) {
            JsonObject q = state(c).qrLogins.get(c.query("qrValue"));
            if (q == null) throw new ApiError("QR_0001", "This QR code is not valid");
            // token is null until a confirm stores it; this poll does not check expiry.
            return obj("status", str(q, "status"), "token", q.get("token"));
        }
    }

    /** {qrValue} (check) or {qrValue, confirm}: the signed-in phone scans, then confirms or refuses the login (CodeDetail). */
    private static Object qrLogin(Call c, Boolean confirm) throws Exception {
        JsonObject me = c.user();
        String value = str(c.json(), "qrValue");
        synchronized (state(c)) {
            JsonObject q = state(c).qrLogins.get(value);
            if (q == null) throw new ApiError("QR_0001", "This QR code is not valid");
            // Expiry is enforced only here, when the phone acts.
            boolean valid = number(q, "expireTime") > System.currentTimeMillis();
            String status = str(q, "status");
            // CONFIRMED and CANCELED are final, so a code can be confirmed at most once.
            if (status.equals("CONFIRMED") || status.equals("CANCELED") || !valid) throw new ApiError("QR_0002", "This QR code has expired");
            // A WAITING code can be claimed by any signed-in user; after a scan, only that user
            // may go on.
            if (status.equals("SCANNED") && !str(q, "userId").equals(str(me, "id"))) throw new ApiError("QR_0003", "Another user scanned this code");
            q.addProperty("userId", str(me, "id"));
            // Confirm or refuse is also accepted straight from WAITING, without a check first.
            q.addProperty("status", confirm == null ? "SCANNED" : confirm ? "CONFIRMED" : "CANCELED");
            if (Boolean.TRUE.equals(confirm)) {
                // Confirming creates a new session for the phone's user on the page's terminal;
                // the poller picks it up as token.
                String session = c.store.newSession(str(me, "id"));
                c.store.terminals.put(session, str(q, "terminal"));
                MessageApi.signedIn(c.store, session);
                q.addProperty("token", session);
            }
            return obj("state", str(q, "status"), "appId", "portal", "objectId", value, "orgId", str(c.store.rootUnit(), "id"), "url", "",
                    "expireTime", number(q, "expireTime"), "linkParams", obj("terminal", str(q, "terminal")).toString(), "qrValue", value,
                    "validate", true, "status", str(q, "status"), "hasJoin", false);
        }
    }

    /** ?name: the enterprise whose name or code holds it, {enterpriseName, enterpriseUrl (this server)}, else null. */
    static Object cloudEnterprise(Call c) {
        // The name is trimmed and lower-cased; a blank one gives null.
        String name = String.valueOf(c.query("name")).trim().toLowerCase(Locale.ROOT);
        JsonObject tenant = c.store.data.getAsJsonObject("tenant");
        // A case-insensitive substring of either the tenant's name or its code counts as a match.
        boolean match = !name.isEmpty() && (str(tenant, "name").toLowerCase(Locale.ROOT).contains(name) || str(tenant, "code").toLowerCase(Locale.ROOT).contains(name));
        return match ? obj("enterpriseName", str(tenant, "name"), "enterpriseUrl", origin(c)) : null;
    }

    // ---- organisation, identity and department switching

    /** {orgList:[ChildCorp]}: the organisations the user belongs to, each with the user's departments in items. */
    static Object orgSwitch(Call c) {
        JsonObject me = c.user();
        JsonObject org = c.store.rootUnit();
        JsonObject dept = c.store.unit(str(me, "departmentId"));
        JsonArray items = new JsonArray();
        // The user's own department is the only item, marked as both main and selected.
        items.add(obj("isSelected", true, "departmentName", str(dept, "name"), "isMain", true, "departmentId", str(dept, "id"), "postName", str(me, "postName"), "postId", ""));
        JsonArray list = new JsonArray();
        list.add(obj("orgName", str(org, "name"), "institutionId", str(org, "id"), "institutionName", str(org, "name"), "loginOrgLogo", "",
                "memberType", str(me, "userType"), "shortName", str(org, "shortName"), "userId", str(me, "id"), "items", items, "orgId", str(org, "id")));
        return obj("orgList", list);
    }

    /**
     * {orgId, userId, departmentId} as each switch sends them: switches to one of the user's organisations (and
     * identity, and department); ORG_0002 for an organisation or department the user is not in, USER_0051 for another
     * person's identity.
     */
    private static Object switched(Call c, boolean identity, boolean department) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        JsonObject org = c.store.rootUnit();
        // Switches without identity always compare orgId with the root unit; identity switches
        // compare it only when one is sent.
        if ((b.has("orgId") || !identity) && !str(b, "orgId").equals(str(org, "id"))) throw new ApiError("ORG_0002", "You are not in this organisation");
        // A userId is compared only when sent; without one, the caller's own identity is used.
        if (identity && b.has("userId") && !str(b, "userId").equals(str(me, "id"))) throw new ApiError("USER_0051", "This identity is not yours");
        // Only the user's current department is accepted.
        if (department && !str(b, "departmentId").equals(str(me, "departmentId"))) throw new ApiError("ORG_0002", "You are not in this department");
        JsonObject o = obj("orgId", str(org, "id"), "systemVariable", AuthApi.systemVariable(c.store, me));
        if (identity) {
            o.addProperty("orgName", str(org, "name"));
            o.addProperty("userType", str(me, "userType"));
            o.addProperty("userId", str(me, "id"));
        }
        if (department) o.addProperty("departmentId", str(me, "departmentId"));
        return o;
    }

    // ---- sandbox roles

    private static List<JsonObject> roles(Call c, String appName, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.store.data.getAsJsonArray("sandboxRoles")) {
            JsonObject role = e.getAsJsonObject();
            // A role is listed only when its appName matches and the user is in its userIds.
            if (!str(role, "appName").equals(appName) || !GroupApi.strings(role, "userIds").contains(userId)) continue;
            JsonObject o = role.deepCopy();
            // The copy drops userIds so the member list is not sent.
            o.remove("userIds");
            list.add(o);
        }
        return list;
    }

    private static JsonObject role(Call c, String appName, String code, String userId) {
        // The first listed role with that code wins.
        return roles(c, appName, userId).stream().filter(r -> str(r, "code").equals(code)).findFirst()
                .orElseThrow(() -> new ApiError("USER_0060", "You do not have this role"));
    }

    /** {appName, roleCode}: a signed-in web app asks for a one-time code for the app's sandbox sign-in: {sandboxCode}. */
    static Object sandboxCode(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        // Throws USER_0060 before any code is issued when the user lacks the role.
        role(c, str(b, "appName"), str(b, "roleCode"), str(me, "id"));
        String code = c.store.randomHex(16);
        synchronized (state(c)) {
            state(c).sandboxCodes.put(code, obj("userId", str(me, "id"), "appName", str(b, "appName"), "roleCode", str(b, "roleCode"),
                    "expire", System.currentTimeMillis() + SANDBOX_CODE_LIFETIME));
        }
        return obj("sandboxCode", code);
    }

    /** {appName, loginName, roleCode, sandboxCode, clientType}: signs in with a one-time sandbox code; USER_0003 when it does not fit. */
    static Object sandboxAuth(Call c) throws Exception {
        JsonObject b = c.json();
        JsonObject code;
        synchronized (state(c)) {
            // Removed before it is checked, so a code works once, even when that attempt fails.
            code = state(c).sandboxCodes.remove(str(b, "sandboxCode"));
        }
        // This route reads no session; the code alone names the user.
        JsonObject user = code == null ? null : c.store.user(str(code, "userId"));
        // The code must not be expired and must match appName and roleCode; loginName is compared
        // ignoring case.
        if (user == null || number(code, "expire") < System.currentTimeMillis() || !str(code, "appName").equals(str(b, "appName"))
                || !str(code, "roleCode").equals(str(b, "roleCode")) || !str(user, "loginName").equalsIgnoreCase(str(b, "loginName"))) {
            throw new ApiError("USER_0003", "The sandbox sign-in is not valid");
        }
        // A disabled account is refused only after the code has passed.
        if (!bool(user, "enabled")) throw new ApiError("USER_0010", "This account is disabled");
        String session = c.store.newSession(str(user, "id"));
        // A blank clientType becomes MOBILE.
        c.store.terminals.put(session, str(b, "clientType").isBlank() ? "MOBILE" : str(b, "clientType").toUpperCase(Locale.ROOT));
        MessageApi.signedIn(c.store, session);
        // The session goes out both as the SY_ACCESS_TOKEN cookie and to MessageApi.signedIn;
        // XSRF-TOKEN gets a fresh random value.
        c.setCookie("SY_ACCESS_TOKEN", session);
        c.setCookie("XSRF-TOKEN", c.store.randomHex(16));
        return obj("userId", str(user, "id"));
    }
}
