// Stand-in for the RongCloud IM SDK (io.rong.message.SyncReadStatusMessage): the user read a conversation up to a time on another device, JSON {lastMessageSendTime}; not stored.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:SRSMsg", flag = MessageTag.NONE)
public class SyncReadStatusMessage extends MessageContent {
    private final long lastMessageSendTime;

    public SyncReadStatusMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public SyncReadStatusMessage(byte[] data) {
        lastMessageSendTime = parse(data).optLong("lastMessageSendTime");
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    @Override
    public byte[] encode() {
        return withCommon(json("lastMessageSendTime", lastMessageSendTime));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<SyncReadStatusMessage> CREATOR = new Creator<SyncReadStatusMessage>() {
        @Override
        public SyncReadStatusMessage createFromParcel(Parcel source) {
            return new SyncReadStatusMessage(source.createByteArray());
        }

        @Override
        public SyncReadStatusMessage[] newArray(int size) {
            return new SyncReadStatusMessage[size];
        }
    };
}
