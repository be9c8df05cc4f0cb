// Stand-in for the company backend server: server lookup, portal config, login with its captcha / SMS checks, sessions and the login config.
package stubs.server;

import static stubs.server.Store.bool;
import static stubs.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import stubs.server.Call.ApiError;

final class AuthApi {
    /** Seven-segment masks (bit 0 = top, then top-right, bottom-right, bottom, bottom-left, top-left, middle) of the digits 0-9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private AuthApi() {
    }

    /** POST /m5/info (short keys s, vi, i) and /m5/server-info: service versions, server version, and an app update when the client is older. */
    static Object serverInfo(Call c) throws Exception {
        JsonObject body = c.json();
        JsonObject release = c.store.data.getAsJsonObject("appRelease");
        String clientVersion = str(body, "clientVersion");
        JsonElement appInfo = JsonNull.INSTANCE;
        if (!clientVersion.isBlank() && compareVersions(str(release, "latestVersion"), clientVersion) > 0) appInfo = release.deepCopy();
        JsonArray services = services(c.store, body.has("appNameList") ? body.getAsJsonArray("appNameList") : null);
        boolean shortKeys = c.exchange.getRequestURI().getPath().endsWith("/m5/info");
        JsonObject o = new JsonObject();
        o.add(shortKeys ? "s" : "serviceMetadataList", services);
        o.addProperty(shortKeys ? "vi" : "serverVersion", str(c.store.data, "serverVersion"));
        o.add(shortKeys ? "i" : "appInfo", appInfo);
        return o;
    }

    /** POST /m5/metadata/services {appNames}: [{appName, mavenInfo:{version}}] of the known ones. */
    static Object services(Call c) throws Exception {
        JsonObject body = c.json();
        return services(c.store, body.has("appNames") ? body.getAsJsonArray("appNames") : null);
    }

