// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): the body of a message. Each kind encodes
// itself to JSON bytes and is rebuilt from them by its (byte[]) constructor; the common parts (extra, user,
// mentions, additional info, reply) have JSON helpers here.
package io.rong.imlib.model;

import android.os.Parcelable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private String extra;
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private AdditionalInfo additionalInfo;
    private ReplyInfo replyInfo;
    private boolean destruct;
    private long destructTime;
    /** False while encodeExcludeLocal runs: paths on this device stay out of what is sent. */
    protected boolean includeLocalWhenEncode = true;

    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public byte[] encodeExcludeLocal() {
        includeLocalWhenEncode = false;
        try {
            return encode();
        } finally {
            includeLocalWhenEncode = true;
        }
    }

    /** The words a search matches; null when the content has none. */
    public List<String> getSearchableWord() {
        return null;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public ReplyInfo getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(ReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public JSONObject getJSONUserInfo() {
        return userInfo == null ? null : userInfo.toJSONObject();
    }

    public JSONObject getJsonMentionInfo() {
        return mentionedInfo == null ? null : mentionedInfo.toJSONObject();
    }

    public JSONObject getJsonAdditionalInfo() {
        return additionalInfo == null ? null : additionalInfo.toJSONObject();
    }

    public JSONObject getJsonReplyInfo() {
        return replyInfo == null ? null : replyInfo.toJSONObject();
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        return UserInfo.fromJSONObject(json);
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        return MentionedInfo.fromJSONObject(json);
    }

    public AdditionalInfo parseJsonToAdditionalInfo(JSONObject json) {
        return json == null ? null : new AdditionalInfo().setValue(json);
    }

    public ReplyInfo parseJsonToReplyInfo(JSONObject json) {
        return json == null ? null : new ReplyInfo(json);
    }

    /** Parses encoded bytes; an empty or broken body gives an empty object. */
    protected static JSONObject parse(byte[] data) {
        try {
            return data == null || data.length == 0 ? new JSONObject() : new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A JSON object of key/value pairs; null values are left out. */
    protected static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) o.putOpt((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** Reads the common parts (extra, user, mentionedInfo, additionalInfo, replyInfo) of a kind's JSON. */
    protected void readCommon(JSONObject json) {
        if (json.has("extra")) extra = json.optString("extra");
        userInfo = parseJsonToUserInfo(json.optJSONObject("user"));
        mentionedInfo = parseJsonToMentionInfo(json.optJSONObject("mentionedInfo"));
        additionalInfo = parseJsonToAdditionalInfo(json.optJSONObject("additionalInfo"));
        replyInfo = parseJsonToReplyInfo(json.optJSONObject("replyInfo"));
    }

    /** Writes the common parts beside a kind's own fields and returns the UTF-8 bytes. */
    protected byte[] withCommon(JSONObject json) {
        try {
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
            json.putOpt("additionalInfo", getJsonAdditionalInfo());
            json.putOpt("replyInfo", getJsonReplyInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
