// Stand-in for the company backend server that the app reaches at <server address>/service (portal, login, config,
// organisation and contacts, groups, nav tabs, apps, files, push, meetings; Comi's /comi endpoints in ComiApi).
// A small local HTTP server over data.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java -cp <classes>:<gson.jar> stubs.server.CompanyServer}, port from -Dcompany.server.port or
 * COMPANY_SERVER_PORT (default 8090), data file from -Dcompany.server.data or COMPANY_SERVER_DATA (default
 * stubs/server/data.json). It listens on 127.0.0.1 only. Tests call start(0), port() and stop().
 */
public final class CompanyServer {
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static volatile boolean imServiceExpired = true;

    static {
        route("POST", "/m5/info", AuthApi::serverInfo);
        route("POST", "/m5/server-info", AuthApi::serverInfo);
        route("POST", "/m5/metadata/services", AuthApi::services);
        route("GET", "/portal/config", AuthApi::portalConfig);
        route("POST", "/ctp-user/auth/token", AuthApi::login);
        route("GET", "/ctp-user/auth/image-captcha/([^/]+)", AuthApi::imageCaptcha);
        route("POST", "/ctp-user/auth/image-captcha/check", AuthApi::checkImageCaptcha);
        route("GET", "/ctp-user/auth/sms-captcha/([^/]+)", AuthApi::smsCaptcha);
        route("GET", "/ctp-user/auth/two-factor-captcha/([^/]+)", AuthApi::twoFactorCaptcha);
        route("GET", "/ctp-user/auth/refresh-token", AuthApi::refreshToken);
        route("POST", "/ctp-user/auth/token/revoke", AuthApi::revoke);
        route("GET", "/m5/auth/config", AuthApi::config);
        route("POST", "/m5/auth/config-with-check", AuthApi::configWithCheck);
        route("GET", "/portal/main/mobile-user-info", AuthApi::mobileUserInfo);
        route("GET", "/organization/unit/root", WorkApi::orgRoot);
        route("POST", "/organization/unit/search-no-page", WorkApi::childUnits);
        route("POST", "/organization/member/search", WorkApi::searchMembers);
        route("GET", "/organization/member/info", WorkApi::memberInfo);
        route("GET", "/comi/rentedex/rest/orgMember/telephone/([^/]+)", WorkApi::memberByPhone);
        route("GET", "/organization/offline-info/offline-storage-key", WorkApi::offlineStorageKey);
        route("GET", "/m5/group/my", WorkApi::myGroups);
        route("GET", "/m5/group/info", WorkApi::groupInfo);
        route("GET", "/m5/group/members", WorkApi::groupMembers);
        route("POST", "/m5/group/create", WorkApi::createGroup);
        route("GET", "/m5/nav/top", WorkApi::topNav);
        route("POST", "/ctp-application/appcenter/select-by-ids", WorkApi::appsByIds);
        route("GET", "/ctp-application/appcenter/list", WorkApi::appList);
        route("POST", "/m5/file/upload", WorkApi::upload);
        route("GET", "/m5/file/upload-sign", WorkApi::uploadSign);
        route("GET", "/m5/file/download-url", WorkApi::downloadUrl);
        route("GET", "/m5/file/thumbnail-url", WorkApi::downloadUrl);
        route("GET", "/m5/file/download/([^/]+)", WorkApi::download);
        route("POST", "/ctp-message/ctp-message-client/registerMobileInfo", WorkApi::registerPush);
        route("POST", "/ctp-message/ctp-message-client/unregisterMobileInfo", WorkApi::unregisterPush);
        route("GET", "/m5/conference/is_activate/([^/]+)", WorkApi::meetingActivated);
        ComiApi.register(CompanyServer::route);
        GroupApi.register(CompanyServer::route);
        MessageApi.register(CompanyServer::route);
        AppShellApi.register(CompanyServer::route);
        ImApi.register(CompanyServer::route);
        ShareApi.register(CompanyServer::route);
    }

    private CompanyServer() {
    }

    private static void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, Pattern.compile(path), handler));
    }

    static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.isBlank()) value = System.getenv(env);
        return value == null || value.isBlank() ? fallback : value;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(setting("company.server.port", "COMPANY_SERVER_PORT", "8090")));
        System.out.println("Company server at http://127.0.0.1:" + port + " (enter this address on the app's add-server screen)");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return port();
        System.setProperty("java.awt.headless", "true");
        store = new Store(Path.of(setting("company.server.data", "COMPANY_SERVER_DATA", "stubs/server/data.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CompanyServer::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        MessageApi.startSockets(store);
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            MessageApi.stopSockets();
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
        }
        imServiceExpired = true;
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The IM service's licence is reported as expired unless a test sets it otherwise. */
    public static void setImServiceExpired(boolean expired) {
        imServiceExpired = expired;
    }

    /** Adds an app message (JSON with the fields of the data file's appMessages), as a business system sends one. */
    public static void addAppMessage(String json) {
        MessageApi.addMessage(store, JsonParser.parseString(json).getAsJsonObject());
    }

    static boolean imServiceExpired() {
        return imServiceExpired;
    }

    /** The live image-captcha code of a captcha id, else the SMS code last sent to a phone number, as a user would read it. */
    public static String issuedCode(String captchaIdOrPhone) {
        Store s = store;
        if (s == null) return null;
        String captcha = s.issuedCode("captcha:" + captchaIdOrPhone);
        return captcha != null ? captcha : s.issuedCode("sms:" + Store.phoneDigits(captchaIdOrPhone));
    }

    /** The user id that an IM token from the config's rc block belongs to, or null. */
    public static String userOfImToken(String token) {
        Store s = store;
        return s == null ? null : s.userOfImToken(token);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/service/")) path = path.substring("/service".length());
        try {
            boolean pathKnown = false;
            for (Route route : ROUTES) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(exchange.getRequestMethod())) continue;
                Call call = new Call(exchange, m, store);
                try {
                    Object content = route.handler.handle(call);
                    if (!call.sent) call.ok(content);
                } catch (Call.ApiError e) {
                    call.fail(e);
                } catch (Exception e) {
                    call.fail(new Call.ApiError(500, "BOOT_9999", String.valueOf(e), null));
                }
                return;
            }
            new Call(exchange, null, store).fail(pathKnown
                    ? new Call.ApiError(405, "BOOT_0405", "Method not allowed", null)
                    : new Call.ApiError(404, "BOOT_0404", "No such endpoint: " + path, null));
        } finally {
            exchange.close();
        }
    }
}
