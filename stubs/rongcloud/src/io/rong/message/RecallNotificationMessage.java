// Stand-in for the RongCloud IM SDK (io.rong.message.RecallNotificationMessage): what a recalled message becomes, JSON
// {operatorId, recallTime, originalObjectName, recallContent}.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String recallContent;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        JSONObject o = parse(data);
        operatorId = o.has("operatorId") ? o.optString("operatorId") : null;
        recallTime = o.optLong("recallTime");
        originalObjectName = o.has("originalObjectName") ? o.optString("originalObjectName") : null;
        recallContent = o.has("recallContent") ? o.optString("recallContent") : null;
        readCommon(o);
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    /** The recalled content (its JSON), for editing it again. */
    public String getRecallContent() {
        return recallContent;
    }

    public void setRecallContent(String recallContent) {
        this.recallContent = recallContent;
    }

    @Override
    public byte[] encode() {
        return withCommon(json("operatorId", operatorId, "recallTime", recallTime, "originalObjectName", originalObjectName,
                "recallContent", recallContent));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<RecallNotificationMessage> CREATOR = new Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel source) {
            return new RecallNotificationMessage(source.createByteArray());
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
