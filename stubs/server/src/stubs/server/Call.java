// Stand-in for the company backend server: one HTTP request to the stand-in server (see CompanyServer).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** One request: its query, cookies, JSON or multipart body, the signed-in user, and the reply in the app's envelope. */
final class Call {
    /** A business error: the app reads {code, message, data} and raises CodeException(code, message). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final JsonElement data;

        ApiError(int status, String code, String message, JsonElement data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }

        ApiError(String code, String message) {
            this(200, code, message, null);
        }
    }

    /** Content with the page information the app's Data<T> reads beside it. */
    record Page(JsonElement content, JsonObject pageInfo) {
    }

    /** One part of a multipart/form-data body. */
    record Part(String name, String fileName, byte[] bytes) {
    }

    final HttpExchange exchange;
    final Matcher path;
    final Store store;
    private byte[] body;
    boolean sent;

    Call(HttpExchange exchange, Matcher path, Store store) {
        this.exchange = exchange;
        this.path = path;
        this.store = store;
    }

    String pathParam(int group) {
        return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
    }

    String query(String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String cookie(String name) {
        return cookie(exchange.getRequestHeaders().get("Cookie"), name);
    }

    /** The named cookie among Cookie headers. */
    static String cookie(List<String> headers, String name) {
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    byte[] body() throws IOException {
        if (body == null) body = exchange.getRequestBody().readAllBytes();
        return body;
    }

    JsonObject json() throws IOException {
        String text = new String(body(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) throw new ApiError("BOOT_0400", "A JSON object is expected");
        return element.getAsJsonObject();
    }

    /** The user of the SY_ACCESS_TOKEN cookie (or a bearer token); USER_0001 with HTTP 401 when there is none. */
    JsonObject user() {
        String token = cookie("SY_ACCESS_TOKEN");
        String authorization = header("Authorization");
        if (token == null && authorization != null) token = authorization.replaceFirst("^Bearer\\s+", "");
        JsonObject user = store.userOfToken(token);
        if (user == null) throw new ApiError(401, "USER_0001", "Not signed in or the session has expired", null);
        return user;
    }

    /** The address the app reached this server by, with the "/service" API root. */
    String serviceBase() {
        String host = header("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host + "/service";
    }

    /** Multipart form parts, split on the boundary of the Content-Type or, when that is missing, of the body's first line. */
    List<Part> parts() throws IOException {
        byte[] data = body();
        String type = header("Content-Type");
        String boundary = null;
        if (type != null && type.contains("boundary=")) boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        if (boundary == null) {
            int end = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 3 || data[0] != '-' || data[1] != '-') throw new ApiError("BOOT_0400", "A multipart body is expected");
            boundary = new String(data, 2, end - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int next = indexOf(data, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, next - 2);
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), content));
            at = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    void setCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/; Max-Age=" + (7 * 24 * 3600) + ("SY_ACCESS_TOKEN".equals(name) ? "; HttpOnly" : ""));
    }

    /** Success: {"code":"BOOT_0000","message":"success","data":{"content":X}} (with pageInfo for a Page). */
    void ok(Object content) throws IOException {
        JsonObject data = new JsonObject();
        if (content instanceof Page page) {
            data.add("content", page.content());
            data.add("pageInfo", page.pageInfo());
        } else {
            data.add("content", CompanyServer.GSON.toJsonTree(content));
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "BOOT_0000");
        envelope.addProperty("message", "success");
        envelope.add("data", data);
        sendJson(200, envelope);
    }

    void fail(ApiError error) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", error.code);
        envelope.addProperty("message", error.getMessage());
        if (error.data != null) {
            JsonObject data = new JsonObject();
            data.add("content", error.data);
            envelope.add("data", data);
        }
        sendJson(error.status, envelope);
    }

    void sendJson(int status, JsonElement json) throws IOException {
        send(status, "application/json;charset=utf-8", CompanyServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8), null);
    }

    void send(int status, String contentType, byte[] bytes, Map<String, String> headers) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (headers != null) headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        sent = true;
    }

    static Map<String, String> headers(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }
}