    private static JsonArray services(Store store, JsonArray names) {
        JsonObject versions = store.data.getAsJsonObject("services");
        JsonArray list = new JsonArray();
        for (String name : versions.keySet()) {
            if (names != null && !names.contains(new com.google.gson.JsonPrimitive(name))) continue;
            JsonObject maven = new JsonObject();
            maven.addProperty("version", str(versions, name));
            JsonObject service = new JsonObject();
            service.addProperty("appName", name);
            service.add("mavenInfo", maven);
            list.add(service);
        }
        return list;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOrZero(x[i]) : 0, q = i < y.length ? parseOrZero(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOrZero(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET /portal/config?portalType=MOBILE: login settings and a fresh password seed, kept for the request's sy-sid. */
    static Object portalConfig(Call c) {
        JsonObject portal = c.store.data.getAsJsonObject("portal");
        String seed = c.store.randomHex(8);
        String sid = c.header("sy-sid");
        if (sid != null && !sid.isBlank()) c.store.seeds.put(sid, seed);
        JsonObject page = new JsonObject();
        page.addProperty("pageData", CompanyServer.GSON.toJson(portal.getAsJsonObject("loginPageInfo").get("pageData")));
        JsonObject o = new JsonObject();
        o.addProperty("seed", seed);
        o.addProperty("portalType", c.query("portalType"));
        o.addProperty("passwordEncrypt", bool(portal, "passwordEncrypt"));
        o.addProperty("classifiedProtectionEnable", bool(portal, "classifiedProtectionEnable"));
        o.addProperty("passwordModify", bool(portal, "passwordModify"));
        o.add("loginPageInfo", page);
        o.add("fileConfig", c.store.data.get("fileConfig"));
        o.add("loginParameter", portal.get("loginParameter"));
        o.add("locales", portal.get("locales"));
        return o;
    }

    /** DES/ECB (PKCS5/7 padding) of Base64 text under a text key, as the app encrypts passwords; null when it does not decrypt. */
    static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * POST /ctp-user/auth/token: by phone number or login name, with the password (DES under the sy-sid's seed when
     * encrypted) or an SMS code. Errors: USER_0003 wrong account/password, USER_0002 wrong and an image code is needed
     * from now on, USER_0058 / CAPTCHA_0001 image code missing / wrong, USER_0012 wrong SMS code, USER_0099 {guid} SMS
     * second factor needed, USER_0010 disabled. Success sets the SY_ACCESS_TOKEN and XSRF-TOKEN cookies: {userId}.
     */
    static Object login(Call c) throws Exception {
        JsonObject b = c.json();
        Store store = c.store;
        int captchaAfter = store.data.getAsJsonObject("portal").get("captchaAfterFailures").getAsInt();
        String phone = str(b, "phoneNumber");
        JsonObject user = phone.isBlank() ? store.userByAccount(str(b, "loginName")) : store.userByPhone(phone);
        if (user == null) throw new ApiError("USER_0003", "Wrong account or password");
        String id = str(user, "id");
        if (store.failures.getOrDefault(id, 0) >= captchaAfter) {
            String captchaId = str(b, "captchaId");
            if (captchaId.isBlank()) throw new ApiError("USER_0058", "Too many failed attempts: enter the image code");
            if (!store.checkCode("captcha:" + captchaId, str(b, "captcha"), true)) throw new ApiError("CAPTCHA_0001", "The image code is wrong or has expired");
        }
        String seed = c.header("sy-sid") == null ? null : store.seeds.get(c.header("sy-sid"));
        String password = seed == null ? str(b, "password") : decrypt(str(b, "password"), seed);
        String sms = str(b, "smsCaptcha");
        String smsKey = "sms:" + Store.phoneDigits(str(user, "phoneNumber"));
        if (password != null && password.isEmpty() && !sms.isBlank()) {
            if (!store.checkCode(smsKey, sms, true)) throw new ApiError("USER_0012", "The SMS code is wrong or has expired");
        } else {
            if (!str(user, "password").equals(password)) {
                int failed = store.failures.merge(id, 1, Integer::sum);
                if (failed >= captchaAfter) throw new ApiError("USER_0002", "Wrong account or password; enter the image code to try again");
                throw new ApiError("USER_0003", "Wrong account or password");
            }
            if (bool(user, "twoFactor") && !store.checkCode(smsKey, sms, true)) {
                String guid = store.randomHex(16);
                store.twoFactorGuids.put(guid, id);
                JsonObject content = new JsonObject();
                content.addProperty("guid", guid);
                throw new ApiError(200, "USER_0099", sms.isBlank() ? "Enter the SMS code sent to your phone" : "The SMS code is wrong or has expired", content);
            }
        }
        if (!bool(user, "enabled")) throw new ApiError("USER_0010", "This account is disabled");
        store.failures.remove(id);
        String session = store.newSession(id);
        store.terminals.put(session, str(b, "clientType").isBlank() ? "MOBILE" : str(b, "clientType").toUpperCase());
        MessageApi.signedIn(store, session);
        c.setCookie("SY_ACCESS_TOKEN", session);
        c.setCookie("XSRF-TOKEN", store.randomHex(16));
        JsonObject o = new JsonObject();
        o.addProperty("userId", id);
        return o;
    }

    /** GET /ctp-user/auth/image-captcha/{captchaId}: a new 4-digit code for that id, as "data:image/jpeg;base64,...". */
    static Object imageCaptcha(Call c) throws Exception {
        String code = c.store.issueCode("captcha:" + c.pathParam(1), 4, true);
        int w = 120, h = 44;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Random random = new Random();
        g.setColor(new Color(0xF1F5FB));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(150 + random.nextInt(90), 150 + random.nextInt(90), 150 + random.nextInt(90)));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'], x = 14 + i * 26, y = 9 + random.nextInt(4), sw = 14, sh = 24;
            g.setColor(new Color(20 + random.nextInt(60), 40 + random.nextInt(60), 120 + random.nextInt(100)));
            int[][] lines = {{x, y, x + sw, y}, {x + sw, y, x + sw, y + sh / 2}, {x + sw, y + sh / 2, x + sw, y + sh}, {x, y + sh, x + sw, y + sh},
                    {x, y + sh / 2, x, y + sh}, {x, y, x, y + sh / 2}, {x, y + sh / 2, x + sw, y + sh / 2}};
            for (int s = 0; s < 7; s++) if ((mask & (1 << s)) != 0) g.drawLine(lines[s][0], lines[s][1], lines[s][2], lines[s][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** POST /ctp-user/auth/image-captcha/check {captcha, captchaId}: true, or CAPTCHA_0001; the code stays for the login that follows. */
    static Object checkImageCaptcha(Call c) throws Exception {
        JsonObject b = c.json();
        if (!c.store.checkCode("captcha:" + str(b, "captchaId"), str(b, "captcha"), false)) {
            throw new ApiError("CAPTCHA_0001", "The image code is wrong or has expired");
        }
        return true;
    }

    /** Sends (prints, as the stand-in SMS gateway) a 6-digit code to the user's phone; returns the masked number. */
    private static String sendSms(Store store, JsonObject user) {
        String digits = Store.phoneDigits(str(user, "phoneNumber"));
        String code = store.issueCode("sms:" + digits, 6, true);
        System.out.println("[company-server] SMS to " + digits + ": your code is " + code);
        return digits.length() < 7 ? digits : digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }

    /** GET /ctp-user/auth/sms-captcha/{phone}: sends a login code to a registered phone, else USER_0014. */
    static Object smsCaptcha(Call c) {
        JsonObject user = c.store.userByPhone(c.pathParam(1));
        if (user == null) throw new ApiError("USER_0014", "This phone number is not registered");
        return sendSms(c.store, user);
    }

    /** GET /ctp-user/auth/two-factor-captcha/{guid}: sends the second-factor code of a USER_0099 login, else USER_0098. */
    static Object twoFactorCaptcha(Call c) {
        JsonObject user = c.store.user(c.store.twoFactorGuids.get(c.pathParam(1)));
        if (user == null) throw new ApiError("USER_0098", "This verification has expired; sign in again");
        return sendSms(c.store, user);
    }

    /** GET /ctp-user/auth/refresh-token: a new session cookie in place of the current one. */
    static Object refreshToken(Call c) {
        JsonObject user = c.user();
        c.store.revoke(c.cookie("SY_ACCESS_TOKEN"));
        c.setCookie("SY_ACCESS_TOKEN", c.store.newSession(str(user, "id")));
        return true;
    }

    /** POST /ctp-user/auth/token/revoke: ends the session of the cookie; false when there was none. */
    static Object revoke(Call c) {
        String token = c.cookie("SY_ACCESS_TOKEN");
        JsonObject user = c.store.userOfToken(token);
        boolean ended = c.store.revoke(token);
        if (ended) MessageApi.signedOut(c.store, str(user, "id"), token, c.store.terminals.getOrDefault(token, "MOBILE"));
        return ended;
    }

    /** GET /m5/auth/config: the signed-in user's login config. */
    static Object config(Call c) {
        return ImApi.withNavi(c, configOf(c.store, c.user()));
    }

    /** POST /m5/auth/config-with-check {password: DES under the user id, or ""}: the config, or USER_0003 when the password no longer matches. */
    static Object configWithCheck(Call c) throws Exception {
        JsonObject user = c.user();
        String password = str(c.json(), "password");
        if (!password.isBlank() && !str(user, "password").equals(decrypt(password, str(user, "id")))) {
            throw new ApiError("USER_0003", "The password has changed; sign in again");
        }
        return ImApi.withNavi(c, configOf(c.store, user));
    }

    private static JsonObject configOf(Store store, JsonObject user) {
        String id = str(user, "id");
        JsonObject org = store.rootUnit();
        JsonObject tenant = store.data.getAsJsonObject("tenant");
        JsonObject im = store.data.getAsJsonObject("im");
        boolean expired = CompanyServer.imServiceExpired();
        JsonObject rc = new JsonObject();
        rc.addProperty("token", store.imToken(id));
        rc.addProperty("appKey", str(im, "appKey"));
        rc.addProperty("chatAble", bool(user, "chatAble"));
        rc.addProperty("expired", expired);
        rc.addProperty("expiredTimestamp", expired ? im.get("expiredTimestamp").getAsLong() : System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        JsonObject o = new JsonObject();
        o.addProperty("userId", id);
        o.addProperty("userName", str(user, "name"));
        o.addProperty("loginName", str(user, "loginName"));
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("phoneNumber", str(user, "phoneNumber"));
        o.addProperty("orgId", str(org, "id"));
        o.addProperty("orgName", str(org, "name"));
        o.addProperty("useTenantId", str(tenant, "id"));
        o.addProperty("useTenantName", str(tenant, "name"));
        o.addProperty("useTenantCode", str(tenant, "code"));
        o.addProperty("departmentId", str(user, "departmentId"));
        o.addProperty("departmentName", str(store.unit(str(user, "departmentId")), "name"));
        o.addProperty("postName", str(user, "postName"));
        o.addProperty("userType", str(user, "userType"));
        o.addProperty("isAdmin", bool(user, "isAdmin"));
        o.addProperty("isLoginAsAdmin", false);
        o.addProperty("is_refresh_token", false);
        o.addProperty("enabled", bool(user, "enabled"));
        o.add("rc", rc);
        o.addProperty("wsPort", MessageApi.socketPort());
        if (bool(user, "meetingActivated")) {
            JsonObject conference = store.data.getAsJsonObject("conference");
            o.add("conferenceSignature", conferenceSignature(conference, id, store.randomHex(16)));
            o.addProperty("video", str(conference, "video"));
        }
        o.add("tenantList", tenantList(store, user));
        JsonObject corp = new JsonObject();
        corp.addProperty("orgId", str(org, "id"));
        corp.addProperty("orgName", str(org, "name"));
        corp.addProperty("institutionId", str(org, "id"));
        corp.addProperty("institutionName", str(org, "name"));
        corp.addProperty("shortName", str(org, "shortName"));
        corp.addProperty("memberType", str(user, "userType"));
        corp.addProperty("userId", id);
        corp.add("items", new JsonArray());
        JsonArray orgList = new JsonArray();
        orgList.add(corp);
        o.add("orgList", orgList);
        o.add("systemVariable", systemVariable(store, user));
        o.add("waterMarkConfig", store.data.get("waterMarkConfig"));
        o.add("fileConfig", store.data.get("fileConfig"));
        o.addProperty("isShowAiSet", bool(user, "isShowAiSet"));
        o.addProperty("putGrey", CompanyServer.GSON.toJson(store.data.get("putGrey")));
        return o;
    }

    /** The meeting service's sign-in for one user: appId, expireTime (s), a fresh nonce, and the HMAC-SHA256 of "appId:userId:expireTime:nonce" under the app's secret. */
    private static JsonObject conferenceSignature(JsonObject conference, String userId, String nonce) {
        String appId = str(conference, "appId");
        long expireTime = System.currentTimeMillis() / 1000 + conference.get("signatureHours").getAsLong() * 3600;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(conference, "appSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            JsonObject o = new JsonObject();
            o.addProperty("appId", appId);
            o.addProperty("expireTime", expireTime);
            o.addProperty("nonce", nonce);
            o.addProperty("signature", HexFormat.of().formatHex(mac.doFinal((appId + ":" + userId + ":" + expireTime + ":" + nonce).getBytes(StandardCharsets.UTF_8))));
            return o;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray tenantList(Store store, JsonObject user) {
        JsonObject tenant = store.data.getAsJsonObject("tenant");
        JsonObject t = new JsonObject();
        t.addProperty("useTenantId", str(tenant, "id"));
        t.addProperty("useTenantName", str(tenant, "name"));
        t.addProperty("userId", str(user, "id"));
        t.addProperty("name", str(user, "name"));
        t.addProperty("avatar", str(user, "avatar"));
        JsonArray list = new JsonArray();
        list.add(t);
        return list;
    }

    static JsonObject systemVariable(Store store, JsonObject user) {
        JsonArray plugins = new JsonArray();
        store.data.getAsJsonArray("apps").forEach(a -> plugins.add(str(a.getAsJsonObject(), "appId")));
        store.data.getAsJsonArray("plugins").forEach(plugins::add);
        JsonObject v = new JsonObject();
        v.addProperty("system.userId", str(user, "id"));
        v.addProperty("system.departmentId", str(user, "departmentId"));
        v.add("system.pluginList", plugins);
        return v;
    }

    /** GET /portal/main/mobile-user-info: CONFIG_INFO_MAP and USER_INFO_MAP that the app merges into the login config. */
    static Object mobileUserInfo(Call c) {
        JsonObject user = c.user();
        JsonObject show = new JsonObject();
        show.addProperty("showPosition", !str(user, "postName").isEmpty());
        JsonObject config = new JsonObject();
        config.add("waterMarkConfig", c.store.data.get("waterMarkConfig"));
        config.add("showContent", show);
        JsonObject info = new JsonObject();
        info.add("tenantList", tenantList(c.store, user));
        info.addProperty("useTenantId", str(c.store.data.getAsJsonObject("tenant"), "id"));
        info.addProperty("enabled", bool(user, "enabled"));
        info.add("systemVariable", systemVariable(c.store, user));
        JsonObject o = new JsonObject();
        o.add("CONFIG_INFO_MAP", config);
        o.add("USER_INFO_MAP", info);
        return o;
    }
}
