// Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage): an image, JSON {imageUri, thumbUri, base64 (a small
// JPEG preview), isFull, width, height, size, name, localPath}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private String base64;
    private boolean full;
    private int width;
    private int height;
    private long size;

    public ImageMessage(byte[] data) {
        JSONObject o = parse(data);
        thumUri = uri(o, "thumbUri");
        base64 = o.has("base64") ? o.optString("base64") : null;
        full = o.optBoolean("isFull");
        width = o.optInt("width");
        height = o.optInt("height");
        size = o.optLong("size");
        readMedia(o, "imageUri");
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public boolean isFull() {
        return full;
    }

    @Override
    public byte[] encode() {
        JSONObject o = json("base64", base64, "isFull", full, "width", width, "height", height, "size", size,
                "thumbUri", includeLocalWhenEncode ? text(thumUri) : null);
        return withMedia(o, "imageUri");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
