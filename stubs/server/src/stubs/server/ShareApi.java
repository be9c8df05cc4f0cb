// Stand-in for the company backend server: sharing (the WeChat mini program's original id, the share keys a web app is
// granted) and the user's collection of files and links.
package stubs.server;

import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import stubs.server.Call.ApiError;

final class ShareApi {
    /** The collection items created while a server runs, per store. */
    private static final Map<Store, List<JsonObject>> COLLECTIONS = Collections.synchronizedMap(new WeakHashMap<>());

    private ShareApi() {
    }

    static void register(ComiApi.Router r) {
        r.route("GET", "/m5/share/wx-mp-origin-id", ShareApi::wxMpOriginId);
        r.route("GET", "/m5/share/permission-keys", ShareApi::permissionKeys);
        r.route("POST", "/m5/collect/create", ShareApi::collect);
    }

    private static JsonObject share(Call c) {
        return c.store.data.getAsJsonObject("share");
    }

    /** GET /m5/share/wx-mp-origin-id: {originId} of the company's WeChat mini program. */
    static Object wxMpOriginId(Call c) {
        c.user();
        JsonObject o = new JsonObject();
        o.addProperty("originId", str(share(c), "wxMpOriginId"));
        return o;
    }

    /** GET /m5/share/permission-keys?appId=: the share keys granted to that app, else APP_0001. */
    static Object permissionKeys(Call c) {
        c.user();
        String appId = c.query("appId");
        JsonObject keys = share(c).getAsJsonObject("appKeys");
        if (appId == null || !keys.has(appId)) throw new ApiError(404, "APP_0001", "No such app: " + appId, null);
        return keys.get(appId);
    }

    /**
     * POST /m5/collect/create {storageKeys:[uploaded files], urls:[links]}: one collection item of the user per file and
     * link, [{id, type, name, storageKey|url, createTime}]; FILE_0001 for an unknown file, BOOT_0400 when there is nothing.
     */
    static Object collect(Call c) throws Exception {
        JsonObject me = c.user();
        JsonObject b = c.json();
        long now = System.currentTimeMillis();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : b.has("storageKeys") ? b.getAsJsonArray("storageKeys") : new JsonArray()) {
            Store.StoredFile file = c.store.files.get(e.getAsString());
            if (file == null) throw new ApiError(400, "FILE_0001", "No such file: " + e.getAsString(), null);
            items.add(item(c, me, "file", file.name(), "storageKey", file.key(), now));
        }
        for (JsonElement e : b.has("urls") ? b.getAsJsonArray("urls") : new JsonArray()) {
            if (!e.getAsString().isBlank()) items.add(item(c, me, "link", e.getAsString(), "url", e.getAsString(), now));
        }
        if (items.isEmpty()) throw new ApiError(400, "BOOT_0400", "Nothing to collect", null);
        COLLECTIONS.computeIfAbsent(c.store, s -> Collections.synchronizedList(new ArrayList<>())).addAll(items);
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return list;
    }

    private static JsonObject item(Call c, JsonObject me, String type, String name, String refKey, String ref, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.store.randomHex(8));
        o.addProperty("userId", str(me, "id"));
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty(refKey, ref);
        o.addProperty("createTime", now);
        return o;
    }
}
