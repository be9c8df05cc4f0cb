// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.UserInfo): the sender's id, name and portrait carried in a
// message, as JSON {id, name, portrait}.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("id", userId).putOpt("name", name).putOpt("portrait", portraitUri == null ? null : portraitUri.toString());
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static UserInfo fromJSONObject(JSONObject o) {
        if (o == null) return null;
        String portrait = o.optString("portrait");
        return new UserInfo(o.optString("id"), o.optString("name"), portrait.isEmpty() ? null : Uri.parse(portrait));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSONObject().toString());
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            try {
                return fromJSONObject(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
