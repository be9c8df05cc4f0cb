// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.ReplyInfo): the quoted message a reply carries, kept as the
// JSON object it travels as.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyInfo implements Parcelable {
    private final JSONObject json;

    public ReplyInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject toJSONObject() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<ReplyInfo> CREATOR = new Creator<ReplyInfo>() {
        @Override
        public ReplyInfo createFromParcel(Parcel source) {
            try {
                return new ReplyInfo(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new ReplyInfo(null);
            }
        }

        @Override
        public ReplyInfo[] newArray(int size) {
            return new ReplyInfo[size];
        }
    };
}
