// Stand-in for the RongCloud IM SDK (io.rong.message.MediaMessageContent): a message with a file: its path on this
// device, its address once uploaded (for the company server, the storage key) and its name.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String name;

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected static Uri uri(JSONObject o, String key) {
        String value = o.optString(key);
        return value.isEmpty() || "null".equals(value) ? null : Uri.parse(value);
    }

    protected static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /** Reads localPath, name and the address under urlKey. */
    protected void readMedia(JSONObject o, String urlKey) {
        localPath = uri(o, "localPath");
        mediaUrl = uri(o, urlKey);
        name = o.has("name") ? o.optString("name") : null;
        readCommon(o);
    }

    /** Adds localPath (unless encoding for sending), name and the address under urlKey, then the common parts. */
    protected byte[] withMedia(JSONObject o, String urlKey) {
        try {
            o.putOpt(urlKey, text(mediaUrl)).putOpt("name", name);
            if (includeLocalWhenEncode) o.putOpt("localPath", text(localPath));
        } catch (org.json.JSONException ignored) {
        }
        return withCommon(o);
    }
}
