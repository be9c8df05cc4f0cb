// Stand-in for the RongCloud IM SDK (io.rong.message.FileMessage): a file, JSON {name, size, type, fileUrl, localPath}.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import org.json.JSONObject;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;
    /** Upload progress in percent while sending; not encoded. */
    private int progress;

    public FileMessage(byte[] data) {
        JSONObject o = parse(data);
        size = o.optLong("size");
        type = o.has("type") ? o.optString("type") : null;
        readMedia(o, "fileUrl");
    }

    public FileMessage(Parcel in) {
        this(in.createByteArray());
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public byte[] encode() {
        return withMedia(json("size", size, "type", type), "fileUrl");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
