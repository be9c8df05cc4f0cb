// Stand-in for the RongCloud IM SDK: the link to the IM relay of the stand-in company server (the navi address that
// the server's login config gives). Each call is a JSON POST answered in the server's {code, message, data:{content}}
// envelope; a code other than BOOT_0000 becomes a RelayError carrying it.
package io.rong.imlib;

import io.rong.common.utils.SSLUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

final class Relay {
    static final class RelayError extends Exception {
        final String code;

        RelayError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String base;
    private final String token;

    Relay(String navi, String token) {
        String b = navi == null || navi.isEmpty() ? "nav.cn.ronghub.com" : navi;
        if (!b.startsWith("http://") && !b.startsWith("https://")) b = "https://" + b;
        this.base = b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
        this.token = token;
    }

    /** The reply's content (an object or an array), or a RelayError; IOException when the server can't be reached. */
    Object call(String path, JSONObject body) throws IOException, RelayError {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        SSLUtils.apply(c);
        c.setConnectTimeout(10_000);
        c.setReadTimeout(20_000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try {
            body.put("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null) throw new IOException("HTTP " + status);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream i = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = i.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
            String code = reply.optString("code");
            if (!"BOOT_0000".equals(code)) throw new RelayError(code, reply.optString("message"));
            JSONObject data = reply.optJSONObject("data");
            return data == null ? null : data.opt("content");
        } catch (JSONException e) {
            throw new IOException("unreadable reply from " + path, e);
        } finally {
            c.disconnect();
        }
    }
}
