// Stand-in for the RongCloud IM SDK (io.rong.message.GroupNotificationMessage): a group event (created, members added
// or removed, renamed, ...), JSON {operatorUserId, operation, data, message, extra}.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    /**
     * In this stub, decoding bytes is the only way to build one. The SDK also offers
     * GroupNotificationMessage.obtain(operatorUserId, operation, data, message).
     */
    public GroupNotificationMessage(byte[] bytes) {
        JSONObject o = parse(bytes);
        operatorUserId = o.has("operatorUserId") ? o.optString("operatorUserId") : null;
        operation = o.has("operation") ? o.optString("operation") : null;
        data = o.has("data") ? o.optString("data") : null;
        message = o.has("message") ? o.optString("message") : null;
        readCommon(o);
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        return withCommon(json("operatorUserId", operatorUserId, "operation", operation, "data", data, "message", message));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel source) {
            return new GroupNotificationMessage(source.createByteArray());
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };
}
