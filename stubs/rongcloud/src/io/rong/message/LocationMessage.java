// Stand-in for the RongCloud IM SDK: a location with a map picture, JSON {latitude, longitude, poi, content (the map
// picture as base64), imgUri}. Its object name is the company's OA:LBSMsg, the type key of the app's LocationMsg.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

/**
 * Unlike the RongCloud SDK, whose LocationMessage is tagged RC:LBSMsg, this stub tags it
 * OA:LBSMsg, so location messages are stored and sent under that object name.
 */
@MessageTag(value = "OA:LBSMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    private double latitude;
    private double longitude;
    private String poi;
    private String base64;
    private Uri imgUri;

    public LocationMessage(byte[] data) {
        JSONObject o = parse(data);
        latitude = o.optDouble("latitude", 0);
        longitude = o.optDouble("longitude", 0);
        poi = o.has("poi") ? o.optString("poi") : null;
        base64 = o.has("content") ? o.optString("content") : null;
        String img = o.optString("imgUri");
        imgUri = img.isEmpty() ? null : Uri.parse(img);
        readCommon(o);
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Override
    public byte[] encode() {
        return withCommon(json("latitude", latitude, "longitude", longitude, "poi", poi, "content", base64,
                "imgUri", includeLocalWhenEncode && imgUri != null ? imgUri.toString() : null));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
