// Stand-in for the RongCloud IM SDK (io.rong.message.VoiceMessage): a short voice clip, JSON {content (base64 audio),
// duration}.
package io.rong.message;

import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    private String content;
    private int duration;

    public VoiceMessage(byte[] data) {
        JSONObject o = parse(data);
        content = o.has("content") ? o.optString("content") : null;
        duration = o.optInt("duration");
        readCommon(o);
    }

    @Override
    public byte[] encode() {
        return withCommon(json("content", content, "duration", duration));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
