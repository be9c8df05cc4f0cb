// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MentionedInfo): who a message mentions (everyone or listed
// users), as JSON {type, userIdList, mentionedContent}.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentionedInfo implements Parcelable {
    public enum MentionedType {
        NONE(0), ALL(1), PART(2);

        private final int value;

        MentionedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MentionedType valueOf(int value) {
            for (MentionedType t : values()) if (t.value == value) return t;
            return NONE;
        }
    }

    private MentionedType type = MentionedType.NONE;
    private List<String> userIdList;
    private String mentionedContent;

    public MentionedInfo() {
    }

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type.getValue());
            if (userIdList != null) o.put("userIdList", new JSONArray(userIdList));
            o.putOpt("mentionedContent", mentionedContent);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static MentionedInfo fromJSONObject(JSONObject o) {
        if (o == null) return null;
        List<String> ids = null;
        JSONArray array = o.optJSONArray("userIdList");
        if (array != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) ids.add(array.optString(i));
        }
        return new MentionedInfo(MentionedType.valueOf(o.optInt("type")), ids, o.has("mentionedContent") ? o.optString("mentionedContent") : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSONObject().toString());
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel source) {
            try {
                return fromJSONObject(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new MentionedInfo();
            }
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
