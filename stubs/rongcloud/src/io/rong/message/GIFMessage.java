// Stand-in for the RongCloud IM SDK (io.rong.message.GIFMessage): an animated image, JSON {remoteUrl, size, gifDataSize,
// width, height, name, localPath}.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONObject;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class GIFMessage extends MediaMessageContent {
    private long size;
    private long gifDataSize;
    private int width;
    private int height;

    public GIFMessage(byte[] data) {
        JSONObject o = parse(data);
        size = o.optLong("size");
        gifDataSize = o.optLong("gifDataSize");
        width = o.optInt("width");
        height = o.optInt("height");
        readMedia(o, "remoteUrl");
    }

    @Override
    public byte[] encode() {
        return withMedia(json("size", size, "gifDataSize", gifDataSize, "width", width, "height", height), "remoteUrl");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<GIFMessage> CREATOR = new Creator<GIFMessage>() {
        @Override
        public GIFMessage createFromParcel(Parcel source) {
            return new GIFMessage(source.createByteArray());
        }

        @Override
        public GIFMessage[] newArray(int size) {
            return new GIFMessage[size];
        }
    };
}
