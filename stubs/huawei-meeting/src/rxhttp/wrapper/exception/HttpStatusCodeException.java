// Stand-in for rxhttp.wrapper.exception.HttpStatusCodeException, the RxHttp class bundled in the Huawei meeting SDK (not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a small client over OkHttp.
package rxhttp.wrapper.exception;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class HttpStatusCodeException extends IOException {
    private final String errorCode;

    public HttpStatusCodeException(int statusCode, String body) {
        super("HTTP " + statusCode + " " + body);
        String code = null;
        try {
            code = new JSONObject(body).optString("error_code", null);
        } catch (JSONException ignored) {
            // not a JSON error body
        }
        this.errorCode = code != null ? code : String.valueOf(statusCode);
    }

    /** The server's error_code field, else the HTTP status. */
    public String getErrorCode() {
        return errorCode;
    }
}
