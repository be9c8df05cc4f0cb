// Stand-in for the RongCloud IM SDK (io.rong.message.RecallCommandMessage): the command that recalls a sent message,
// JSON {messageUId, conversationType, targetId, sentTime, isAdmin, isDelete, channelId}; not stored.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:RcCmd", flag = MessageTag.NONE)
public class RecallCommandMessage extends MessageContent {
    private String messageUId;
    private int conversationType;
    private String targetId;
    private long sentTime;

    public RecallCommandMessage(String messageUId, int conversationType, String targetId, long sentTime) {
        this.messageUId = messageUId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.sentTime = sentTime;
    }

    public RecallCommandMessage(byte[] data) {
        JSONObject o = parse(data);
        messageUId = o.optString("messageUId");
        conversationType = o.optInt("conversationType");
        targetId = o.optString("targetId");
        sentTime = o.optLong("sentTime");
        readCommon(o);
    }

    public String getMessageUId() {
        return messageUId;
    }

    @Override
    public byte[] encode() {
        return withCommon(json("messageUId", messageUId, "conversationType", conversationType, "targetId", targetId,
                "sentTime", sentTime, "isAdmin", false, "isDelete", false, "channelId", ""));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<RecallCommandMessage> CREATOR = new Creator<RecallCommandMessage>() {
        @Override
        public RecallCommandMessage createFromParcel(Parcel source) {
            return new RecallCommandMessage(source.createByteArray());
        }

        @Override
        public RecallCommandMessage[] newArray(int size) {
            return new RecallCommandMessage[size];
        }
    };
}
